package com.google.android.gcm;

import android.content.Context;

/**
 * Stand-in for the GCM client library's registration cleanup (the library is not served).
 */
public final class b {
	// Forgets the registration id, e.g. after the app's server refused it
	public static void c(Context context)
	{
		GCMRegistrar.setRegistrationId(context, "");
	}
}
