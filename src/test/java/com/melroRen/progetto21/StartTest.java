/*
 * Runs the app from its launcher intent as a device would. Each screen is built from the intent
 * the previous one started, then printed and saved through AppTestSupport.screenshot. It checks
 * the splash, then MainActivity with six pages and tabs, then LoginActivity started over it.
 * Native graphics and a 1024x600 dp configuration give drawn screens, and a system property can
 * point the app at another server instead of the local one.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start: the launcher intent Android sends, the splash time, then the
 * screens that follow, each printed and drawn to target/screens. Run alone it is the README's start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp")
public class StartTest {

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void launcherShowsSplashThenMainWithSixPagesAndLoginOverIt() throws Exception {
		// An empty property starts the local console server; any other value is used as the server
		// URL as given.
		String url = System.getProperty("progetto21.serverUrl", "");
		if (url.isEmpty())
			AppTestSupport.startServer();
		else
			AppUtils.serverUrl = url;
		Application app = RuntimeEnvironment.getApplication();
		// One second keeps the wait for the splash's next activity short.
		SplashActivity.splashSeconds = 1;

		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(launcher);
		Activity splash = show(launcher);
		assertTrue(splash instanceof SplashActivity);

		Intent next = startedBy(app);
		Activity main = show(next);
		assertTrue(main instanceof MainActivity);
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(6, pager.getAdapter().getCount());
		assertEquals(6, main.getActionBar().getTabCount());
		// Tab titles are the section titles in upper case; tab 1 is the second section.
		assertEquals(app.getString(R.string.title_section2).toUpperCase(), main.getActionBar().getTabAt(1).getText().toString());

		Activity login = show(startedBy(app));
		assertTrue(login instanceof LoginActivity);
		assertNotNull(login.findViewById(R.id.sign_in_button));
	}

	// the next activity an app component started, waiting while a thread gets there
	private static Intent startedBy(Application app) throws Exception {
		final Intent[] started = new Intent[1];
		// The one-cell array lets the lambda keep the intent it found, since a lambda can't assign
		// a local variable.
		AppTestSupport.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null);
		return started[0];
	}

	// starts the screen the intent names, as Android would, and prints it
	@SuppressWarnings("unchecked")
	private static Activity show(Intent intent) throws Exception {
		// The class comes from the intent's component, so only explicit intents work here, as the
		// package manager's launcher intent is.
		Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		System.out.println("screen: " + screen.getName() + " -> " + AppTestSupport.screenshot(activity, screen.getSimpleName()));
		return activity;
	}
}
