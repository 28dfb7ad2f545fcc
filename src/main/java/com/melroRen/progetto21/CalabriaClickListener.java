/*
 * Click handler that opens the region catalog with index 3 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class CalabriaClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	CalabriaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
    public void onClick(View v) {		
    	fragment.openCatalog(3);		
	}	
}
