/*
 * Drives the app's push handling in Robolectric. A RECEIVE intent is broadcast to the package, the
 * manifest's receiver starts GCMIntentService, and handle calls onHandleIntent directly. The tests
 * check what each message key produces: notifications, a refetch of beacon activities, or the
 * no-network dialog. They also check that registration adds an id to the console server and
 * unregistering removes it, including one retry after a failed first post. Every test starts the
 * server first, and settle runs after each.
 */
package com.melroRen.progetto21;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ConsoleServer;

/**
 * Push messages and push registration, through the GCM stand-in's intents, and
 * the retries of GcmServerClient.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	@After
	public void settle() throws Exception {
		AppTestSupport.settle();
	}

	@Test
	public void pushAndNewsBecomeNotificationsOpeningMainWithTheMessage() throws Exception {
		AppTestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		push(app, received("com.eb.melroRen.MESSAGE_PUSH", "Nuovo percorso in Puglia"));
		push(app, received("com.eb.melroRen.MESSAGE_NEWS", "Festa a Matera"));
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// One notification per message; reading ids 1 and 2 below shows a push and a news message
		// don't replace each other.
		assertEquals(2, shadowOf(nm).size());
		Notification push = shadowOf(nm).getNotification(1);
		assertEquals(app.getString(R.string.notification_message), push.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		Notification news = shadowOf(nm).getNotification(2);
		assertEquals(app.getString(R.string.notification_news), news.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		assertEquals("Festa a Matera", news.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// The pending intent may hold several intents; the last is the activity that ends on top,
		// so it is the one replayed into MainActivity.
		Intent[] opens = shadowOf(news.contentIntent).getSavedIntents();
		Intent open = opens[opens.length - 1];
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		// Started with that intent, MainActivity shows the message in a dialog titled like the
		// notification.
		Robolectric.buildActivity(MainActivity.class, open).setup();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Festa a Matera", shadowOf(dialog).getMessage().toString());
		assertEquals(app.getString(R.string.notification_news), shadowOf(dialog).getTitle().toString());
	}

	@Test
	public void updateBeaconActivityFetchesThemAgainOrShowsTheNoNetworkDialog() throws Exception {
		AppTestSupport.startServer();
		GlobalState gs = (GlobalState) RuntimeEnvironment.getApplication();
		// With the cached activities cleared, the non-null check below can only pass if the
		// message made them be fetched again.
		gs.setBeaconActivities(null);
		// as a new process has it: bleSupported is static, and an earlier test's start may have cleared it
		gs.beaconManager = new com.estimote.sdk.BeaconManager(gs);
		push(gs, received("com.eb.melroRen.UPDATE_BEACON_ACTIVITY", "1"));
		AppTestSupport.waitFor(() -> gs.getBeaconActivities() != null);
		assertTrue(gs.getBeaconActivities().length > 0);

		Intent update = received("com.eb.melroRen.UPDATE_BEACON_ACTIVITY", "1");
		// Created but not yet started, so the network can be cut before onHandleIntent runs.
		ServiceController<GCMIntentService> service = Robolectric.buildService(GCMIntentService.class, update).create();
		// No active network sends the service into its offline branch.
		shadowOf((ConnectivityManager) gs.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// as Android runs it: onHandleIntent on the service's worker thread, which stops the service, then onDestroy
		service.startCommand(0, 1);
		AppTestSupport.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		service.destroy();
		// The dialog may be posted from another thread after destroy, so the test waits for it
		// instead of reading it at once.
		AppTestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(gs.getString(R.string.no_network_dialog_message), shadowOf(dialog).getMessage().toString());
		// A system alert window lets a dialog show without an activity's window, as it must when
		// raised from a service.
		assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, dialog.getWindow().getAttributes().type);
		Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
		assertEquals(View.VISIBLE, ok.getVisibility());
		ok.performClick();
		// The click only posts the dismiss; idling the main looper runs it before isShowing is
		// checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void mainRegistersItsIdOnTheServerAndUnregisteringSendsUnregister() throws Exception {
		ConsoleServer server = AppTestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(MainActivity.class).setup();
		// Setting up MainActivity starts the REGISTRATION service intent; handling it acts as
		// GCM's answer and leads to the id being posted to the server.
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals("com.google.android.c2dm.intent.REGISTRATION", registration.getAction());
		handle(registration);
		String regId = GCMRegistrar.getRegistrationId(app);
		assertFalse(regId.isEmpty());
		assertTrue(server.registeredIds.contains(regId));
		assertTrue(GCMRegistrar.j(app));

		// unregister starts one more service intent, read next from the queue; handling it must
		// move the id from registeredIds to unregisteredIds on the server.
		GCMRegistrar.unregister(app);
		handle(shadowOf(app).getNextStartedService());
		assertTrue(server.unregisteredIds.contains(regId));
		assertFalse(server.registeredIds.contains(regId));
		assertFalse(GCMRegistrar.j(app));
	}

	@Test
	public void refusedRegistrationIsRetriedAfterABackOff() throws Exception {
		ConsoleServer server = AppTestSupport.startServer();
		Application app = RuntimeEnvironment.getApplication();
		// A bare socket on a free port plays the server for the first attempt: it accepts and
		// closes connections without replying, so the register post fails. The 15-second timeout
		// keeps accept from blocking the test indefinitely.
		ServerSocket refusing = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
		refusing.setSoTimeout(15000);
		AppUtils.serverUrl = "http://127.0.0.1:" + refusing.getLocalPort() + "/Progetto_21-Console/";
		// The id is stored where GCMRegistrar keeps it, so the app already has an id and only
		// needs to post it to the server.
		app.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE).edit().putString("regId", "id-refused-once").commit();

		// an id not yet on the server: MainActivity sends it with GcmRegistrationTask
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertNotNull(main.registrationTask);
		// the first register post is closed unanswered (the page loads too); the server is back for the next
		for (String request = ""; !request.startsWith("POST"); ) {
			Socket socket = refusing.accept();
			request = new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine();
			socket.close();
		}
		// The retry must come at least 2000 ms after this moment.
		long refused = System.currentTimeMillis();
		// The real server is set before the socket closes, so the retry reaches it.
		AppUtils.serverUrl = server.baseUrl();
		refusing.close();
		AppTestSupport.waitFor(() -> main.registrationTask == null);
		assertTrue(System.currentTimeMillis() - refused >= 2000);
		assertTrue(server.registeredIds.contains("id-refused-once"));
		assertTrue(GCMRegistrar.j(app));
		// Progress messages count attempts out of 5. Here attempt 1 failed and attempt 2
		// succeeded, so both messages and the registered message must have been broadcast.
		assertTrue(messages(app).contains(app.getString(R.string.server_registering, 1, 5)));
		assertTrue(messages(app).contains(app.getString(R.string.server_registering, 2, 5)));
		assertTrue(messages(app).contains(app.getString(R.string.server_registered)));
	}

	// the intent GCM delivers for a message with one extra
	private static Intent received(String key, String message) {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
		intent.putExtra(key, message);
		return intent;
	}

	// the push service's broadcast: the manifest's GCMBroadcastReceiver takes it and starts
	// GCMIntentService, which then handles it
	private static void push(Application app, Intent message) {
		// Package and category limit the broadcast to this app's receiver, which filters on the
		// package name as a category.
		message.setPackage(app.getPackageName()).addCategory(app.getPackageName());
		app.sendBroadcast(message);
		// Idling delivers the broadcast, so the receiver has started the service before the queue
		// is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
		handle(started);
	}

	// runs GCMIntentService on the intent, as Android would on its worker thread
	private static void handle(Intent intent) {
		// The service is only created, never started. onHandleIntent runs on the test thread
		// instead of IntentService's worker, so its own work is done when handle returns.
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	// the messages the app broadcast for display
	private static List<String> messages(Application app) {
		List<String> texts = new ArrayList<String>();
		// Only display-action broadcasts count; their message extras are collected in broadcast
		// order.
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.eb.melroRen.mobbingapp.DISPLAY_MESSAGE".equals(i.getAction()))
				texts.add(i.getStringExtra("message"));
		return texts;
	}
}
