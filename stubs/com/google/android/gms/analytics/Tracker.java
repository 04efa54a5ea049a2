// Stand-in for Google Analytics' Tracker: logs the hits it is given.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String name;
    private String screenName;
    private boolean advertisingIdCollection;

    Tracker(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    /**
     * This only logs the hit, where the library queues it for dispatch to Google Analytics.
     */
    public void send(Map<String, String> params) {
        Log.i("GoogleAnalytics", name + " screen=" + screenName + " adId=" + advertisingIdCollection + " " + params);
    }
}
