/*
 * Click handler that opens the region catalog with index 5 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class EmiliaRomagnaClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	EmiliaRomagnaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(5);		
	}	
}
