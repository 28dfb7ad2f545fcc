package com.melroRen.progetto21;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * LocationListener responsible for handling coordinates retrieving.
 */
class MapLocationListener implements LocationListener {
	
	//The activity delegating to this listener
	final MapActivity activity;
	
	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this receiver
	 */
	MapLocationListener(MapActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * When GPS retrieves position's coordinates, the activity updates the user marker
	 * and, if needed, requests directions.
	 * 
	 * @param location the device's current location
	 */
	@Override
	public void onLocationChanged(Location location) {
		// A null location, or one arriving after the user stopped the search, clears the stop flag
		// and dismisses the progress dialog.
		if ((!activity.locationSearchStopped) && (location != null)) {
			activity.location = location;
			activity.updateUserMarker();
			// awaitingFirstFix acts as a one-shot: directions are requested for the first fix only, then
			// the flag is cleared.
			if (activity.awaitingFirstFix) {
				activity.progressDialog.dismiss();
				activity.requestDirections();
				activity.awaitingFirstFix = false;
			}			
		} else {
			activity.locationSearchStopped = false;
			activity.progressDialog.dismiss();
		}
	}

	//Not used
	@Override
	public void onProviderDisabled(String provider) {}

	//Not used
	@Override
	public void onProviderEnabled(String provider) {}

	//Not used
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
}
