// Stand-in for the Facebook SDK's AppEventsLogger: logs the app events it is given.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";

    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static void activateApp(Context context, String applicationId) {
        Log.i(TAG, "activateApp " + applicationId + " from " + context.getClass().getSimpleName());
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    /**
     * The SDK uploads logged events to Facebook; this only writes them to the log.
     */
    public void logEvent(String eventName) {
        Log.i(TAG, packageName + " event " + eventName);
    }
}
