/*
 * Opens the tapped detail image in ZoomImageActivity, passing the detail title as the image name
 * and the page index, which ZoomImageActivity returns as selectedIdx when it closes.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.view.View;

class DetailImageClickListener implements View.OnClickListener {

	final CatalogDetailFragment fragment;
	
	DetailImageClickListener( CatalogDetailFragment fragment ){
		this.fragment = fragment;
	}
	
	@Override
	public void onClick(View arg0) {
		// apre l'immagine toccata nella ZoomImageActivity
        Intent i = new Intent(fragment.getActivity(), ZoomImageActivity.class);
        i.putExtra("imageName", fragment.details[fragment.index].getTitle());
        i.putExtra("detIdx", fragment.index);
        fragment.startActivityForResult(i, 998);
	}

}
