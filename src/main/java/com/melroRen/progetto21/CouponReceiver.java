package com.melroRen.progetto21;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CouponReceiver extends BroadcastReceiver{

	final BeaconCouponActivity activity;
	
	CouponReceiver(BeaconCouponActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		activity.showCoupon();		
	}
}
