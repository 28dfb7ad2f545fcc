package com.melroRen.progetto21;

import com.facebook.Session;
import com.facebook.SessionState;

/**
*  Classe che implementa i Callback di default di FaceBook legato alla sessione
*/
class FacebookSessionCallback2 implements Session.StatusCallback{
	final MainActivity activity;
	
	FacebookSessionCallback2(MainActivity activity){
		this.activity = activity;
	}
	@Override
	public void call(Session session, SessionState state, Exception exception) {
	}
}
