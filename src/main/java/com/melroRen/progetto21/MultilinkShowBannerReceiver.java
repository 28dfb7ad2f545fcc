/*
 * Calls showBanner on the MultilinkDetailFragment it holds for each broadcast it receives; the
 * fragment decides when it is registered, and the intent's contents play no part.
 */
package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MultilinkShowBannerReceiver extends BroadcastReceiver {
    final MultilinkDetailFragment fragment;

    MultilinkShowBannerReceiver(MultilinkDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Shows the banner on any broadcast; MultilinkDetailFragment registers this for its
        // show-banner action.
        fragment.showBanner();
    }

}
