/*
 * Shows one catalog from the "catalog" argument: its picture and title, buttons for details and
 * map, a share menu and an animated banner overlay. onCreateView builds the views and wires the
 * button listeners, and onActivityCreated creates the progress dialog and computes the banner
 * position. onResume loads the picture from cache or web, shows the banner if the global state
 * says so, and registers the show and hide receivers that onPause unregisters. The receivers call
 * showBanner and hideBanner.
 */
package com.melroRen.progetto21;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.widget.FacebookDialog;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public class CatalogSelectActionFragment extends Fragment {
	
	/**
	 * Public so CatalogMapClickListener can show it before the map opens; it is null until
	 * onActivityCreated and is dismissed in onPause.
	 */
	public ProgressDialog progressDialog;
	
	private View rootView;
	/**
	 * Set in onResume; the share actions read it, so they rely on onResume having run.
	 */
	private Catalog catalog;
	private RelativeLayout actionLayout;
	private int leftPosition;
	private int topPosition; 
	private ImageView animatedImage;
	
	/**
	 * Created once, so onResume and onPause register and unregister the same instances;
	 * unregistering one that is not registered throws IllegalArgumentException.
	 */
	private final BroadcastReceiver showBannerReceiver = new ShowBannerReceiver(this);
	private final BroadcastReceiver hideBannerReceiver = new HideBannerReceiver(this);
	
	/**
	 * Restores the full height, places the view and shows it, then fills it with a random banner
	 * picture. setX and setY rewrite the translation, which also cancels the sideways shift left
	 * by hideBanner.
	 */
	final void showBanner()
	{
		GlobalState gs = (GlobalState)this.getActivity().getApplicationContext();
		
		// show the animated image
		animatedImage.getLayoutParams().height = AppUtils.itemHeight;
		animatedImage.setX(leftPosition);
		animatedImage.setY(topPosition);
		animatedImage.setVisibility(View.VISIBLE);

		// With no pictures the fade-in is skipped, so an alpha of 0 left by hideBanner stays.
		if (gs.getBannerConfiguration().getImageUrls().length > 0)
		{
			// take an image at random
			Random imgRandom = new Random();
			int imageIndex = imgRandom.nextInt(gs.getBannerConfiguration().getImageUrls().length);
			String imageLocation = AppUtils.serverUrl+gs.getBannerConfiguration().getImageUrls()[imageIndex];
			
			// The relative path is the cache key and the URL suffix: for img/a.png the cache file
			// is img/a.png under the cache directory, and on a miss ImageLoadTask gets serverUrl +
			// img/a.png.
			Bitmap cachedBitmap = AppUtils.loadCachedBitmap(this.getActivity(), gs.getBannerConfiguration().getImageUrls()[imageIndex]);
			
			if (cachedBitmap != null)
				animatedImage.setImageBitmap(cachedBitmap);
			else
				new ImageLoadTask(this.getActivity(), animatedImage, gs.getBannerConfiguration().getImageUrls()[imageIndex]).execute(imageLocation);
			
			// make too visible
			animatedImage.animate().alpha(1f).setDuration(800);
		}
	}
	
	/**
	 * Both animations share the view's ViewPropertyAnimator, so the banner fades and slides right
	 * together over 800 ms. On a 720-pixel-wide display leftPosition is 200, so the target
	 * translation is 2*200 + 320 = 720, putting the banner's left edge at the display's right edge
	 * when the layout starts at x 0.
	 */
	final void hideBanner()
	{
		// hide the content of the banner
		animatedImage.animate().alpha(0f).setDuration(800);
		animatedImage.animate().translationX(2*leftPosition + AppUtils.itemWidth).setDuration(800);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// define the progress dialog
		progressDialog = new ProgressDialog(this.getActivity());
		progressDialog.setMessage(getString(R.string.opening_map));
		// The back key cannot close it; its Cancel button, handled by DismissDialogListener, or
		// onPause does.
		progressDialog.setCancelable(false);
		progressDialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DismissDialogListener(this));
		
		// get layout information
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		int height = size.y;
		
		// position the banner in the proper way
		leftPosition = (width - AppUtils.itemWidth)/2;
		// leftPosition centers the banner: on a 720-pixel-wide display, (720 - 320) / 2 = 200; the
		// factor 0 pins the banner to the top whatever the height.
		topPosition = ((height - AppUtils.itemHeight) * 0);

		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		// Needed for onCreateOptionsMenu and onOptionsItemSelected to be called on this fragment.
		setHasOptionsMenu(true);
	}
	
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
    	super.onCreateOptionsMenu(menu, inflater);
        
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.share_on_social, menu);
    }
	
	/**
	 * Shares the catalog shown, with the picture this screen shows, as CatalogDetailsFragment
	 * shares a detail.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		String titleMail = catalog.getTitle();
		// getSubtitle is the picture's relative path, as in onResume; prefixed by serverUrl it is
		// the picture URL shared on Facebook and used as the mail attachment's file name.
		String urlImageMail = AppUtils.serverUrl + catalog.getSubtitle();
		
		switch (item.getItemId()) {
		case R.id.action_facebook:
			if (FacebookDialog.canPresentShareDialog(getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity())
						.setLink(getActivity().getResources().getString(R.string.shared_link))
						.setApplicationName(getActivity().getResources().getString(R.string.app_name)).setName(titleMail)
						.setPicture(urlImageMail).build();
				((CatalogSelectActionActivity) getActivity()).facebookHelper.trackPendingDialogCall(shareDialog.present());
			} else {
				Toast.makeText(getActivity(), "Facebook App for Android must be installed on this device", Toast.LENGTH_LONG).show();
			}
			return true;

		case R.id.action_twitter:
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			// Keeps at most 116 characters: a 200-character title is cut to its first 116, a
			// 30-character one is sent whole.
			tweetIntent.putExtra(Intent.EXTRA_TEXT, titleMail.substring(0, Math.min(116, titleMail.length())));
			tweetIntent.setType("text/plain");

			// the first app whose package starts with com.twitter.android gets the tweet
			PackageManager packManager = getActivity().getPackageManager();
			List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent, PackageManager.MATCH_DEFAULT_ONLY);

			boolean resolved = false;
			for (ResolveInfo resolveInfo : resolvedInfoList) {
				// The first activity whose package starts with com.twitter.android gets the
				// intent; with none a Toast is shown.
				if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
					tweetIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
					resolved = true;
					break;
				}
			}
			if (resolved) {
				getActivity().startActivity(tweetIntent);
			} else {
				Toast.makeText(getActivity(), "Twitter App for Android must be installed on this device", Toast.LENGTH_LONG).show();
			}
			return true;

		case R.id.action_mail:
			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			mailIntent.setType("application/image");
			mailIntent.putExtra(Intent.EXTRA_SUBJECT, titleMail);
			mailIntent.putExtra(Intent.EXTRA_TEXT, titleMail);

			// if saving fails the trace is printed, and the mail is still sent, without the picture
			try {
				Bitmap bitmap = AppUtils.loadCachedBitmap(getActivity(), catalog.getSubtitle());
				// The URL string names the saved file and is passed to getExternalFileUri too, so
				// the Uri points at it. A picture missing from the cache makes this throw, so
				// nothing is attached.
				AppUtils.saveBitmapToExternal(getActivity(), bitmap, urlImageMail);
				mailIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getExternalFileUri(urlImageMail));
			} catch (IOException e) {
				e.printStackTrace();
			}
			getActivity().startActivity(Intent.createChooser(mailIntent, "Send mail..."));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		
		rootView = inflater.inflate(R.layout.fragment_catalog_select_action, container, false);
		
		actionLayout = (RelativeLayout)rootView.findViewById(R.id.catalogSelectActionLayout);
		
		// create the animatedImage and add it to the layout
		animatedImage = new ImageView(this.getActivity());
		animatedImage.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.itemWidth, AppUtils.itemHeight));
		animatedImage.setVisibility(View.INVISIBLE);
		// Kept at height 0 until showBanner sets itemHeight.
		animatedImage.getLayoutParams().height = 0;
		actionLayout.addView(animatedImage);
		
		// With no container the built views are dropped and the button listeners are not set.
		if (container == null) {
            // no containing frame, so no view hierarchy is returned
            return null;
        }
		
		Catalog selectedCatalog = getArguments().getParcelable("catalog");
		
		// set the catalog detail onclick listener
		ImageButton catalogButton = (ImageButton)rootView.findViewById(R.id.buttonSelectCatalog);
		catalogButton.setOnClickListener(new CatalogDetailClickListener(this, selectedCatalog));
		
		// set the catalog map onclick listener
		ImageButton mapButton = (ImageButton)rootView.findViewById(R.id.buttonSelectMap);
		mapButton.setOnClickListener(new CatalogMapClickListener(this, selectedCatalog));
		
		return rootView;
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// hide current beacon information
		this.hideBanner();
		// Broadcasts sent after these two calls no longer reach this fragment until onResume
		// registers the receivers again.
		getActivity().unregisterReceiver(showBannerReceiver);
		getActivity().unregisterReceiver(hideBannerReceiver);
		progressDialog.dismiss();
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (rootView == null)
			rootView = (View)getActivity().findViewById(R.layout.fragment_catalog_detail);
		
		getView().setBackgroundColor(Color.WHITE);
		
		// get catalog information
		catalog = getArguments().getParcelable("catalog");
		ImageView banner = (ImageView)rootView.findViewById(R.id.imageSelectCatalog);
		TextView title = (TextView)rootView.findViewById(R.id.labelTitleSelectAction);
		
		//check whether an image exists in the cache
		Bitmap cachedBitmap = AppUtils.loadCachedBitmap(this.getActivity(), catalog.getSubtitle());
		
		if (cachedBitmap != null)
			banner.setImageBitmap(cachedBitmap);
		else
		{
			// load the image resource from the web
			String imageLocation = AppUtils.serverUrl+catalog.getSubtitle();
			new ImageLoadTask(this.getActivity(), banner, catalog.getSubtitle()).execute(imageLocation);
		}
		
		// also populate the title
		title.setText(catalog.getTitle());
		
		title.setText(catalog.getTitle());
		
		// show the banner
		GlobalState gs = (GlobalState)this.getActivity().getApplicationContext();
		
		// Receivers exist only while resumed, so a SHOW_BANNER sent while paused is missed; the
		// global flag restores the banner on return.
		if (gs.isBannerShowing())
		{
			this.showBanner();
		}
		
		// register to the broadcast receiver
		getActivity().registerReceiver(showBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
		getActivity().registerReceiver(hideBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));
	}

}
