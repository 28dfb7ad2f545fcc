/*
 * Animator listener that, once an animation finishes, sets the activity's form view visibility
 * from the flag fixed at construction.
 */
package com.melroRen.progetto21;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class CreateAccountFormAnimationListener extends AnimatorListenerAdapter {
	final CreateAccountActivity activity;
	private final boolean visible;
	
	CreateAccountFormAnimationListener(CreateAccountActivity activity, boolean visible) {
		
		this.activity = activity;
		this.visible = visible;
		
	}
	
	@Override
	public void onAnimationEnd(Animator animation) {
		
		// The flag is inverted here: true hides the form with GONE, which also frees its layout
		// space, and false shows it.
		activity.formView.setVisibility(visible ? View.GONE
				: View.VISIBLE);
		
	}
	
}
