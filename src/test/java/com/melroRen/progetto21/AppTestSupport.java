/*
 * Test plumbing shared by the test classes. startServer launches one ConsoleServer for the run and
 * points AppUtils' server and directions addresses at it. waitFor pumps Robolectric's main looper
 * until a condition holds or 15 s pass. settle drains the AsyncTask pool between tests, and
 * screenshot renders an activity to a PNG. Tests call startServer before building activities,
 * because the app reads its addresses from AppUtils at that point, as NewsFragment.onCreate does.
 */
package com.melroRen.progetto21;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import server.ConsoleServer;

/**
 * Test helpers: the console server stand-in started once on a free port of 127.0.0.1, with the
 * app's settings pointed at it, and waits for the app's AsyncTasks.
 */
final class AppTestSupport {

	/**
	 * Static, so every test class in the same JVM reuses the one server.
	 */
	static ConsoleServer server;

	// starts the server stand-in once and points the app at it
	static synchronized ConsoleServer startServer() throws Exception {
		if (server == null) {
			// Port 0 lets the server pick a free port; port() and baseUrl() report the port it
			// chose.
			server = ConsoleServer.start(0);
		}
		// Assigned on every call, not only the first, so a test that changed these static fields
		// gets them back.
		AppUtils.serverUrl = server.baseUrl();
		AppUtils.directionsUrl = "http://127.0.0.1:" + server.port() + "/maps/api/directions/json";
		return server;
	}

	// runs the main looper, with short sleeps for background threads, until the condition holds
	static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("condition not reached in time");
			// Posted main-thread work, such as results sent from background threads, runs only
			// when the looper is idled here, so each check sees what has been delivered so far.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// A last idle delivers anything posted between the last check and the condition turning
		// true.
		shadowOf(Looper.getMainLooper()).idle();
	}

	// run after each test that starts activities or tasks: waits until the app's AsyncTasks are done
	// and the main looper is idle, so that no result of this test reaches the next test's set-up; a
	// task taken off the queue but not yet counted active is seen by the second pass
	static void settle() throws Exception {
		ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		for (int pass = 0; pass < 2; pass++) {
			// The short sleep gives a task that was just submitted time to reach the pool before
			// the counts are read.
			Thread.sleep(20);
			waitFor(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle());
		}
	}

	// writes a PNG of the activity's window under target/screens
	static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView().getRootView();
		// Math.max keeps the bitmap at least 1x1, because createBitmap rejects a zero width or
		// height, which a window that is not yet laid out has.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		File file = new File(dir, name + ".png");
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}
}
