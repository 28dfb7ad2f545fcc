/*
 * Checks two things MapActivity's directions depend on. decodePolyline turns an encoded polyline
 * into LatLng points. The location listener requests directions and draws one polyline on the
 * first fix, while later fixes only move the user's marker. drawRoute is also given an answer with
 * no routes, to show it leaves the map as it was.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The rules directions rest on: the decoding of the service's route, and MapLocationListener
 * asking for it only once.
 */
@RunWith(RobolectricTestRunner.class)
public class RouteRulesTest {

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void decodesGoogleEncodedPolylineWithSignedDeltas() {
		// the example of Google's polyline format documentation
		assertEquals(Arrays.asList(new LatLng(38.5, -120.2), new LatLng(40.7, -120.95), new LatLng(43.252, -126.453)),
				MapActivity.decodePolyline("_p~iF~ps|U_ulLnnqC_mqNvxq`@"));
		// An empty string gives an empty list, not null.
		assertEquals(Collections.emptyList(), MapActivity.decodePolyline(""));
	}

	@Test
	public void onlyTheFirstFixRequestsDirectionsLaterOnesMoveTheUser() throws Exception {
		AppTestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		// The granted permission and an enabled GPS provider let the activity listen for fixes.
		shadowOf((LocationManager) app.getSystemService(Application.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Intent intent = new Intent(app, MapActivity.class).putExtra("latitude", 44.4937).putExtra("longitude", 11.343).putExtra("directionMode", "driving");
		MapActivity route = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
		GoogleMap map = ((MapView) route.findViewById(R.id.routeMap)).getMap();

		route.locationListener.onLocationChanged(location(44.5, 11.3));
		// A single polyline shows the directions answer came back and was drawn.
		AppTestSupport.waitFor(() -> map.getPolylines().size() == 1);
		int dialogs = ShadowDialog.getShownDialogs().size();
		route.locationListener.onLocationChanged(location(44.51, 11.31));
		// An unchanged dialog count after the second fix is what shows no second request was made.
		assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
		assertEquals(new LatLng(44.51, 11.31), map.getMarkers().get(1).b());
		// A null fix is ignored: the stored location keeps the last fix and the search goes on.
		route.locationListener.onLocationChanged((Location) null);
		assertEquals(44.51, route.location.getLatitude(), 0);
		assertFalse(route.locationSearchStopped);

		// an answer without routes draws nothing
		route.drawRoute("{\"status\":\"ZERO_RESULTS\",\"routes\":[]}");
		// The count is still 1 from the first route.
		assertEquals(1, map.getPolylines().size());
	}

	private static Location location(double latitude, double longitude) {
		Location location = new Location(LocationManager.GPS_PROVIDER);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		return location;
	}
}
