package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * Stand-in for the GCM client library's GCMBaseIntentService (the library is not served). It
 * dispatches the intents GCM sends to the app (GCMRegistrar delivers the registration ones):
 * - REGISTRATION with registration_id: stores it, a(ctx, regId);
 * - REGISTRATION with unregistered: forgets the id, b(ctx, oldRegId);
 * - REGISTRATION with error: d(ctx, error) for SERVICE_NOT_AVAILABLE, else c(ctx, error); no
 *   retry is scheduled whatever d answers, as nothing in-process can become available later;
 * - RECEIVE: onDeletedMessages(ctx, total_deleted) for message_type deleted_messages, else
 *   onMessage(ctx, intent).
 * It runs on the IntentService's worker thread.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds)
	{
		super("GCMIntentService-" + TextUtils.join(",", senderIds));
	}

	@Override
	public final void onHandleIntent(Intent intent)
	{
		Context context = getApplicationContext();
		String action = intent.getAction();
		if ("com.google.android.c2dm.intent.REGISTRATION".equals(action)) {
			String regId = intent.getStringExtra("registration_id");
			String error = intent.getStringExtra("error");
			if (regId != null) {
				GCMRegistrar.setRegistrationId(context, regId);
				a(context, regId);
			} else if (intent.getStringExtra("unregistered") != null) {
				String oldRegId = GCMRegistrar.getRegistrationId(context);
				b.c(context);
				b(context, oldRegId);
			} else if ("SERVICE_NOT_AVAILABLE".equals(error)) {
				d(context, error);
			} else if (error != null) {
				c(context, error);
			}
		} else if ("com.google.android.c2dm.intent.RECEIVE".equals(action)) {
			if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
				String total = intent.getStringExtra("total_deleted");
				// Here a missing total_deleted gives 0, and one that is not a number throws
				// NumberFormatException. The GCM library calls onDeletedMessages only when the
				// extra parses as a number.
				onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
			} else {
				onMessage(context, intent);
			}
		}
	}

	// Registered with GCM
	protected abstract void a(Context context, String regId);

	// Unregistered from GCM
	protected abstract void b(Context context, String regId);

	// An error that retrying will not mend
	protected abstract void c(Context context, String errorId);

	// A recoverable error; answers whether to retry
	protected boolean d(Context context, String errorId)
	{
		return true;
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onDeletedMessages(Context context, int total);
}
