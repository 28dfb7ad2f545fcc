package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the GCM client library's GCMBroadcastReceiver (the library is not served). The
 * manifest declares it for the RECEIVE and REGISTRATION broadcasts of the push service; it hands
 * each intent on to the app's <package>.GCMIntentService, which handles it on its worker thread.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		Intent service = new Intent(intent);
		service.setClassName(context, context.getPackageName() + ".GCMIntentService");
		// Starts the service without the wake lock the library's receiver takes.
		context.startService(service);
	}
}
