// Stand-in for the Facebook SDK's AccessToken: no one is ever logged in to Facebook here, so there is no current token.
package com.facebook;

public final class AccessToken {

    public static AccessToken getCurrentAccessToken() {
        return null;
    }
}
