/*
 * Drives the banner timer with Robolectric's clock. advance idles the main looper for whole
 * seconds, and count tallies the SHOW_BANNER and HIDE_BANNER broadcasts the application has sent.
 * The first test takes the server's configuration through MainActivity and checks the banner view;
 * the second sets a configuration directly and checks only GlobalState and the broadcasts.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The banners on MainActivity with the clock advanced, and the rules of the banner timer.
 * The server's banner: timeToShow 2 s, timeToLive 2 s, three images.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void mainShowsTwoBannersInTurnThenHidesThemAndStartsAgain() throws Exception {
		AppTestSupport.startServer();
		GlobalState gs = (GlobalState) RuntimeEnvironment.getApplication();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The configuration arrives from the server asynchronously, so the test waits for it
		// before checking the three images.
		AppTestSupport.waitFor(() -> gs.getBannerConfiguration() != null);
		assertEquals(3, gs.getBannerConfiguration().getImageUrls().length);
		RelativeLayout layout = (RelativeLayout) main.findViewById(R.id.mainRelativeLayout);
		// The banner is taken to be the last child of the main layout, and it stays invisible
		// until timeToShow has passed.
		ImageView banner = (ImageView) layout.getChildAt(layout.getChildCount() - 1);
		assertEquals(View.INVISIBLE, banner.getVisibility());

		advance(1);
		assertEquals(View.INVISIBLE, banner.getVisibility());
		// After 1 + 1 s the 2 s timeToShow has elapsed, so the first banner shows and the counter
		// reads 1.
		advance(1); // timeToShow: the first banner, with a server image
		assertEquals(View.VISIBLE, banner.getVisibility());
		AppTestSupport.waitFor(() -> banner.getDrawable() != null);
		assertEquals(1, gs.getCounter());
		// Clearing the drawable lets the next wait detect that the second banner's image has
		// loaded.
		banner.setImageDrawable(null);
		advance(2); // timeToLive: the second banner
		AppTestSupport.waitFor(() -> banner.getDrawable() != null);
		assertEquals(0, gs.getCounter());
		// The clock is now at 2 + 2 + 3 = 7 s, past the second banner's timeToLive, so the banner
		// is hidden.
		advance(3); // timeToLive again: hidden, faded out to the right
		assertEquals(0f, banner.getAlpha(), 0f);
		assertTrue(banner.getTranslationX() > 0);
		assertFalse(gs.isBannerShowing());
		advance(2); // timeToShow after hiding: the next turn
		assertEquals(1f, banner.getAlpha(), 0f);
		// By 9 s the timer has shown twice in the first turn and once in the next, with one hide
		// between them, hence 3 and 1.
		assertEquals(3, count("SHOW_BANNER"));
		assertEquals(1, count("HIDE_BANNER"));
	}

	@Test
	public void timerShowsForTimeToShowAndLivesForTimeToLiveOneBannerPerImage() throws Exception {
		GlobalState gs = (GlobalState) RuntimeEnvironment.getApplication();
		// One image, timeToShow 1 s and timeToLive 3 s; setting the configuration starts the timer
		// and selects one banner.
		gs.setBannerConfiguration(new BannerConfiguration(1, 3, new String[] { "images/banner1.png" }));
		assertEquals(1, gs.getSelectedCount());
		// Trace: shown at 1 s, still shown at 3 s, hidden at 4 s (1 + 3), then shown again at 5 s,
		// one timeToShow after hiding.
		advance(1);
		assertEquals(1, count("SHOW_BANNER"));
		assertTrue(gs.isBannerShowing());
		assertEquals(0, gs.getCounter());
		advance(2);
		assertEquals(0, count("HIDE_BANNER"));
		advance(1);
		assertEquals(1, count("HIDE_BANNER"));
		assertEquals(1, count("SHOW_BANNER"));
		assertFalse(gs.isBannerShowing());
		advance(1);
		assertEquals(2, count("SHOW_BANNER"));
	}

	private static void advance(int seconds) {
		// idleFor moves the clock forward and runs, in time order, every task that falls due in
		// that span, so timers due within it fire.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	// the banner broadcasts of the given kind sent so far
	private static int count(String kind) {
		Application app = RuntimeEnvironment.getApplication();
		int n = 0;
		// The tally covers every broadcast sent so far in this test, so the asserted counts only
		// ever grow.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (("com.eb.melroRen.mobbingapp." + kind).equals(i.getAction()))
				n++;
		return n;
	}
}
