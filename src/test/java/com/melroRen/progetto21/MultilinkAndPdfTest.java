/*
 * Covers the multilink page of MainActivity, the screens it leads to, and the PDF viewer.
 * multilinks() starts the server, moves the pager to page 5 and waits until both rows are laid
 * out. started() then skips through Robolectric's queue of started activities to the wanted
 * screen, so each next activity is built from the intent that was really sent. WebView checks read
 * the last loaded URL through the shadow, and the recycling test calls MultilinkAdapter.getView
 * directly with a reused row view.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The multilinks (page 5, a multilink, a link image, the web viewer) and the PDF viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class MultilinkAndPdfTest {

	// the next started activity of the given screen, skipping the others (LoginActivity)
	private static Intent started(Class<? extends Activity> screen) {
		// If the wanted screen was never started, the queue runs out, getNextStartedActivity
		// returns null and the loop fails with a NullPointerException.
		Application app = RuntimeEnvironment.getApplication();
		Intent intent;
		do {
			intent = shadowOf(app).getNextStartedActivity();
		} while (!intent.getComponent().getClassName().equals(screen.getName()));
		return intent;
	}

	// page 5 of MainActivity, its two multilinks listed
	private static ListView multilinks() throws Exception {
		AppTestSupport.startServer();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(5, false);
		ListFragment multilinks = (ListFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":5");
		AppTestSupport.waitFor(() -> multilinks.getListAdapter() != null && multilinks.getListView().getChildCount() == 2);
		return multilinks.getListView();
	}

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void multilinkPageOpensDetailsWhoseImageOpensTheLink() throws Exception {
		ListView list = multilinks();
		assertEquals("Sagre d'Italia", ((TextView) list.getChildAt(1).findViewById(R.id.multilink_title)).getText().toString());
		// Position 1 is passed both as the position and as the id.
		list.performItemClick(list.getChildAt(1), 1, 1);

		FragmentActivity detail = Robolectric.buildActivity(MultilinkDetailActivity.class, started(MultilinkDetailActivity.class)).setup().get();
		LinearLayout images = (LinearLayout) detail.findViewById(R.id.multilink_detail_layout);
		assertEquals(3, images.getChildCount());
		ImageButton second = (ImageButton) images.getChildAt(1);
		// The image is clicked only once its picture is cached.
		AppTestSupport.waitFor(() -> AppUtils.loadCachedBitmap(detail, "images/ml2_2.png") != null);
		second.performClick();

		FragmentActivity viewer = Robolectric.buildActivity(WebViewerActivity.class, started(WebViewerActivity.class)).setup().get();
		WebView web = (WebView) viewer.findViewById(R.id.webview);
		// The address behind the second image of this multilink.
		assertEquals("http://127.0.0.1/multilink/sagre/porchetta", shadowOf(web).getLastLoadedUrl());
	}

	// a row's view used again for another multilink shows that one's image, never an earlier one's
	@Test
	public void recycledRowShowsOnlyItsOwnMultilinksImage() throws Exception {
		ListView list = multilinks();
		// Settling first lets pending image loads finish, so any later change to the icon comes
		// only from the calls below.
		AppTestSupport.settle();
		MultilinkAdapter adapter = (MultilinkAdapter) list.getAdapter();
		// The cache path is derived from item 1's subtitle; delete() returning true shows the file
		// existed, and with it gone that row has no picture to show.
		assertTrue(new File(AppUtils.cachePath(list.getContext(), adapter.getItem(1).getSubtitle())).delete());
		View row = adapter.getView(0, null, list);
		ImageView icon = (ImageView) row.findViewById(R.id.multilink_icon);
		assertNotNull(bitmap(icon));
		// Reusing the row for item 1 clears the icon instead of leaving item 0's bitmap in place.
		adapter.getView(1, row, list);
		assertNull(bitmap(icon));
		adapter.getView(0, row, list);
		Bitmap cached = bitmap(icon);
		AppTestSupport.settle();
		// The bitmap shown at once from the cache is still the same object after settling, so no
		// late load replaced it.
		assertSame(cached, bitmap(icon));
	}

	private static Bitmap bitmap(ImageView icon) {
		// Null when nothing is shown; otherwise the drawable is expected to be a BitmapDrawable,
		// and any other type fails the cast.
		return icon.getDrawable() == null ? null : ((BitmapDrawable) icon.getDrawable()).getBitmap();
	}

	@Test
	@Config(qualifiers = "land")
	public void multilinkDetailShowsInLandscape() throws Exception {
		ListView list = multilinks();
		list.performItemClick(list.getChildAt(0), 0, 0);

		FragmentActivity detail = Robolectric.buildActivity(MultilinkDetailActivity.class, started(MultilinkDetailActivity.class)).setup().get();
		assertFalse(detail.isFinishing());
		LinearLayout images = (LinearLayout) detail.findViewById(R.id.multilink_detail_layout);
		assertEquals(2, images.getChildCount());
		assertTrue(images.getChildAt(0) instanceof ImageButton);
	}

	@Test
	public void pdfDetailsLoadsTheViewerAddressOfTheDocument() throws Exception {
		AppTestSupport.startServer();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PdfDetailsActivity.class);
		// The document path is relative to the server address.
		intent.putExtra("pdfElement", new PDFElement("docs/guida.pdf"));
		FragmentActivity pdf = Robolectric.buildActivity(PdfDetailsActivity.class, intent).setup().get();
		WebView web = (WebView) pdf.findViewById(R.id.webview);
		// The viewer address carries the full document URL, the server address plus the path,
		// Uri-encoded as its url parameter.
		assertEquals("http://docs.google.com/gview?embedded=true&url=" + android.net.Uri.encode(AppUtils.serverUrl + "docs/guida.pdf"), shadowOf(web).getLastLoadedUrl());
	}
}
