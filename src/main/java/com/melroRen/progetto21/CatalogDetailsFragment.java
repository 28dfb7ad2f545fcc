/*
 * Shows one catalog's details in a swipeable pager with a page indicator, labels for the current
 * detail, share actions for Facebook, Twitter and mail, and an overlay banner image. onCreateView
 * builds the hidden banner view and a first pager and attaches DetailPageChangeListener. onResume
 * reads the catalog from the arguments, rebuilds the pager on the child fragment manager at the
 * activity's selectedIndex, and registers receivers for the show-banner and hide-banner actions.
 * onPause hides the banner and unregisters both receivers. The catalog field is set only in
 * onResume, so the share actions rely on a resume having run first.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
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

import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.io.IOException;
import java.util.List;
import java.util.Random;

public class CatalogDetailsFragment extends Fragment {
	private PageIndicator pageIndicator;
	private CatalogDetailsPagerAdapter pagerAdapter;
	ViewPager pager;
    /**
     * Set from the fragment arguments in onResume and read by the share actions.
     */
    private Catalog catalog;
	private RelativeLayout detailLayout;
	private ImageView bannerImage;
	/**
	 * Banner position computed in onActivityCreated: imageX centres the banner horizontally and
	 * imageY is always 0.
	 */
	private int imageY;
	private int imageX;
	private UiLifecycleHelper uiHelper;
/**
 * Package-visible so DetailPageChangeListener can reach the label views.
 */
View rootView;
	
	/**
	 * Created once, then registered in onResume and unregistered in onPause, so each register has
	 * a matching unregister.
	 */
	private final BroadcastReceiver showBannerReceiver = new DetailsShowBannerReceiver(this);
	private final BroadcastReceiver hideBannerReceiver = new DetailsHideBannerReceiver(this);
	
	/**
	 * Restores the height that onCreateView set to 0, places the banner at imageX and imageY, and
	 * picks a random image from the banner configuration.
	 */
	final void showBanner() {
		
		GlobalState state = (GlobalState) getActivity().getApplicationContext();
		
		bannerImage.getLayoutParams().height = AppUtils.itemHeight;
		bannerImage.setX(imageX);
		bannerImage.setY(imageY);
		bannerImage.setVisibility(View.VISIBLE);
		// With no image URLs the view is made visible but gets no image and is not faded in.
		if (state.getBannerConfiguration().getImageUrls().length > 0) {
			// nextInt(n) gives an index from 0 to n-1, e.g. 3 URLs give 0, 1 or 2.
			int bannerIdx = new Random().nextInt(state.getBannerConfiguration().getImageUrls().length);
			String url = AppUtils.serverUrl + state.getBannerConfiguration().getImageUrls()[bannerIdx];
			// The cache lookup uses the relative path; only on a miss does ImageLoadTask fetch the
			// full serverUrl-prefixed URL in the background.
			Bitmap cachedBitmap = AppUtils.loadCachedBitmap(getActivity(), state.getBannerConfiguration().getImageUrls()[bannerIdx]);
			if (cachedBitmap != null) {
				bannerImage.setImageBitmap(cachedBitmap);
			} else {
				ImageLoadTask imgTask = new ImageLoadTask(getActivity(), bannerImage, state.getBannerConfiguration().getImageUrls()[bannerIdx]);
				imgTask.execute(url);
			}
			bannerImage.animate().alpha(1.0f).setDuration(800);
		}
	}
	
	final void hideBanner() {
		bannerImage.animate().alpha(0.0f).setDuration(800);
		// Slides the banner right by 2*imageX + itemWidth, which is about the screen width: with a
		// 1080 screen and itemWidth 600, imageX is 240 and the shift is 1080, moving it off
		// screen.
		bannerImage.animate().translationX(imageX*2 + AppUtils.itemWidth).setDuration(800);
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int screenWidth = size.x;
		int screenHeight = size.y;

		imageX = (screenWidth - AppUtils.itemWidth) / 2;
		// Multiplying by 0 pins the banner to the top edge.
		imageY = (screenHeight - AppUtils.itemHeight) * 0;

		// The up arrow is handled by the android.R.id.home case, which finishes the activity.
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);

		// add option menu
		setHasOptionsMenu(true);
	}
	

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.share_on_social, menu);
		
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// The cast requires CatalogDetailsActivity as host; the shared helper later tracks
		// Facebook dialog calls.
		uiHelper = ((CatalogDetailsActivity) getActivity()).facebookHelper;
		
		rootView = inflater.inflate(R.layout.fragment_catalog_detail, container, false);

		detailLayout = (RelativeLayout) rootView.findViewById(R.id.catalogDetailLayout);
		// Built in code, invisible and zero height, so it takes no space until showBanner restores
		// itemHeight.
		bannerImage = new ImageView(getActivity());
		bannerImage.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.itemWidth, AppUtils.itemHeight));
		bannerImage.setVisibility(View.INVISIBLE);
		bannerImage.getLayoutParams().height = 0;
		detailLayout.addView(bannerImage);

		// Without a container null is returned and no pager is set up.
		if (container == null) {
			return null;
		}
		Catalog selectedCatalog = (Catalog) getArguments().getParcelable("catalog");

		// This first pager uses getFragmentManager(); onResume replaces it with an adapter on the
		// child fragment manager.
		pagerAdapter = new CatalogDetailsPagerAdapter(this.getFragmentManager(), selectedCatalog.getDetails());
		pager = (ViewPager) rootView.findViewById(R.id.pager);
		pager.setAdapter(pagerAdapter);
		pageIndicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
		pageIndicator.setViewPager(pager);
		((CirclePageIndicator) pageIndicator).setSnap(true);
		// The page listener is attached here and not again in onResume.
		pageIndicator.setOnPageChangeListener(new DetailPageChangeListener(this, selectedCatalog));
		ImageButton directionsBtn = (ImageButton) rootView.findViewById(R.id.buttonDirections);
		directionsBtn.setOnClickListener(new DirectionModeClickListener(this, selectedCatalog));

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Shares use the detail on the pager's current page but the title of the whole catalog.
		int selectedIndex = pager.getCurrentItem();
		CatalogDetail detail = pagerAdapter.getDetail(selectedIndex);
		
		String subjectMail = catalog.getTitle();
		String detailMail = detail.getAddress();
		// The detail title also names the cached bitmap and the external file used for the mail
		// attachment.
		String urlImageMail = AppUtils.serverUrl + detail.getTitle();
		String titleImageMail = detail.getTitle();
		
		switch (item.getItemId()) {
		case R.id.action_facebook:
			if (FacebookDialog.canPresentShareDialog(getActivity(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {

				FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(getActivity())
						.setLink(getActivity().getResources().getString(R.string.shared_link))
						.setApplicationName(getActivity().getResources().getString(R.string.app_name)).setName(catalog.getTitle())
						.setPicture(urlImageMail).setDescription(detail.getAddress()).build();
				// Tracking the pending call lets the shared UiLifecycleHelper receive the dialog's
				// result.
				uiHelper.trackPendingDialogCall(shareDialog.present());
			} else {
				Toast toastError = Toast.makeText(getActivity(),"Facebook App for Android must be installed on this device",
						Toast.LENGTH_LONG);
				toastError.show();
			}
			return true;

		case android.R.id.home:
			getActivity().finish();
			return true;

		case R.id.action_twitter:
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			// At most 116 characters are sent, e.g. a 200-character address keeps only its first
			// 116.
			tweetIntent.putExtra(Intent.EXTRA_TEXT, detailMail.substring(0, Math.min(116, detailMail.length())));
			tweetIntent.setType("text/plain");

			PackageManager packManager = getActivity().getPackageManager();
			List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,
					PackageManager.MATCH_DEFAULT_ONLY);

			boolean resolved = false;
			for (ResolveInfo resolveInfo : resolvedInfoList) {
				// The first activity whose package starts with com.twitter.android is targeted
				// explicitly; if none matches a toast is shown and nothing is sent.
				if (resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")) {
					tweetIntent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
					resolved = true;
					break;
				}
			}
			if (resolved) {
				getActivity().startActivity(tweetIntent);
			} else {
				Toast twitterError = Toast.makeText(getActivity(), "Twitter App for Android must be installed on this device",
						Toast.LENGTH_LONG);
				twitterError.show();
			}
			return true;

		case R.id.action_mail:
			Intent mailIntent = new Intent(Intent.ACTION_SEND);
			mailIntent.setType("application/image");
			mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, subjectMail);
			mailIntent.putExtra(Intent.EXTRA_TEXT, detailMail);

			// If saving fails the trace is printed, and the mail is sent without the picture.
			try {
				Bitmap bitmap = AppUtils.loadCachedBitmap(getActivity(), titleImageMail);
				AppUtils.saveBitmapToExternal(getActivity(), bitmap, urlImageMail);
				mailIntent.putExtra(Intent.EXTRA_STREAM, AppUtils.getExternalFileUri(urlImageMail));
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The chooser opens whether or not the attachment was added.
			getActivity().startActivity(Intent.createChooser(mailIntent, "Send mail..."));
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onPause() {
		super.onPause();

		// Hiding before unregistering leaves the banner off screen while the fragment is paused.
		hideBanner();
		
		getActivity().unregisterReceiver(showBannerReceiver);
		getActivity().unregisterReceiver(hideBannerReceiver);
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if (rootView == null) {
			rootView = getActivity().findViewById(R.layout.fragment_catalog_detail);
		}
		
		// Loading the catalog here is what sets the field used by the share actions.
		catalog = (Catalog) getArguments().getParcelable("catalog");
		// selectedIndex is the page last shown, as stored by DetailPageChangeListener, and indexes
		// the details array directly, so it must be in range.
		int selectedIndex = getActivity() != null ? ((CatalogDetailsActivity) getActivity()).selectedIndex : 0;
		
		TextView txtTitle = (TextView) rootView.findViewById(R.id.labelTitle);
		TextView txtTitleDetail = (TextView) rootView.findViewById(R.id.labelTitleDetail);
		TextView txtDetailAddress = (TextView) rootView.findViewById(R.id.detail_text);
		txtTitle.setText(catalog.getTitle());
		txtTitleDetail.setText(catalog.getDetails()[selectedIndex].getDescription());
		txtDetailAddress.setText(catalog.getDetails()[selectedIndex].getAddress());

			pagerAdapter = new CatalogDetailsPagerAdapter(getChildFragmentManager(), catalog.getDetails());
			pager = (ViewPager) getView().findViewById(R.id.pager);
			pager.setAdapter(pagerAdapter);
			pageIndicator = (CirclePageIndicator) getView().findViewById(R.id.indicator);
			pageIndicator.setViewPager(pager);
			// Moving to the next index and back makes a page change happen even when the new pager
			// already sits at selectedIndex.
			pageIndicator.setCurrentItem(selectedIndex + 1);
			pageIndicator.setCurrentItem(selectedIndex);
			((CirclePageIndicator) pageIndicator).setSnap(true);
			
			// update banner
			GlobalState globalState = (GlobalState) getActivity().getApplicationContext();
			// A banner that is showing app-wide is redrawn here, since onPause hid it.
			if (globalState.isBannerShowing()) {
				showBanner();
			}
			// Registered after the view is ready, so a broadcast reaches showBanner only once
			// bannerImage exists.
			getActivity().registerReceiver(showBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
			getActivity().registerReceiver(hideBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));
		
	}	
	
	
}
