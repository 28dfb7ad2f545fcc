/*
 * Exercises the share menu of CatalogDetailsActivity and of the catalog actions screen, both
 * reached through CatalogBrowseTest's helpers, with and without the Facebook and Twitter apps
 * installed. It also tests the suggest-route form on MainActivity's third page. Without the apps
 * the menu shows a toast; with them it starts their activities, and posted feeds a Facebook result
 * back to check the success toast. Mail always goes through a chooser wrapping an ACTION_SEND that
 * attaches the image as a file. facebookInstalled, install and PlatformVersions make the package
 * manager and content resolver behave as if the Facebook app were present.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The share menu of a catalog detail, and page 2's suggest-route form.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareAndSuggestTest {

	@Before
	public void server() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void shareWithoutTheAppsToastsAndMailsTheDetailWithItsImage() throws Exception {
		// Mounted external storage is needed for the image file the mail attaches.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		CatalogDetailsActivity details = shown();

		shadowOf(details).clickMenuItem(R.id.action_facebook);
		assertEquals("Facebook App for Android must be installed on this device", ShadowToast.getTextOfLatestToast());
		shadowOf(details).clickMenuItem(R.id.action_twitter);
		assertEquals("Twitter App for Android must be installed on this device", ShadowToast.getTextOfLatestToast());
		// Neither click started an activity; only the toasts appeared.
		assertNull(shadowOf(details).getNextStartedActivity());

		shadowOf(details).clickMenuItem(R.id.action_mail);
		Intent chooser = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		// Subject and text come from the first detail page's data.
		assertEquals("Castelli Romani", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Piazza di Corte 14, 00072 Ariccia", mail.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		// The attachment is the detail's first image, matched by file name, and must be a
		// non-empty file.
		assertTrue(image.getPath().endsWith("catalog8_1.png"));
		assertTrue(new File(image.getPath()).length() > 0);
	}

	@Test
	public void shareWithTheAppsOpensTheFacebookDialogAndTwitter() throws Exception {
		ShadowPackageManager pm = facebookInstalled();
		// Twitter counts as installed once an activity answers ACTION_SEND for text/plain.
		install(pm, new ComponentName("com.twitter.android", "com.twitter.android.PostActivity"), Intent.ACTION_SEND, "text/plain");
		CatalogDetailsActivity details = shown();

		shadowOf(details).clickMenuItem(R.id.action_facebook);
		Intent share = shadowOf(details).getNextStartedActivity();
		assertEquals("com.facebook.katana", share.getPackage());
		Bundle post = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
		assertEquals("Castelli Romani", post.getString("TITLE"));
		// The Facebook post points to the image on the server, not to the local file.
		assertEquals(AppUtils.serverUrl + "images/catalog8_1.png", post.getString("IMAGE"));
		posted(details, share);

		shadowOf(details).clickMenuItem(R.id.action_twitter);
		Intent tweet = shadowOf(details).getNextStartedActivity();
		assertEquals("com.twitter.android", tweet.getComponent().getPackageName());
		assertEquals("Piazza di Corte 14, 00072 Ariccia", tweet.getStringExtra(Intent.EXTRA_TEXT));
	}

	// the actions screen's menu shares the catalog shown, with the picture it shows
	@Test
	public void actionsScreenSharesTheCatalogWithItsPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity actions = CatalogBrowseTest.actions();
		// The picture is shared from the cache, so the test waits until the cached bitmap can be
		// loaded.
		AppTestSupport.waitFor(() -> AppUtils.loadCachedBitmap(actions, "images/catalog8.png") != null);

		shadowOf(actions).clickMenuItem(R.id.action_facebook);
		assertEquals("Facebook App for Android must be installed on this device", ShadowToast.getTextOfLatestToast());
		shadowOf(actions).clickMenuItem(R.id.action_mail);
		Intent chooser = shadowOf(actions).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Castelli Romani", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Unlike the detail, the actions screen uses the catalog title for both subject and text.
		assertEquals("Castelli Romani", mail.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = mail.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(image.getPath().endsWith("images/catalog8.png"));
		assertTrue(new File(image.getPath()).length() > 0);
	}

	@Test
	public void actionsScreenFacebookShareOpensTheDialogAndReportsItsResult() throws Exception {
		facebookInstalled();
		Activity actions = CatalogBrowseTest.actions();
		shadowOf(actions).clickMenuItem(R.id.action_facebook);
		Intent share = shadowOf(actions).getNextStartedActivity();
		Bundle post = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS");
		assertEquals("Castelli Romani", post.getString("TITLE"));
		assertEquals(AppUtils.serverUrl + "images/catalog8.png", post.getString("IMAGE"));
		posted(actions, share);
	}

	// the Facebook app installed; the SDK skips its signature check on an emulator build (brand
	// generic, debuggable app)
	private static ShadowPackageManager facebookInstalled() throws Exception {
		ShadowBuild.setBrand("generic");
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		// Registers the platform activity under the action checked for, with no data type.
		install(pm, new ComponentName("com.facebook.katana", "com.facebook.katana.PlatformActivity"), "com.facebook.platform.PLATFORM_ACTIVITY", null);
		// The provider answers on the authority queried for the protocol versions the app
		// supports.
		Robolectric.setupContentProvider(PlatformVersions.class, "com.facebook.katana.provider.PlatformProvider");
		return pm;
	}

	// the Facebook app reports the share posted: the activity's helper hands it to the toast
	private static void posted(Activity activity, Intent share) {
		// The result echoes the share's bridge arguments, names the last version PlatformVersions
		// lists, and carries empty result arguments; the test then expects the success toast.
		Intent posted = new Intent().putExtra("com.facebook.platform.protocol.PROTOCOL_VERSION", 20141218)
				.putExtra("com.facebook.platform.protocol.BRIDGE_ARGS", share.getBundleExtra("com.facebook.platform.protocol.BRIDGE_ARGS"))
				.putExtra("com.facebook.platform.protocol.RESULT_ARGS", new Bundle());
		shadowOf(activity).receiveResult(share, Activity.RESULT_OK, posted);
		assertEquals("Success! You have shared your post.", ShadowToast.getTextOfLatestToast());
	}

	// a Facebook share's result carries no "selectedIdx": back from it, the second detail stays
	@Test
	public void shareResultKeepsTheDetailShown() throws Exception {
		ActivityController<CatalogDetailsActivity> controller = CatalogBrowseTest.details();
		CatalogDetailsActivity details = controller.get();
		((ViewPager) details.findViewById(R.id.pager)).setCurrentItem(1);
		// The result arrives between pause and resume, the order in which Android delivers results
		// before onResume.
		controller.pause();
		// The empty intent carries no selectedIdx extra.
		details.onActivityResult(0xface, Activity.RESULT_OK, new Intent());
		controller.resume();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, ((ViewPager) details.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Lago Albano", CatalogBrowseTest.text(details, R.id.labelTitleDetail));
	}

	@Test
	public void suggestRouteNeedsNameRouteAndRegionThenMailsTheProposal() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Tab index 2 is the third page. Idling lets the pager attach its fragment, found by the
		// tag FragmentPagerAdapter gives it: android:switcher, the pager id and the position.
		main.getActionBar().setSelectedNavigationItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":2");
		// Clears what setup started, so the null check below sees only what the button started.
		shadowOf(main).clearNextStartedActivities();
		String required = main.getString(R.string.error_field_required);

		page.getView().findViewById(R.id.button_suggestRoute).performClick();
		// With every field empty, each required field gets the same error and no mail starts.
		assertEquals(required, field(page, R.id.textName).getError());
		assertEquals(required, field(page, R.id.textRouteName).getError());
		assertEquals(required, field(page, R.id.textRegionName).getError());
		assertNull(shadowOf(main).getNextStartedActivity());

		field(page, R.id.textName).setText("Anna");
		field(page, R.id.textRouteName).setText("Via Francigena");
		field(page, R.id.textRegionName).setText("Lazio");
		// The note is not among the fields checked for errors, but it must still appear in the
		// mail text.
		field(page, R.id.textContentNote).setText("Da Viterbo a Roma");
		page.getView().findViewById(R.id.button_suggestRoute).performClick();
		assertNull(field(page, R.id.textName).getError());
		// The button starts a chooser again; the mail is its EXTRA_INTENT.
		Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertArrayEquals(new String[] { "info@routes.example" }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains("Via Francigena"));
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("Anna") && text.contains("Lazio") && text.contains("Da Viterbo a Roma"));
	}

	// CatalogDetailsActivity of Lazio's second catalog, reached from page 1, its first image loaded
	private static CatalogDetailsActivity shown() throws Exception {
		CatalogDetailsActivity details = CatalogBrowseTest.details().get();
		ImageView image = CatalogBrowseTest.pageImage(details, 0);
		// Sharing uses the loaded image, so the test waits for the first page's drawable.
		AppTestSupport.waitFor(() -> image.getDrawable() != null);
		return details;
	}

	private static EditText field(Fragment page, int id) {
		return (EditText) page.getView().findViewById(id);
	}

	// an installed app whose activity answers the action (and type)
	private static void install(ShadowPackageManager pm, ComponentName activity, String action, String type) throws Exception {
		// IfNotPresent avoids registering the component twice. The filter needs CATEGORY_DEFAULT
		// because implicit startActivity intents always carry it.
		pm.addActivityIfNotPresent(activity);
		IntentFilter filter = new IntentFilter(action);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		// A null type registers the action alone, as for the Facebook platform activity.
		if (type != null)
			filter.addDataType(type);
		pm.addIntentFilterForActivity(activity, filter);
	}

	// the Facebook app's provider of the protocol versions it speaks (those SDK 3.23 knows)
	public static class PlatformVersions extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor versions = new MatrixCursor(new String[] { "version" });
			// The same fixed list is returned for every query; the arguments are ignored.
			for (int version : new int[] { 20121101, 20130502, 20130618, 20131107, 20140204, 20140324, 20140701, 20141001, 20141028, 20141107, 20141218 })
				versions.addRow(new Object[] { version });
			return versions;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
