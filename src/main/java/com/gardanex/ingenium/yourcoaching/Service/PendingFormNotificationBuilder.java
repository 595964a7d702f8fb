/*
 * Schedules a delayed local notification whenever the service is started with an "INTENT_KEY"
 * extra equal to "1". startTimer builds a broadcast PendingIntent aimed at
 * NotificationBroadcastReceiver, picks a delay from timeDelayArray using the shared count, and
 * posts checkForNotification on a Handler. When the delay ends, the notification is shown, with
 * that PendingIntent, only if the app is not in the foreground.
 */
package com.gardanex.ingenium.yourcoaching.Service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.gardanex.ingenium.yourcoaching.Helper.NotificationUtils;
import com.gardanex.ingenium.yourcoaching.Helper.Utility;

public class PendingFormNotificationBuilder extends Service {
    public String counter = "0";
    public static int count; // static: NotificationBroadcastReceiver stops and restarts this service before each next delay
    private int[] timeDelayArray = new int[]{600000, 7200000, 82800000}; //10 Minutes, 2 hours and 23 hours
    private PendingIntent pendingIntent;

    public PendingFormNotificationBuilder(){

    }

    public PendingFormNotificationBuilder(Context mContext) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null)
            counter = intent.getStringExtra("INTENT_KEY");



        super.onStartCommand(intent, flags, startId);

        startTimer();

        // The system will not recreate this service after killing it, so a pending delayed check
        // is lost.
        return Service.START_NOT_STICKY;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public void startTimer(){
        Intent i = new Intent(this,NotificationBroadcastReceiver.class);
        pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, i, 0);
        // Any value other than "1" leaves the service started but schedules nothing.
        if(counter.equalsIgnoreCase("1")){
            // Step through the delays, then keep repeating the last one
            if(count<timeDelayArray.length) {
                // Example: count 0 gives 600000 ms, then 1 gives two hours, then 2 gives 23 hours
                // and count becomes 3.
                callHandler(timeDelayArray[count]);
                count++;
                }

            else {
                // Clamping to index 2 keeps every later start at 23 hours and stops count from
                // growing.
                count = timeDelayArray.length-1;
                callHandler(timeDelayArray[count]);
                }
            }
        }

    private void callHandler(long interval){
        // The no-argument Handler uses the calling thread's Looper, which is the main thread for
        // onStartCommand.
        new Handler().postDelayed(this::checkForNotification,interval);
    }

    public void checkForNotification(){
        if(!Utility.foregrounded() || Utility.isApplicationSentToBackground(getApplicationContext())) {
            NotificationUtils.showLocalNotification(getApplicationContext(),pendingIntent);
        }

    }
}
