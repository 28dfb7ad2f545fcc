/*
 * Click handler that opens the region catalog with index 8 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class LiguriaClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	LiguriaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(8);		
	}	
}
