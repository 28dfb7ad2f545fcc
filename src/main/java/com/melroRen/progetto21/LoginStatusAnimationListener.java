/*
 * At the end of the status view's fade, sets the status view's visibility to match the progress
 * state.
 */
package com.melroRen.progetto21;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

class LoginStatusAnimationListener extends AnimatorListenerAdapter{

	private final boolean visible;
	final LoginActivity activity;
	
	LoginStatusAnimationListener(LoginActivity activity,boolean show){
		this.activity = activity;
		this.visible = show;
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	@Override
	public void onAnimationEnd(Animator animation) {
		// The flag means progress is showing: true makes the status view VISIBLE and false sets it
		// GONE, the opposite of what the form listener does.
		activity.statusView.setVisibility(visible ? View.VISIBLE : View.GONE);
		
	}
	
}
