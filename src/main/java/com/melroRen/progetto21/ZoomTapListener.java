/*
 * Toggles the ZoomImageActivity's action bar on each photo tap; the tap coordinates are ignored.
 */
package com.melroRen.progetto21;

import android.app.ActionBar;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A tap on the photo shows or hides the action bar, so the image can be seen full screen.
 */
class ZoomTapListener implements PhotoViewAttacher.OnPhotoTapListener {

	final ZoomImageActivity activity;

	ZoomTapListener(ZoomImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPhotoTap(View view, float x, float y) {
		ActionBar actionBar = activity.getActionBar();
		// The current state is read on every tap, so the toggle stays right even after something
		// else has shown or hidden the bar.
		if (actionBar.isShowing()) {
			actionBar.hide();
		} else {
			actionBar.show();
		}
	}

}
