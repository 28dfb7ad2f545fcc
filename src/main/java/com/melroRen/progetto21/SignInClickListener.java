/*
 * Click handler for the sign-in button that starts a login attempt on LoginActivity.
 */
package com.melroRen.progetto21;

import android.view.View;

class SignInClickListener implements View.OnClickListener{

	final LoginActivity activity;
	
	SignInClickListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		activity.attemptLogin();
		
	}

}
