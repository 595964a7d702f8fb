package com.gardanex.ingenium.yourcoaching.Service;

import android.app.Application;

public class AnalyticsApplication extends Application {
}
