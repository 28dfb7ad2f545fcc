/*
 * Shows the MapActivity's banner whenever a broadcast reaches it; the activity passed at
 * construction does the work.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver responsible for banner showing.
 *
 */
class RouteShowBannerReceiver extends BroadcastReceiver {
	
	//The activity delegating to this receiver
	final MapActivity activity;
	
	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this receiver
	 */
	RouteShowBannerReceiver(MapActivity activity) {
		// super() only calls BroadcastReceiver's no-argument constructor, the same as leaving it
		// out.
		super();
		this.activity = activity;
	}

	/**
	 * Displays the banner.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// Shows the banner for every broadcast delivered, without inspecting the intent.
		activity.showBanner();
	}

}
