/*
 * Shows the splash layout, then starts a SplashThread that holds this activity and opens
 * MainActivity.
 */
package com.melroRen.progetto21;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher screen: shows the splash layout, then SplashThread opens the MainActivity.
 *
 */
public class SplashActivity extends Activity {
	
	//Seconds the splash screen stays on
	static int splashSeconds = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		// The thread starts only after setContentView, so the splash layout is in place first.
		new SplashThread(this).start();
	}
}
