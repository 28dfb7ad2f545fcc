package com.melroRen.progetto21;

import android.app.Activity;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Session status callback for an activity that shares on Facebook. call takes no action for any
 * state or exception.
 */
class FacebookSessionCallback implements Session.StatusCallback {

	
	final Activity activity;
	
	FacebookSessionCallback( Activity activity ){
		this.activity = activity;
	}
	@Override
	public void call(Session session, SessionState state, Exception exception) {
	}

}
