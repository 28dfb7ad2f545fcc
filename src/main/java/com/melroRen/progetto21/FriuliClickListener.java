/*
 * Click handler that opens the region catalog with index 6 through the fragment's openCatalog.
 */
package com.melroRen.progetto21;

import android.view.View;

class FriuliClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;
	
	FriuliClickListener(ItalianRouteFragment fragment){
		this.fragment=fragment;
	}
	
	public void onClick(View v) {		
		fragment.openCatalog(6);		
	}
}
