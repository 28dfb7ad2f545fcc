/*
 * Click handler that opens the region catalog with index 1 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class AbruzzoClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	AbruzzoClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(1);		
	}	
}
