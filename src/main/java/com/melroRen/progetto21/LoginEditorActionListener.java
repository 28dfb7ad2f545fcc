/*
 * Starts a login attempt when the keyboard action on the login field fires.
 */
package com.melroRen.progetto21;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class LoginEditorActionListener implements TextView.OnEditorActionListener{

	final LoginActivity activity;
	
	LoginEditorActionListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        
		boolean handled = false;
        // Returning true consumes the action; any other action id returns false and falls through
        // to default handling.
        if (id == R.id.login || id == EditorInfo.IME_NULL){
        	activity.attemptLogin();
			handled = true;
        }
        
        return handled;
	}
	
}
