package com.melroRen.progetto21;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counters are static and never reset, so they span every activity reporting to any instance.
 * Example: A started, B started, A stopped gives 2 over 1, still visible.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	//Variables containing the number of started, resumed, paused and stopped activities
	private static int resumedCount;
	private static int pausedCount;
	private static int startedCount;
	private static int stoppedCount;

	//Whether application is visible or not
	public static boolean isAppVisible() {
		return startedCount > stoppedCount;
	}

	//Whether application is currently resumed or not
	public static boolean isAppResumed() {
		return resumedCount > pausedCount;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}
	
	@Override
	public void onActivityDestroyed(Activity activity) {
	}
	@Override
	public void onActivityPaused(Activity activity) {
		pausedCount++;
	}
	
	@Override
	public void onActivityResumed(Activity activity) {
		resumedCount++;
	}
	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {	
	}
	
	@Override
	public void onActivityStarted(Activity activity) {
		startedCount++;
	}
	@Override
	public void onActivityStopped(Activity activity) {
		stoppedCount++;
	}

}
