/*
 * Result callback for Facebook share dialogs, passed by MainActivity.onActivityResult to its
 * UiLifecycleHelper. It only reports the outcome as a short toast, using the activity's context.
 */
package com.melroRen.progetto21;

import android.os.Bundle;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;

/**
 * Classe che imposta i Calback per il dialog di FaceBook
 */
class MainFacebookShareCallback implements FacebookDialog.Callback {

	 final MainActivity activity;
	
	MainFacebookShareCallback(MainActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
		// A toast shows on completion; the returned data bundle is not examined.
		Toast.makeText(activity.context,"Success! You have shared your post.",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
		Toast.makeText(activity.context,"Error. Unable to shared your post.",Toast.LENGTH_SHORT).show();
	}
}
