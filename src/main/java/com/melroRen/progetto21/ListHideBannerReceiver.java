/*
 * Forwards each HIDE_BANNER broadcast to CatalogListFragment.hideBanner; the fragment registers it
 * in onResume and unregisters it in onPause.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListHideBannerReceiver extends BroadcastReceiver {

	final CatalogListFragment fragment;
	
	ListHideBannerReceiver( CatalogListFragment fragment ){
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.hideBanner();
	}

}
