package com.melroRen.progetto21;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Registering device to the server with its GCM ID,
 * for implementing push notifications.
 * 
 *
 */
class GcmRegistrationTask extends AsyncTask<Void, Void, Void> {
	
	//The activity requiring for this task.
	final MainActivity activity;
	
	//The context used for the registration
	private final Context context;
	
	//The GCM ID
	private final String regId;
	
	/**
	 * Class constructor.
	 * 
	 * @param activity the activity delegating to this task 
	 * @param context activity's context
	 * @param regId the GCM ID obtained from Google Cloud.
	 */
	GcmRegistrationTask(MainActivity activity, Context context, String regId) {
		super();
		this.activity = activity;
		this.context = context;
		this.regId = regId;
	}
	
	/**
	 * Registers the device on the server; on failure, notifies the GCM library.
	 */
	@Override
    protected Void doInBackground(Void... params) {
        // This runs on a background thread, so the blocking server call stays off the UI thread.
        boolean registered = GcmServerClient.register(context, regId);
        if (!registered) {
            com.google.android.gcm.b.c(context);
        }
        return null;
    }
	
	//Clears the flag which indicates the pending registration task.
	@Override
	protected void onPostExecute(Void result) {
		// This runs on the UI thread after both success and failure; a cancelled task skips it, so
		// the field would stay set.
		activity.registrationTask = null;
	}
}
