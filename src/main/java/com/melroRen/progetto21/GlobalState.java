/*
 * Application object that holds app-wide state: beacon activities loaded from disk or the server,
 * the Estimote BeaconManager, and the banner configuration with the countdown timer that switches
 * banners. onCreate runs first. It registers an ActivityTracker and, when
 * MainActivity.bleSupported is set, configures the beacon manager and attaches listeners that
 * receive this object. Those listeners can use shouldBeaconActivityBeExecuted to throttle actions
 * through a stored register, then sendNotification or sendNotificationToUser.
 * setBannerConfiguration, resumeBannerTimer and startBannerTimer keep at most one banner timer
 * running.
 */
package com.melroRen.progetto21;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;
import android.widget.Toast;

import com.estimote.sdk.BeaconManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A class that inherits from {@link Application} class, it is used to have an Activity Tracker in the app.
 * It also manages the beacon activities and the banners
 */
public class GlobalState extends Application {

    //Variables for the messaging and the banner system
    private int selectedCount;
    /**
     * Changed only through setBannerShowing and read through isBannerShowing.
     */
    private boolean bannerShowing = false;
    /**
     * This stays null until the first configuration arrives; afterwards it is replaced on each
     * resume or start call.
     */
    CountDownTimer countDownTimer;
    private BannerConfiguration bannerConfiguration;
    /**
     * Reset to 0 at the end of onCreate, and otherwise changed only through setCounter.
     */
    private int counter;

    /**
     * onCreate sets this to null when the beacon manager check fails, and starts beacon ranging
     * only when it is non-null.
     */
    BeaconActivity[] beaconActivities;
    //Beacon
    BeaconManager beaconManager;
    /**
     * Created as an empty list only on the BLE path of onCreate; it stays null otherwise.
     */
    List<BeaconInfo> beaconRecords = null;

    /**
     * Starts the opportune activity related to a beacon action
     * @param beaconActivity the beacon activity that should be started
     */
    void sendNotificationToUser(BeaconActivity beaconActivity){
        // Action type 2 opens the coupon screen, 3 the sound screen and 4 the video screen, and
        // any other id does nothing; each passes the activity as the "beaconActivity" extra.
        if(beaconActivity.getActionTypeId()==2) {
            Intent intent = new Intent(getApplicationContext(), BeaconCouponActivity.class);
            //Needed to start an activity outside of an activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //Add some extra information to the intent
            intent.putExtra("beaconActivity", beaconActivity);
            //Start the activity
            startActivity(intent);
        } else if (beaconActivity.getActionTypeId()==3){
            Intent intent = new Intent(getApplicationContext(), BeaconSoundActivity.class);
            //Needed to start an activity outside of an activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //Add some extra information to the intent
            intent.putExtra("beaconActivity", beaconActivity);
            //Start the activity
            startActivity(intent);
        } else if (beaconActivity.getActionTypeId()==4){
            Intent intent = new Intent(getApplicationContext(), BeaconVideoActivity.class);
            //Needed to start an activity outside of an activity context
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            //Add some extra information to the intent
            intent.putExtra("beaconActivity", beaconActivity);
            //Start the activity
            startActivity(intent);
        }
    }

    //Beacon Activity Management
    /**
     * Shows the notification related to a beacon action
     * @param message the message of the beacon action
     * @param extraKey the key
     */
    void sendNotification(String message, String extraKey){

        //Set the content title
        int iconId;
        String title;
        int notificationId;
        // The generic message title and icon are always used, with id 6453, the same id as beacon
        // notifications in GCMIntentService.showNotification, so each new notification replaces
        // the previous one.
        title = getApplicationContext().getString(R.string.notification_message);
        iconId = R.drawable.ic_notif_message;
        notificationId = 6453;

        // Unlike the GCM notifications, this one sets a sound, vibration, blue lights at 1000 ms
        // on and 1000 ms off, maximum priority and expanded big text.
        Uri uri = RingtoneManager.getDefaultUri(android.media.RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(iconId)
                        .setAutoCancel(true)
                        .setSound(uri)//Set the sound
                        .setLights(Color.BLUE, 1000, 1000)
                        .setContentTitle(title)
                        .setContentText(message)
                        .setPriority(Notification.PRIORITY_MAX)
                        .setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        //Vibration pattern
        long[] pattern = new long[] {1000, 1000, 1000, 1000, 1000};
        // The pattern starts with a wait and then alternates: wait 1000 ms, vibrate 1000 ms, wait,
        // vibrate, wait, so the device vibrates twice.
        builder.setVibrate(pattern);


        /* Clicking the notification launches the MainActivity
        Create the intent that will be fired when the notification is clicked
         */
        Intent notifyIntent = new Intent(getApplicationContext(), MainActivity.class);

        //The message is passed to the MainActivity as an extra
        notifyIntent.putExtra(extraKey, message);
        /*Create a TaskStackBuilder and build the PendingIntent fired when the notification is tapped
         */
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(getApplicationContext());
        // No parent stack is added here, and request code 0 is shared by every call, so
        // FLAG_UPDATE_CURRENT makes the latest message's extras replace the previous ones.
        stackBuilder.addNextIntent(notifyIntent);
        builder.setContentIntent(stackBuilder.getPendingIntent(0,PendingIntent.FLAG_UPDATE_CURRENT));

        NotificationManager notificationManager =
                (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(notificationId, builder.build());
    }

    void setBannerShowing(boolean bannerShowing){
        this.bannerShowing = bannerShowing;
    }

    //Me aggiungo nel file un beacon se sono passati almeno 5 minuti dall'ultima volta che ero in quella regione e se non ci sono gia' due notifiche nella giornata di oggi
    boolean shouldBeaconActivityBeExecuted(String regionName, int direction) {

        // Returns false if a matching register's AppUtils.minutesPart is below 5, or if the second
        // matching register is from today. Otherwise it drops registers whose daysSince is at
        // least 1, appends one stamped now, saves the array, and returns true only if saving
        // succeeds.
        BeaconNotificationRegister[] beaconNotificationRegisters;

        boolean result = false;

        BeaconNotificationRegister[] storedRegisters = AppUtils.loadBeaconNotificationRegisters(getApplicationContext());

        //If the register exists
        if(storedRegisters != null) {

            // This local shadows the field and counts the matching registers that passed the
            // 5-minute test.
            int counter = 0;

            for(int i = 0; i < storedRegisters.length; ++i) {

                Date oldDate = storedRegisters[i].getLastNotifDate(); //The datetime the beacon has been notified

                if(storedRegisters[i].getRegionName().equals(regionName)
                        && storedRegisters[i].getDirection()==direction) {

                    int minutes = AppUtils.minutesPart(oldDate); //Minutes passed since last notification
                    long days = AppUtils.daysSince(oldDate); //Days elapsed between the notification and today

                    // Any matching register under the threshold blocks at once, even if earlier
                    // matches passed.
                    if(minutes<5) { //If he is "teleporting" between regions

                        return result;
                    }
                    else {

                        // Matches from earlier days also raise the count. For example, a register
                        // from yesterday followed by one from today gives counter 2 with days 0
                        // and blocks, while the reverse order reaches 2 with days 1 and continues.
                        counter++;

                        if(days==0 && counter==2) //If the beacon_region has already been notified today

                            return result;
                    }
                }
            }

            // The array is copied into an ArrayList because the list from Arrays.asList is
            // fixed-size and would reject remove and add.
            List<BeaconNotificationRegister> list = new ArrayList<>(Arrays.asList(storedRegisters));

            //Remove the registers that haven't been notified in the last 24 hours
            for(int i=list.size()-1; i>=0; --i) {

                // Iterating from the end keeps the remaining indexes valid while entries are
                // removed.
                BeaconNotificationRegister beaconNotificationRegister = list.get(i);

                if(AppUtils.daysSince(beaconNotificationRegister.getLastNotifDate())>=1)//if it is older than 24 hours
                    list.remove(beaconNotificationRegister);//Remove it from the list
            }

            // The new register is appended after pruning, so it is never removed in the same call.
            list.add(new BeaconNotificationRegister(regionName, new Date(System.currentTimeMillis()),
                    direction));

            beaconNotificationRegisters = list.toArray(new BeaconNotificationRegister[list.size()]);
        }
        else {//The file does not exist already, we have to append the beaconNotificationRegister to the new file

            // With no stored registers, the first sighting is always allowed, provided the save
            // succeeds.
            beaconNotificationRegisters = new BeaconNotificationRegister[] {
                    new BeaconNotificationRegister(regionName, new Date(System.currentTimeMillis()),
                            direction) };
        }

        try {
            // An IOException leaves result false, so the action is skipped whenever the register
            // cannot be written.
            AppUtils.saveNotificationRegisters(getApplicationContext(), beaconNotificationRegisters);
            result = true;
        } catch (IOException ignored) {}

        return result;
    }

    final void setCounter(int count){
        counter=count;
    }
    final int getCounter(){
        return counter;
    }

    //DIstinguo tra monitoring e ranging: nel monitoring ho parte che faccio partire solo quando sono vicino a un beacon (come la notifica), nel
    //ranging ho parti che faccio partite quando sono in mezzo a beacon
    private void startMonitoring(){
        // Each of the three start methods creates a listener holding this object and passes it to
        // beaconManager.a.
        RegionBeaconListener regionListener = new RegionBeaconListener(this);
        beaconManager.a(regionListener);
    }

    private void startRanging(){
        BeaconRangingListener beaconRangingListener = new BeaconRangingListener(this);
        beaconManager.a(beaconRangingListener);
    }


    //Avvio il ranging dei beacon
    final void startRangingBeacons(){
        BeaconMonitoringListener beaconListener = new BeaconMonitoringListener(this);
        beaconManager.a(beaconListener);
    }

    //Banner
    public CountDownTimer createCountDownTimer(long time){
        // Builds a SessionCountDownTimer bound to this object for time milliseconds, with 1000L as
        // its last argument; it is not started here.
        return new SessionCountDownTimer(this, time, 1000L);
    }

    public BannerConfiguration getBannerConfiguration(){
        return bannerConfiguration;
    }

    public void setSelectedCount(int count){
        selectedCount = count;
    }

    public void setBannerConfiguration(BannerConfiguration config){
        // Example: a configuration with 1 image URL lowers the default count from 2 to 1, and with
        // 5 URLs it stays 2; getImageUrls must return non-null.
        bannerConfiguration = config;
        //Let's set the default selected image count
        selectedCount = 2;
        //Let's have no more images than the available ones
        if(selectedCount > bannerConfiguration.getImageUrls().length){
            selectedCount = bannerConfiguration.getImageUrls().length;
        }
        //Let's set the background thread to switch the banners
        if(countDownTimer == null){
            // A timer is created only when none exists, so a later configuration keeps the running
            // one. getTimeToShow is treated as seconds, so 15 becomes 15000 ms.
            countDownTimer = createCountDownTimer(bannerConfiguration.getTimeToShow()*1000L);
            countDownTimer.start();
        }
    }

    public void setBeaconActivities(BeaconActivity[] activities){
        this.beaconActivities = activities;
    }

    public int getSelectedCount(){
        return selectedCount;
    }
    public boolean isBannerShowing(){
        return bannerShowing;
    }

    public boolean resumeBannerTimer(){
        // Both timer methods cancel the current timer first, so only one runs. This one counts
        // getTimeToShow seconds and startBannerTimer counts getTimeToLive seconds. Without a
        // configuration, both return false after cancelling and leave no timer running.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        if(bannerConfiguration != null){
            countDownTimer = createCountDownTimer(bannerConfiguration.getTimeToShow()*1000L);
            countDownTimer.start();
            return true;
        }else{
            return false;
        }
    }
    public boolean startBannerTimer(){
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
        if(bannerConfiguration != null){
            countDownTimer = createCountDownTimer(bannerConfiguration.getTimeToLive()*1000L);
            countDownTimer.start();
            return true;
        }else{
            return false;
        }
    }

    public BeaconManager getBeaconManager(){
        return beaconManager;
    }

    public BeaconActivity[] getBeaconActivities(){
        return beaconActivities;
    }

    //Fetch dei dati relativi all'attivita' dei Beacon
    public void fetchBeaconActivities(){
        String[] urlAndTag = new String[2];
        // The servlet URL and the BEACON_ACTIVITIES tag travel together as one two-element array,
        // which DataLoadTask receives as its parameters.
        urlAndTag[0] = AppUtils.serverUrl + "queryServlet";
        urlAndTag[1] = "com.eb.melroRen.BEACON_ACTIVITIES";
        new DataLoadTask(this).execute(urlAndTag);
    }

    /**
     * First method called upon start. It registers ActivityTracker custom class. It fetches from the file the actions of the beacons. It initializes the beacon manager
     * It sets the beacon scan settings and it starts the monitoring of regions and ranging (That means seek for beacons)
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Register callbacks
        registerActivityLifecycleCallbacks(new ActivityTracker());

        //Beacon part
        if(MainActivity.bleSupported) {

            //Ottengo la lista delle beaconActivities dal disco quando l'applicazione viene avviata
            //Read the beaconActivities from disk
            beaconActivities = AppUtils.loadBeaconActivities(getApplicationContext());

            // beaconActivities is read from disk before the manager is created, so the ranging
            // decision below can depend on it.
            beaconRecords = new ArrayList<>();

            //Get the beacon manager
            beaconManager = new BeaconManager(this);

            // When getBeaconManager().a() returns false, a toast is shown, the beacon activities
            // are dropped, and the static MainActivity.bleSupported is set to false, which also
            // skips this whole block on later starts.
            if(!getBeaconManager().a())//check that bluetooth LE is supported in this device
            {
                Toast.makeText(this, getResources().getString(R.string.no_bluetooth_le), Toast.LENGTH_LONG).show();//show an error message
                setBeaconActivities(null);
                MainActivity.bleSupported = false;
            }else {
                // Both arguments are 2 seconds converted to milliseconds, so 2000 each.
                beaconManager.a(TimeUnit.SECONDS.toMillis(2),
                        TimeUnit.SECONDS.toMillis(2));//Set the scan periods
                //Start the beacon monitoring. This gives the application the ability to wake up and show notification on screen each time a beacon of interest is around.
                startMonitoring();

                //Start the beacon ranging. In ranging mode, the beacon manager acquires all the beacons in the vicinity.
                startRanging();

                //If a beaconActivity file has been read successfully I start the ranging of beacons
                if (beaconActivities != null) {
                    // These listeners and the region call run only when beacon activities were
                    // loaded; a RemoteException from the region call is only logged.
                    startRangingBeacons();

                    try {
                        //Start ranging the beacons of the region
                        beaconManager.a(MainActivity.beaconRegion);
                    } catch (RemoteException e) {
                        Log.d("GlobalState", "Error while start ranging beacon");
                    }

                }
            }
        }
        // counter is reset on every start, whichever branch ran.
        counter = 0;

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

}
