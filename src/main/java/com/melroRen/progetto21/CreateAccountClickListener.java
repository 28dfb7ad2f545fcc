/*
 * Forwards a click on whatever view it is attached to into
 * CreateAccountActivity.attemptCreateAccount, whichever view was clicked.
 */
package com.melroRen.progetto21;

import android.view.View;

class CreateAccountClickListener implements View.OnClickListener {
	final CreateAccountActivity activity;
	
	CreateAccountClickListener(CreateAccountActivity activity) {
		
		this.activity = activity;
		
	}
	
	public void onClick(View view) {
		
		activity.attemptCreateAccount();
		
	}
	
}
