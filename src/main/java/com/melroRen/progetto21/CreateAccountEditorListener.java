/*
 * Starts the account creation from the keyboard. An editor action whose id is R.id.create_form or
 * IME_NULL calls attemptCreateAccount and reports the action as handled. Any other id returns
 * false, so the default handling continues.
 */
package com.melroRen.progetto21;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

class CreateAccountEditorListener implements TextView.OnEditorActionListener {
	final CreateAccountActivity activity;
	
	CreateAccountEditorListener(CreateAccountActivity activity) {
		
		this.activity = activity;
		
	}
	
	public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
		
		if (id == R.id.create_form || id == EditorInfo.IME_NULL) {
			
			activity.attemptCreateAccount();
			return true;
			
		}
		
		return false;
		
	}
	
}
