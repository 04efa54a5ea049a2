/*
 * Mutable request bean holding a device serial, an affiliate code, an email and a registration id,
 * with paired getters and setters and no other logic.
 */
package com.telbevio.mobileapp.domains;

public class EnrollAffiliateRequest {

    /**
     * Each value is a String that stays null until its setter runs; nothing in the class checks
     * its format or whether it is empty.
     */
    private String mobileSerialNumber;
    private String affiliateCode;
    private String emailId;
    private String registrationId;

    public String getMobileSerialNumber() {
        return mobileSerialNumber;
    }

    public void setMobileSerialNumber(String mobileSerialNumber) {
        this.mobileSerialNumber = mobileSerialNumber;
    }

    public String getAffiliateCode() {
        return affiliateCode;
    }

    public void setAffiliateCode(String affiliateCode) {
        this.affiliateCode = affiliateCode;
    }

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }
}
