package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Placeholder BroadcastReceiver for empty action. 
 *
 */
class MainPlaceholderReceiver extends BroadcastReceiver {
	
	//The activity delegating to this receiver
	final MainActivity activity;

	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this receiver
	 */
	MainPlaceholderReceiver(MainActivity activity) {
		// This only stores the activity; onReceive below discards every broadcast without reading
		// its intent or context.
		super();
		this.activity = activity;
	}

	//Does nothing.
	@Override
	public void onReceive(Context context, Intent intent) {}
}
