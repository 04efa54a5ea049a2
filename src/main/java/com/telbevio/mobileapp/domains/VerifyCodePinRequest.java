/*
 * Extends the phone-number wallet request with a pin id and a verification code; both are set only
 * through setters and have no getters.
 */
package com.telbevio.mobileapp.domains;

public class VerifyCodePinRequest extends VerifyWalletRequest {

    private String pinId;
    private String walletVerificationCode;

    public void setPinId(String pinId) {
        this.pinId = pinId;
    }

    public void setWalletVerificationCode(String walletVerificationCode) {
        this.walletVerificationCode = walletVerificationCode;
    }
}
