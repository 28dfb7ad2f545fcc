/*
 * Click handler that opens the region catalog with index 11 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class MoliseClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	MoliseClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(11);		
	}	
	
}
