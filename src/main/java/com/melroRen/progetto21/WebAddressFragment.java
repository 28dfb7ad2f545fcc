/*
 * Builds a WebView page that loads the address given in its "url" argument, with JavaScript on.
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
 * Fragment of the WebViewerActivity: loads the address of its "url" argument.
 *
 */
public class WebAddressFragment extends Fragment {

	@Override
	@SuppressLint("SetJavaScriptEnabled")
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_web, container, false);
		WebView webView = (WebView) rootView.findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes followed links load inside this WebView instead of being
		// handed to another app.
		webView.setWebViewClient(new WebViewClient());
		// The fragment must be given arguments holding "url" before its view is built.
		webView.loadUrl(getArguments().getString("url"));
		return rootView;
	}
}
