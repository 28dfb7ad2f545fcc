/*
 * Forwards each SHOW_BANNER broadcast to CatalogListFragment.showBanner; the fragment registers it
 * in onResume and unregisters it in onPause.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListShowBannerReceiver extends BroadcastReceiver {

	final CatalogListFragment fragment;
	
	ListShowBannerReceiver( CatalogListFragment fragment ){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.showBanner();
	}

}
