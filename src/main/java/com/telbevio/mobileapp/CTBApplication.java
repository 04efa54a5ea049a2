package com.telbevio.mobileapp;

import android.app.Application;
import android.content.res.Configuration;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.crashlytics.android.Crashlytics;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.Konotor;
import com.telbevio.mobileapp.utils.ORMDatabaseHelper;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.mobileapptracker.MobileAppTracker;

import io.fabric.sdk.android.Fabric;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * Application subclass holding process-wide singletons, all set up once in onCreate. Extending
 * MultiDexApplication loads the secondary dex files before any of these classes are touched.
 */
public class CTBApplication extends MultiDexApplication {
    /**
     * Static so activities and fragments can reach it through getHelper(). It is null until
     * onCreate has run.
     */
    private static ORMDatabaseHelper databaseHelper;
    /**
     * Captured in onCreate; getAppCacheDir builds its path from it.
     */
    private static String cacheDirPath;
    /**
     * Enum used to identify the tracker that needs to be used for tracking.
     */
    public enum TrackerName {
        APP_TRACKER, // Tracker used only in this app.
        GLOBAL_TRACKER, // Tracker used by all the apps from a company. eg: roll-up tracking.
        ECOMMERCE_TRACKER, // Tracker used by all ecommerce transactions from a company.
    }

    /**
     * Filled lazily by getTracker, with at most one tracker per name. Access is guarded by
     * getTracker being synchronized.
     */
    private HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

    /**
     * Reflects only the last activityResumed/activityPaused call, so each activity must pair the
     * two calls in its own lifecycle.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Starts false until the first activityResumed call.
     */
    private static boolean activityVisible;

    // TuneTracker for sending tracking events.
    private static MobileAppTracker tuneTracker;

    // Mixpanel instance for sending analytics events.
    private static MixpanelAPI mixpanelAPI;

    /**
     * Returns null if called before onCreate.
     */
    public static MixpanelAPI getMixpanelAPIInstance() {
        return mixpanelAPI;
    }

    /**
     * Returns the "responses" entry under the cache directory and does not create it. Before
     * onCreate, cacheDirPath is null and File(null, child) resolves to a bare relative
     * "responses".
     */
    public static File getAppCacheDir() {
        try {
            return new File(cacheDirPath, "responses");
        } catch (Exception ex) {

        }
        return null;
    }

    /**
     * static method that update user session details.
     *
     * @param user - user object from application with user session details
     */
    public static void updateUserSession(User user) {
        // A null user sets all three identifiers to empty strings, so later crash reports carry no
        // previous identity. Exceptions are swallowed so reporting never interrupts the caller.
        try {
            if (user != null) {
                Crashlytics.setUserIdentifier(user.getId());
                Crashlytics.setUserName(user.getName());
                Crashlytics.setUserEmail(user.getEmail());
            } else {
                Crashlytics.setUserIdentifier("");
                Crashlytics.setUserName("");
                Crashlytics.setUserEmail("");
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Returns null if called before onCreate.
     */
    public static ORMDatabaseHelper getHelper() {
        return databaseHelper;
    }

    /**
     * Returns null if called before onCreate.
     */
    public static MobileAppTracker getTuneTracker() {
        return tuneTracker;
    }

    public int getChatButtonX() {
        return SharedPreferenceUtils.getChatButtonX(this);
    }

    public void setChatButtonX(int x) {
        SharedPreferenceUtils.setChatButtonX(this, x);
    }

    public int getChatButtonY() {
        return SharedPreferenceUtils.getChatButtonY(this);
    }

    public void setChatButtonY(int y) {
        SharedPreferenceUtils.setChatButtonY(this, y);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Stored first, so getAppCacheDir gives a path under the cache directory for everything
        // initialised below.
        cacheDirPath = this.getApplicationContext().getCacheDir().getAbsolutePath();
        // Read once and shared by the AppsFlyer and Crashlytics setup below. It may be null, and
        // both of those handle that.
        User user = SharedPreferenceUtils.getUserSession(this);

        // AppFlyer tracking - Initializing modules.
        initAppsFlyer(user);
        // Initialize Tune tracker.
        initTuneTracker();
        // Fetched once; getMixpanelAPIInstance hands out this same instance.
        mixpanelAPI = MixpanelAPI.getInstance(this, CTBConstants.MIXPANEL_TOKEN);
        Konotor.init(this);

        // The guard keeps a single helper per process even if onCreate runs again on the same
        // class.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(
                    getApplicationContext(),
                    ORMDatabaseHelper.class);
        }

        // Applied at startup and again in onConfigurationChanged, because a configuration change
        // brings back the system locale.
        setUserPreferedLanguage();

        // Crashlytics starts only when the resource flag is true. The session update runs after
        // Fabric.with so the identifiers reach an initialised kit.
        if(getResources().getBoolean(R.bool.crashlytics_enabled)) {
            Fabric.with(this, new Crashlytics());
            // Update user session details to Fabric object.
            updateUserSession(user);
        }
    }

    /**
     * <p>Method to initialze the AppFlyers tracking module. <br>
     * To be called from the onCreate() method. Please refer the AppFlyers documentation for more details.</p>
     */
    private void initAppsFlyer(User user) {
        // Generating android id using this method for appsflyers data tracking.
        AppsFlyerLib.getInstance().setAndroidIdData(ActivityUtils.getDeviceId(getApplicationContext()));

        // GCM for android push notifications used by AppsFlyer
        AppsFlyerLib.getInstance().setGCMProjectNumber(this, CTBConstants.GCM_SENDER_ID);
        // Debug logging follows a resource boolean rather than a constant.
        AppsFlyerLib.getInstance().setDebugLog(CTBApplication.this.getResources().getBoolean(R.bool.appsflyer_enable_debugging));
        // IMEI collection is turned off explicitly; the device id set above is used for tracking
        // instead.
        AppsFlyerLib.getInstance().setCollectIMEI(false);

        // updating the user id and email for apps flyer.
        if (user != null) {
            // Failures setting the id or email are swallowed so startTracking below still runs.
            try {
                AppsFlyerLib.getInstance().setCustomerUserId(user.getId());
                AppsFlyerLib.getInstance().setUserEmails(user.getEmail());
            } catch (Exception e) {

            }
        }

        // Finally start the tracking with the dev key.
        AppsFlyerLib.getInstance().startTracking((Application) getApplicationContext(), CTBConstants.APPFLYER_DEV_KEY);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The incoming configuration carries the system locale, so the user's choice must be
        // re-applied.
        setUserPreferedLanguage();
    }

    public void setUserPreferedLanguage() {
        try {
            String userLanguage = SharedPreferenceUtils.getUserPreferedLanguage(getApplicationContext());
            // Only "ms" and "ch" override the locale. Any other value, including null, keeps the
            // system locale.
            if ("ms".equals(userLanguage) || "ch".equals(userLanguage)) {
                Configuration config = getBaseContext().getResources().getConfiguration();
                Locale locale = new Locale(userLanguage);
                // Sets both the JVM default, used for formatting, and the resource configuration,
                // used for string lookup.
                Locale.setDefault(locale);
                config.locale = locale;
                getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            Log.e("CTBApplication", "Exception inside setUserPreferedLanguage() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Gets the {@link Tracker} for the given name, creating it on first use.
     *
     * @return tracker
     */
    synchronized public Tracker getTracker(TrackerName trackerId) {
        // Synchronized so two threads cannot create separate trackers for the same name.
        if (!trackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            Tracker t = null;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                // Any name other than the first two, ECOMMERCE_TRACKER included, gets the
                // ecommerce config.
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }

            trackers.put(trackerId, t);
        }
        Tracker mTracker = trackers.get(trackerId);
        // Advertising-id collection is re-enabled on every call, not only when the tracker is
        // created.
        mTracker.enableAdvertisingIdCollection(true);
        return mTracker;
    }

    /**
     * <p>Initialize the Tune Tracker</p>
     */
    private void initTuneTracker() {
        String advertiser_id = "YOUR_TUNE_ADVERTISER_ID";
        String conversion_key = "YOUR_TUNE_CONVERSION_KEY";
        // Kept in a static field so getTuneTracker can return it anywhere in the app.
        tuneTracker = MobileAppTracker.init(getApplicationContext(), advertiser_id, conversion_key);

        // Used to enable debug mode, please set it to false in production
        tuneTracker.setDebugMode(false);
        // Used enable duplicates, please set it to false in production.
        tuneTracker.setAllowDuplicates(false);
    }

}
