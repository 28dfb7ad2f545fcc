/*
 * Forwards every broadcast it receives to its BeaconVideoActivity's hideBanner, without looking at
 * the intent's action or extras.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BeaconVideoHideReceiver extends BroadcastReceiver {

	final BeaconVideoActivity activity;

	BeaconVideoHideReceiver(BeaconVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.hideBanner();
	}

}
