package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for the GCM client library's GCMRegistrar (the library is not served, and there is no
 * push service). Registering works in-process: register makes a new registration id (a random
 * UUID) and hands the app's <package>.GCMIntentService the REGISTRATION intent GCM would send;
 * unregister hands it the "unregistered" one. The registration id and the registered-on-server
 * flag are kept in SharedPreferences, as the library keeps them.
 */
public final class GCMRegistrar {
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";
	private static final String PROPERTY_ON_SERVER = "onServer";

	// The sender ids name no one here: the id is made on the device.
	public static void register(Context context, String... senderIds)
	{
		deliver(context, "registration_id", UUID.randomUUID().toString());
	}

	public static void unregister(Context context)
	{
		deliver(context, "unregistered", context.getPackageName());
	}

	// Starts the app's GCMIntentService with a REGISTRATION intent carrying the one extra
	private static void deliver(Context context, String extra, String value)
	{
		Intent intent = new Intent("com.google.android.c2dm.intent.REGISTRATION");
		intent.setClassName(context, context.getPackageName() + ".GCMIntentService");
		intent.putExtra(extra, value);
		context.startService(intent);
	}

	// The library releases its retry receiver here; the stand-in holds nothing.
	public static void onDestroy(Context context)
	{
	}

	// The registration id, or "" when not registered
	public static String getRegistrationId(Context context)
	{
		// The id is kept across app updates here. The library drops it once the app's version code
		// differs from the one stored at registration.
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId)
	{
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).apply();
	}

	// Whether the app's server has the registration id
	public static boolean j(Context context)
	{
		// The flag never lapses here. The library stores an expiry beside it and answers false
		// once that time has passed.
		return preferences(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	public static void setRegisteredOnServer(Context context, boolean flag)
	{
		preferences(context).edit().putBoolean(PROPERTY_ON_SERVER, flag).apply();
	}

	private static SharedPreferences preferences(Context context)
	{
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
