/*
 * Handles the map's my-location button for CatalogDetailsMapActivity: with GPS off it fits the map
 * to the markers and asks the user to turn GPS on; otherwise it zooms to the current position and
 * the markers.
 */
package com.melroRen.progetto21;

import android.app.AlertDialog;
import android.location.LocationManager;

import com.google.android.gms.maps.GoogleMap;

class LocationButtonListener implements GoogleMap.OnMyLocationButtonClickListener {
	
	final CatalogDetailsMapActivity activity;
	
	LocationButtonListener( CatalogDetailsMapActivity activity ){
		this.activity = activity;
	}
	
	@Override
	public boolean onMyLocationButtonClick() {
		if( !activity.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ){
         	 
         	AlertDialog.Builder builder = new AlertDialog.Builder(activity);
         	builder.setMessage(R.string.turn_on_gps).setTitle(R.string.gps_off);
         	builder.setPositiveButton(R.string.ok, new GpsDialogDismissListener(this));
         	AlertDialog dialog = builder.create();
         	activity.fitBounds();
         	dialog.show();
        	// Returning false lets the map also run its default my-location action; true consumes
        	// the click.
        	return false;
        }else{
        	activity.zoomToCurrentAndMarkers();
        	return true;
        }
	}

}
