package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' BitmapDescriptor: a marker image (the stand-in draws nothing, so it
 * holds none).
 */
public final class BitmapDescriptor {

	BitmapDescriptor() {
	}
}
