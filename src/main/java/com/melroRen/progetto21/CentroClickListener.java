/*
 * Click handler that swaps the Italy section for the centro section in the fragment.
 */
package com.melroRen.progetto21;

import android.view.View;

class CentroClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;

	CentroClickListener(ItalianRouteFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v){
		fragment.hideItaly();
		fragment.showCentro();				
	}
}
