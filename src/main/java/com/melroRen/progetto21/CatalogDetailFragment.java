/*
 * Shows one catalog detail's image as a pager page and opens it zoomed when tapped. newInstance
 * puts the whole detail array and this page's index into the fragment arguments. onCreate reads
 * them back into index and details, and onCreateView and DetailImageClickListener both read those
 * fields. The image comes from the bitmap cache when present; otherwise an ImageLoadTask downloads
 * it.
 */
package com.melroRen.progetto21;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Arrays;

public class CatalogDetailFragment extends Fragment {
	
	/**
	 * Page position into details, taken from the "num" argument; it stays 1 only when the fragment
	 * has no arguments.
	 */
	int index;
	CatalogDetail [] details;
    
    static CatalogDetailFragment newInstance(int num, CatalogDetail [] dets){
        CatalogDetailFragment f = new CatalogDetailFragment();
        Bundle args = new Bundle();
        args.putParcelableArray("dets", dets);
        args.putInt("num", num);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        index = 1;
        if( getArguments() != null )
            index = getArguments().getInt("num");
        Parcelable [] parcels = getArguments().getParcelableArray("dets");
        details = null;
        // Arrays.copyOf builds a CatalogDetail[] from the bundle's Parcelable[]; an element of
        // another type would throw ArrayStoreException.
        if( parcels != null )
            details = Arrays.copyOf(parcels, parcels.length, CatalogDetail[].class);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.big_listitem, container, false);
        ImageView image = (ImageView) view.findViewById(R.id.bigger_image);
        String imageUrl = AppUtils.serverUrl + details[index].getTitle();
        // The detail title is both the cache key and the path appended to AppUtils.serverUrl, so a
        // cache hit skips the download.
        Bitmap thisBitmap = AppUtils.loadCachedBitmap(getActivity(), details[index].getTitle());
        if( thisBitmap != null ){
            image.setImageBitmap(thisBitmap);
        }else{
            ImageLoadTask currentLoadTask = new ImageLoadTask(getActivity(), image, details[index].getTitle(), 200);
            currentLoadTask.execute(imageUrl);
        }
        image.setOnClickListener(new DetailImageClickListener(this));
        return view;
    }
}
