/*
 * Receives GCM callbacks and turns message payloads into status-bar notifications or a beacon data
 * refresh. onMessage picks the first non-empty extra among the push, news and beacon-update keys.
 * Push and news go through the static showNotification, whose notification opens MainActivity with
 * the message as an extra when tapped. A beacon update asks the GlobalState application to fetch
 * beacon activities, or shows a system alert when there is no connection. The registration
 * callbacks post status text through AppUtils and notify GcmServerClient.
 */
package com.melroRen.progetto21;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.view.WindowManager;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

/**
 * A service that handles the messages received from the GCM service
 */
public class GCMIntentService extends GCMBaseIntentService {

    /**
     * Registers the service with the GCM sender id
     */
    public GCMIntentService() {
        // MainActivity.SENDER_ID is handed to the superclass constructor.
        super(MainActivity.SENDER_ID);
    }

    //Creates and displays the notification on the smartphone
    public static void showNotification(Context context, String message, String extraKey) {//extraKey is the extra the message came in: MESSAGE_NEWS, MESSAGE_BEACON or MESSAGE_PUSH
        // The defaults describe a push message with id 1. The news key switches the title, the
        // icon and the id (to 2); the beacon key keeps the message title and icon but uses id
        // 6453. extraKey must be non-null, since equals is called on it.
        int iconId;
        String title;
        int notificationId;
        title = context.getString(R.string.notification_message);
        iconId = R.drawable.ic_notif_message;
        notificationId = 1;
        if (extraKey.equals("com.eb.melroRen.MESSAGE_NEWS")){
            title = context.getString(R.string.notification_news);
            notificationId = 2;
            iconId = R.drawable.ic_notif_news;
        }else if (extraKey.equals("com.eb.melroRen.MESSAGE_BEACON")){
            // GlobalState.sendNotification uses the same id, 6453, so a beacon notification from
            // either place replaces the other if it is still on screen.
            notificationId = 6453;
        }

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(iconId)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setAutoCancel(true)
                        .setLights(Color.YELLOW, 500, 500);
        // Only beacon notifications play the default notification sound.
        if (extraKey.equals("com.eb.melroRen.MESSAGE_BEACON")){
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            builder.setSound(uri);
        }


        /* Clicking the notification launches the MainActivity
        Create the intent that will be fired when the notification is clicked
         */
        Intent notifyIntent = new Intent(context, MainActivity.class);

        //The message is passed to the MainActivity as an extra
        notifyIntent.putExtra(extraKey, message);
        /*Create a TaskStackBuilder that mantains an artificial back stack for the activity started by a PendingIntent
          and build the PendingIntent fired when the notification is tapped
         */
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // addParentStack adds the parent activities declared for MainActivity, so Back from the
        // opened screen follows that hierarchy.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notifyIntent);
        // The notification id doubles as the PendingIntent request code, which keeps a separate
        // pending intent per kind; FLAG_UPDATE_CURRENT replaces the extras of an existing one with
        // this message.
        builder.setContentIntent(stackBuilder.getPendingIntent(notificationId,PendingIntent.FLAG_UPDATE_CURRENT));


        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posting with an id that is already shown replaces that notification, so at most one
        // push, one news and one beacon notification are visible at a time.
        notificationManager.notify(notificationId, builder.build());

    }

    /* This method is called when GCM deletes pending messages (for example, if it exceeded a threshold).
     */
    @Override
    protected void onDeletedMessages(Context context, int total) {
    }

    /**
     * Empty override: nothing is done with errorId.
     */
    @Override
    public void c(Context context, String errorId) {
    }

    /* Called when a cloud message has been received
       The payload is available as extras of the intent
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        //Retrieve the message sent by the Server and show a notification in the phone
        if (intent.getExtras() != null){
            // Keys are checked in this order: push, news, beacon update. A null or empty value
            // falls through to the next key, and if none has text nothing happens.
            CharSequence message = intent.getExtras().getString("com.eb.melroRen.MESSAGE_PUSH");
            if ((message != null)&&(message.length() != 0)) {
                showNotification(context, message.toString(), "com.eb.melroRen.MESSAGE_PUSH");
            }else{
                message = intent.getExtras().getString("com.eb.melroRen.MESSAGE_NEWS");
                if ((message != null)&&(message.length() != 0)) {
                    showNotification(context, message.toString(), "com.eb.melroRen.MESSAGE_NEWS");
                }else{
                    message = intent.getExtras().getString("com.eb.melroRen.UPDATE_BEACON_ACTIVITY");
                    if ((message != null)&&(message.length() != 0)) {
                        // Connectivity is checked first, because fetchBeaconActivities sends a
                        // request to the server through DataLoadTask.
                        ConnectivityManager connectivityManager = (ConnectivityManager)
                                getSystemService(Context.CONNECTIVITY_SERVICE);
                        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                        if ((networkInfo != null)&&(networkInfo.isConnected())) {
                            // This cast requires the application class to be GlobalState.
                            GlobalState globalState = (GlobalState) getApplicationContext();
                            globalState.fetchBeaconActivities();
                        }
                        else {//Show an AlertDialog that informs the user that there is no Internet connection
                            //on the main thread, so that it outlives the service and its worker thread
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    // The dialog uses the service as its context, and its window
                                    // type is set to a system alert because no activity is there
                                    // to host it.
                                    AlertDialog.Builder builder = new AlertDialog.Builder(GCMIntentService.this);
                                    builder
                                            .setMessage(R.string.no_network_dialog_message)
                                            .setTitle(R.string.no_network_dialog_title);
                                    // The OK button's listener receives the service.
                                    builder.setPositiveButton(R.string.ok, new GcmDismissDialogListener(GCMIntentService.this));
                                    final AlertDialog alertDialog = builder.create();
                                    //a window that a service may show
                                    alertDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                                    alertDialog.show();//show the alertDialog
                                }
                            });
                        }

                    }
                }
            }
        }
    }

    /* Called after the device has been registered with GCM
       It notifies the application as well as the server
     */
    @Override
    protected void a(Context context, String regId) {
        //Send a message to update the UI, showing that the user is registered
        //and notify the Server that there's a new user
        AppUtils.sendDisplayMessage(context, "message", getString(R.string.gcm_registered));
        // After the display message, the id in regId is passed to GcmServerClient.register
        // together with the context.
        GcmServerClient.register(context, regId);
    }

    /* Called after the device has been unregistered
       It notifies the application as well as the server
     */
    @Override
    protected void b(Context context, String regId) {
        // The display message is always sent, but the server is told to unregister only when
        // GCMRegistrar.j returns true for this context.
        AppUtils.sendDisplayMessage(context, "message", getString(R.string.gcm_unregistered));
        if (GCMRegistrar.j(context)) {
            //Notify the Server that the device is not registered anymore
            GcmServerClient.unregister(context, regId);
        }
    }

    @Override
    protected boolean d(Context context, String errorId) {
        // Returns the superclass result unchanged.
        return super.d(context, errorId);
    }

}
