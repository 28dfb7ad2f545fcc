/*
 * Walks the catalog screens end to end against the local server. Page 1 of MainActivity leads to a
 * region's CatalogActivity, a catalog row to CatalogSelectActionActivity, its details button to
 * CatalogDetailsActivity, and a detail image to ZoomImageActivity. Robolectric does not launch
 * activities by itself, so each helper takes the intent the previous screen started and builds the
 * next screen from it; region, actions and details chain in that order. Images load in the
 * background, so the tests poll with AppTestSupport.waitFor.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

/**
 * Page 1's regions, the catalog list, the catalog's actions, its details and the
 * zoomed image, each screen started with the intent the previous one sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogBrowseTest {

	@Before
	public void server() throws Exception {
		AppTestSupport.startServer();
	}

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void regionButtonListsItsCatalogsWithTitleAndImage() throws Exception {
		Activity list = region(R.id.button_centro, R.id.button_Lazio);
		ListView listView = (ListView) list.findViewById(android.R.id.list);
		// Rows appear only after the background load; the two rows are the region's two catalogs,
		// in the server's order.
		AppTestSupport.waitFor(() -> listView.getChildCount() == 2);
		assertEquals("Roma antica", title(listView, 0));
		assertEquals("Castelli Romani", title(listView, 1));
		ImageView icon = (ImageView) listView.getChildAt(1).findViewById(R.id.catalog_icon);
		AppTestSupport.waitFor(() -> icon.getDrawable() != null);
		assertEquals(View.INVISIBLE, list.findViewById(R.id.progressListCatalog).getVisibility());
	}

	@Test
	public void regionWithoutCatalogsOrServerShowsNoDataAndNoNetworkShowsDialog() throws Exception {
		Activity list = region(R.id.button_sud, R.id.button_Molise);
		// A region with no catalogs ends with an empty list and the no-data text.
		AppTestSupport.waitFor(() -> list.findViewById(R.id.textListNoData).getVisibility() == View.VISIBLE);
		assertEquals(0, ((ListView) list.findViewById(android.R.id.list)).getCount());

		// no answer from the server: the wait ends with the no-data text
		AppUtils.serverUrl = "http://127.0.0.1:1/Progetto_21-Console/";
		// Built straight from an intent with regionIndex 7, skipping page 1; with the server
		// unreachable, the wait still ends with the no-data text and the progress bar hidden.
		Activity unanswered = Robolectric.buildActivity(CatalogActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CatalogActivity.class).putExtra("regionIndex", 7)).setup().get();
		AppTestSupport.waitFor(() -> unanswered.findViewById(R.id.textListNoData).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, unanswered.findViewById(R.id.progressListCatalog).getVisibility());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent lazio = new Intent(RuntimeEnvironment.getApplication(), CatalogActivity.class).putExtra("regionIndex", 7);
		// Offline, the dialog is already showing right after setup.
		Robolectric.buildActivity(CatalogActivity.class, lazio).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_network_dialog_message), shadowOf(dialog).getMessage().toString());
		// isShowing is checked only after the main looper idles, so any queued dismissal has run.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void catalogOpensItsActionsWithImageAndTitle() throws Exception {
		Activity actions = actions();
		TextView title = (TextView) actions.findViewById(R.id.labelTitleSelectAction);
		assertEquals("Castelli Romani", title.getText().toString());
		ImageView image = (ImageView) actions.findViewById(R.id.imageSelectCatalog);
		AppTestSupport.waitFor(() -> image.getDrawable() != null);
		assertNotNull(actions.findViewById(R.id.buttonSelectCatalog));
		assertNotNull(actions.findViewById(R.id.buttonSelectMap));
	}

	@Test
	public void detailsPagerShowsImagesAndLabelsFollowThePage() throws Exception {
		FragmentActivity details = details().get();
		ViewPager pager = (ViewPager) details.findViewById(R.id.pager);
		// Two pages, one per detail; the labels follow the current page.
		assertEquals(2, pager.getAdapter().getCount());
		assertNotNull(details.findViewById(R.id.indicator));
		assertEquals("Castelli Romani", text(details, R.id.labelTitle));
		assertEquals("Palazzo Chigi di Ariccia", text(details, R.id.labelTitleDetail));
		ImageView first = pageImage(details, 0);
		AppTestSupport.waitFor(() -> first.getDrawable() != null);

		// Idling after the page change lets the pager create that page's fragment and the labels
		// switch to its detail.
		pager.setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Lago Albano", text(details, R.id.labelTitleDetail));
		assertEquals("Lungolago, 00073 Castel Gandolfo", text(details, R.id.detail_text));
		ImageView second = pageImage(details, 1);
		AppTestSupport.waitFor(() -> second.getDrawable() != null);
	}

	@Test
	@Config(shadows = GalleryDecoder.class)
	public void detailImageZoomsSavesAndReturnsItsIndex() throws Exception {
		ActivityController<CatalogDetailsActivity> controller = details();
		CatalogDetailsActivity details = controller.get();
		((ViewPager) details.findViewById(R.id.pager)).setCurrentItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		ImageView image = pageImage(details, 1);
		AppTestSupport.waitFor(() -> image.getDrawable() != null);
		// Clicking the loaded image starts the zoom screen. The test then pauses and stops the
		// details screen, as Android does when another activity covers it.
		image.performClick();

		Intent zoomIntent = shadowOf(details).getNextStartedActivity();
		assertEquals(ZoomImageActivity.class.getName(), zoomIntent.getComponent().getClassName());
		controller.pause().stop();
		ZoomImageActivity zoom = Robolectric.buildActivity(ZoomImageActivity.class, zoomIntent).setup().get();
		View photo = zoom.findViewById(R.id.imageZoomer);
		assertNotNull(((ImageView) photo).getDrawable());
		long now = SystemClock.uptimeMillis();
		// A down and an up at the image's centre, 50 ms apart, make a tap; after a second of
		// looper time the action bar must be hidden.
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, photo.getWidth() / 2f, photo.getHeight() / 2f, 0));
		photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, photo.getWidth() / 2f, photo.getHeight() / 2f, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(zoom.getActionBar().isShowing());

		// the gallery's store of the image's bytes
		ByteArrayOutputStream gallery = new ByteArrayOutputStream();
		ShadowContentResolver media = shadowOf(zoom.getContentResolver());
		// The next insert gets id 1, and the stream registered at the image URI with that id
		// captures what is written there, so gallery fills only if the save writes to that exact
		// row.
		media.setNextDatabaseIdForInserts(1);
		media.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), gallery);
		shadowOf(zoom).clickMenuItem(R.id.action_save_image);
		// The save inserts under the image file's name, writes bytes, and deletes no row, which
		// would undo the insert.
		assertEquals("catalog8_2.png", media.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
		assertTrue(gallery.size() > 0);
		assertTrue(media.getDeletedUris().isEmpty());

		zoom.onBackPressed();
		assertTrue(zoom.isFinishing());
		// Robolectric does not deliver results by itself, so the zoom screen's result code and
		// intent are handed to the details screen, which then restarts and resumes as after a real
		// return.
		shadowOf(details).receiveResult(zoomIntent, shadowOf(zoom).getResultCode(), shadowOf(zoom).getResultIntent());
		controller.restart().start().resume();
		shadowOf(Looper.getMainLooper()).idle();
		// The details screen comes back on page 1 with that page's label, so the result carries
		// the image's index.
		assertEquals(1, ((ViewPager) details.findViewById(R.id.pager)).getCurrentItem());
		assertEquals("Lago Albano", text(details, R.id.labelTitleDetail));
	}

	// page 1 of MainActivity: an area button, then a region button; the CatalogActivity it opens
	static Activity region(int area, int region) throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Selecting page 1 and idling lets the pager create that page's fragment before it is
		// looked up.
		main.getActionBar().setSelectedNavigationItem(1);
		shadowOf(Looper.getMainLooper()).idle();
		// FragmentPagerAdapter tags its fragments android:switcher:<pager id>:<position>, so the
		// page can be found without a reference to the adapter.
		Fragment page = main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
		assertTrue(page instanceof ItalianRouteFragment);
		// Earlier intents are cleared, so next(main) returns the one the region button sends.
		shadowOf(main).clearNextStartedActivities();
		page.getView().findViewById(area).performClick();
		View regionButton = page.getView().findViewById(region);
		// The region button must be visible after the area click.
		assertTrue(regionButton.isShown());
		regionButton.performClick();
		return Robolectric.buildActivity(CatalogActivity.class, next(main)).setup().get();
	}

	// Lazio's second catalog touched in its list: the CatalogSelectActionActivity it opens
	static Activity actions() throws Exception {
		Activity list = region(R.id.button_centro, R.id.button_Lazio);
		ListView listView = (ListView) list.findViewById(android.R.id.list);
		AppTestSupport.waitFor(() -> listView.getChildCount() == 2);
		// Position 1 is the second row, and its id argument is also 1.
		listView.performItemClick(listView.getChildAt(1), 1, 1);
		return Robolectric.buildActivity(CatalogSelectActionActivity.class, next(list)).setup().get();
	}

	// the details button of that catalog: the CatalogDetailsActivity it opens
	static ActivityController<CatalogDetailsActivity> details() throws Exception {
		Activity actions = actions();
		actions.findViewById(R.id.buttonSelectCatalog).performClick();
		ActivityController<CatalogDetailsActivity> controller = Robolectric.buildActivity(CatalogDetailsActivity.class, next(actions)).setup();
		// Idling after setup makes the details fragment and its pages exist before the caller
		// reads them.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	static Intent next(Activity from) {
		// getNextStartedActivity removes the intent it returns, so each call yields the next one;
		// null means the screen started nothing, and the test fails here.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	static ImageView pageImage(FragmentActivity details, int page) {
		Fragment detail = details.getSupportFragmentManager().findFragmentById(R.id.catalogDetailsFragmentContainer);
		// The pager lives inside a fragment, so its pages sit in that fragment's child manager,
		// under the same switcher tags.
		Fragment item = detail.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + page);
		return (ImageView) item.getView().findViewById(R.id.bigger_image);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	// the gallery reads the image file as a device does (the ImageDecoder of Robolectric's legacy
	// graphics, which these tests use, cannot open files)
	@Implements(MediaStore.Images.Media.class)
	public static class GalleryDecoder {
		@Implementation
		protected static String insertImage(ContentResolver cr, String imagePath, String name, String description) throws FileNotFoundException {
			// A missing file throws FileNotFoundException; otherwise the file is decoded and
			// handed to the Bitmap overload, a different method, so the shadow never calls itself.
			if (!new File(imagePath).isFile())
				throw new FileNotFoundException(imagePath);
			return MediaStore.Images.Media.insertImage(cr, BitmapFactory.decodeFile(imagePath), name, description);
		}
	}

	private static String title(ListView listView, int row) {
		return ((TextView) listView.getChildAt(row).findViewById(R.id.catalog_title)).getText().toString();
	}
}
