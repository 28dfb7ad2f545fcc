/*
 * Starts WebViewerActivity for one fixed link when its view is clicked, with the link under the
 * "url" extra.
 */
package com.melroRen.progetto21;

import android.content.Intent;
import android.view.View;

/**
 * Opens the link of a multilink detail in WebViewerActivity, which hands its extras to
 * WebAddressFragment as arguments.
 */
class WebLinkClickListener implements View.OnClickListener {

	final MultilinkDetailFragment fragment;
	private final String link;

	WebLinkClickListener(MultilinkDetailFragment fragment, String link) {
		this.fragment = fragment;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		// The fragment must still be attached when the click happens, since getActivity supplies
		// the intent's context.
		Intent intent = new Intent(fragment.getActivity(), WebViewerActivity.class);
		intent.putExtra("url", link);
		fragment.startActivity(intent);
	}

}
