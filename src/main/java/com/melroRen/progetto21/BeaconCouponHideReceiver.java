/*
 * Forwards each broadcast it receives to the BeaconCouponActivity given at construction, whose
 * hideBanner does the work; the receiver keeps no state beyond that reference.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for hiding the banner.
 *
 */
class BeaconCouponHideReceiver extends BroadcastReceiver {
	
	//The activity delegating to this BroadcastReceiver
	final BeaconCouponActivity activity;

	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this BroadcastReceiver
	 */
	BeaconCouponHideReceiver(BeaconCouponActivity activity) {
		super();
		// Set once and never replaced, so every broadcast reaches the same activity instance.
		this.activity = activity;
	}

	/**
	 * When a broadcast comes, hide the banner.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast delivered here hides the banner, whatever its action or extras; the
		// intent is never inspected.
		activity.hideBanner();
	}

}
