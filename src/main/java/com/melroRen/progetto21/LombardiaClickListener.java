/*
 * Click handler that opens the region catalog with index 9 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class LombardiaClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	LombardiaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(9);		
	}	
}
