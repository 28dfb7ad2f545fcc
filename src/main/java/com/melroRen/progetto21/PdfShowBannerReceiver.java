/*
 * Shows the PDF viewer fragment's banner on every broadcast it receives, without reading the
 * intent; the fragment is fixed at construction.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PdfShowBannerReceiver extends BroadcastReceiver {

	final PdfViewerFragment fragment;

	PdfShowBannerReceiver(PdfViewerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		fragment.showBanner();

	}

}
