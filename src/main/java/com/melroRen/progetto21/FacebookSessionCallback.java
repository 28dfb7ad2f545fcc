package com.melroRen.progetto21;

import com.facebook.Session;
import com.facebook.SessionState;

/**
 * Session status callback for a CatalogDetailsActivity. call takes no action for any state or
 * exception.
 */
class FacebookSessionCallback implements Session.StatusCallback {

	
	final CatalogDetailsActivity activity;
	
	FacebookSessionCallback( CatalogDetailsActivity activity ){
		this.activity = activity;
	}
	@Override
	public void call(Session session, SessionState state, Exception exception) {
	}

}
