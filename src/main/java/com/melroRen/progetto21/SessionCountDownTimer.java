/*
 * A count-down timer whose expiry drives a banner cycle in GlobalState. The first expiry shows a
 * banner and sets the counter to the selected count minus one. Each later expiry while a banner is
 * showing either shows another banner and decrements the counter, or, at zero, hides the banner
 * and calls resumeBannerTimer. onTick does nothing.
 */
package com.melroRen.progetto21;

import android.os.CountDownTimer;

class SessionCountDownTimer extends CountDownTimer {
	
	final GlobalState state;
	
	SessionCountDownTimer(GlobalState state, long millisInFuture, long countDownInterval) {
		
		super(millisInFuture, countDownInterval);
		this.state = state;
		
	}
	
	@Override
	public void onTick(long millisUntilFinished) {}
	
	@Override
	public void onFinish() {
		
		state.countDownTimer.cancel();
		
		// Example: with a selected count of 3 the counter goes 2, 1, 0 over three shown banners,
		// and the fourth expiry hides the banner.
		if (!state.isBannerShowing()) {
			
			state.setCounter(state.getSelectedCount() - 1);
			
			AppUtils.sendShowBanner(state.getApplicationContext());
			
			state.setBannerShowing(true);
			state.startBannerTimer();
			
		} else {
			
			if (state.getCounter() != 0) {
				
				// still some banners to show
				state.setCounter(state.getCounter() - 1);
				AppUtils.sendShowBanner(state.getApplicationContext());
				
				state.setBannerShowing(true);
				state.startBannerTimer();
				
			} else {
				
				AppUtils.sendHideBanner(state.getApplicationContext());
				
				state.setBannerShowing(false);
				state.resumeBannerTimer();
				
			}
			
		}
		
	}
	
}
