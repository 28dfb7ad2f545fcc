/*
 * Builds a directions request from the activity's current location, a destination and the intent's
 * directionMode, and returns the raw answer body. Each call uses a new HttpClient and shuts its
 * connections down whether or not the request succeeded.
 */
package com.melroRen.progetto21;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Asks the directions service for the route from the activity's location to a destination, in
 * the activity's "directionMode" ("driving", "walking" or "bicycling").
 */
class RouteCalculator {

	final MapActivity activity;

	RouteCalculator(MapActivity activity) {
		this.activity = activity;
	}

	/**
	 * Runs the request; call it off the UI thread.
	 *
	 * @param destination "latitude,longitude"
	 * @return the service's JSON answer, or null when it could not be read
	 */
	String calculate(String destination) {
		// The origin is taken at call time, so activity.location must already be set; for example,
		// 45.07 and 7.68 give the origin "45.07,7.68".
		String origin = activity.location.getLatitude() + "," + activity.location.getLongitude();
		String mode = activity.getIntent().getStringExtra("directionMode");
		HttpClient httpClient = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(AppUtils.directionsUrl + "?origin=" + origin + "&destination=" + destination + "&mode=" + mode);
			HttpResponse response = httpClient.execute(request);
			return EntityUtils.toString(response.getEntity(), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, while connecting or while reading, is printed and turned into null.
			return null;
		} finally {
			// Runs on success and failure alike, and releases the connections of a client that is
			// never reused.
			httpClient.getConnectionManager().shutdown();
		}
	}
}
