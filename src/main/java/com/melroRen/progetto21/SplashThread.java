/*
 * A background thread that keeps the splash screen up for SplashActivity.splashSeconds, then opens
 * MainActivity and closes the splash activity.
 */
package com.melroRen.progetto21;

import android.content.Intent;

class SplashThread extends Thread {
	final SplashActivity activity;

	SplashThread(SplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			// The long literal makes the multiplication use long arithmetic. An interrupt or other
			// exception just cuts the wait short.
			Thread.sleep(SplashActivity.splashSeconds * 1000L);
		} catch (Exception e) {
		}

		Intent i = new Intent(activity, MainActivity.class);
		activity.startActivity(i);

		// Finishing the splash activity means Back from MainActivity does not return to it.
		activity.finish();
	}
}
