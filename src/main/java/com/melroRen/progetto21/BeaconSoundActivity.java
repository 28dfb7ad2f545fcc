/*
 * Plays the sound of the BeaconActivity passed in the "beaconActivity" extra, streaming it from
 * its URL when a network is active. It implements MediaPlayerControl so a HidableMediaController
 * can drive the StatefulMediaPlayer through start, pause, seekTo and the position queries. A touch
 * shows the controller when a player exists in any state other than PREPARED, and otherwise builds
 * a new player. onStop releases the player and sets it to null, so each control method checks for
 * null. A banner overlay, picked at random from the configured paths, is shown and hidden in the
 * same way as on the coupon screen, through two receivers registered in onResume and unregistered
 * in onPause.
 */
package com.melroRen.progetto21;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.Random;

public class BeaconSoundActivity extends Activity implements
		MediaController.MediaPlayerControl {

    /**
     * Replaced by prepareAudio and set to null in onStop; while it is null the control methods
     * return defaults until a touch builds it again.
     */
    StatefulMediaPlayer player;
    /**
     * Null until prepareAudio runs with a network available.
     */
    HidableMediaController mc;

    Handler handler = new Handler();
    /**
     * Stays -1 until onSaveInstanceState stores a position.
     */
    int savedPosition = -1;

    private BeaconActivity beacon;
    /**
     * Hidden in onCreate and when a touch shows the controller; shown again in
     * onSaveInstanceState.
     */
    TextView infoUsersView;

    private String mediaUrl;

    private RelativeLayout rootLayout;
    private ImageView bannerImage;

    private int startX, startY;

    private final BroadcastReceiver showReceiver = new BeaconSoundShowReceiver(this);
    private final BroadcastReceiver hideReceiver = new BeaconSoundHideReceiver(this);

    /**
     * Height and position are reset first because hideBanner leaves the view shifted off screen
     * and transparent.
     */
    final void showBanner() {
        GlobalState gl = (GlobalState) getApplicationContext();
        bannerImage.getLayoutParams().height = AppUtils.itemHeight;
        bannerImage.setX(startX);
        bannerImage.setY(startY);
        bannerImage.setVisibility(View.VISIBLE);
        if (gl.getBannerConfiguration().getImageUrls().length > 0) {
            Random r = new Random();
            // Uniform pick among the configured paths: with four paths the index is 0 to 3.
            int index = r.nextInt(gl.getBannerConfiguration().getImageUrls().length);
            String url = AppUtils.serverUrl + gl.getBannerConfiguration().getImageUrls()[index];
            Bitmap image = AppUtils.loadCachedBitmap(this, gl.getBannerConfiguration().getImageUrls()[index]);
            if (image != null) {
                bannerImage.setImageBitmap(image);
            } else {
                new ImageLoadTask(this, bannerImage, gl.getBannerConfiguration().getImageUrls()[index]).execute(url);
            }
            bannerImage.animate().alpha(1.0f).setDuration(800);
        }
    }

    /**
     * Fades out while sliding to startX*2 + itemWidth, which puts the left edge at the screen
     * width so the banner ends fully off screen.
     */
    final void hideBanner() {
        bannerImage.animate().alpha(0.0f).setDuration(800);
        bannerImage.animate().translationX(startX * 2 + AppUtils.itemWidth).setDuration(800);
    }

	/**
	 * Builds a new player on every call, both from onCreate and from onTouchEvent, releasing the
	 * one it replaces. An empty sound URL is passed on as "". The controller is created only on the
	 * connected path, so it stays null offline.
	 */
	private void prepareAudio() {
        if(beacon.getUrlSound() != null && !beacon.getUrlSound().equals("")) {
            mediaUrl = beacon.getUrlSound();
        } else
            mediaUrl = "";
        // The old player is released before it is replaced, so its native resources are freed.
        if (player != null)
            player.release();
        player = new StatefulMediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The prepared listener is attached before prepareAsync, so the ready callback cannot be
        // missed.
        player.setOnPreparedListener(new BeaconSoundPreparedListener(this));

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

		try {
            if(isConnected) {
                // setDataSource can throw IOException, and the catch below turns that into a
                // dialog naming the URL.
                player.setDataSource(mediaUrl);
                player.prepareAsync();
                // The controller is created as soon as preparation is requested, before the player
                // is ready.
                mc = new HidableMediaController(this);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(R.string.no_network_dialog_message)
                        .setTitle(R.string.no_network_dialog_title);

                builder.setPositiveButton(R.string.ok, new OkDismissListener());

                final AlertDialog dialog = builder.create();
                dialog.show();
            }
		} catch (IOException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

		    builder.setMessage("Could not open file " + mediaUrl + " for playback.")
		           .setTitle("Impossible to play audio");

		    builder.setPositiveButton(R.string.ok, new OkDismissListener());

		    final AlertDialog dialog = builder.create();
		    dialog.show();

		}
	}

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * No audio session id is reported.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Buffering progress is always reported as 0.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        // Returns 0 instead of querying a released, nulled player.
        return player!= null ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public boolean isPlaying() {
        return player != null ? player.isPlaying() : false;
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        beacon = getIntent().getExtras().getParcelable("beaconActivity");

		setContentView(R.layout.activity_beacon_sound);

        rootLayout = (RelativeLayout)findViewById(R.id.beaconSoundRelativeLayout);

        // Initialize image view and add it to the root layout
        bannerImage = new ImageView(this);
        bannerImage.setLayoutParams(new ViewGroup.LayoutParams(AppUtils.itemWidth, AppUtils.itemHeight));
        bannerImage.setVisibility(View.INVISIBLE);
        // A zero height keeps the overlay out of the layout until showBanner sets itemHeight.
        bannerImage.getLayoutParams().height = 0;
        rootLayout.addView(bannerImage);

        // Get screen resolution
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int w = size.x;
        int h = size.y;
        // For a 1080-pixel width and itemWidth 600, startX is 240.
        startX = (w - AppUtils.itemWidth) / 2;
        // The banner sits at the top of the screen
        startY = (h - AppUtils.itemHeight) * 0;

        ImageButton bt = (ImageButton) findViewById(R.id.soundBeacon_buttonClose);
        bt.setOnClickListener(new FinishClickListener(this));

        TextView contentView = (TextView) findViewById(R.id.soundBeacon_textContent);
        String notification = beacon.getNotificationText();
        if (notification != null && notification.length() > 0) {
            contentView.setText(notification);
        } else {
            contentView.setVisibility(View.INVISIBLE);
        }

        infoUsersView = (TextView) findViewById(R.id.soundBeacon_infoUsers);
        infoUsersView.setVisibility(View.INVISIBLE);

		// Runs after beacon is read, because prepareAudio dereferences it.
		prepareAudio();
	}

    @Override
    public void onPause() {
        super.onPause();
        hideBanner();
        unregisterReceiver(showReceiver);
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // relies on onResume's registrations.
        unregisterReceiver(hideReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalState gl = (GlobalState) getApplicationContext();
        // Brings back a banner that was already showing when the screen returns.
        if(gl.isBannerShowing()) {
            showBanner();
        }
        registerReceiver(showReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
        registerReceiver(hideReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));
    }
	
	@Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // The position goes both into the bundle and into savedPosition; with no player, 0 is
        // stored in both.
        if(player != null) {
            savedInstanceState.putInt("currentPosition", player.getCurrentPosition());
            savedPosition = player.getCurrentPosition();
        }
        else {
            savedInstanceState.putInt("currentPosition", 0);
            savedPosition = 0;
        }

        // hideNow removes the controller at once, and the info view is made visible in its place.
        if(mc != null)
            mc.hideNow();
        infoUsersView.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
        if(mc != null)
            mc.hide();
		// Stop and release free the player once the screen is no longer visible; setting it to
		// null makes the control methods return defaults and lets the next touch rebuild it.
		if (player != null) {
			player.stop();
			player.release();
			player = null;
		}
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
        // A missing player, or one still in PREPARED, leads to a new prepareAudio call that
        // replaces it; any other state shows the controls and hides the info view.
        if(player != null && player.getState() != PlayerState.PREPARED) {
            if(mc != null)
                mc.show();
            infoUsersView.setVisibility(View.INVISIBLE);
        } else {
            // Otherwise set up the player again
            prepareAudio();
        }

        // Returning false marks the touch as not consumed by this handler.
        return false;
    }

    @Override
    public void pause() {
        if(player != null)
            player.pause();
    }

    @Override
    public void seekTo(int pos) {
        if(player != null)
            player.seekTo(pos);
    }

    @Override
    public void start() {
        if(player != null)
            player.start();
    }
}
