package com.melroRen.progetto21;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.Random;

/**
 * Shows the details of the catalog in the "catalog" extra as markers on a map. A tap on a
 * marker's info window opens that detail (InfoWindowClickListener); the my-location button
 * zooms to the user and the markers, or asks for the GPS (LocationButtonListener).
 */
public class CatalogDetailsMapActivity extends Activity {

	/**
	 * The catalog whose details are shown
	 */
	Catalog catalog;

	/**
	 * Read by LocationButtonListener for the GPS state
	 */
	LocationManager locationManager;

	private GoogleMap map;

	private RelativeLayout mapLayout;

	/**
	 * Banner view
	 */
	private ImageView imageView;

	private int startX;
	private int startY;

	private final BroadcastReceiver showBannerReceiver = new MapShowBannerReceiver(this);
	private final BroadcastReceiver hideBannerReceiver = new MapHideBannerReceiver(this);

	/**
	 * Shows the banner with an image picked at random from the banner configuration
	 */
	final void showBanner(){
		GlobalState gs = (GlobalState) getApplicationContext();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Restores the height that onCreate set to 0.
		params.height = AppUtils.itemHeight;
		imageView.setX(startX);
		imageView.setY(startY);
		imageView.setVisibility(View.VISIBLE);
		if( gs.getBannerConfiguration().getImageUrls().length > 0 ){
			Random r = new Random();
			int imageIdx = r.nextInt(gs.getBannerConfiguration().getImageUrls().length);
			String imageName = gs.getBannerConfiguration().getImageUrls()[imageIdx];
			Bitmap thisBitmap = AppUtils.loadCachedBitmap(this, imageName);
			if( thisBitmap != null ){
				imageView.setImageBitmap(thisBitmap);
			}else{
				new ImageLoadTask(this, imageView, imageName).execute(AppUtils.serverUrl + imageName);
			}
			imageView.animate().alpha(1).setDuration(800);
		}
	}

	/**
	 * Hides the banner with a fade and a slide to the right
	 */
	final void hideBanner(){
		imageView.animate().alpha(0).setDuration(800);
		imageView.animate().translationX(startX*2 + AppUtils.itemWidth).setDuration(800);
	}

	/**
	 * Moves the camera onto the markers of the catalog
	 */
	final void fitBounds(){
		// LatLngBounds.Builder.build throws when nothing was included.
		if( catalog.getDetails().length == 0 ){
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for( CatalogDetail detail : catalog.getDetails() ){
			builder.include(new LatLng(detail.getLatitude(), detail.getLongitude()));
		}
		map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}

	/**
	 * Moves the camera onto the user's last known position and the markers
	 */
	final void zoomToCurrentAndMarkers(){
		Location current = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if( current == null ){
			current = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if( current == null ){
			fitBounds();
			return;
		}
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		builder.include(new LatLng(current.getLatitude(), current.getLongitude()));
		for( CatalogDetail detail : catalog.getDetails() ){
			builder.include(new LatLng(detail.getLatitude(), detail.getLongitude()));
		}
		map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catalog_details_map);
		mapLayout = (RelativeLayout)findViewById(R.id.catalogMapRelativeLayout);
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
		startX = (size.x - AppUtils.itemWidth)/2;
		startY = 0;

		catalog = getIntent().getExtras().getParcelable("catalog");
		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);

		map = ((MapView)findViewById(R.id.catalogMap)).getMap();
		map.setMyLocationEnabled(true);
		// InfoWindowClickListener finds the detail again by this exact position and title.
		for( CatalogDetail detail : catalog.getDetails() ){
			map.addMarker(new MarkerOptions()
					.position(new LatLng(detail.getLatitude(), detail.getLongitude()))
					.title(detail.getDescription()));
		}
		map.setOnInfoWindowClickListener(new InfoWindowClickListener(this));
		map.setOnMyLocationButtonClickListener(new LocationButtonListener(this));
		fitBounds();
	}

	@Override
	public void onPause(){
		super.onPause();
		// Paired with the registrations in onResume.
		hideBanner();
		unregisterReceiver(showBannerReceiver);
		unregisterReceiver(hideBannerReceiver);
	}

	@Override
	protected void onResume(){
		super.onResume();
		GlobalState gs = (GlobalState) getApplicationContext();
		// Broadcasts sent while paused are not received, so the current state is read here.
		if(gs.isBannerShowing()){
			showBanner();
		}
		registerReceiver(showBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
		registerReceiver(hideBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));
	}
}
