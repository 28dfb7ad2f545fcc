package com.melroRen.progetto21;

import android.content.DialogInterface;

/**
 * Listener class handling user choice for dismissing coordinates alert dialog.
 *
 */
class StopLocationDialogListener implements android.content.DialogInterface.OnClickListener {
	
	//The activity delegating to this listener
	final MapActivity activity;

	/**
	 * Class constructor.
	 * @param activity the activity delegating to this listener
	 */
	StopLocationDialogListener(MapActivity activity) {
		this.activity = activity;
	}

	/**
	 * When the user dismisses the alert, stop trying to obtain
	 * the user's current location.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// With this flag set, MapLocationListener stops updating the user marker and stops
		// requesting directions.
		activity.locationSearchStopped = true;
		// Removal is skipped when no location listener was ever created.
		if(activity.locationListener!=null) {
			activity.locationManager.removeUpdates(activity.locationListener);
		}
		dialog.dismiss();
	}
}
