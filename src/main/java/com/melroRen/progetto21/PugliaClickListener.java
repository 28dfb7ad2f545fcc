/*
 * Click handler that opens the region catalog with index 13 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class PugliaClickListener implements View.OnClickListener{
	
	final ItalianRouteFragment fragment;
	
	PugliaClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(13);		
	}	
}
