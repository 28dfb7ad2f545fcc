/*
 * Reports the outcome of a Facebook share dialog with a short toast on the given activity: one
 * message on completion, another on error.
 */
package com.melroRen.progetto21;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;

class FacebookShareCallback implements FacebookDialog.Callback {

	/**
	 * Activity used only as the context for the toasts.
	 */
	final Activity activity;
	
	FacebookShareCallback( Activity activity ){
		this.activity = activity;
	}

	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		Toast.makeText(activity, "Success! You have shared your post.", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception e, Bundle data) {
		Toast.makeText(activity, "Error. Unable to shared your post.", Toast.LENGTH_SHORT).show();
	}
	
	

}
