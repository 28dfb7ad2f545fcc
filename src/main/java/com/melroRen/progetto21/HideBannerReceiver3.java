package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Calls hideBanner on the fragment it was built for, and only while it is registered.
 */
class HideBannerReceiver3 extends BroadcastReceiver {
	
	final CatalogDetailFragment2 fragment;
	
	HideBannerReceiver3(CatalogDetailFragment2 fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hideBanner();
	}

}
