/*
 * STAND-IN for Google Analytics v4's client (com.google.android.gms.analytics, not served in a version
 * that fits the build). Google's service can't be reached from here: the trackers keep the hits the app
 * sends, on this device, and reach no server.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new Tracker(trackingId);
    }
}
