/*
 * Click handler that leaves the nord section by hiding it and showing the Italy section again.
 */
package com.melroRen.progetto21;

import android.view.View;

class BackNordClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;

	BackNordClickListener(ItalianRouteFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v){
		fragment.hideNord();
		fragment.showItaly();			
	}
}
