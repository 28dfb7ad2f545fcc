/*
 * Click handler that swaps the Italy section for the sud section in the fragment.
 */
package com.melroRen.progetto21;

import android.view.View;

class SudClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;

	SudClickListener(ItalianRouteFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v){
		fragment.hideItaly();
		fragment.showSud();			
	}
}
