// Stand-in for Google Play services' GoogleApiClient: a client with no account, always connected.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public class GoogleApiClient {
    private static final String TAG = "GoogleApiClient";

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Ignores both arguments; the library connects with the activity's lifecycle and reports
         * unresolved failures to the listener.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            return this;
        }

        public <O> Builder addApi(Api<O> api, O options) {
            Log.d(TAG, "addApi " + api + " " + options);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context);
        }
    }

    private final Context context;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public PendingResult<Status> clearDefaultAccountAndReconnect() {
        return new PendingResult<>(new Status(0));
    }
}
