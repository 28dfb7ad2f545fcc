/*
 * Forwards every broadcast it receives to its BeaconVideoActivity's showBanner; the intent's
 * action and extras are never read.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BeaconVideoShowReceiver extends BroadcastReceiver {

	final BeaconVideoActivity activity;

	BeaconVideoShowReceiver(BeaconVideoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showBanner();
	}

}
