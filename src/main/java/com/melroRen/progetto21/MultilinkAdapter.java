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
 * Array adapter to populate the multilink list.
 * 
 *
 */
public class MultilinkAdapter extends ArrayAdapter<Multilink> {
	
	/** The context. */
	private final Context context;
	
	/** The multilinks. */
	private final Multilink[] multilinks;
	
	
	/**
	 * Class constructor.
	 *
	 * @param context the context
	 * @param multilinks the multilinks
	 */
	public MultilinkAdapter(Context context, Multilink[] multilinks) {
		super(context, R.layout.fragment_multilink, multilinks);
		this.context = context;
        this.multilinks = multilinks;
	}

	
	/**
	 * Gets the multilinks.
	 *
	 * @return the multilinks
	 */
	public Multilink[] getMultilinks() {
		// Returns the array the adapter holds, not a copy.
		return multilinks;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater =
				(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Recycled rows are reused, so the title and icon are set on every call to avoid keeping a
		// previous row's data.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_multilink, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.multilink_title);
		ImageView icon = (ImageView) convertView.findViewById(R.id.multilink_icon);
		text.setText(multilinks[position].getTitle());
		icon.setTag(multilinks[position].getSubtitle());
        String url = AppUtils.serverUrl + multilinks[position].getSubtitle();
        // The subtitle serves both as the path appended to the server base and as the cache key.
        Bitmap cachedBitmap = AppUtils.loadCachedBitmap(context, multilinks[position].getSubtitle());
        if (cachedBitmap != null) {
        	icon.setImageBitmap(cachedBitmap);
        } else {
        	// On a cache miss the image arrives asynchronously; until then the icon is empty.
        	icon.setImageBitmap(null);
        	new ImageLoadTask(context, icon, multilinks[position].getSubtitle()).execute(url);
        }
		return convertView;
	}
}
