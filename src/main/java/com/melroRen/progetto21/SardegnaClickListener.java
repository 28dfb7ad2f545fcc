/*
 * Click handler that opens the region catalog with index 14 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class SardegnaClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	SardegnaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(14);		
	}	
}
