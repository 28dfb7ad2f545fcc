/*
 * Click handler that opens the region catalog with index 15 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class SiciliaClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	SiciliaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(15);		
	}	
}
