/*
 * Click handler that opens the region catalog with index 12 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class PiemonteClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	PiemonteClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(12);		
	}	
}
