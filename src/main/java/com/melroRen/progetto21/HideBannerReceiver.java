/*
 * Forwards each received intent to the fragment's hideBanner; the fragment registers it for the
 * HIDE_BANNER action while it is resumed.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class HideBannerReceiver extends BroadcastReceiver 
{
	final CatalogSelectActionFragment fragment;
	
	HideBannerReceiver(CatalogSelectActionFragment f)
	{
		fragment = f;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		fragment.hideBanner();
	}
}
