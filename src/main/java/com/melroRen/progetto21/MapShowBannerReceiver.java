/*
 * Calls showBanner on CatalogDetailsMapActivity for every intent delivered, without checking its
 * action; which broadcasts arrive depends on the registered filter.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MapShowBannerReceiver extends BroadcastReceiver {

	final CatalogDetailsMapActivity activity;
	
	MapShowBannerReceiver(CatalogDetailsMapActivity activity ){
		this.activity = activity;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showBanner();
	}

}
