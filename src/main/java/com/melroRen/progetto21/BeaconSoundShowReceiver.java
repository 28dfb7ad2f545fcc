/*
 * Forwards every broadcast it receives to its BeaconSoundActivity's showBanner; the intent's
 * action and extras are never read.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BeaconSoundShowReceiver extends BroadcastReceiver {

	final BeaconSoundActivity activity;

	BeaconSoundShowReceiver(BeaconSoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showBanner();
	}

}
