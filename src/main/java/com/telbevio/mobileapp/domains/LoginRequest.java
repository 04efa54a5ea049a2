/*
 * Login request input filled only through setters. The class defines no getters and no logic, so
 * nothing in it reads the values back.
 */
package com.telbevio.mobileapp.domains;

public class LoginRequest {

    private String email;
    private String name;
    private String userFlow;
    private String authenticationProvider;
    private String phoneNumber;
    private String phoneNumberCountryCode;
    /**
     * A primitive boolean, so it stays false when setMobileVerified is never called, while the
     * String fields stay null.
     */
    private boolean mobileVerified;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUserFlow(String userFlow) {
        this.userFlow = userFlow;
    }

    public void setAuthenticationProvider(String authenticationProvider) {
        this.authenticationProvider = authenticationProvider;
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
