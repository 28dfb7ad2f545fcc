/*
 * Click handler that opens the region catalog with index 7 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class LazioClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	LazioClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(7);		
	}	
}
