/*
 * Click handler that opens the region catalog with index 10 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class MarcheClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	MarcheClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(10);		
	}	
	
}
