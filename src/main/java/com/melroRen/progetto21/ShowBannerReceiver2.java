package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowBannerReceiver2 extends BroadcastReceiver {
    final MultilinkDetailFragment fragment;

    ShowBannerReceiver2(MultilinkDetailFragment mlf) {
        super();
        this.fragment = mlf;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Shows the banner on any broadcast; MultilinkDetailFragment registers this for its
        // show-banner action.
        fragment.showBanner();
    }

}
