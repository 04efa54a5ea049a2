/*
 * Sign-up request input set only through setters. Like LoginRequest, it has no getters, so nothing
 * in the class reads the values back.
 */
package com.telbevio.mobileapp.domains;

public class SignUpRequest {

    private String email;
    private String password;
    private String phoneNumber;
    private String phoneNumberCountryCode;
    /**
     * A primitive boolean that stays false unless setMobileVerified(true) is called.
     */
    private boolean mobileVerified;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setPhoneNumberCountryCode(String phoneNumberCountryCode) {
        this.phoneNumberCountryCode = phoneNumberCountryCode;
    }

    public void setMobileVerified(boolean mobileVerified) {
        this.mobileVerified = mobileVerified;
    }
}
