/*
 * Runs once the MediaPlayer finishes preparing: playback starts first, then the activity's mc is
 * given the activity as its player, anchored to beaconSoundRelativeLayout, enabled and shown, so
 * the controls appear only when there is something to play.
 */
package com.melroRen.progetto21;

import android.media.MediaPlayer;

/**
 * When the sound is ready, starts it and attaches the activity's controller to it.
 */
class BeaconSoundPreparedListener implements MediaPlayer.OnPreparedListener {

	final BeaconSoundActivity activity;

	BeaconSoundPreparedListener(BeaconSoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		mp.start();
		// mc is created right after prepareAsync, so it exists when this runs on the UI thread.
		activity.mc.setMediaPlayer(activity);
		activity.mc.setAnchorView(activity.findViewById(R.id.beaconSoundRelativeLayout));
		activity.mc.setEnabled(true);
		activity.mc.show();
	}

}
