/*
 * Listens for connectivity broadcasts and, once the reported network is connected, gives
 * KonotorUtil the context and processes its pending requests. Exceptions are logged and swallowed
 * so the broadcast does not crash the app.
 */
package com.tordemex.konotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.tordemex.konotor.util.DebugLog;
import com.tordemex.konotor.util.KonotorUtil;

public class NetworkStateReceiver extends BroadcastReceiver {

  public static final String TAG = NetworkStateReceiver.class.getName() ;

  @Override
  public void onReceive(final Context context, final Intent intent) {


    try {
      Bundle extras = intent.getExtras();

      if(extras != null) {
        extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
            Boolean.FALSE);

        NetworkInfo netInfo = (NetworkInfo) extras.get(ConnectivityManager.EXTRA_NETWORK_INFO);

        // Only the CONNECTED state triggers processing, so CONNECTING, DISCONNECTED and a missing
        // network info are all ignored.
        if (netInfo != null && netInfo.getState() == NetworkInfo.State.CONNECTED ){

          // The context is handed over first so that KonotorUtil already has it when
          // processPendingRequests runs.
          KonotorUtil.initContext(context);
          KonotorUtil.processPendingRequests();
        }
      }
    }catch (Exception e) {
      DebugLog.logException(e);
    }




  }

}
