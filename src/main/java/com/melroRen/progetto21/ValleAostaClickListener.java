/*
 * Click handler that opens the region catalog with index 19 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class ValleAostaClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	ValleAostaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(19);		
	}
}
