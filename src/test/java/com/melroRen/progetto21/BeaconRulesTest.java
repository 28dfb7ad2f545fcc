/*
 * Checks the beacon rules directly, without screens: parsing a raw advertisement record and the
 * values taken from it, parsing the server's activity answer, turning notification registers into
 * JSON and back, and the limit on repeating a region's notice. Each test builds its own input or
 * reads the activities answer that BeaconActivitiesTest.appWithActivities leaves in the cache, and
 * AppTestSupport.settle runs after every test.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.estimote.sdk.Beacon;
import com.estimote.sdk.Region;
import com.estimote.sdk.l;
import com.estimote.sdk.m;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules the beacon features rest on: reading advertisements, distance and proximity, the server's
 * activities, the notification register and its limits.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconRulesTest {

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void advertisementsParseToBeaconsWhoseRssiGivesDistanceAndProximity() {
		// Robolectric's default adapter returns a device for any well-formed address, so the
		// record can be parsed without a real scan.
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		Beacon beacon = l.a(device, -59, BeaconActivitiesTest.record(3));
		assertEquals("b9407f30-f5f8-466e-aff8-25556b57fe6d", beacon.a());
		assertEquals(1000, beacon.c());
		assertEquals(3, beacon.d());
		assertEquals(-59, beacon.e());
		// The second region differs from the beacon only in its last number (2 against the
		// beacon's 3), so a match must compare that field too.
		assertTrue(l.a(beacon, MainActivity.beaconRegion));
		assertFalse(l.a(beacon, new Region("r", beacon.a(), 1000, 2)));
		// rssi at the measured power: about a metre
		assertEquals(1.02, l.a(beacon), 1e-9);
		// A beacon like the parsed one but built with 0 as its last constructor argument gives
		// m.UNKNOWN.
		assertEquals(m.UNKNOWN, l.b(new Beacon(beacon.a(), null, null, 1000, 3, -59, 0)));
		// The four inputs straddle two boundaries, 0.49 against 0.5 and 3.0 against 3.01, so both
		// 0.5 and 3.0 are shown to give m.NEAR.
		assertEquals(m.IMMEDIATE, l.a(0.49));
		assertEquals(m.NEAR, l.a(0.5));
		assertEquals(m.NEAR, l.a(3.0));
		assertEquals(m.FAR, l.a(3.01));

		// another maker's record, and flags alone
		byte[] other = BeaconActivitiesTest.record(3);
		other[5] = 6;
		// Changing one byte of the record, or cutting it to its first three bytes, makes l.a
		// return null instead of throwing.
		assertNull(l.a(device, -59, other));
		assertNull(l.a(device, -59, Arrays.copyOf(other, 3)));
	}

	@Test
	public void activitiesParseFromTheServerAnswerOrNotAtAll() throws Exception {
		GlobalState app = BeaconActivitiesTest.appWithActivities();
		// The answer is read back from the app's cache file, so appWithActivities must have
		// written it there before it returns.
		String answer = new String(Files.readAllBytes(new File(app.getCacheDir(), "beaconActivityCache_757593620674").toPath()), "UTF-8");
		BeaconActivity sound = BeaconActivity.parseActivities(answer)[2];
		assertEquals("3", sound.getMinor());
		assertEquals(3, sound.getActionTypeId());
		assertEquals(2, sound.getDistanceId());
		assertEquals(1, sound.getDirectionId());
		assertTrue(sound.getUrlSound().endsWith("/media/sound1.mp3"));
		// A different type marker parses to null, while a renamed field key throws JSONException:
		// the two failures are reported differently.
		assertNull(BeaconActivity.parseActivities(answer.replace("com.eb.melroRen.BEACON_ACTIVITIES", "com.eb.melroRen.BANNER")));
		try {
			BeaconActivity.parseActivities(answer.replaceFirst("distance_pk", "distance_id"));
			fail();
		} catch (JSONException expected) {
		}
	}

	@Test
	public void notificationRegistersSurviveTheirJson() throws Exception {
		BeaconNotificationRegister[] registers = { new BeaconNotificationRegister("Ingresso", new Date(1000), 1),
				new BeaconNotificationRegister("Sala video", new Date(2000), 2) };
		String json = BeaconNotificationRegister.toJson(registers);
		// assertArrayEquals compares element by element with equals, so the round trip must keep
		// the name, date and number of every register.
		assertArrayEquals(registers, BeaconNotificationRegister.fromJson(json));
		assertNull(BeaconNotificationRegister.fromJson(json.replace("BEACON_NOTIF_REGISTER", "BEACON_ACTIVITIES")));
	}

	// saves notices of the region entered that many minutes ago, then asks for one more
	private static boolean noticeAfter(GlobalState app, long... minutesAgo) throws Exception {
		// Each date is now minus its minutes: for 62 minutes that is 62 * 60000 = 3,720,000 ms
		// back.
		BeaconNotificationRegister[] registers = new BeaconNotificationRegister[minutesAgo.length];
		for (int i = 0; i < registers.length; i++)
			registers[i] = new BeaconNotificationRegister("Ingresso", new Date(System.currentTimeMillis() - minutesAgo[i] * 60000), 1);
		AppUtils.saveNotificationRegisters(app, registers);
		return app.shouldBeaconActivityBeExecuted("Ingresso", 1);
	}

	@Test
	public void regionNoticesComeAgainAfterFiveMinutesAtMostTwiceADay() throws Exception {
		GlobalState app = (GlobalState) RuntimeEnvironment.getApplication();
		// local noon, so that the hours before it are today
		TimeZone zone = TimeZone.getDefault();
		// The default zone's offset makes local time exactly noon: if the UTC time of day is
		// 15:00, the offset is 12h - 15h = -3h. Then 62 and 10 minutes ago are still today, and 24
		// hours 10 minutes ago is yesterday, whatever hour the test runs.
		TimeZone.setDefault(new SimpleTimeZone((int) (12 * 3600000L - System.currentTimeMillis() % 86400000L), "noon"));
		try {
			assertTrue(noticeAfter(app, 62));
			// Two notices today, the last only 10 minutes ago: refused.
			assertFalse(noticeAfter(app, 62, 10));
			// The same name with 2 as the last argument is allowed against the same two registers,
			// so only registers that match both values count.
			assertTrue(app.shouldBeaconActivityBeExecuted("Ingresso", 2));
			// Both notices fall before today's local midnight, so a new one is allowed; afterwards
			// exactly one register is stored, not three.
			assertTrue(noticeAfter(app, 25 * 60, 24 * 60 + 10));
			assertEquals(1, AppUtils.loadBeaconNotificationRegisters(app).length);
		} finally {
			// The default zone is JVM-wide, so it is restored in finally; otherwise later tests
			// would run in the shifted zone.
			TimeZone.setDefault(zone);
		}
	}
}
