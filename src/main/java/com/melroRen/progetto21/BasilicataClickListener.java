/*
 * Click handler that opens the region catalog with index 2 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class BasilicataClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	BasilicataClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(2);		
	}	
}
