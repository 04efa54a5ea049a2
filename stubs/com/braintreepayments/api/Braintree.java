// Stand-in for the Braintree SDK (v1): there is no Braintree gateway here, so nothing is set up, tokenized or paid.
package com.braintreepayments.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethod;
import com.google.android.gms.wallet.Cart;

import java.util.ArrayList;
import java.util.List;

public class Braintree {
    private static final String TAG = "Braintree";

    public interface PaymentMethodNonceListener {
        void onPaymentMethodNonce(String paymentMethodNonce);
    }

    public interface PaymentMethodCreatedListener {
        void onPaymentMethodCreated(PaymentMethod paymentMethod);
    }

    public interface BraintreeSetupFinishedListener {
        void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree, String errorMessage, Exception exception);
    }

    public interface BraintreeResponseListener<T> {
        void onResponse(T response);
    }

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<PaymentMethodNonceListener> nonceListeners = new ArrayList<>();

    public static void setup(Context context, String clientToken, final BraintreeSetupFinishedListener listener) {
        Log.i(TAG, "setup: no Braintree gateway here");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Always reports failure with a null Braintree; the SDK sets up an instance from
                // the client token and passes it on success.
                listener.onBraintreeSetupFinished(false, null, "Braintree gateway not available", null);
            }
        });
    }

    public static Braintree getInstance(Context context, String clientToken) {
        return new Braintree();
    }

    public void addListener(PaymentMethodNonceListener listener) {
        nonceListeners.add(listener);
    }

    public void tokenize(CardBuilder cardBuilder) {
        // Listeners never receive a nonce; the SDK sends the card to the gateway and passes the
        // resulting nonce to them.
        Log.i(TAG, "tokenize " + cardBuilder + ": no Braintree gateway here, no nonce for " + nonceListeners.size() + " listener(s)");
    }

    public void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity.getClass().getSimpleName());
    }

    public void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity.getClass().getSimpleName());
    }

    public void checkAndroidPayIsReadyToPay(Activity activity, final BraintreeResponseListener<Boolean> listener) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onResponse(isAndroidPayEnabled());
            }
        });
    }

    public boolean isAndroidPayEnabled() {
        // Always false, so checkAndroidPayIsReadyToPay answers false too.
        return false;
    }

    public void performAndroidPayMaskedWalletRequest(Activity activity, int requestCode, Cart cart) {
        Log.i(TAG, "masked wallet request for " + cart + ": Android Pay not available");
    }

    public void performAndroidPayFullWalletRequest(Activity activity, int requestCode, Cart cart, String googleTransactionId) {
        Log.i(TAG, "full wallet request for " + cart + " (" + googleTransactionId + "): Android Pay not available");
    }

    public void getNonceFromAndroidPayFullWalletResponse(int resultCode, Intent data) {
        Log.i(TAG, "full wallet response " + resultCode + ": Android Pay not available, no nonce");
    }
}
