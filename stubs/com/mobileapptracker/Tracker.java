// Stand-in for the Tune (HasOffers) SDK's install Tracker receiver: logs the install referrer it receives.
package com.mobileapptracker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class Tracker extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MobileAppTracker", "install referrer " + intent.getStringExtra("referrer"));
    }
}
