/*
 * Restarts the pending-form reminder service whenever this receiver gets a broadcast. It stops
 * PendingFormNotificationBuilder if that service is listed as running, then starts it again with
 * INTENT_KEY set to "1", which arms the service's delayed check.
 */
package com.gardanex.ingenium.yourcoaching.Service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.List;

public class NotificationBroadcastReceiver extends BroadcastReceiver {

    @SuppressLint("UnsafeProtectedBroadcastReceiver")
    @Override
    public void onReceive(Context context, Intent intent) {

        try {

            // The instance is built only to get its class. None of its methods are called, and the
            // service itself is started by the system.
            PendingFormNotificationBuilder pendingFormNotificationBuilder = new PendingFormNotificationBuilder(context);
            Intent serviceIntent = new Intent(context, pendingFormNotificationBuilder.getClass());
            // Stopping first ends the running instance along with its count field before the fresh
            // start below.
            if (isMyServiceRunning(pendingFormNotificationBuilder.getClass(),context))
                context.stopService(serviceIntent);

            startTimer(context);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startTimer(Context mContext) {
        PendingFormNotificationBuilder pendingFormNotificationBuilder = new PendingFormNotificationBuilder(mContext);
        Intent intent = new Intent(mContext, pendingFormNotificationBuilder.getClass());
        // "1" is the only value that PendingFormNotificationBuilder.startTimer acts on.
        intent.putExtra("INTENT_KEY", "1");
        mContext.startService(intent);
    }

    /**
     * Matches the full class name against the running-service list. On recent Android versions
     * that list covers only the caller's own services, which is all this check needs.
     */
    private boolean isMyServiceRunning(Class<?> pendingForm, Context context) {

        final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (pendingForm.getName().equals(runningServiceInfo.service.getClassName())) {
                Log.i("isMyServiceRunning?", "true");
                return true;
            }
        }
        Log.i("isMyServiceRunning?", "false");
        return false;
    }
}
