/*
 * Click handler on the login screen that closes LoginActivity and launches CreateAccountActivity.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.view.View;

class CreateAccountButtonListener implements View.OnClickListener{

	final LoginActivity activity;
	
	CreateAccountButtonListener(LoginActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		// finish() only marks the activity to close, so the lines below still run and start the
		// new screen.
		activity.finish();
		Intent intent = new Intent(activity.context, CreateAccountActivity.class);
        activity.startActivity(intent);
		
	}	
}
