/*
 * Shows a web page inside the fragment: the layout's WebView has JavaScript turned on and loads
 * the URL held in the shared_link string resource.
 */
package com.melroRen.progetto21;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Fifth page: the app's Facebook page in a WebView.
 *
 */
public class FacebookFragment extends Fragment {

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_facebook, container, false);
		WebView webView = (WebView) rootView.findViewById(R.id.facebook_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps followed links inside this WebView instead of handing them
		// to a browser.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getString(R.string.shared_link));
		return rootView;
	}
}
