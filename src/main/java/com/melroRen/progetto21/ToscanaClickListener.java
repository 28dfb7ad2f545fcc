/*
 * Click handler that opens the region catalog with index 16 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class ToscanaClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	ToscanaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(16);		
	}		
}
