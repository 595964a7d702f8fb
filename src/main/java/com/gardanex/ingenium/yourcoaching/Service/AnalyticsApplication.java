package com.gardanex.ingenium.yourcoaching.Service;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

public class AnalyticsApplication extends Application {

    private Tracker mTracker;

    /** The app's one Google Analytics tracker, made on first use. */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(com.gardanex.ingenium.yourcoaching.R.string.ga_tracking_id));
        }
        return mTracker;
    }
}
