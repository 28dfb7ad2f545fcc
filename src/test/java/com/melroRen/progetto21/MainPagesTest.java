/*
 * Exercises the ViewPager pages of MainActivity under Robolectric. main() starts the server and
 * builds the activity, and page() finds a pager fragment by its "android:switcher:" tag. share()
 * clicks an item of the latest popup menu. Network-loaded lists and cached images are awaited with
 * AppTestSupport.waitFor, and the main looper is idled wherever UI work is posted. Started
 * intents, toasts and dialogs are read back from Robolectric shadows. LoginActivity may be started
 * before the screen under test, so the intent checks skip one started activity when the first one
 * is not the expected one.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.estimote.sdk.Beacon;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/**
 * The news and their share menu, near me and the Facebook page on MainActivity's pager,
 * with the page titles and tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

	/**
	 * Every test that uses this helper gets a running server; the no-server test builds its own
	 * activity instead, so it can change serverUrl between the two steps.
	 */
	private static MainActivity main(Intent intent) throws Exception {
		AppTestSupport.startServer();
		return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
	}

	/**
	 * The cast is unchecked: a wrong expected type only fails at the caller, and a page whose
	 * fragment has not been created yet comes back null.
	 */
	private static <T> T page(MainActivity main, int position) {
		@SuppressWarnings("unchecked")
		T fragment = (T) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
		return fragment;
	}

	/**
	 * Acts on whichever popup was shown last, so the share button must be clicked before this; it
	 * calls the popup's listener directly with the item of the given id.
	 */
	private static void share(int itemId) {
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
	}

	// native graphics: the dialog's text is measured as a device measures it
	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void newsTapOpensShareDialogWhoseMenuShares() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		MainActivity main = main(new Intent(app, MainActivity.class));
		ListFragment news = page(main, 0);
		// The news list fills asynchronously; the test waits until all three rows are laid out
		// before reading any of them.
		AppTestSupport.waitFor(() -> news.getListAdapter() != null && news.getListView().getChildCount() == 3);
		ListView list = news.getListView();
		ImageView image = (ImageView) list.getChildAt(0).findViewById(R.id.news_image);
		// a recycled row may first show another news' image: the share reads this one's from the cache
		AppTestSupport.waitFor(() -> image.getDrawable() != null && AppUtils.loadCachedBitmap(main, "images/news1.png") != null);
		assertEquals("Nuovo itinerario in Toscana", ((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText().toString());

		// Tapping the first row opens a ShareDialog for that news.
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ShareDialog && dialog.isShowing());
		// Lets work posted for the new dialog run, so its title has been laid out before its lines
		// are inspected.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		TextView title = (TextView) dialog.findViewById(R.id.title_dialog_text);
		assertEquals("Nuovo itinerario in Toscana", title.getText().toString());
		// the dialog is wide enough for whole words: each line but the last ends at a space
		for (int line = 0; line < title.getLineCount() - 1; line++)
			assertEquals(' ', title.getText().charAt(title.getLayout().getLineEnd(line) - 1));
		// The news body, which is expected both in the dialog and in the shared extras below.
		String text = "Pisa e Siena entrano nel catalogo: due giorni tra la Torre e Piazza del Campo.";
		assertEquals(text, ((TextView) dialog.findViewById(R.id.dialog_text)).getText().toString());

		// Opens the share popup that share() then reads.
		dialog.findViewById(R.id.imageButton_share).performClick();
		share(R.id.action_facebook);
		// Neither app is registered in the shadow package manager, so each share shows a toast
		// instead of starting anything.
		assertEquals("Facebook App for Android must be installed on this device", ShadowToast.getTextOfLatestToast());
		share(R.id.action_twitter);
		assertEquals("Twitter App for Android must be installed on this device", ShadowToast.getTextOfLatestToast());

		// Registers an activity under that package that accepts ACTION_SEND with text/plain in the
		// default category, so the next Twitter share resolves to it and starts it.
		ComponentName twitter = new ComponentName("com.twitter.android", "com.twitter.composer.ComposerActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(twitter);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(twitter, filter);
		share(R.id.action_twitter);
		// At most one other activity is expected ahead of the tweet; any further one would fail
		// the component check.
		Intent tweet = shadowOf(app).getNextStartedActivity();
		if (!twitter.equals(tweet.getComponent()))
			tweet = shadowOf(app).getNextStartedActivity(); // the first was LoginActivity
		assertEquals(twitter, tweet.getComponent());
		assertEquals(text, tweet.getStringExtra(Intent.EXTRA_TEXT));

		// Storage is reported as mounted before the mail share, whose attachment is read back as a
		// file below.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		share(R.id.action_mail);
		// The mail goes through a chooser; the mail intent itself is carried as the chooser's
		// EXTRA_INTENT.
		Intent chooser = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Nuovo itinerario in Toscana", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(text, mail.getStringExtra(Intent.EXTRA_TEXT));
		// The stream extra points to a non-empty file on disk, made from the picture found in the
		// cache.
		assertTrue(new File(((android.net.Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
	}

	// the picture of the news is not in the cache (gone, or not arrived yet): the mail goes without it
	@Test
	public void newsMailWithoutTheCachedPictureOpensTheChooser() throws Exception {
		MainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ListFragment news = page(main, 0);
		AppTestSupport.waitFor(() -> news.getListAdapter() != null && news.getListView().getChildCount() == 3);
		// Waiting for all three pictures, then idling the looper, lets pending downloads finish
		// before the deletion, so nothing writes news1 back afterwards.
		for (String picture : new String[] { "images/news1.png", "images/news2.png", "images/news3.png" })
			AppTestSupport.waitFor(() -> AppUtils.loadCachedBitmap(main, picture) != null);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// delete() returns true only if the file existed, so this also shows that the picture had
		// been cached.
		assertTrue(new File(main.getCacheDir(), "images/news1.png").delete());

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		news.getListView().performItemClick(news.getListView().getChildAt(0), 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.imageButton_share).performClick();
		share(R.id.action_mail);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		if (!Intent.ACTION_CHOOSER.equals(chooser.getAction()))
			chooser = shadowOf(main).getNextStartedActivity(); // the first was LoginActivity
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Nuovo itinerario in Toscana", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the start of the body is checked here.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).startsWith("Pisa e Siena"));
	}

	@Test
	public void newsWithoutServerShowTheNoNewsText() throws Exception {
		AppTestSupport.startServer();
		// Set after startServer, so the news request goes to this address instead of the started
		// server, and the list ends up empty.
		AppUtils.serverUrl = "http://127.0.0.1:1/Progetto_21-Console/";
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListFragment news = page(main, 0);
		AppTestSupport.waitFor(() -> news.getListAdapter() != null);
		// The adapter is still set, only with no items, and the list's empty view shows the
		// no_news text.
		assertEquals(0, news.getListAdapter().getCount());
		TextView empty = (TextView) news.getListView().getEmptyView();
		assertEquals(main.getString(R.string.no_news), empty.getText().toString());
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	@Test
	public void nearMeShowsBeaconMessageAndRangedDistanceUntilSelectedAgain() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// With this extra the activity shows the message in an alert, opens page 3 and puts the
		// message on the near-me page.
		intent.putExtra("com.eb.melroRen.MESSAGE_BEACON", "Sei vicino al punto informazioni.");
		MainActivity main = main(intent);
		assertEquals("Sei vicino al punto informazioni.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		assertEquals(3, pager.getCurrentItem());
		assertEquals(3, main.getActionBar().getSelectedNavigationIndex());
		NearMeFragment nearMe = page(main, 3);
		assertEquals("Sei vicino al punto informazioni.", ((TextView) nearMe.getView().findViewById(R.id.near_me_message)).getText().toString());
		// The first child of the near-me page's root is its DistanceBackgroundView.
		assertTrue(((ViewGroup) nearMe.getView()).getChildAt(0) instanceof DistanceBackgroundView);

		Beacon beacon = new Beacon("b9407f30-f5f8-466e-aff8-25556b57fe6d", "beacon", "00:11:22:33:44:55", 1000, 5, -59, -70);
		// The beacon is delivered through posted work, so the looper is idled before the text is
		// read.
		AppUtils.sendRangedBeacon(main.getApplicationContext(), "beaconActivity", beacon);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The expected text is beacon_distance formatted with whatever com.estimote.sdk.l.a
		// returns for the same beacon, so the test does not depend on a fixed number.
		assertEquals(main.getString(R.string.beacon_distance, com.estimote.sdk.l.a(beacon)),
				((TextView) nearMe.getView().findViewById(R.id.near_me_distance)).getText().toString());

		// leaving the page and selecting it again clears the message
		pager.setCurrentItem(0, false);
		// Moving to another page first is needed: setting the pager to the page it already shows
		// selects nothing, so the message would not be cleared.
		pager.setCurrentItem(3, false);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals("", ((TextView) nearMe.getView().findViewById(R.id.near_me_message)).getText().toString());
	}

	@Test
	public void tabsCarryPageTitlesAndFacebookTabLoadsThePage() throws Exception {
		MainActivity main = main(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		ActionBar bar = main.getActionBar();
		// Six section titles; both the tabs and the pager titles show them in upper case.
		int[] titles = { R.string.title_section1, R.string.title_section2, R.string.title_section3,
				R.string.title_section4, R.string.title_section5, R.string.title_section6 };
		assertEquals(titles.length, bar.getTabCount());
		for (int i = 0; i < titles.length; i++) {
			assertEquals(main.getString(titles[i]).toUpperCase(), bar.getTabAt(i).getText().toString());
			assertEquals(main.getString(titles[i]).toUpperCase(), pager.getAdapter().getPageTitle(i).toString());
		}

		// Selecting tab 4 moves the pager; idling lets the Facebook fragment be created and its
		// WebView load.
		bar.selectTab(bar.getTabAt(4));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(4, pager.getCurrentItem());
		WebView web = (WebView) ((FacebookFragment) page(main, 4)).getView().findViewById(R.id.facebook_webview);
		assertEquals(main.getString(R.string.shared_link), shadowOf(web).getLastLoadedUrl());

		// The reverse direction: moving the pager also changes the selected tab.
		pager.setCurrentItem(2, false);
		assertEquals(2, bar.getSelectedNavigationIndex());
	}
}
