/*
 * Animator listener that, once an animation finishes, sets the activity's status view visibility
 * from the flag fixed at construction.
 */
package com.melroRen.progetto21;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CreateAccountStatusAnimationListener extends AnimatorListenerAdapter {
	final CreateAccountActivity activity;
	private final boolean visible;
	
	CreateAccountStatusAnimationListener(CreateAccountActivity activity, boolean visible) {
		
		this.activity = activity;
		this.visible = visible;
		
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		
		// Unlike the form listener, true shows the status view here, and false removes it with
		// GONE.
		activity.statusView.setVisibility(visible ? View.VISIBLE
				: View.GONE);
		
	}
	
}
