// Stand-in for Google Play services' sign-in screen: there is no Google account here, so it finishes cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class GoogleSignInActivity extends Activity {
    static final String EXTRA_STATUS_CODE = "googleSignInStatusCode";
    static final int SIGN_IN_CANCELLED = 12501;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("GoogleSignIn", "no Google sign-in here: cancelled");
        setResult(RESULT_CANCELED, new Intent().putExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED));
        finish();
    }
}
