// Stand-in for the Google Ads conversion-tracking InstallReceiver: logs the install referrer it receives.
package com.google.ads.conversiontracking;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("ConversionTracking", "install referrer " + intent.getStringExtra("referrer"));
    }
}
