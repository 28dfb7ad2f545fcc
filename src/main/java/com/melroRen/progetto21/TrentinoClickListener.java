/*
 * Click handler that opens the region catalog with index 17 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class TrentinoClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	TrentinoClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(17);		
	}	
}
