/*
 * Holds a phone country code and number, set only through setters with no getters.
 * VerifyCodePinRequest inherits both fields.
 */
package com.telbevio.mobileapp.domains;

public class VerifyWalletRequest {

    private String phoneNumberCountryCode;
    private String phoneNumber;

    public void setPhoneNumberCountryCode(String phoneNumberCountryCode) {
        this.phoneNumberCountryCode = phoneNumberCountryCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}
