/*
 * Checks the rules under the catalog screens directly: when CatalogLoadTask replaces the list
 * adapter, how a recreated CatalogActivity keeps its catalogs, how a cache over its size limit is
 * trimmed, and which cache names AppUtils accepts for images. The list test drives CatalogLoadTask
 * by hand against the fragment the screen shows and feeds it edited copies of the server's answer.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The rules the catalog screens rest on: CatalogLoadTask keeps the region's catalogs and rebuilds
 * the list only when they differ (Catalog equals); AppUtils' cache names stay inside the cache.
 */
@RunWith(RobolectricTestRunner.class)
public class CatalogRulesTest {

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void listIsRebuiltOnlyWhenTheRegionsCatalogsChange() throws Exception {
		// Only this test needs the server, so it is started here rather than before every test.
		AppTestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		ActivityController<CatalogActivity> controller = Robolectric.buildActivity(CatalogActivity.class,
				new Intent(app, CatalogActivity.class).putExtra("regionIndex", 16)).setup();
		FragmentActivity list = controller.get();
		CatalogListFragment fragment = (CatalogListFragment) list.getSupportFragmentManager().findFragmentById(R.id.catalogFragmentContainer);
		// The adapter is set only when the first load finishes, so the test polls for it.
		AppTestSupport.waitFor(() -> fragment.getListAdapter() != null);
		CatalogAdapter shown = (CatalogAdapter) fragment.getListAdapter();
		assertEquals(2, shown.getCount());
		assertEquals("Pisa e Siena", shown.getItem(1).getTitle());

		// the same answer again, as each onResume fetches it: the list is kept
		CatalogLoadTask task = new CatalogLoadTask(fragment, fragment, list);
		String body = task.loadCatalogs(AppUtils.serverUrl + "queryServlet", "com.eb.melroRen.CATALOG");
		task.parseCatalogs(body);
		assertSame(shown, fragment.getListAdapter());

		// another region's detail changed: still kept; this region's: rebuilt with the new detail
		JSONArray catalogs = new JSONArray(body);
		detail(catalogs, "Roma antica").put("note", "Via Sacra, 00186 Roma");
		// A change in another region's catalog leaves this list alone. A change in this region's
		// second catalog replaces the adapter, and the new one carries the edited address.
		task.parseCatalogs(catalogs.toString());
		assertSame(shown, fragment.getListAdapter());
		detail(catalogs, "Pisa e Siena").put("note", "Piazza dei Miracoli, 56126 Pisa");
		task.parseCatalogs(catalogs.toString());
		CatalogAdapter rebuilt = (CatalogAdapter) fragment.getListAdapter();
		assertNotSame(shown, rebuilt);
		assertEquals("Piazza dei Miracoli, 56126 Pisa", rebuilt.getItem(1).getDetails()[0].getAddress());

		// server out of reach: the placeholder answer leaves the list as it was
		task.parseCatalogs(task.loadCatalogs("http://127.0.0.1:1/Progetto_21-Console/queryServlet", "com.eb.melroRen.CATALOG"));
		assertSame(rebuilt, fragment.getListAdapter());
		assertEquals(View.INVISIBLE, fragment.noDataText.getVisibility());

		// recreated (a rotation) with the server out of reach: the saved catalogs are the list, and
		// a touch opens the catalog
		AppUtils.serverUrl = "http://127.0.0.1:1/Progetto_21-Console/";
		// recreate destroys the activity and rebuilds it from its saved state; with the server
		// unreachable, the list can come only from what was saved.
		controller.recreate();
		CatalogListFragment restored = (CatalogListFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.catalogFragmentContainer);
		restored.getListView().performItemClick(null, 1, 1);
		Intent opened = shadowOf(controller.get()).getNextStartedActivity();
		// Position 1 opens the second catalog, which travels as the parcelable extra named
		// catalog.
		assertEquals("Pisa e Siena", ((Catalog) opened.getParcelableExtra("catalog")).getTitle());
	}

	// a cache past its size limit is trimmed back under it, not emptied
	@Test
	public void cacheOverItsLimitIsTrimmedOnlyBackUnderIt() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		File first = new File(app.getCacheDir(), "first"), second = new File(app.getCacheDir(), "second");
		for (File big : new File[] { first, second }) {
			RandomAccessFile file = new RandomAccessFile(big, "rw");
			// Each file is 30,000,000 bytes, 60,000,000 together; setLength sets the size without
			// writing the bytes.
			file.setLength(30000000L);
			file.close();
		}
		// Saving the activity cache triggers the trim: exactly one of the two big files goes, and
		// the new cache file stays.
		AppUtils.saveActivityCache(app, "[]");
		assertTrue(first.exists() != second.exists());
		assertTrue(new File(AppUtils.cachePath(app, "beaconActivityCache_757593620674")).isFile());
	}

	@Test
	public void cachedImagesAreSavedAndFoundUnderTheCacheOnly() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		AppUtils.saveCachedBitmap(app, bitmap, "images/catalog1_1.png");
		File cached = new File(app.getCacheDir(), "images/catalog1_1.png");
		assertTrue(cached.isFile());
		assertEquals(cached.getPath(), AppUtils.cachePath(app, "images/catalog1_1.png"));
		assertNotNull(AppUtils.loadCachedBitmap(app, "images/catalog1_1.png"));

		File outside = new File(app.getCacheDir().getParentFile(), "outside.png");
		FileOutputStream out = new FileOutputStream(outside);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// The file exists one level up, yet loading it through .. gives null, so reading is
		// confined to the cache too.
		assertNull(AppUtils.loadCachedBitmap(app, "../outside.png"));
		// This sibling directory's name begins with the cache directory's name, so a plain
		// string-prefix test on the paths would let it through.
		String sibling = "../" + app.getCacheDir().getName() + "2/x.png";
		for (String name : new String[] { "../outside.png", "images/../../x.png", sibling }) {
			try {
				AppUtils.saveCachedBitmap(app, bitmap, name);
				fail(name);
			} catch (IOException refused) {
			}
		}
		// The sibling directory does not exist afterwards, so the refusal comes before any
		// directory is made.
		assertFalse(new File(app.getCacheDir().getParentFile(), app.getCacheDir().getName() + "2").exists());
	}

	// the first detail of the catalog with that title
	private static JSONObject detail(JSONArray catalogs, String title) throws Exception {
		for (int i = 0; i < catalogs.length(); i++)
			if (catalogs.getJSONObject(i).getString("title").equals(title))
				return catalogs.getJSONObject(i).getJSONArray("details").getJSONObject(0);
		// With no match, the test fails and reports the title it looked for.
		throw new AssertionError(title);
	}
}
