/*
 * Click handler that opens the region catalog with index 18 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class UmbriaClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	UmbriaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(18);		
	}	
}
