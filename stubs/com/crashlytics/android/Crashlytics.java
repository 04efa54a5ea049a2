// Stand-in for Crashlytics: keeps the user it is told about and logs what it is given.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

import java.util.HashMap;
import java.util.Map;

public class Crashlytics extends Kit {
    private static final String TAG = "Crashlytics";
    private static final Map<String, String> user = new HashMap<>();

    public static Crashlytics getInstance() {
        return Fabric.getKit(Crashlytics.class);
    }

    public static void setUserIdentifier(String identifier) {
        user.put("id", identifier);
    }

    public static void setUserName(String name) {
        user.put("name", name);
    }

    public static void setUserEmail(String email) {
        user.put("email", email);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception for user " + user, throwable);
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Always logs at info level; the real call logs to Logcat with the given priority and tag.
     */
    public static void log(int priority, String tag, String msg) {
        Log.i(TAG, priority + " " + tag + ": " + msg);
    }
}
