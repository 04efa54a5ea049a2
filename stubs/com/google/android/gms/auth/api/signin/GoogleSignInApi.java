// Stand-in for Google Play services' GoogleSignInApi: the sign-in screen it opens ends cancelled; no account is ever signed in.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

/**
 * Unlike the library, sign-in here always ends cancelled, and signOut and revokeAccess report
 * success without acting.
 */
public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent(client.getContext(), GoogleSignInActivity.class);
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        int statusCode = data == null ? GoogleSignInActivity.SIGN_IN_CANCELLED
                : data.getIntExtra(GoogleSignInActivity.EXTRA_STATUS_CODE, GoogleSignInActivity.SIGN_IN_CANCELLED);
        return new GoogleSignInResult(new Status(statusCode), null);
    }

    public PendingResult<Status> signOut(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }

    public PendingResult<Status> revokeAccess(GoogleApiClient client) {
        return new PendingResult<>(new Status(0));
    }
}
