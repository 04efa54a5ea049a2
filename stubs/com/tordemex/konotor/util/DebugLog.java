// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.util;

import android.content.Intent;
import android.util.Log;

public class DebugLog {

    private static final String TAG = "Konotor";

    public static void logException(Exception e) {
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }

    public static void logIntent(Intent intent) {
        Log.d(TAG, intent + " extras " + intent.getExtras());
    }
}
