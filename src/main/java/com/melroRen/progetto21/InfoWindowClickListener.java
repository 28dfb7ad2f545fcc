package com.melroRen.progetto21;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

	final CatalogDetailsMapActivity activity;
	
	InfoWindowClickListener( CatalogDetailsMapActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public void onInfoWindowClick(Marker marker) {
		// apre il dettaglio che corrisponde al marker per posizione e titolo
		for( int i = 0; i < activity.catalog.getDetails().length; i++ ){
			CatalogDetail detail = activity.catalog.getDetails()[i];
			// LatLng.equals compares coordinates exactly, so the marker must be created from these
			// same values.
			LatLng markerLatLng = new LatLng(detail.getLatitude(), detail.getLongitude());
			// The first matching detail starts its CatalogDetailsActivity. A marker.c() equal to
			// "Titolo PDI" matches any detail at that position.
			if( marker.b().equals(markerLatLng) &&
					(marker.c().equals(detail.getDescription()) || marker.c().equals("Titolo PDI")) ){
				Intent intent = new Intent();
				intent.setClass(activity, CatalogDetailsActivity.class);
				intent.putExtra("index", i);
				intent.putExtra("catalog", activity.catalog);
				activity.startActivity(intent);
				break;
			}
		}
	}

}
