/*
 * Click handler that opens the region catalog with index 20 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class VenetoClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	VenetoClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(20);		
	}	
}
