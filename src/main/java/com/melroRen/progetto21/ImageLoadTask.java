/*
 * Downloads an image on a background thread and picks a power-of-two sample size so the decoded
 * bitmap stays at least minSize pixels on each side. On the UI thread it either shows the bitmap
 * in an ImageView or turns it into a 60x60 marker descriptor, then caches it through AppUtils
 * under the url field. The constructors choose the target: an ImageView with or without a minSize,
 * or a BitmapDescriptor. The address actually fetched is the first execute argument, while url
 * serves the tag check and the cache key, so the two are expected to match.
 */
package com.melroRen.progetto21;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoadTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Zero means unset; decodeBitmap replaces it with 100 before computing the sample size.
	 */
	private int minSize = 0;
	
	private Context context;
	private ImageView imageView;
	private String url;
	private BitmapDescriptor marker;
	
	public ImageLoadTask(Context context, ImageView imageView, String url) {
		this.context = context;
		this.imageView = imageView;
		this.url = url;
	}
	
	public ImageLoadTask(Context context, ImageView imageView, String url, int minSize) {
		this.context = context;
		this.imageView = imageView;
		this.url = url;
		this.minSize = minSize;
	}
	
	public ImageLoadTask(Context context, BitmapDescriptor marker, String url) {
		this.context = context;
		this.marker = marker;
		this.url = url;
	}
	
	protected Bitmap decodeBitmap(String... params) {
		
		Bitmap bitmap = null;
		String imageURL = params[0];
		int inSampleSize = 1;
		
		try {
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			// This first pass reads only the dimensions, so the image is downloaded twice: once
			// for bounds and once for pixels.
			options.inJustDecodeBounds = true;
			
			InputStream boundsStream = new URL(imageURL).openStream();
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
			
			if (minSize == 0) {
				minSize = 100;
			}
			
			// Example with minSize 100 and a 1000x800 image: halves of 500x400, 250x200 and
			// 125x100 all pass, giving 8; at 8 the half width is 62, so the loop stops with
			// inSampleSize 8. If the bounds could not be read, the first test fails and the size
			// stays 1.
			while (true) {
				
				if ((options.outWidth / inSampleSize / 2 >= minSize) && (options.outHeight / inSampleSize / 2 >= minSize)) {
					
					inSampleSize *= 2;
					
				} else {
					
					break;
					
				}
				
			}
			
			// Fresh options are used so inJustDecodeBounds is off for the real decode.
			options = new BitmapFactory.Options();
			options.inSampleSize = inSampleSize;
			
			InputStream imageStream = new URL(imageURL).openStream();
			bitmap = BitmapFactory.decodeStream(imageStream, null, options);
			imageStream.close();
			
		} catch (Exception e) {
			
			e.printStackTrace();
			
		}
		
		return bitmap;
		
	}
	
	protected void showBitmap(Bitmap bitmap) {
		
		// A failed download yields null, so nothing is shown or cached.
		if (bitmap != null) {
			
			if (imageView != null) {
				
				// a view tagged with another image (a recycled row) no longer waits for this one
				if (imageView.getTag() == null || imageView.getTag().equals(url))
					imageView.setImageBitmap(bitmap);
				
			} else if (marker != null) {
				
				// The field is replaced with a new descriptor built from a 60x60 copy; the
				// descriptor object the caller passed in is left unchanged.
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, 60, 60, false);
				marker = BitmapDescriptorFactory.fromBitmap(scaled);
				
			}
			
			// persist image
			try {
				
				// The cache is written for every non-null bitmap, even when the view's tag no
				// longer matches and nothing was displayed.
				AppUtils.saveCachedBitmap(context, bitmap, url);
				
			} catch (IOException e) {
				
				e.printStackTrace();
				
			}
			
		}
		
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		
		return decodeBitmap(params);
		
	}
	
	@Override
	protected void onPostExecute(Bitmap result) {
		
		showBitmap(result);
		
	}
	
}
