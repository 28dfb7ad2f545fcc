/*
 * Click handler for the details button: it opens CatalogDetailsActivity with the catalog it was
 * given and an "index" extra of 0, starting it from the owning fragment.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.view.View;

class CatalogDetailClickListener implements View.OnClickListener
{
	private final Catalog catalog;
	final CatalogSelectActionFragment fragment;
	
	CatalogDetailClickListener(CatalogSelectActionFragment fragment, Catalog catalog)
	{
		this.fragment = fragment;
		this.catalog = catalog;
	}
	
	@Override
	public void onClick(View v) {
		// open the catalog details activity
		Intent intent = new Intent(); 
		intent.setClass(this.fragment.getActivity(), CatalogDetailsActivity.class);
		intent.putExtra("index", 0);
		intent.putExtra("catalog", catalog);
		fragment.startActivity(intent);
	}
}
