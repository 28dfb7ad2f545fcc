package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for Google Maps' MapView (play-services-maps needs AndroidX and the Google Play
 * services app to draw): the view a screen's layout places, holding one GoogleMap stand-in. It
 * draws nothing.
 */
public class MapView extends FrameLayout {

	private final GoogleMap map = new GoogleMap();

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Never null here, while the library's getMap may return null.
	 */
	public final GoogleMap getMap() {
		return map;
	}
}
