/*
 * Shows a server-hosted PDF in a WebView through an online document viewer, with an image banner
 * placed over the page. onCreateView builds the layout, adds a hidden zero-height banner and loads
 * the document. onActivityCreated works out the horizontal offset that centres the banner.
 * onResume shows the banner if the global state says it is showing, then registers two receivers,
 * built around this fragment, for the show-banner and hide-banner actions. onPause hides the
 * banner and unregisters both receivers, so the register and unregister calls must stay paired.
 */
package com.melroRen.progetto21;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.Random;

public class PdfViewerFragment extends Fragment {

	private View rootView;
	private ImageView bannerView;
	private RelativeLayout webContainer;
	/**
	 * Left edge that centres a banner of AppUtils.itemWidth on the screen. It is set in
	 * onActivityCreated, before onResume can call showBanner.
	 */
	private int offsetX;
	private int offsetY;

	private final BroadcastReceiver showBannerReceiver = new PdfShowBannerReceiver(
			this);
	private final BroadcastReceiver hideBannerReceiver = new PdfHideBannerReceiver(
			this);

	/**
	 * Gives the banner back its full height (it starts at 0), places it, picks a random image from
	 * the banner configuration and fades it in over 800 ms. With no image URLs, the banner is made
	 * visible but no image is set and no fade runs.
	 */
	final void showBanner() {
		GlobalState globalState = (GlobalState) getActivity()
				.getApplicationContext();
		bannerView.getLayoutParams().height = AppUtils.itemHeight;
		bannerView.setX(offsetX);
		bannerView.setY(offsetY);
		bannerView.setVisibility(View.VISIBLE);
		if (globalState.getBannerConfiguration().getImageUrls().length > 0) {
			Random r = new Random();
			// Uniform index into the URL array; for example, 3 URLs give 0, 1 or 2.
			int randomImage = r.nextInt(globalState.getBannerConfiguration()
					.getImageUrls().length);

			String url = AppUtils.serverUrl
					+ globalState.getBannerConfiguration().getImageUrls()[randomImage];

			// The cache is looked up by the relative path. Only on a miss is the full server URL
			// downloaded into the view by ImageLoadTask.
			Bitmap b = AppUtils.loadCachedBitmap(getActivity(), globalState
					.getBannerConfiguration().getImageUrls()[randomImage]);
			if (b != null) {
				bannerView.setImageBitmap(b);
			} else
				new ImageLoadTask(getActivity(), bannerView, globalState
						.getBannerConfiguration().getImageUrls()[randomImage])
						.execute(url);

			bannerView.animate().alpha(1.0f).setDuration(800L);
		}
	}

	/**
	 * Fades the banner out while sliding it right by offsetX*2 + itemWidth. That equals the screen
	 * width: on a 1080-pixel screen with itemWidth 600, offsetX is 240, so the slide is 480 + 600
	 * = 1080. The banner therefore leaves by the right edge.
	 */
	final void hideBanner() {
		bannerView.animate().alpha(0.0f).setDuration(800L);
		bannerView.animate()
				.translationX(offsetX * 2 + AppUtils.itemWidth)
				.setDuration(800L);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int w = size.x;
		int h = size.y;

		// For example, (1080 - 600) / 2 = 240, using integer division.
		offsetX = ((w - AppUtils.itemWidth) / 2);
		offsetY = ((h - AppUtils.itemHeight) * 0);

	}

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_web, container, false);

		webContainer = (android.widget.RelativeLayout) rootView
				.findViewById(R.id.webRelativeLayout);
		// The banner is added to the container before the null check below, so it exists even when
		// the method returns null.
		bannerView = new ImageView(getActivity());
		bannerView.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.itemWidth,
				AppUtils.itemHeight));
		bannerView.setVisibility(View.INVISIBLE);
		// Zero height keeps the invisible banner from taking space until showBanner sets
		// AppUtils.itemHeight.
		bannerView.getLayoutParams().height = 0;
		webContainer.addView(bannerView);

		if (container == null) {
			return null;
		}
		getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
		setHasOptionsMenu(true);

		// Callers must supply a parcelable "pdfElement" argument; its file name is resolved
		// against AppUtils.serverUrl.
		PDFElement pdfElement = (PDFElement) getArguments().getParcelable(
				"pdfElement");

		WebView myWebView = (WebView) rootView.findViewById(R.id.webview);
		WebSettings webSettings = myWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String url = AppUtils.serverUrl + pdfElement.getFileName();
		// The server file URL is percent-encoded so it can be passed as a single query parameter
		// to the viewer.
		String pdf = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(url);
		myWebView.loadUrl(pdf);

		// A plain WebViewClient keeps links opened by the viewer inside this WebView instead of
		// handing them to a browser.
		myWebView.setWebViewClient(new WebViewClient());

		return rootView;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// The action-bar Up button, enabled in onCreateView, closes the host activity.
		case android.R.id.home:
			// app icon in action bar clicked; go home
			getActivity().finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideBanner();
		// Unregistering a receiver that is not registered throws, so this relies on onResume
		// always having run first.
		getActivity().unregisterReceiver(showBannerReceiver);
		getActivity().unregisterReceiver(hideBannerReceiver);
	}

	@Override
	public void onResume() {
		super.onResume();
		GlobalState gs = ((GlobalState) getActivity().getApplicationContext());
		// Restores a banner that was already showing before the pause.
		if (gs.isBannerShowing())
			showBanner();
		getActivity().registerReceiver(showBannerReceiver,
				new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
		getActivity().registerReceiver(hideBannerReceiver,
				new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));
	}
}
