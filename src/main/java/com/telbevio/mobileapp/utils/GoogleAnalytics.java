/*
 * Sends Google Analytics hits through the app tracker that CTBApplication holds. Each call reaches
 * the tracker through the context's application, so any Context works, but the application must be
 * a CTBApplication or the cast throws ClassCastException.
 */
package com.telbevio.mobileapp.utils;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.telbevio.mobileapp.CTBApplication;

/**
 * The app's Google Analytics wrapper: events and screen views go through the application's app tracker.
 */
public class GoogleAnalytics {

    public static void sendEvent(Context context, String category, String action, String label) {
        Tracker tracker = getTracker(context);
        tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }

    public static void trackScreen(Activity activity, String screenName) {
        Tracker tracker = getTracker(activity);
        // The screen name stays set on the tracker, so later hits from the same tracker carry it
        // too.
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    private static Tracker getTracker(Context context) {
        return ((CTBApplication) context.getApplicationContext()).getTracker(CTBApplication.TrackerName.APP_TRACKER);
    }
}
