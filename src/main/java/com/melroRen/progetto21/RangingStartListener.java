/*
 * Callback for the beacon SDK interface i; when a() is called, it passes MainActivity's
 * beaconRegion to the application's beacon manager.
 */
package com.melroRen.progetto21;

import android.os.RemoteException;
import android.widget.Toast;

class RangingStartListener implements com.estimote.sdk.i{

	final MainActivity activity;
	
	RangingStartListener(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void a() {
		GlobalState app = (GlobalState)activity.getApplicationContext();
        try {
        	app.getBeaconManager().a(MainActivity.beaconRegion);
		} catch (RemoteException e) {
			// A RemoteException is not rethrown; the user only sees a long toast saying ranging
			// could not start.
			Toast.makeText(activity, "Cannot start ranging for Beacon", Toast.LENGTH_LONG).show();
		}
	}

}
