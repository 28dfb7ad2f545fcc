package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps' GoogleMap (play-services-maps needs AndroidX and the Google Play
 * services app to draw): keeps markers, lines and camera in memory and draws nothing. The
 * methods below the listeners' setters let a test read the map and press its info windows and
 * its my-location button.
 */
public final class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMyLocationButtonClickListener {
		boolean onMyLocationButtonClick();
	}

	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<PolylineOptions> polylines = new ArrayList<PolylineOptions>();
	private CameraUpdate camera;
	private boolean myLocationEnabled;
	private OnInfoWindowClickListener infoWindowClickListener;
	private OnMyLocationButtonClickListener myLocationButtonClickListener;

	GoogleMap() {
	}

	public final Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Returns nothing here, while the library's addPolyline returns the Polyline it adds.
	 */
	public final void addPolyline(PolylineOptions options) {
		polylines.add(options);
	}

	public final void moveCamera(CameraUpdate update) {
		camera = update;
	}

	/**
	 * The camera jumps at once here, while the library moves it over an animation.
	 */
	public final void animateCamera(CameraUpdate update) {
		camera = update;
	}

	public final void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public final void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public final void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
		myLocationButtonClickListener = listener;
	}

	// --- for tests: what the map holds, and the user's taps ---

	public final List<Marker> getMarkers() {
		return markers;
	}

	public final List<PolylineOptions> getPolylines() {
		return polylines;
	}

	/** The camera's centre: the point of the last update, or the centre of its bounds; null before any. */
	public final LatLng getCameraTarget() {
		if (camera == null) {
			return null;
		}
		if (camera.bounds != null) {
			return new LatLng((camera.bounds.southwest.latitude + camera.bounds.northeast.latitude) / 2,
					(camera.bounds.southwest.longitude + camera.bounds.northeast.longitude) / 2);
		}
		return camera.target;
	}

	/** The bounds of the last camera update, or null when it was a point and zoom. */
	public final LatLngBounds getCameraBounds() {
		return camera == null ? null : camera.bounds;
	}

	/** The zoom of the last camera update when it was a point and zoom, else 0. */
	public final float getCameraZoom() {
		return camera == null ? 0 : camera.zoom;
	}

	public final boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}

	/** A tap on the marker's info window. */
	public final void clickInfoWindow(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/** A tap on the my-location button: the listener's answer (true: it consumed the tap). */
	public final boolean clickMyLocationButton() {
		return myLocationButtonClickListener != null && myLocationButtonClickListener.onMyLocationButtonClick();
	}
}
