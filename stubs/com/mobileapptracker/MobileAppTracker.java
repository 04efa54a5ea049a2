// Stand-in for the Tune (HasOffers) SDK's MobileAppTracker: keeps its settings and logs what it is given.
package com.mobileapptracker;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class MobileAppTracker {
    private static final String TAG = "MobileAppTracker";
    private static MobileAppTracker instance;

    private final String advertiserId;
    private boolean debugMode;
    private boolean allowDuplicates;
    private String referralSource;

    private MobileAppTracker(String advertiserId) {
        this.advertiserId = advertiserId;
    }

    /**
     * Context and conversionKey are ignored here, while Tune's init uses both.
     */
    public static synchronized MobileAppTracker init(Context context, String advertiserId, String conversionKey) {
        if (instance == null) {
            instance = new MobileAppTracker(advertiserId);
        }
        return instance;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setAllowDuplicates(boolean allowDuplicates) {
        this.allowDuplicates = allowDuplicates;
    }

    public void setReferralSources(Activity activity) {
        referralSource = activity.getCallingPackage();
    }

    /**
     * Only logs here; Tune's measureSession sends a session event to its servers.
     */
    public void measureSession() {
        Log.i(TAG, "measureSession advertiser=" + advertiserId + " referral=" + referralSource + " debug=" + debugMode
                + " allowDuplicates=" + allowDuplicates);
    }
}
