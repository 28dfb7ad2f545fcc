/*
 * Shows the ZoomImageActivity's banner on every broadcast it receives, without reading the intent.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ZoomShowBannerReceiver extends BroadcastReceiver {

	final ZoomImageActivity activity;

	ZoomShowBannerReceiver(ZoomImageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showBanner();
	}

}
