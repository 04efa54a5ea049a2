// Stand-in for the AppsFlyer SDK's AppsFlyerLib: keeps its settings and logs what it is given.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    private final Map<String, Object> settings = new HashMap<>();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    private void set(String key, Object value) {
        settings.put(key, value);
        Log.d(TAG, key + "=" + value);
    }

    public void setAndroidIdData(String androidId) {
        set("androidId", androidId);
    }

    public void setGCMProjectNumber(Context context, String projectNumber) {
        set("gcmProjectNumber", projectNumber);
    }

    public void setDebugLog(boolean debugLog) {
        set("debugLog", debugLog);
    }

    public void setCollectIMEI(boolean collectIMEI) {
        set("collectIMEI", collectIMEI);
    }

    public void setCustomerUserId(String customerUserId) {
        set("customerUserId", customerUserId);
    }

    public void setUserEmails(String... emails) {
        set("userEmails", Arrays.toString(emails));
    }

    public void startTracking(Application application, String devKey) {
        // Only logs; the SDK starts sending install and session data to AppsFlyer's servers here.
        Log.i(TAG, "startTracking " + devKey + " " + settings);
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        // Only logs; the SDK sends the in-app event to AppsFlyer.
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues + " user=" + settings.get("customerUserId"));
    }
}
