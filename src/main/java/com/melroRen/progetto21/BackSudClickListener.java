/*
 * Click handler that leaves the sud section by hiding it and showing the Italy section again.
 */
package com.melroRen.progetto21;

import android.view.View;

class BackSudClickListener implements View.OnClickListener{

	final ItalianRouteFragment fragment;

	BackSudClickListener(ItalianRouteFragment fragment){
		this.fragment = fragment;
	}

	public void onClick(View v){
		fragment.hideSud();
		fragment.showItaly();		
	}

}
