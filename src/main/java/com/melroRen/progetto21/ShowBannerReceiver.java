/*
 * Forwards each received intent to the fragment's showBanner; the fragment registers it for the
 * SHOW_BANNER action while it is resumed.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowBannerReceiver extends BroadcastReceiver 
{
	final CatalogSelectActionFragment fragment;
	
	ShowBannerReceiver(CatalogSelectActionFragment f)
	{
		fragment = f;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		fragment.showBanner();
	}
}
