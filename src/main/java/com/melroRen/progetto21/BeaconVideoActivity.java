/*
 * Builds the video screen from the BeaconActivity parcel in the "beaconActivity" extra. onCreate
 * lays out the close button, the notification text and a zero-height banner ImageView, then
 * prepareVideo plays the URL when a network is up. The banner moves only through showBanner and
 * hideBanner. These are called from onResume when GlobalState reports a showing banner, and from
 * the two receivers, which exist only between onResume and onPause. startX and startY are computed
 * once from the screen size.
 */
package com.melroRen.progetto21;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import java.util.Random;

/**
 * Plays the beacon's video URL in a VideoView with the HidableMediaController. It shows the same
 * banner overlay as the coupon and sound screens.
 */
public class BeaconVideoActivity extends Activity {

    /**
     * Package-visible and created only in prepareVideo when a network is connected, so it stays
     * null offline.
     */
    HidableMediaController mc;

    private BeaconActivity beacon;

    private String mediaUrl;

    private RelativeLayout rootLayout;
    private ImageView bannerImage;
    private VideoView videoView;

    private int startX, startY;

    /**
     * Created once per activity, so the same objects are registered in onResume and unregistered
     * in onPause.
     */
    private final BroadcastReceiver showReceiver = new BeaconVideoShowReceiver(this);
    private final BroadcastReceiver hideReceiver = new BeaconVideoHideReceiver(this);

    /**
     * Restores the full height and the (startX, startY) position, which also undoes any
     * translation left by hideBanner, and makes the banner visible; only when the configuration
     * lists images does it pick one at random and fade it in over 800 ms.
     */
    final void showBanner() {
        GlobalState gl = (GlobalState) getApplicationContext();
        bannerImage.getLayoutParams().height = AppUtils.itemHeight;
        bannerImage.setX(startX);
        bannerImage.setY(startY);
        bannerImage.setVisibility(View.VISIBLE);
        if (gl.getBannerConfiguration().getImageUrls().length > 0) {
            Random r = new Random();
            int index = r.nextInt(gl.getBannerConfiguration().getImageUrls().length);
            String url = AppUtils.serverUrl + gl.getBannerConfiguration().getImageUrls()[index];
            // The relative path, not the full URL, is the cache key; a cache hit avoids starting a
            // download.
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
     * Fades the banner out while sliding it right by startX * 2 + itemWidth over 800 ms, both on
     * the same animator; that shift equals the screen width, or one less when w - itemWidth is
     * odd. The view stays VISIBLE.
     */
    final void hideBanner() {
        bannerImage.animate().alpha(0.0f).setDuration(800);
        bannerImage.animate().translationX(startX * 2 + AppUtils.itemWidth).setDuration(800);
    }

    /**
     * The video URL is used as the beacon gives it, as BeaconSoundActivity does with the sound
     * URL. Offline, a dialog is shown and nothing is played.
     */
    private void prepareVideo() {
        if(beacon.getUrlVideo() != null && !beacon.getUrlVideo().equals("")) {
            mediaUrl = beacon.getUrlVideo();
        } else
            mediaUrl = "";

        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null && activeNetwork.isConnected();

        if(isConnected) {
            mc = new HidableMediaController(this);
            videoView.setMediaController(mc);
            videoView.setVideoURI(Uri.parse(mediaUrl));
            // The VideoView starts playing as soon as the video is prepared.
            videoView.start();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setMessage(R.string.no_network_dialog_message)
                    .setTitle(R.string.no_network_dialog_title);

            // Nothing here finishes the activity, so without a network the screen stays open with
            // no video.
            builder.setPositiveButton(R.string.ok, new OkDismissListener());

            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActionBar() returns null when the theme has no action bar, so this line needs a theme
        // that has one.
        getActionBar().hide();
        // Launching without extras throws here, so callers must supply "beaconActivity".
        beacon = getIntent().getExtras().getParcelable("beaconActivity");

        setContentView(R.layout.activity_beacon_video);

        rootLayout = (RelativeLayout)findViewById(R.id.beaconVideoRelativeLayout);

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
        // Example: w = 1080 and itemWidth = 600 give startX = 240, centring the banner, and
        // hideBanner then shifts it by 1080.
        startX = (w - AppUtils.itemWidth) / 2;
        // The banner sits at the top of the screen
        startY = (h - AppUtils.itemHeight) * 0;

        ImageButton bt = (ImageButton) findViewById(R.id.videoBeacon_buttonClose);
        bt.setOnClickListener(new FinishClickListener(this));

        TextView contentView = (TextView) findViewById(R.id.videoBeacon_textContent);
        String notification = beacon.getNotificationText();
        // Null or empty text makes the view INVISIBLE, so it keeps its space in the layout.
        if (notification != null && notification.length() > 0) {
            contentView.setText(notification);
        } else {
            contentView.setVisibility(View.INVISIBLE);
        }

        videoView = (VideoView) findViewById(R.id.videoBeacon_video);

        prepareVideo();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Started before the receivers are removed; hideBanner only animates, so calling it when
        // no banner is showing changes nothing visible.
        hideBanner();
        // Must pair with the registerReceiver calls in onResume; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        unregisterReceiver(showReceiver);
        unregisterReceiver(hideReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalState gl = (GlobalState) getApplicationContext();
        // Broadcasts sent while paused were not received, so the banner state is restored from
        // GlobalState.
        if(gl.isBannerShowing()) {
            showBanner();
        }
        registerReceiver(showReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
        registerReceiver(hideReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));
    }
}
