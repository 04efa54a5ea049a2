/*
 * Handles an install-referrer broadcast. When the intent extras hold a non-empty "referrer"
 * string, the same intent goes first to the conversion-tracking InstallReceiver and then to the
 * mobileapptracker Tracker, and the referrer is sent as an APP_INSTALL event through
 * GoogleAnalytics.
 */
package com.telbevio.mobileapp.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.google.ads.conversiontracking.InstallReceiver;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.mobileapptracker.Tracker;

public class ReferrerReceiver extends BroadcastReceiver {

    private final String logTag = ReferrerReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            // Missing extras or a missing "referrer" key end the method silently, without a log
            // line.
            if(null != extras && extras.containsKey("referrer")) {
                String referrer = extras.getString("referrer");
                if(null != referrer && !referrer.equals("")) {
                    Log.d(logTag, "referrer coming in as: "+ referrer);

                    // call adwords install listener
                    InstallReceiver installReceiver = new InstallReceiver();
                    // Order matters for the catch below: if this receiver throws, the Tracker and
                    // the analytics event are both skipped.
                    installReceiver.onReceive(context, intent);

                    // google analytics listener is only created, not called
                    CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();

                    // call hasOffers install listener
                    Tracker hasOfferTracker = new Tracker();
                    hasOfferTracker.onReceive(context, intent);

                    // send the referrer via our analytics
                    GoogleAnalytics.sendEvent(context, "APP_INSTALL", "APP_INSTALL_BY_REFERRER", referrer);

                } else {
                    Log.d(logTag, "We received referrer receiver but referrer is empty");
                }

            }
        } catch(Exception e) {
            Log.e(logTag, "Exception inside referrerReceiver onReceive()", e);
            
        }
    }
}
