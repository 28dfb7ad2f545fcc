/*
 * Hides the banner of the details fragment passed at construction whenever any broadcast reaches
 * this receiver.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class DetailsHideBannerReceiver extends BroadcastReceiver {
	
	final CatalogDetailsFragment fragment;
	
	DetailsHideBannerReceiver(CatalogDetailsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The intent's action and extras go unchecked, so which broadcasts arrive depends only on
		// how this receiver is registered.
		fragment.hideBanner();
	}

}
