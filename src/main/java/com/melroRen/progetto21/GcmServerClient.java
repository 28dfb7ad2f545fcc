/*
 * Registers and unregisters this device's registration id with the app server by sending
 * form-style HTTP POST requests. register retries with growing, randomized delays and reports each
 * attempt through AppUtils.sendDisplayMessage. unregister makes a single attempt. Both record the
 * outcome with GCMRegistrar.setRegisteredOnServer, so the server flag changes only after a 200
 * reply. The shared post helper counts any status other than 200 as an IOException, and that
 * exception is what drives the retry loop.
 */
package com.melroRen.progetto21;

import android.content.Context;

import com.google.android.gcm.GCMRegistrar;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public final class GcmServerClient {

	/**
	 * Total number of POST attempts in register, including the first one.
	 */
	private static final int MAX_ATTEMPTS = 5;
	/**
	 * Base delay in milliseconds before the first retry. A random 0 to 999 ms is added, and the
	 * delay doubles after each failure.
	 */
	private static final long BACKOFF_MILLI_SECONDS = 2000;
	private static final Random random = new Random();

	/**
	 * Builds the body as key=value pairs joined by '&' in the map's iteration order. Values are
	 * appended exactly as given. It sends the body with a fixed content length and throws
	 * IOException when the status is not 200.
	 */
	private static void post(String endpoint, Map<String, String> params)
			throws IOException {
		URL url;
		try {
			url = new URL(endpoint);
		} catch (MalformedURLException e) {
			// A bad URL is rethrown as an unchecked exception. It therefore escapes register's
			// IOException retry loop instead of being retried.
			throw new IllegalArgumentException("invalid url: " + endpoint);
		}
		StringBuilder bodyBuilder = new StringBuilder();
		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, String> param = iterator.next();
			bodyBuilder.append(param.getKey()).append('=')
					.append(param.getValue());
			// The separator goes only between pairs, so a single parameter gives "regId=value"
			// with no trailing '&'.
			if (iterator.hasNext()) {
				bodyBuilder.append('&');
			}
		}
		String body = bodyBuilder.toString();

		byte[] bytes = body.getBytes();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// The length must equal the number of bytes written below, because fixed-length
			// streaming rejects a body of any other size.
			conn.setFixedLengthStreamingMode(bytes.length);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded;charset=UTF-8");
			// post the request
			OutputStream out = conn.getOutputStream();
			out.write(bytes);
			out.close();

			// handle the response
			int status = conn.getResponseCode();
			if (status != 200) {
				throw new IOException("Post failed with error code " + status);
			}
		} finally {
			// The connection is released both on success and when the status check throws.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Returns true as soon as one POST succeeds. With a starting delay of 2500 ms, failed attempts
	 * 1 to 4 sleep 2500, 5000, 10000 and 20000 ms, which is 37.5 s in total. The fifth failure
	 * stops without sleeping.
	 */
	static boolean register(final Context context, final String regId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
		for (int i = 1; i <= MAX_ATTEMPTS; i++) {

			try {
				AppUtils.sendDisplayMessage(
						context,
						"message",
						context.getString(R.string.server_registering, i,
								MAX_ATTEMPTS));
				post(AppUtils.serverUrl + "register", params);
				GCMRegistrar.setRegisteredOnServer(context, true);
				String message = context.getString(R.string.server_registered);
				AppUtils.sendDisplayMessage(context, "message", message);
				return true;
			} catch (IOException e) {

				// No sleep after the last attempt; control goes straight to the final error
				// message.
				if (i == MAX_ATTEMPTS) {
					break;
				}
				try {

					Thread.sleep(backoff);
				} catch (InterruptedException e1) {

					// Sets the interrupt flag again for the caller and gives up at once, without
					// showing the register-error message.
					Thread.currentThread().interrupt();
					return false;
				}

				backoff *= 2;
			}
		}

		AppUtils.sendDisplayMessage(context, "message",
				context.getString(R.string.server_register_error, MAX_ATTEMPTS));
		return false;
	}

	/**
	 * One attempt only. On failure the registered-on-server flag is left as it was, and the
	 * exception's message is shown.
	 */
	static void unregister(final Context context, final String regId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("regId", regId);
		try {
			post(AppUtils.serverUrl + "unregister", params);
			GCMRegistrar.setRegisteredOnServer(context, false);
			String message = context.getString(R.string.server_unregistered);
			AppUtils.sendDisplayMessage(context, "message", message);
		} catch (IOException e) {

			String message = context.getString(
					R.string.server_unregister_error, e.getMessage());
			AppUtils.sendDisplayMessage(context, "message", message);
		}
	}

}
