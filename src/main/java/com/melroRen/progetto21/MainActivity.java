/*
 * Hosts the app's pages in a ViewPager kept in step with action bar tabs, and drives a banner
 * ImageView that fades and slides on broadcasts. onCreate wires everything once: banner view,
 * pager and tabs, the Bluetooth and message receivers, beacon ranging, the banner configuration
 * request, push registration, the login screen and any notification message in the launch Intent.
 * Banner receivers live only between onResume and onPause; the other two live until onDestroy.
 * Each lifecycle step is also forwarded to the UiLifecycleHelper.
 */
package com.melroRen.progetto21;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.estimote.sdk.Region;
import com.facebook.UiLifecycleHelper;
import com.google.android.gcm.GCMRegistrar;

import java.util.Random;

/**
 * Main screen: the six pages in a pager with action bar tabs, the banner, the beacon ranging,
 * the push registration and the messages handed in by notifications.
 *
 */
public class MainActivity extends FragmentActivity implements ActionBar.TabListener {
	
	//Sender id for the GCM registration
	static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	//False when the device has no Bluetooth LE (set by GlobalState)
	static boolean bleSupported = true;
	
	//The region of all beacons
	static Region beaconRegion = new Region("regionId", null, null, null);
	
	//Reference to this activity
	Activity activity;
	
	//Context of this activity
	Context context;
	
	//True when a beacon message came: the next NearMeFragment shows it
	boolean beaconMessagePending = false;
	
	//The beacon message shown by the NearMeFragment
	String beaconMessage;
	
	//True while ranging waits for Bluetooth to be on
	boolean bluetoothPending = false;
	
	//The task sending the GCM id to the server
	GcmRegistrationTask registrationTask;
	
	//Facebook session and dialogs helper
	UiLifecycleHelper uiLifecycleHelper;
	
	//The pager of the sections
	private ViewPager viewPager;
	
	//The banner
	private ImageView imageView;
	
	//Offsets of the banner in the layout
	private int startX;
	private int startY;
	
	/**
	 * Built once with the activity, so the same instances are registered in onResume and
	 * unregistered in onPause; unregisterReceiver only accepts the registered instance.
	 */
	private final BroadcastReceiver showBannerReceiver = new MainShowBannerReceiver(this);
	
	private final BroadcastReceiver hideBannerReceiver = new MainHideBannerReceiver(this);
	
	private final BroadcastReceiver bluetoothReceiver = new BluetoothStateReceiver(this);
	
	private final BroadcastReceiver messageReceiver = new MainPlaceholderReceiver(this);

	/**
	 * Starts the ranging when Bluetooth is on and a ranging is pending.
	 */
	void checkBluetooth() {
		// getDefaultAdapter returns null on devices without Bluetooth, so that is checked before
		// isEnabled.
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothPending && adapter != null && adapter.isEnabled()) {
			// Cleared before starting, so later calls do nothing until bluetoothPending is set
			// again.
			bluetoothPending = false;
			GlobalState gs = (GlobalState) getApplicationContext();
			gs.getBeaconManager().a(new RangingStartListener(this));
		}
	}
	
	/**
	 * Shows the banner with a random image of the banner configuration.
	 */
	final void showBanner() {
		GlobalState gs = (GlobalState) getApplicationContext();
		ViewGroup.LayoutParams params = imageView.getLayoutParams();
		// Restores the height that onCreate set to 0, so the hidden banner takes no room until
		// first shown.
		params.height = AppUtils.itemHeight;
		imageView.setX(startX);
		imageView.setY(startY);
		imageView.setVisibility(View.VISIBLE);
		// With no image URLs the view still becomes visible, but it gets no image and no fade-in.
		if (gs.getBannerConfiguration().getImageUrls().length > 0) {
			Random r = new Random();
			// nextInt(n) gives 0 to n-1, so with 3 URLs each of indices 0, 1 and 2 is equally
			// likely.
			int imageIdx = r.nextInt(gs.getBannerConfiguration().getImageUrls().length);
			String imageUrl = AppUtils.serverUrl + gs.getBannerConfiguration().getImageUrls()[imageIdx];
			// The cache is looked up by the stored name, not the full URL built above.
			Bitmap thisBitmap = AppUtils.loadCachedBitmap(this, gs.getBannerConfiguration().getImageUrls()[imageIdx]);
			if (thisBitmap != null) {
				imageView.setImageBitmap(thisBitmap);
			} else {
				// On a cache miss the image loads asynchronously into imageView, so the fade-in
				// may start before the bitmap arrives.
				new ImageLoadTask(this, imageView, gs.getBannerConfiguration().getImageUrls()[imageIdx]).execute(imageUrl);
			}
			imageView.animate().alpha(1).setDuration(800);
		}
	}
	
	/**
	 * Hides the banner fading it out to the right.
	 */
	final void hideBanner() {
		imageView.animate().alpha(0).setDuration(800);
		// startX*2 + itemWidth equals the screen width: with a 1080 px screen and itemWidth 600,
		// startX is 240, the shift is 1080, and the banner ends at x 1320, past the right edge.
		imageView.animate().translationX(startX*2 + AppUtils.itemWidth).setDuration(800);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both point to this instance for the helper classes; MainFacebookShareCallback, for
		// example, uses context for its toasts.
		activity = this;
		context = this;
		uiLifecycleHelper = new UiLifecycleHelper(this, new MainFacebookSessionCallback(this));
		uiLifecycleHelper.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		//The banner, hidden with height 0 until showBanner
		RelativeLayout mainLayout = (RelativeLayout) findViewById(R.id.mainRelativeLayout);
		imageView = new ImageView(this);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(AppUtils.itemWidth, AppUtils.itemHeight);
		imageView.setLayoutParams(params);
		imageView.setVisibility(View.INVISIBLE);
		params.height = 0;
		mainLayout.addView(imageView);
		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		// Centres the banner: a 1080 px wide screen and itemWidth 600 give startX 240.
		startX = (size.x - AppUtils.itemWidth)/2;
		startY = 0;
		
		//The pages and their tabs
		MainPagerAdapter pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(pagerAdapter);
		ActionBar actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Swipes reach ActionBarPageListener and tab taps reach onTabSelected, keeping page and
		// tab in step both ways.
		viewPager.setOnPageChangeListener(new ActionBarPageListener(this, actionBar));
		// Tabs are added in the adapter's title order, so tab position n matches page n, which
		// onTabSelected relies on.
		for (String title : pagerAdapter.getTitles()) {
			actionBar.addTab(actionBar.newTab().setText(title).setTabListener(this));
		}
		
		// These two receivers stay registered until onDestroy, unlike the banner receivers, which
		// follow onResume and onPause.
		registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
		registerReceiver(messageReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.DISPLAY_MESSAGE"));
		if (bleSupported) {
			// Ranging is marked pending first; if Bluetooth is off, checkBluetooth leaves it
			// pending for a later call.
			bluetoothPending = true;
			checkBluetooth();
		}
		
		new BannerConfigTask(this).execute(AppUtils.serverUrl + "queryServlet", "com.eb.melroRen.BANNER");
		
		//Push registration: ask GCM for an id, or send the one we have to the server
		String regId = GCMRegistrar.getRegistrationId(this);
		// An empty id means no registration exists yet, so GCM registration starts; otherwise a
		// GcmRegistrationTask may send the stored id to the server.
		if (regId.equals("")) {
			GCMRegistrar.register(this, SENDER_ID);
		} else if (!GCMRegistrar.j(this)) {
			registrationTask = new GcmRegistrationTask(this, context, regId);
			registrationTask.execute();
		}
		
		// Login opens only on a fresh start; a recreation passes saved state and skips it.
		if (savedInstanceState == null) {
			startActivity(new Intent(this, LoginActivity.class));
		}
		
		//A message handed in by a notification
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// Lookup order sets the title: a push message wins, then news, then beacon, and
			// titleId is reset at each step to match the extra found.
			int titleId = R.string.notification_message;
			String message = extras.getString("com.eb.melroRen.MESSAGE_PUSH");
			if (message == null) {
				message = extras.getString("com.eb.melroRen.MESSAGE_NEWS");
				titleId = R.string.notification_news;
			}
			if (message == null) {
				message = extras.getString("com.eb.melroRen.MESSAGE_BEACON");
				titleId = R.string.notification_message;
				if (message != null) {
					beaconMessage = message;
					beaconMessagePending = true;
					// A beacon message also switches to the fourth page (index 3) and stays
					// pending for the NearMeFragment.
					viewPager.setCurrentItem(3);
				}
			}
			// Extras holding none of the three keys show no dialog.
			if (message != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(titleId).setMessage(message);
				builder.setPositiveButton(R.string.ok, new MainDismissListener(this));
				builder.create().show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		uiLifecycleHelper.onActivityResult(requestCode, resultCode, data, new MainFacebookShareCallback(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		uiLifecycleHelper.onResume();
		GlobalState gs = (GlobalState) getApplicationContext();
		// Banner broadcasts sent while paused are missed, so the current state is read from
		// GlobalState on every resume.
		if (gs.isBannerShowing()) {
			showBanner();
		}
		registerReceiver(showBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.SHOW_BANNER"));
		registerReceiver(hideBannerReceiver, new IntentFilter("com.eb.melroRen.mobbingapp.HIDE_BANNER"));
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		uiLifecycleHelper.onPause();
		hideBanner();
		unregisterReceiver(showBannerReceiver);
		unregisterReceiver(hideBannerReceiver);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		uiLifecycleHelper.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onDestroy() {
		if (registrationTask != null) {
			// Cancelled with interruption allowed, because the activity the task was given is
			// going away.
			registrationTask.cancel(true);
		}
		// Each must be registered exactly once by now, or unregisterReceiver throws
		// IllegalArgumentException.
		unregisterReceiver(bluetoothReceiver);
		unregisterReceiver(messageReceiver);
		GCMRegistrar.onDestroy(this);
		uiLifecycleHelper.onDestroy();
		super.onDestroy();
	}

	//A tab selects its page
	@Override
	public void onTabSelected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {
		viewPager.setCurrentItem(tab.getPosition());
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {}

	@Override
	public void onTabReselected(ActionBar.Tab tab, android.app.FragmentTransaction ft) {}
}
