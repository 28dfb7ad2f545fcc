/*
 * Full-screen coupon screen for the BeaconActivity passed in the "beaconActivity" extra. It shows
 * the notification text and the coupon image, taken from the bitmap cache or downloaded when a
 * network is active, and shows an offline dialog otherwise. A banner ImageView created in code
 * sits on top, and its image is picked at random from the BannerConfiguration held by GlobalState.
 * Two receivers built with this activity listen for the show and hide banner actions; onResume
 * registers them and onPause unregisters them, so those two methods must stay paired. The beacon
 * goes into the saved instance state and is bound again from it when the activity is recreated.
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
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Random;

public class BeaconCouponActivity extends Activity {

    /**
     * Read from the launching intent in onCreate and saved in onSaveInstanceState.
     */
    private BeaconActivity beacon;
    private RelativeLayout rootLayout;
    private ImageView bannerImage;
    private Context context;

    /**
     * The banner's resting position, computed once in onCreate from the display size.
     */
    private int startX, startY;

    private final BroadcastReceiver showReceiver = new BeaconCouponShowReceiver(this);
    private final BroadcastReceiver hideReceiver = new BeaconCouponHideReceiver(this);

    /**
     * setX and setY overwrite the translation left by hideBanner, and the height restores the 0
     * set in onCreate. With no banner URLs, the view becomes visible but keeps whatever alpha a
     * previous hide left.
     */
    final void showBanner() {
        GlobalState gl = (GlobalState) getApplicationContext();
        bannerImage.getLayoutParams().height = AppUtils.itemHeight;
        bannerImage.setX(startX);
        bannerImage.setY(startY);
        bannerImage.setVisibility(View.VISIBLE);
        if (gl.getBannerConfiguration().getImageUrls().length > 0) {
            Random r = new Random();
            // nextInt(n) returns 0 to n-1, so any configured path can be chosen; with three paths
            // the index is 0, 1 or 2.
            int index = r.nextInt(gl.getBannerConfiguration().getImageUrls().length);
            String url = AppUtils.serverUrl + gl.getBannerConfiguration().getImageUrls()[index];
            // The cache lookup uses the bare relative path while the download uses serverUrl plus
            // that path, and the path is also handed to ImageLoadTask.
            Bitmap image = AppUtils.loadCachedBitmap(this, gl.getBannerConfiguration().getImageUrls()[index]);
            if (image != null) {
                bannerImage.setImageBitmap(image);
            } else {
                new ImageLoadTask(this, bannerImage, gl.getBannerConfiguration().getImageUrls()[index]).execute(url);
            }
            // The fade-in starts right away, even while the image is still downloading.
            bannerImage.animate().alpha(1.0f).setDuration(800);
        }
    }

    /**
     * translationX counts from the view's layout position, the top-left corner because the view
     * was added without layout rules, so startX*2 + itemWidth equals the screen width: for a
     * 1080-pixel screen and itemWidth 600, startX is 240 and the banner slides to 1080, fully past
     * the right edge while it fades.
     */
    final void hideBanner() {
        bannerImage.animate().alpha(0.0f).setDuration(800);
        bannerImage.animate().translationX(startX * 2 + AppUtils.itemWidth).setDuration(800);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getActionBar().hide();
        context = this;
        // getExtras() is dereferenced directly, so the launching intent must carry extras.
        beacon = getIntent().getExtras().getParcelable("beaconActivity");

        setContentView(R.layout.activity_beacon_coupon);
        rootLayout = (RelativeLayout)findViewById(R.id.beaconCouponRelativeLayout);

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
        // Centres the banner horizontally: (1080 - 600) / 2 = 240 for the example above.
        startX = (w - AppUtils.itemWidth) / 2;
        // The banner sits at the top of the screen
        startY = (h - AppUtils.itemHeight) * 0;

        ImageButton closeButton;
        TextView contentView;
        ImageView couponImage;

        // On recreation, the saved one-element array takes precedence over the intent extra, and
        // onCreate returns right after binding it.
        if(savedInstanceState != null) {
            Parcelable[] savedBeacons = savedInstanceState.getParcelableArray("theBeacon");
            BeaconActivity bc = null;
            if(savedBeacons != null)
                bc = Arrays.copyOf(savedBeacons, savedBeacons.length, BeaconActivity[].class)[0];
            if(bc != null) {
                couponImage = (ImageView) findViewById(R.id.beacon_coupon_image);
                closeButton = (ImageButton) findViewById(R.id.buttonClose);
                contentView = (TextView) findViewById(R.id.beacon_coupon_content);
                bindCoupon(bc, closeButton, couponImage, contentView, context);
                return;
            }
        }

        closeButton = (ImageButton) findViewById(R.id.buttonClose);
        contentView = (TextView) findViewById(R.id.beacon_coupon_content);
        couponImage = (ImageView) findViewById(R.id.beacon_coupon_image);

        bindCoupon(beacon, closeButton, couponImage, contentView, context);
    }

    private void bindCoupon(BeaconActivity beacon, ImageButton closeButton, ImageView couponImage, TextView contentView, Context context) {
        closeButton.setOnClickListener(new FinishClickListener(this));
        String notification = beacon.getNotificationText();
        // With no notification text, the text view is hidden and the image gets MATCH_PARENT in
        // both directions so it fills the layout.
        if (notification != null && notification.length() > 0) {
            contentView.setText(notification);
        } else {
            contentView.setVisibility(View.INVISIBLE);
            RelativeLayout.LayoutParams v = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            couponImage.setLayoutParams(v);
        }
        String url = AppUtils.serverUrl + beacon.getUrlImage();
        Bitmap image = AppUtils.loadCachedBitmap(context, beacon.getUrlImage());
        // A cache hit needs no network; connectivity is checked only on a miss.
        if (image != null) {
            couponImage.setImageBitmap(image);
        } else {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no network, hence the null check
            // before isConnected.
            boolean isConnected = activeNetwork != null && activeNetwork.isConnected();
            if(isConnected) {
                new ImageLoadTask(context, couponImage, beacon.getUrlImage()).execute(url);
            } else {
                // When the device is offline and nothing is cached, the coupon image stays empty
                // and only this dialog is shown.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setMessage(R.string.no_network_dialog_message)
                        .setTitle(R.string.no_network_dialog_title);

                builder.setPositiveButton(R.string.ok, new BeaconCouponDialogListener(this));

                final AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        hideBanner();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so
        // these calls rely on onResume having registered both.
        unregisterReceiver(showReceiver);
        unregisterReceiver(hideReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GlobalState gl = (GlobalState) getApplicationContext();
        // Brings back a banner that was already showing when this screen returns to the front.
        if(gl.isBannerShowing()) {
            showBanner();
        }
        registerReceiver(showReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
        registerReceiver(hideReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Save the beacon so it can be restored when the activity is recreated
        super.onSaveInstanceState(savedInstanceState);
        // Wrapped in a one-element array under "theBeacon", the form onCreate reads back.
        if(beacon != null)
            savedInstanceState.putParcelableArray("theBeacon", new BeaconActivity[] {beacon});
    }
}
