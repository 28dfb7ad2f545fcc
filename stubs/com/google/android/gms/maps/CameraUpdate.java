package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Stand-in for Google Maps' CameraUpdate: the camera move a screen asks for, kept for the
 * GoogleMap stand-in (a point and zoom, or bounds).
 */
public final class CameraUpdate {

	final LatLng target;
	final float zoom;
	final LatLngBounds bounds;

	CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
		this.target = target;
		this.zoom = zoom;
		this.bounds = bounds;
	}
}
