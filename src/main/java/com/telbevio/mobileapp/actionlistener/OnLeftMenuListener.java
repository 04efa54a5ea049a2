/*
 * A single no-argument callback for a sign-in or sign-up request.
 */
package com.telbevio.mobileapp.actionlistener;

public interface OnLeftMenuListener {
    void onSignInSignUp();
}
