/*
 * Forwards every broadcast it receives to its BeaconCouponActivity's showBanner; the intent's
 * action and extras are never read.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BeaconCouponShowReceiver extends BroadcastReceiver{

	final BeaconCouponActivity activity;
	
	BeaconCouponShowReceiver(BeaconCouponActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showBanner();		
	}
}
