/*
 * Forwards every broadcast it receives to the MultilinkDetailFragment it holds, which hides its
 * banner in response.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MultilinkHideBannerReceiver extends BroadcastReceiver {

	final MultilinkDetailFragment fragment;

	MultilinkHideBannerReceiver(MultilinkDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hideBanner();
	}

}
