/*
 * Exercises GlobalState's beacon flow against the test server: activities fetched and cached,
 * ranged broadcasts, notifications, started screens and Bluetooth changes. scan feeds the beacon
 * manager's onLeScan with an advertisement built by record, so each call acts as one scan result.
 * ranged counts the RANGED broadcasts sent, and started checks the one screen that was started and
 * that no other followed. startApp or appWithActivities prepares each test, and
 * AppTestSupport.settle runs after it.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * Beacon activities fetched and cached, region notices, distance actions
 * and Bluetooth changes, the radio fed with the server's iBeacons as a BLE scan delivers them.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconActivitiesTest {

	// rssi of a beacon at hand, at about a metre and far away (measured power -59)
	static final int IMMEDIATE = -40, NEAR = -59, FAR = -80;

	/**
	 * Must equal the action that NearMeFragment registers for.
	 */
	static final String RANGED = "com.eb.melroRen.mobbingapp.RANGED_BEACON";

	// the app's start on a device with Bluetooth LE (Robolectric's device has none)
	static GlobalState startApp() {
		GlobalState app = (GlobalState) RuntimeEnvironment.getApplication();
		// The feature flag and the static bleSupported are both set before onCreate, so it runs as
		// on a device with BLE.
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		MainActivity.bleSupported = true;
		// Called again by hand because Robolectric created the application before the test changed
		// these flags.
		app.onCreate();
		return app;
	}

	// started, then the server's activities fetched as the update push has it done
	static GlobalState appWithActivities() throws Exception {
		AppTestSupport.startServer();
		GlobalState app = startApp();
		app.fetchBeaconActivities();
		// The fetch is asynchronous, so the activities are awaited before the test uses them.
		AppTestSupport.waitFor(() -> app.getBeaconActivities() != null);
		return app;
	}

	// an advertisement of the server's beacon with this minor: a flags record, then the iBeacon record
	static byte[] record(int minor) {
		UUID uuid = UUID.fromString("b9407f30-f5f8-466e-aff8-25556b57fe6d");
		// 30 bytes fit exactly: 9 leading bytes, 16 for the UUID, 2 each for major 1000 and the
		// minor, and 1 for the measured power.
		return ByteBuffer.allocate(30).put(new byte[] { 2, 1, 6, 26, -1, 0x4c, 0, 2, 0x15 })
				.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits())
				.putShort((short) 1000).putShort((short) minor).put((byte) -59).array();
	}

	static void scan(GlobalState app, int minor, int rssi) {
		// Every scan uses the same device address; only the minor and the rssi differ between
		// calls.
		app.getBeaconManager().onLeScan(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), rssi, record(minor));
	}

	static int ranged(GlobalState app) {
		int n = 0;
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if (RANGED.equals(i.getAction()))
				n++;
		return n;
	}

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void updatePushFetchesActivitiesCachesThemStartsRangingAndNextStartReadsThem() throws Exception {
		AppTestSupport.startServer();
		GlobalState app = startApp();
		// A fresh start has no activities yet, neither cached nor fetched.
		assertNull(app.getBeaconActivities());
		Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("com.eb.melroRen.UPDATE_BEACON_ACTIVITY", "update");
		// onHandleIntent is called directly with the push extras, so the service's handling runs
		// without a real push.
		Robolectric.buildService(GCMIntentService.class).create().get().onHandleIntent(push);
		AppTestSupport.waitFor(() -> app.getBeaconActivities() != null);
		assertEquals(5, app.getBeaconActivities().length);
		scan(app, 5, NEAR);
		// With activities loaded, one scan of beacon 5 at NEAR sends one ranged broadcast.
		assertEquals(1, ranged(app));

		// Clearing the in-memory activities and running onCreate again shows that a new start
		// reads them from the cache the fetch wrote.
		app.setBeaconActivities(null);
		app.onCreate();
		assertEquals("Sala video", app.getBeaconActivities()[3].getRegionName());
		scan(app, 5, NEAR);
		// The count is cumulative, so 2 means the scan after the new start ranged as well.
		assertEquals(2, ranged(app));
	}

	@Test
	public void enteringTheRegionWithNoScreenShownNotifiesItsTextOnceInFiveMinutes() throws Exception {
		GlobalState app = appWithActivities();
		// a fresh process's tracker: Robolectric keeps the static counts of earlier tests
		for (String count : new String[] { "resumedCount", "pausedCount", "startedCount", "stoppedCount" }) {
			Field f = ActivityTracker.class.getDeclaredField(count);
			f.setAccessible(true);
			// setInt with a null target sets the static field.
			f.setInt(null, 0);
		}
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		ShadowNotificationManager notices = shadowOf(manager);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// While MainActivity is resumed, entering the region posts no notification.
		scan(app, 1, FAR);
		assertEquals(0, notices.size());

		// Pausing and stopping leaves no screen shown, the case in which entering the region posts
		// a notice.
		main.pause().stop();
		// Two scan cycles end without the beacon before it is heard again, so the next scan counts
		// as an entry rather than a continued stay.
		app.getBeaconManager().endScanCycle();
		app.getBeaconManager().endScanCycle();
		scan(app, 1, FAR);
		assertEquals(1, notices.size());
		// The notice's content text is the first activity's notification text.
		assertEquals(app.getBeaconActivities()[0].getNotificationText(), shadowOf(notices.getAllNotifications().get(0)).getContentText());

		// cancelAll empties the notices, so a size of 0 after the next entry proves that no new
		// notice was posted within the five minutes.
		manager.cancelAll();
		app.getBeaconManager().endScanCycle();
		app.getBeaconManager().endScanCycle();
		scan(app, 1, FAR);
		assertEquals(0, notices.size());
	}

	@Test
	public void rangedBeaconsChangingDistanceStartTheirScreensOnce() throws Exception {
		GlobalState app = appWithActivities();
		scan(app, 4, FAR);
		// Beacon 4, first heard at FAR, starts the video screen at once.
		started(app, BeaconVideoActivity.class, 4);
		// each scan cycle delivers every beacon in range
		scan(app, 4, FAR);
		scan(app, 2, IMMEDIATE);
		started(app, BeaconCouponActivity.class, 2);
		// Repeating the same distances is no change, so no screen starts.
		scan(app, 4, FAR);
		scan(app, 2, IMMEDIATE);
		// Beacon 3 at FAR starts nothing; its sound screen starts only when it reaches NEAR.
		scan(app, 3, FAR);
		assertNull(shadowOf(app).getNextStartedActivity());
		scan(app, 3, NEAR);
		started(app, BeaconSoundActivity.class, 3);
		// Beacon 5 at NEAR starts no screen, and its scan is the only one that sends a ranged
		// broadcast, hence the final 1.
		scan(app, 5, NEAR);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(1, ranged(app));
	}

	// on a fresh install Bluetooth on starts ranging before any activity is loaded: the beacons
	// heard then start nothing
	@Test
	public void beaconsHeardBeforeAnyActivityIsLoadedStartNothing() throws Exception {
		AppTestSupport.startServer();
		GlobalState app = startApp();
		// Bluetooth is on before MainActivity starts, so ranging begins while no activities are
		// loaded.
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		Robolectric.buildActivity(MainActivity.class).setup();
		// Drops whatever MainActivity's set-up started, so the next assert sees only the effect of
		// the scan.
		shadowOf(app).clearNextStartedActivities();
		assertNull(app.getBeaconActivities());
		scan(app, 2, IMMEDIATE);
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(0, ranged(app));
	}

	// beacon 1000/2 with a coupon on near-entering and a video on near-leaving: each compares the
	// beacon's same previous distance
	@Test
	public void eachActivityOfOneBeaconFiresOnItsOwnDistanceChange() throws Exception {
		GlobalState app = appWithActivities();
		String uuid = "b9407f30-f5f8-466e-aff8-25556b57fe6d";
		// Replaces the fetched activities with only these two, both for major 1000 and minor 2.
		app.setBeaconActivities(new BeaconActivity[] {
				new BeaconActivity(6, uuid, "1000", "2", "Sala", 1, "mint", 1, "estimote", 2, "coupon", "", "images/coupon1.png", "", "", 1, "entering", 2, "near"),
				new BeaconActivity(7, uuid, "1000", "2", "Sala", 1, "mint", 1, "estimote", 4, "video", "", "", "", "media/video1.mp4", 2, "leaving", 2, "near") });
		// The first hearing at FAR neither enters nor leaves near, so nothing starts.
		scan(app, 2, FAR);
		assertNull(shadowOf(app).getNextStartedActivity());
		// FAR to NEAR enters near, so the coupon screen starts.
		scan(app, 2, NEAR);
		started(app, BeaconCouponActivity.class, 2);
		// NEAR back to FAR leaves near, so the video screen starts with action type 4.
		scan(app, 2, FAR);
		started(app, BeaconVideoActivity.class, 4);
	}

	private static void started(GlobalState app, Class<?> screen, int actionType) {
		Intent intent = shadowOf(app).getNextStartedActivity();
		// Compared by class name, the form in which the intent names its component.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		assertEquals(actionType, ((BeaconActivity) intent.getParcelableExtra("beaconActivity")).getActionTypeId());
		// A second started screen would fail here, so each check also proves that only one screen
		// started.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void bluetoothOffStopsRangingAndOnStartsItEachWithAToast() throws Exception {
		GlobalState app = appWithActivities();
		Robolectric.buildActivity(MainActivity.class).setup();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// The adapter is turned off first and then the change is broadcast, in the same order for
		// turning it on below.
		shadowOf(adapter).setEnabled(false);
		bluetooth(app, BluetoothAdapter.STATE_OFF);
		assertEquals(app.getString(R.string.bluetooth_off), ShadowToast.getTextOfLatestToast());
		scan(app, 5, NEAR);
		// With ranging stopped, a scan sends no ranged broadcast.
		assertEquals(0, ranged(app));

		shadowOf(adapter).setEnabled(true);
		bluetooth(app, BluetoothAdapter.STATE_ON);
		assertEquals(app.getString(R.string.bluetooth_on), ShadowToast.getTextOfLatestToast());
		scan(app, 5, NEAR);
		// Back on, the same scan ranges again; the count is 1 because this test sent none before.
		assertEquals(1, ranged(app));
	}

	private static void bluetooth(GlobalState app, int state) {
		app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
		// Idling delivers the broadcast, and the toast it causes, before the caller's asserts run.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
