/*
 * Turns an array of Catalog into list rows. getView inflates catalog_listitem or reuses a recycled
 * row and writes the title. It fills the icon from the bitmap cache or, on a miss, clears it and
 * starts an ImageLoadTask for the image. The same array is handed to ArrayAdapter and kept here
 * for getView and getCatalogs.
 */
package com.melroRen.progetto21;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Array adapter to populate the catalog list.
 * 
 *
 */
public class CatalogAdapter extends ArrayAdapter<Catalog> {
	
	/** The context. */
	private final Context context;
	
	/** The catalogs. */
	private final Catalog[] catalogs;
	
	
	/**
	 * Class constructor.
	 *
	 * @param context the context
	 * @param catalogs the catalogs
	 */
	public CatalogAdapter(Context context, Catalog[] catalogs) {
		super(context, R.layout.catalog_listitem, catalogs);
		// Kept for the inflater, the bitmap cache and ImageLoadTask.
		this.context = context;
        this.catalogs = catalogs;
	}

	
	/**
	 * Gets the catalogs.
	 *
	 * @return the catalogs
	 */
	public Catalog[] getCatalogs() {
		// Returns the array the adapter holds, not a copy.
		return catalogs;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Recycled rows are reused, so the title and image are set on every call.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.catalog_listitem, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.catalog_title);
		ImageView icon = (ImageView) convertView.findViewById(R.id.catalog_icon);
		text.setText(catalogs[position].getTitle());
		// Tags the icon with the image path it is meant to show.
		icon.setTag(catalogs[position].getSubtitle());
        String url = AppUtils.serverUrl + catalogs[position].getSubtitle();
        // The subtitle is the image path: appended to the server base and used as the cache key.
        Bitmap cachedBitmap = AppUtils.loadCachedBitmap(context, catalogs[position].getSubtitle());
        if (cachedBitmap != null) {
        	icon.setImageBitmap(cachedBitmap);
        } else {
        	// Cleared first so a recycled row does not keep showing the previous catalog's image
        	// while the new one loads.
        	icon.setImageBitmap(null);
        	new ImageLoadTask(context, icon, catalogs[position].getSubtitle()).execute(url);
        }
		return convertView;
	}
}
