/*
 * Receiver that shows the fragment's banner for any intent it gets; the fragment registers it for
 * its show-banner action.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailsShowBannerReceiver extends BroadcastReceiver {
	
	final CatalogDetailsFragment fragment;
	
	DetailsShowBannerReceiver(CatalogDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.showBanner();
	}

}
