package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.Random;

/**
 * Fragment containing the details of a specific multilink.
 * 
 *
 */
public class MultilinkDetailFragment extends Fragment {	

	/** The root view of the fragment. */
	private View rootView;
	
	/** The main layout. */
	private RelativeLayout layout;
	
	/** The banner view. */
	private ImageView bannerView;
	
	/** The x offset of the banner. */
	private int offsetX;
	
	/** The y offset of the banner. */
	private int offsetY;

	/**
	 * Broadcast receiver for showing banner.
	 */
	private final BroadcastReceiver showBannerReceiver = new MultilinkShowBannerReceiver(this);
	
	/** The broadcast receiver for hiding a banner. */
	private final BroadcastReceiver hideBannerReceiver = new MultilinkHideBannerReceiver(this); 
	
	/**
	 * Shows the current banner.
	 */
	final void showBanner() {
		GlobalState bs = (GlobalState) getActivity().getApplicationContext();
		// onCreateView gives the banner a height of 0; restoring the height here makes it take
		// space again.
		bannerView.getLayoutParams().height = AppUtils.itemHeight;
		bannerView.setX(offsetX);
		bannerView.setY(offsetY);
		bannerView.setVisibility(View.VISIBLE);
		
		// Requires a stored banner configuration; with no image URLs the view becomes visible but
		// gets no image and no fade-in.
		if (bs.getBannerConfiguration().getImageUrls().length > 0) {
			Random rand = new Random();
			// Picks a random index from 0 to length minus 1, so each call may show a different
			// image.
			int currentAd = rand.nextInt(bs.getBannerConfiguration().getImageUrls().length);
			String url = AppUtils.serverUrl + bs.getBannerConfiguration().getImageUrls()[currentAd];
			Bitmap cachedBitmap = AppUtils.loadCachedBitmap(getActivity(),bs.getBannerConfiguration().getImageUrls()[currentAd]);
			if (cachedBitmap != null) {
	        	bannerView.setImageBitmap(cachedBitmap);
			} else {
				new ImageLoadTask(getActivity(), bannerView, bs.getBannerConfiguration().getImageUrls()[currentAd]).execute(url);
			}
			bannerView.animate().alpha(1.0f).setDuration(800);
		}
	}
	
	/**
	 * Hides the displayed banner by fading it out and sliding it away.
	 */
	final void hideBanner() {
		// animate() returns the view's single animator, so the fade and the slide below run
		// together over 800 ms.
		bannerView.animate().alpha(0.0f).setDuration(800);
		// Example: a 1080-pixel display and an itemWidth of 600 give offsetX 240, so the banner
		// moves right by 480 + 600 = 1080, a full display width.
		bannerView.animate().translationX(offsetX * 2 + AppUtils.itemWidth).setDuration(800);
	}
	
	/**
	 * When activity starts, initializes banner's offsets values.
	 * The vertical offset is zero while the horizontal is used to center the banner in the displayed area.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		// Example: a width of 1080 and an itemWidth of 600 give offsetX 240; a banner wider than
		// the display gives a negative offset.
		offsetX = (width - AppUtils.itemWidth) / 2;
		offsetY = (height - AppUtils.itemHeight) * 0;
	}

	/**
	 * when the fragment is created, it reads the parameters from the given Multilink and then create the multilink detail page by retrieving the images and the relative links.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_multilink_detail,
				container, false);	
		
		layout = (RelativeLayout) rootView.findViewById(R.id.multilinkDetailLayout);
		bannerView = new ImageView(getActivity());
		bannerView.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.itemWidth, AppUtils.itemHeight));
		// Starts invisible with zero height, so it takes no space until showBanner runs.
		bannerView.setVisibility(View.INVISIBLE);
		bannerView.getLayoutParams().height = 0;
		layout.addView(bannerView);
		
		// Without a container no view is returned and no detail buttons are built.
		if (container != null) {
			//Retrieving the initial passed multilink to show.
			getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
			setHasOptionsMenu(true);		
			// The "multilink" argument is required here; without it the getDetails call fails.
			Multilink multilink = getArguments().getParcelable("multilink");
		
			//Retrieving the images from the multilink to be displayed in the detail view
			LinearLayout multi = (LinearLayout) rootView.findViewById(R.id.multilink_detail_layout);	
				MultilinkDetail[] details = multilink.getDetails();
				for (int i = 0; i < details.length; i++) {
					ImageButton image = new ImageButton(getActivity()); //Create a new image for each link.
					// IDs run 998, 999 and so on, one per detail, in detail order.
					image.setId(i + 998); //Setting the ID of the image 
					image.setImageResource(R.drawable.spinner_ab_default_customtheme); //Default background waiting for the retrieval to be completed
					// Cached images are keyed by the detail label, which is also the path
					// appended to the server base.
					Bitmap cachedBitmap = AppUtils.loadCachedBitmap(getActivity(), details[i].getLabel());
		            if (cachedBitmap != null) {
		            	image.setImageBitmap(cachedBitmap);
		            } else {
				        //Async task for the retrieval of the images.
						String url = AppUtils.serverUrl + details[i].getLabel();
						new ImageLoadTask(getActivity(), image, details[i].getLabel()).execute(url);
		            }
					//At the click of the image, the real link is shown.
					final String weblink = details[i].getDescription();
					image.setOnClickListener(new WebLinkClickListener(this, weblink));
					image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			        multi.addView(image); //Adding the page with the referencing URL.
				}
		
			return rootView;
		}
		
		return null;
	}
	
	/**
	 * Defining the home button of the menu.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home:
			// Home closes the hosting activity rather than popping the fragment.
			getActivity().finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	
	/**
	 * Hides the banner and unregisters the banner receivers.
	 */
	@Override
	public void onPause() {
		super.onPause();
		// The banner is hidden on every pause, whether or not it was showing.
		hideBanner();
		// Matches the registration in onResume, so each pause unregisters exactly what the last
		// resume registered.
		getActivity().unregisterReceiver(showBannerReceiver);
		getActivity().unregisterReceiver(hideBannerReceiver);
	}
	
	/**
	 * If the root view is missing, rebuilds the detail buttons; then shows the banner
	 * while ranging and registers the banner receivers.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (rootView == null) {
			rootView = getActivity().findViewById(R.layout.fragment_multilink_detail);
			
			//Retrieving the initial passed multilink to show.
			Multilink multilink = getArguments().getParcelable("multilink");
			
			//Retrieving the images from the multilink to be displayed in the detail view
			LinearLayout multi = (LinearLayout) rootView.findViewById(R.id.multilink_detail_layout);
				MultilinkDetail[] details = multilink.getDetails();
				for (int i = 0; i < details.length; i++) {
					ImageButton image = new ImageButton(getActivity()); //Create a new image for each link.
					image.setId(i + 998); //Setting the ID of the image 
					image.setImageResource(R.drawable.spinner_ab_default_customtheme); //Default background waiting for the retrieval to be completed
					Bitmap cachedBitmap = AppUtils.loadCachedBitmap(getActivity(), details[i].getLabel());
		            if (cachedBitmap != null) {
		            	image.setImageBitmap(cachedBitmap);
		            } else {
				        //Async task for the retrieval of the images.
						String url = AppUtils.serverUrl + details[i].getLabel();
						new ImageLoadTask(getActivity(), image, details[i].getLabel()).execute(url);
		            }
					//At the click of the image, the real link is shown.
					final String weblink = details[i].getDescription();
					image.setOnClickListener(new WebLinkClickListener(this, weblink));
					image.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			        multi.addView(image); //Adding the page with the referencing URL.
				}
		}
		
		getView().setBackgroundColor(Color.WHITE);
		GlobalState bs = (GlobalState) getActivity().getApplicationContext();
		// No receiver was registered while the fragment was paused, so a show broadcast sent then
		// was missed; the ranging state is checked directly instead.
		if (bs.isBannerShowing()) {
			showBanner();
		}
		// Registered on every resume and removed on every pause, keeping the pair balanced.
		getActivity().registerReceiver(showBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
		getActivity().registerReceiver(hideBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));		
	}

}
