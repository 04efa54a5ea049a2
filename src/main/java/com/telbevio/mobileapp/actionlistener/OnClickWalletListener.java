/*
 * Three no-argument callbacks for email verification, wallet verification and sign-in.
 */
package com.telbevio.mobileapp.actionlistener;

public interface OnClickWalletListener {
    void addEmailVerification();
    void onVerifyWallet();
    void onSigninSignUp();
}
