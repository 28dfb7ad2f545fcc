/*
 * Click handler for the map button: it shows the fragment's progress dialog, then opens
 * CatalogDetailsMapActivity with the catalog and the host activity's selected region.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.view.View;

class CatalogMapClickListener implements View.OnClickListener {

	private final Catalog catalog;
	final CatalogSelectActionFragment fragment;
	
	CatalogMapClickListener(CatalogSelectActionFragment fragment, Catalog catalog)
	{
		this.fragment = fragment;
		this.catalog = catalog;
	}
	
	@Override
	public void onClick(View v) {
		
		this.fragment.progressDialog.show();
		
		// open the catalog map activity
		Intent intent = new Intent(); 
		intent.setClass(this.fragment.getActivity(), CatalogDetailsMapActivity.class);
		// The cast requires the fragment to be hosted by CatalogSelectActionActivity.
		intent.putExtra("regionIndex", ((CatalogSelectActionActivity)fragment.getActivity()).selectedRegion);
		intent.putExtra("catalog", catalog);
		fragment.startActivityForResult(intent, 9954);
	}

}
