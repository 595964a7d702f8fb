/*
 * STAND-IN for Firebase Cloud Messaging's service (com.google.firebase.messaging.FirebaseMessagingService).
 * Google's push service can't be reached from here. As on a device, a push message arrives as an Intent
 * to the app's service (action com.google.android.c2dm.intent.RECEIVE, the message's fields as extras):
 * the service makes a RemoteMessage of it and hands it to the app's onMessageReceived. No server is reached.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
