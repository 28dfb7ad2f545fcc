/*
 * Click handler that opens the region catalog with index 4 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class CampaniaClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	CampaniaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(4);		
	}	
}
