/*
 * At the end of the login form's fade, sets the form's visibility to match the progress state.
 */
package com.melroRen.progetto21;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class LoginFormAnimationListener extends AnimatorListenerAdapter{

	private final boolean visible;
	final LoginActivity activity;
	LoginFormAnimationListener(LoginActivity activity, boolean show){
		this.activity = activity;
		this.visible = show;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	public void onAnimationEnd(Animator animation) {
		// The flag means progress is showing: true hides the form with GONE, and false shows it.
		// This is the inverse of LoginStatusAnimationListener.
		activity.formView.setVisibility(visible ? View.GONE : View.VISIBLE);
		
	}

}
