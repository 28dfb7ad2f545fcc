/*
 * Click handler that swaps the Italy section for the nord section in the fragment.
 */
package com.melroRen.progetto21;

import android.view.View;

class NordClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;

	NordClickListener(ItalianRouteFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v){
		fragment.hideItaly();
		fragment.showNord();			
	}
}
