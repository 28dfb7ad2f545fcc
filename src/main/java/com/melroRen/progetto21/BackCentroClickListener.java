/*
 * Click handler that leaves the centro section by hiding it and showing the Italy section again.
 */
package com.melroRen.progetto21;

import android.view.View;

class BackCentroClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;

	BackCentroClickListener(ItalianRouteFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v){
		fragment.hideCentro();
		fragment.showItaly();			
	}	
}
