/*
 * Registers this app for push messages at most until a registration id is saved. Handling an
 * intent reads the saved id, and only when it is null or empty does it check Play Services, start
 * a thread that asks GoogleCloudMessaging for an id and pass a non-empty id to sendGcmIdToServer.
 * That method sends the id to the server with an asynchronous Retrofit call. The id is saved only
 * after the server accepts it, so a failed attempt leaves it empty and a later intent starts
 * again.
 */
package com.telbevio.mobileapp.gcm;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.util.Log;

import com.telbevio.mobileapp.domains.GCMRegIdDBInsertResponseContainer;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.services.WsRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This service will only perform a single task: get a GCM registration id(gcmRegId) and
 * send it to the server's REST API, so it can be stored.
 *
 */
public class GcmRegistrationIntentService extends IntentService {

    private final String logTag = GcmRegistrationIntentService.class.getSimpleName();

    /**
     * The name given to the superclass names the IntentService worker thread.
     */
    public GcmRegistrationIntentService() {
        super(GcmRegistrationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        // If the user somehow didn't register with Google Cloud Messaging.
        String gcmRegId = SharedPreferenceUtils.getGCMRegistrationId(getApplicationContext());
        // Because the id is saved only on a server reply with error code 0, any earlier failure
        // leaves it empty and registration runs again.
        if (CommonUtils.isNullOrEmpty(gcmRegId)) {
            registerWithGcm();
        }
    }

    /**
     * This method sends gcmRegId to the server
     *
     * @param gcmRegIdStr the GCM registration id
     */
    private void sendGcmIdToServer(final String gcmRegIdStr) {
        Log.d(logTag, "sending gmcRegId to server | gcmRegId: " + gcmRegIdStr);
        GCMRegistrationRequestBean gcmRegistrationRequestBean = null;
        try {
            // Any exception from building the bean or the call is caught below and only logged;
            // nothing is saved in that case.
            gcmRegistrationRequestBean = ActivityUtils.processGCMRegistrationRequestBean(getApplicationContext(), gcmRegIdStr, true);
            Log.d(logTag, "gcmRegistrationRequestBean: " + gcmRegistrationRequestBean);
            // The local variable is assigned twice, so this final copy is what the anonymous
            // callback can capture.
            final GCMRegistrationRequestBean gcmRegistrationRequestBeanFinal = gcmRegistrationRequestBean;
            // The call is enqueued, so this method returns before the server replies and the
            // callbacks run later.
            new WsRestClient().getWebServices().registerGCM(gcmRegistrationRequestBean).enqueue(new Callback<GCMRegIdDBInsertResponseContainer>() {
                @Override
                public void onResponse(Call<GCMRegIdDBInsertResponseContainer> call, Response<GCMRegIdDBInsertResponseContainer> response) {
                    if (response != null && response.isSuccessful()) {
                        GCMRegIdDBInsertResponseContainer gcmIdDbInsertResponseContainer = response.body();
                        Log.d(logTag, "gcmIdDbInsertResponseContainer: " + gcmIdDbInsertResponseContainer);
                        if (gcmIdDbInsertResponseContainer != null) {
                            // Only error code 0 counts as accepted; for it both the new-user flag
                            // and the id are saved.
                            if (gcmIdDbInsertResponseContainer.getErrorCode() == 0) {
                                SharedPreferenceUtils.setNewUser(getApplicationContext(), gcmIdDbInsertResponseContainer.isNewUser());
                                SharedPreferenceUtils.storeGCMRegistrationId(getApplicationContext(), gcmRegIdStr);
                            }
                        }
                        // Saved for every successful HTTP reply, even with a null body or a
                        // nonzero error code, unlike the id above.
                        SharedPreferenceUtils.storeGCMRegistrationRequestBean(getApplicationContext(), gcmRegistrationRequestBeanFinal, false);
                    }
                }

                @Override
                public void onFailure(Call<GCMRegIdDBInsertResponseContainer> call, Throwable t) {
                    // Nothing is saved on failure, so the id stays empty.
                    Log.e(logTag, "Exception registerGCM:: onFailure", t);
                }
            });
        } catch (Exception e) {
            Log.e(logTag, "Exception inside sendGcmIdToServer", e);
        }

    }

    /**
     * This method registers the app with GCM and obtains a gcmRegId.
     */
    private void registerWithGcm() {
        // Without Play Services it returns at once and schedules no retry.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext()) != ConnectionResult.SUCCESS) {
            Log.d(logTag, "google play services not available");
            return;
        }
        // The blocking register call runs on its own thread, which is not joined, so
        // onHandleIntent returns while registration may still be running.
        Thread networkThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(getApplicationContext());
                    String gcmRegId = gcm.register("YOUR_GCM_SENDER_ID");
                    if (!CommonUtils.isNullOrEmpty(gcmRegId)) {
                        sendGcmIdToServer(gcmRegId);
                    }
                } catch (IOException e) {
                    // Only IOException is caught; it is logged and nothing is saved.
                    Log.e(logTag, "Exception inside gcm register", e);
                }
            }
        });
        networkThread.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
