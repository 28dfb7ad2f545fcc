/*
 * Forwards broadcasts to MainActivity.showBanner. MainActivity registers it in onResume for the
 * show-banner action and unregisters it in onPause, so it only acts while the activity is in the
 * foreground.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Broadcast receiver for showing banner.
 *
 */
class MainShowBannerReceiver extends BroadcastReceiver {
	
	//The activity delegating to this receiver
	final MainActivity activity;

	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this receiver
	 */
	MainShowBannerReceiver(MainActivity activity) {
		super();
		// The activity reference is held for the receiver's whole life.
		this.activity = activity;
	}

	//When a broadcast comes, display the banner.
	@Override
	public void onReceive(Context context, Intent intent) {
		// Every broadcast delivered here shows the banner; the intent's action and extras are
		// never inspected.
		activity.showBanner();
	}

}
