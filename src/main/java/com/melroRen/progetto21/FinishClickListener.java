/*
 * Holds one Activity and finishes it on any click, whichever view was clicked.
 */
package com.melroRen.progetto21;

import android.app.Activity;
import android.view.View;

/**
 * Close button of the beacon screens: closes the activity it holds.
 */
class FinishClickListener implements View.OnClickListener {

	final Activity activity;

	FinishClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
