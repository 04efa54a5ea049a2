/*
 * Reports whether the given runtime permission is currently granted to the app, using the support
 * library's self-permission check.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    public static boolean isPermissionGranted(Context context, String permission) {
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ) {
            return true;
        } else {
            return false;
        }
    }
}
