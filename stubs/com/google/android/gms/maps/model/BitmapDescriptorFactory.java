package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for Google Maps' BitmapDescriptorFactory: makes the BitmapDescriptor stand-in.
 */
public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromBitmap(Bitmap image) {
		// Ignores the image, which the library's descriptor wraps.
		return new BitmapDescriptor();
	}
}
