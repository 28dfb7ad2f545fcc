/*
 * Follows the catalog screens from a region's catalog list to the catalog map, the details and the
 * route map, building each screen from the intent its predecessor started. setUp starts the
 * server, grants fine location and keeps the shadow LocationManager, so tests can switch GPS on or
 * off and feed positions. catalogIntent and started chain the screens by reading Robolectric's
 * queue of started activities, and each started call asserts which screen came next. Map checks
 * read markers, camera bounds and polylines from the GoogleMap that the screen's MapView returns.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * The catalog map and the directions, from the catalog the server lists for Campania
 * (regionPk 4: Castel dell'Ovo, Scavi di Pompei, Reggia di Caserta).
 */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

	private Application app;
	/**
	 * Shadow of the system location manager, used for the provider state, simulated fixes and the
	 * list of registered listeners.
	 */
	private ShadowLocationManager gps;

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startServer();
		app = RuntimeEnvironment.getApplication();
		// Granted in setUp, so the permission holds before any screen that uses location is built.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		gps = shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE));
	}

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void mapButtonShowsMarkersInfoWindowOpensDetailMyLocationZoomsOrAsksGps() throws Exception {
		Activity select = Robolectric.buildActivity(CatalogSelectActionActivity.class, catalogIntent()).setup().get();
		select.findViewById(R.id.buttonSelectMap).performClick();
		Intent mapIntent = started(CatalogDetailsMapActivity.class);
		Activity mapScreen = Robolectric.buildActivity(CatalogDetailsMapActivity.class, mapIntent).setup().get();
		GoogleMap map = ((MapView) mapScreen.findViewById(R.id.catalogMap)).getMap();

		assertEquals(3, map.getMarkers().size());
		assertEquals("Scavi di Pompei", map.getMarkers().get(1).c());
		assertEquals(new LatLng(40.749, 14.4848), map.getMarkers().get(1).b());
		// The bounds enclose all three markers; the south-west and north-east corners are taken
		// from the extreme marker coordinates.
		assertBounds(map.getCameraBounds(), 40.749, 14.2476, 41.0733, 14.4848);

		map.clickInfoWindow(map.getMarkers().get(1));
		Activity details = Robolectric.buildActivity(CatalogDetailsActivity.class, started(CatalogDetailsActivity.class)).setup().get();
		assertEquals("Scavi di Pompei", ((TextView) details.findViewById(R.id.labelTitleDetail)).getText().toString());

		// With GPS off, the my-location click returns false and a gps_off alert appears instead of
		// moving the camera.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		assertFalse(map.clickMyLocationButton());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.gps_off), shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppTestSupport.waitFor(() -> !dialog.isShowing());

		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// This fix lies north and west of every marker, so the bounds grow to include it: west
		// becomes 12.5 and north 41.9, while south and east keep their marker values.
		gps.simulateLocation(location(41.9, 12.5));
		assertTrue(map.clickMyLocationButton());
		assertBounds(map.getCameraBounds(), 40.749, 12.5, 41.9, 14.4848);
	}

	@Test
	public void directionsDrawRouteFromFirstPositionCancelStopsBackReturnsIndex() throws Exception {
		// GPS is enabled before the route screen starts asking for a position.
		gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Activity select = Robolectric.buildActivity(CatalogSelectActionActivity.class, catalogIntent()).setup().get();
		select.findViewById(R.id.buttonSelectCatalog).performClick();
		CatalogDetailsActivity details = Robolectric.buildActivity(CatalogDetailsActivity.class, started(CatalogDetailsActivity.class)).setup().get();
		((CatalogDetailsFragment) details.getSupportFragmentManager().getFragments().get(0)).pager.setCurrentItem(2);
		details.findViewById(R.id.buttonDirections).performClick();
		// Item 1 of the travel-mode list gives the walking mode checked just below.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent mapIntent = started(MapActivity.class);
		assertEquals("walking", mapIntent.getStringExtra("directionMode"));

		MapActivity route = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
		// The waiting dialog stays up until the first position arrives.
		ProgressDialog waiting = route.progressDialog;
		assertTrue(waiting.isShowing());
		gps.simulateLocation(location(40.85, 14.27));
		GoogleMap map = ((MapView) route.findViewById(R.id.routeMap)).getMap();
		AppTestSupport.waitFor(() -> map.getPolylines().size() == 1);
		assertFalse(waiting.isShowing());
		// The route runs from the first simulated position to the catalog's coordinates.
		assertEquals(Arrays.asList(new LatLng(40.85, 14.27), new LatLng(41.0733, 14.3269)), map.getPolylines().get(0).getPoints());
		assertEquals(new LatLng(40.85, 14.27), map.getMarkers().get(1).b());

		// Back sets the route screen's result; receiveResult hands it to the details screen, which
		// then shows index 2 again.
		route.onBackPressed();
		shadowOf(details).receiveResult(mapIntent, Activity.RESULT_OK, shadowOf(route).getResultIntent());
		assertEquals(2, details.selectedIndex);

		// A second route screen built from the same intent; cancelling its waiting dialog must
		// remove its location listener from the manager.
		MapActivity cancelled = Robolectric.buildActivity(MapActivity.class, mapIntent).setup().get();
		cancelled.progressDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppTestSupport.waitFor(() -> !cancelled.progressDialog.isShowing());
		assertFalse(gps.getLocationUpdateListeners().contains(cancelled.locationListener));
	}

	// the intent the catalog list sends for Campania's first catalog, as the server lists it
	private Intent catalogIntent() throws Exception {
		// regionIndex 4 is the extra that the catalog list reads to list the region's catalogs.
		Intent list = new Intent(app, CatalogActivity.class).putExtra("regionIndex", 4);
		Activity catalogs = Robolectric.buildActivity(CatalogActivity.class, list).setup().get();
		ListView listView = (ListView) catalogs.findViewById(android.R.id.list);
		AppTestSupport.waitFor(() -> listView.getAdapter() != null);
		// A null view is enough, because only the position is used to pick the catalog.
		listView.performItemClick(null, 0, 0);
		return started(CatalogSelectActionActivity.class);
	}

	private Intent started(Class<? extends Activity> screen) throws Exception {
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/**
	 * The time is set so the fix carries a current timestamp.
	 */
	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(System.currentTimeMillis());
		return location;
	}

	private static void assertBounds(LatLngBounds bounds, double south, double west, double north, double east) {
		assertEquals(new LatLng(south, west), bounds.southwest);
		assertEquals(new LatLng(north, east), bounds.northeast);
	}
}
