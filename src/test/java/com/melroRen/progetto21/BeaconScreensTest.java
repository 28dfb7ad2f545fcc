/*
 * Drives the three beacon screens the way a notification does. GlobalState.sendNotificationToUser
 * starts a screen, and the test builds it from that intent and checks its content. It then closes
 * the screen with its button, cuts the network and starts the screen again to see the dialog.
 * Media addresses are first fetched from the local server to prove they serve a file of the right
 * kind, and Robolectric's media and video shadows take the place of real playback.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

/**
 * The coupon, sound and video screens as GlobalState starts them for the server's
 * activities; each closes with its button, and without network shows the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class BeaconScreensTest {

	// the screen GlobalState starts for the server's activity of this action type
	private static <T extends Activity> T start(GlobalState app, Class<T> screen, int actionType) {
		// Action types start at 1 and the activities array at 0, so action type 2 picks element 1;
		// getNextStartedActivity hands back, and removes, the intent that call started.
		app.sendNotificationToUser(app.getBeaconActivities()[actionType - 1]);
		return Robolectric.buildActivity(screen, shadowOf(app).getNextStartedActivity()).setup().get();
	}

	private static void offline(GlobalState app) {
		// With no active network info the app sees itself offline, and this lasts for the rest of
		// the test.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	private static String text(Activity shown, int id) {
		return ((TextView) shown.findViewById(id)).getText().toString();
	}

	// the close button closes the screen; offline the screen shows the no-network dialog
	private static void closesAndWarnsOffline(GlobalState app, Activity shown, int actionType, int closeId) {
		// The close happens while online; only then is the network cut and a fresh screen of the
		// same class started, which must show the dialog with the no-network message.
		shown.findViewById(closeId).performClick();
		assertTrue(shown.isFinishing());
		offline(app);
		start(app, shown.getClass(), actionType);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(app.getString(R.string.no_network_dialog_message), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	// the server answers the address the screen plays with a file of that format (its signature)
	private static void served(String url, int offset, String signature) throws Exception {
		byte[] file = new URL(url).openStream().readAllBytes();
		// ISO_8859_1 maps each byte to one char, so the string compares raw bytes at the offset:
		// ID3 at 0 for the sound, ftyp at 4 for the video.
		assertEquals(signature, new String(file, offset, signature.length(), StandardCharsets.ISO_8859_1));
	}

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void couponShowsItsLoadedThenCachedImageAndTextAndOfflineUncachedTheDialog() throws Exception {
		GlobalState app = BeaconActivitiesTest.appWithActivities();
		BeaconActivity coupon = app.getBeaconActivities()[1];
		BeaconCouponActivity shown = start(app, BeaconCouponActivity.class, 2);
		ImageView image = (ImageView) shown.findViewById(R.id.beacon_coupon_image);
		// The image loads off the main thread, so the test polls until it is set before checking
		// the text.
		AppTestSupport.waitFor(() -> image.getDrawable() != null);
		assertEquals(coupon.getNotificationText(), text(shown, R.id.beacon_coupon_content));
		shown.findViewById(R.id.buttonClose).performClick();
		assertTrue(shown.isFinishing());

		offline(app);
		// Offline after one successful load, the image comes from the cache and no dialog appears.
		shown = start(app, BeaconCouponActivity.class, 2);
		assertTrue(((ImageView) shown.findViewById(R.id.beacon_coupon_image)).getDrawable() != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// a coupon of only an image, not cached
		new File(AppUtils.cachePath(app, coupon.getUrlImage())).delete();
		// With the cached file deleted and the text emptied, there is nothing to show offline: the
		// text view is hidden and the dialog opens once the looper runs its queued work.
		coupon.setNotificationText("");
		shown = start(app, BeaconCouponActivity.class, 2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, shown.findViewById(R.id.beacon_coupon_content).getVisibility());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void soundPlaysItsUrlWithItsControllerClosesAndOfflineWarns() throws Exception {
		GlobalState app = BeaconActivitiesTest.appWithActivities();
		BeaconActivity sound = app.getBeaconActivities()[2];
		served(sound.getUrlSound(), 0, "ID3");
		// Registers a 60,000 ms track whose preparation takes 1,000 ms, so the player stays
		// preparing until the looper is moved on by a second.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound.getUrlSound()), new ShadowMediaPlayer.MediaInfo(60000, 1000));
		BeaconSoundActivity shown = start(app, BeaconSoundActivity.class, 3);
		// still preparing: not taken for prepared, and a touch keeps the player
		StatefulMediaPlayer preparing = shown.player;
		assertEquals(PlayerState.PREPARING, preparing.getState());
		// A touch while preparing must not create a new player; assertSame checks that the field
		// still holds the same object.
		shown.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		assertSame(preparing, shown.player);
		// One second of looper time completes the preparation; only then does the player play and
		// the controller show.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(shown.player.isPlaying());
		assertTrue(shown.mc.isShowing());
		assertEquals(sound.getNotificationText(), text(shown, R.id.soundBeacon_textContent));
		closesAndWarnsOffline(app, shown, 3, R.id.soundBeacon_buttonClose);
	}

	@Test
	public void videoPlaysItsUrlClosesAndOfflineWarns() throws Exception {
		GlobalState app = BeaconActivitiesTest.appWithActivities();
		served(app.getBeaconActivities()[3].getUrlVideo(), 4, "ftyp");
		BeaconVideoActivity shown = start(app, BeaconVideoActivity.class, 4);
		ShadowVideoView video = shadowOf((VideoView) shown.findViewById(R.id.videoBeacon_video));
		// The video view received the activity's URL and was started, though Robolectric plays
		// nothing.
		assertEquals(app.getBeaconActivities()[3].getUrlVideo(), video.getVideoURIString());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		assertEquals(app.getBeaconActivities()[3].getNotificationText(), text(shown, R.id.videoBeacon_textContent));
		closesAndWarnsOffline(app, shown, 4, R.id.videoBeacon_buttonClose);
	}
}
