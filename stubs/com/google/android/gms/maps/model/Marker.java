package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Maps' Marker, with the shortened names the first commit calls: b() is the
 * position, c() the title.
 */
public final class Marker {

	private LatLng position;
	private final String title;

	public Marker(MarkerOptions options) {
		this.position = options.getPosition();
		this.title = options.getTitle();
	}

	public LatLng b() {
		return position;
	}

	public String c() {
		return title;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
