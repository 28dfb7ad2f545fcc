/*
 * Session status callback that MainActivity passes to its UiLifecycleHelper; call ignores every
 * session change, so nothing reacts to login state here.
 */
package com.melroRen.progetto21;

import com.facebook.Session;
import com.facebook.SessionState;

/**
*  Classe che implementa i Callback di default di FaceBook legato alla sessione
*/
class MainFacebookSessionCallback implements Session.StatusCallback{
	final MainActivity activity;
	
	MainFacebookSessionCallback(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void call(Session session, SessionState state, Exception exception) {
	}
}
