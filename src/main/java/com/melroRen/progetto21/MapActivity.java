/*
 * Draws a route on a map from the user's GPS position to a destination, under the same top banner
 * as the main screen. onCreate places the destination marker and, if the GPS is on, shows a
 * progress dialog and starts location updates through MapLocationListener. The first fix, while
 * awaitingFirstFix holds, leads to requestDirections. drawRoute then decodes the answer's overview
 * polyline, draws it and frames it. Banner receivers live only between onResume and onPause, and
 * location updates are removed in onDestroy.
 */
package com.melroRen.progetto21;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the route from the user's position to the extras' "latitude"/"longitude", travelled in
 * the "directionMode" extra. It waits for the first GPS fix (MapLocationListener), then asks the
 * directions service (RouteCalculationTask) and draws the answer. Back returns "detIdx" as
 * "selectedIdx".
 */
public class MapActivity extends Activity {

	/**
	 * The user's last position, null until the first fix
	 */
	Location location;

	/**
	 * Kept so onDestroy can remove the listener's updates.
	 */
	LocationManager locationManager;

	/**
	 * Created only when the GPS is on
	 */
	MapLocationListener locationListener;

	/**
	 * Shown while waiting for the first fix
	 */
	ProgressDialog progressDialog;

	/**
	 * While true, the next fix requests the directions (MapLocationListener clears it)
	 */
	boolean awaitingFirstFix;

	/**
	 * Set when the user stops the search for the position (StopLocationDialogListener)
	 */
	boolean locationSearchStopped;

	private GoogleMap map;

	/**
	 * Set once in onCreate from the Intent extras; requestDirections and drawRoute both read it.
	 */
	private LatLng destination;

	/**
	 * Null until updateUserMarker first runs; after that the same marker is moved.
	 */
	private Marker userMarker;

	/**
	 * Index of the detail, returned as "selectedIdx"
	 */
	private int detIdx;

	private RelativeLayout mapLayout;

	/**
	 * Banner view
	 */
	private ImageView imageView;

	/**
	 * Banner position, computed in onCreate from the screen width.
	 */
	private int startX;
	private int startY;

	/**
	 * Built once, so the instances registered in onResume are the ones unregistered in onPause.
	 */
	private final BroadcastReceiver showBannerReceiver = new RouteShowBannerReceiver(this);
	private final BroadcastReceiver hideBannerReceiver = new RouteHideBannerReceiver(this);

	/**
	 * Decodes a Google encoded polyline into its points
	 *
	 * @param encoded the encoded points
	 * @return the points, in order
	 */
	static List<LatLng> decodePolyline(String encoded) {
		List<LatLng> points = new ArrayList<LatLng>();
		int index = 0;
		int lat = 0;
		int lng = 0;
		// Each pass reads one point as a latitude delta then a longitude delta; input ending
		// mid-value makes charAt throw StringIndexOutOfBoundsException.
		while (index < encoded.length()) {
			// each value is in 5-bit chunks (plus 63), the low bit of the result is the sign
			int b;
			int shift = 0;
			int result = 0;
			do {
				// Subtracting 63 gives a 6-bit chunk: its 0x20 bit means another chunk follows,
				// and its low 5 bits are added at increasing shifts.
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			// A set low bit means negative: chunks 0x25 then 0x01 give result 5 + (1<<5) = 37, so
			// the delta is ~18 = -19, while result 36 gives +18.
			lat += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			shift = 0;
			result = 0;
			do {
				b = encoded.charAt(index++) - 63;
				result |= (b & 0x1f) << shift;
				shift += 5;
			} while (b >= 0x20);
			lng += ((result & 1) != 0) ? ~(result >> 1) : (result >> 1);
			// lat and lng accumulate deltas in units of 1e-5 degrees, so a running lat of 4507000
			// becomes 45.07.
			points.add(new LatLng(lat / 1E5, lng / 1E5));
		}
		return points;
	}

	/**
	 * Places the user's marker at the current location, or moves it there
	 */
	final void updateUserMarker() {
		// location must be set; called before the first fix, this throws NullPointerException.
		LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
		if (userMarker == null) {
			userMarker = map.addMarker(new MarkerOptions().position(position).title(getString(R.string.your_position)));
		} else {
			userMarker.setPosition(position);
		}
	}

	/**
	 * Asks the directions service for the route to the destination
	 */
	final void requestDirections() {
		// The destination goes as one "latitude,longitude" string, for example 45.07,7.68.
		new RouteCalculationTask(this, destination.latitude + "," + destination.longitude).execute();
	}

	/**
	 * Draws the first route of a directions answer and shows it whole
	 *
	 * @param response the directions service's JSON answer
	 */
	final void drawRoute(String response) {
		try {
			// Only the first route is used; a missing routes array, an empty array or a missing
			// key throws JSONException and reaches the catch.
			JSONObject route = new JSONObject(response).getJSONArray("routes").getJSONObject(0);
			List<LatLng> points = decodePolyline(route.getJSONObject("overview_polyline").getString("points"));
			map.addPolyline(new PolylineOptions().addAll(points));
			// The bounds include the destination as well as every route point, so both ends stay
			// in view.
			LatLngBounds.Builder builder = new LatLngBounds.Builder();
			builder.include(destination);
			for (LatLng point : points) {
				builder.include(point);
			}
			// 50 is the padding in pixels between the bounds and the map edges.
			map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
		} catch (JSONException e) {
			// no route in the answer (e.g. status ZERO_RESULTS): nothing is drawn
			Log.d("MapActivity", e.getMessage());
		}
	}

	/**
	 * Shows the banner with an image picked at random from the banner configuration
	 */
	final void showBanner() {
		GlobalState gs = (GlobalState) getApplicationContext();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Restores the height that onCreate set to 0.
		params.height = AppUtils.itemHeight;
		imageView.setX(startX);
		imageView.setY(startY);
		imageView.setVisibility(View.VISIBLE);
		if (gs.getBannerConfiguration().getImageUrls().length > 0) {
			Random r = new Random();
			int imageIdx = r.nextInt(gs.getBannerConfiguration().getImageUrls().length);
			String imageName = gs.getBannerConfiguration().getImageUrls()[imageIdx];
			Bitmap thisBitmap = AppUtils.loadCachedBitmap(this, imageName);
			if (thisBitmap != null) {
				imageView.setImageBitmap(thisBitmap);
			} else {
				// On a cache miss the image loads asynchronously; the name is passed along with
				// the full URL.
				new ImageLoadTask(this, imageView, imageName).execute(AppUtils.serverUrl + imageName);
			}
			imageView.animate().alpha(1).setDuration(800);
		}
	}

	/**
	 * Hides the banner with a fade and a slide to the right
	 */
	final void hideBanner() {
		imageView.animate().alpha(0).setDuration(800);
		imageView.animate().translationX(startX * 2 + AppUtils.itemWidth).setDuration(800);
	}

	/**
	 * Returns the detail index to the caller and closes
	 */
	@Override
	public void onBackPressed() {
		// Back and the home button below return the same result, so the caller gets detIdx either
		// way.
		Intent resultIntent = new Intent();
		resultIntent.putExtra("selectedIdx", detIdx);
		setResult(RESULT_OK, resultIntent);
		finish();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("selectedIdx", detIdx);
			setResult(RESULT_OK, resultIntent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);
		mapLayout = (RelativeLayout) findViewById(R.id.mapRelativeLayout);
		// The banner is added after the map, so it is drawn above it; hidden with height 0 until
		// showBanner runs.
		imageView = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppUtils.itemWidth, AppUtils.itemHeight);
		imageView.setLayoutParams(params);
		imageView.setVisibility(View.INVISIBLE);
		params.height = 0;
		mapLayout.addView(imageView);

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// centred horizontally, at the top
		startX = (size.x - AppUtils.itemWidth) / 2;
		startY = 0;

		Intent currentIntent = getIntent();
		// Missing extras fall back to 0: detIdx 0 and a destination at latitude 0, longitude 0.
		detIdx = currentIntent.getIntExtra("detIdx", 0);
		destination = new LatLng(currentIntent.getDoubleExtra("latitude", 0), currentIntent.getDoubleExtra("longitude", 0));
		CatalogDetail detail = currentIntent.getParcelableExtra("detail");

		map = ((MapView) findViewById(R.id.routeMap)).getMap();
		// Without a "detail" extra the destination marker has a null title.
		map.addMarker(new MarkerOptions().position(destination).title(detail != null ? detail.getDescription() : null));
		// Zoom 14 on the destination until drawRoute moves the camera to fit the route.
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(destination, 14));
		// Set before updates start, so the first fix, whenever it comes, requests the directions.
		awaitingFirstFix = true;

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Only the GPS provider is checked and used; no other location provider is requested.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.waiting_position));
			progressDialog.setIndeterminate(true);
			// Not cancelable: the button is the way out, and it also stops the location updates.
			progressDialog.setCancelable(false);
			progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(android.R.string.cancel), new StopLocationDialogListener(this));
			progressDialog.show();
			locationListener = new MapLocationListener(this);
			// A minTime of 0 and a minDistance of 0 ask for every fix the provider produces.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
		} else {
			// Without the GPS only the destination is shown.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.turn_on_gps).setTitle(R.string.gps_off);
			builder.setPositiveButton(R.string.ok, new MapDismissListener(this));
			builder.create().show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// locationListener stays null when the GPS was off in onCreate; then there are no updates
		// to remove.
		if (locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with the registrations in onResume.
		hideBanner();
		unregisterReceiver(showBannerReceiver);
		unregisterReceiver(hideBannerReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		GlobalState gs = (GlobalState) getApplicationContext();
		// Broadcasts sent while paused are not received, so the current state is read here.
		if (gs.isBannerShowing()) {
			showBanner();
		}
		registerReceiver(showBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
		registerReceiver(hideBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));
	}
}
