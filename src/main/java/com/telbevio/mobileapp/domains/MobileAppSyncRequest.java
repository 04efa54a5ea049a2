/*
 * Carries the email, device serial number and version string of a sync request. Each
 * @SerializedName key equals its field name, so Gson writes the names unchanged. A field that is
 * never set stays null, and Gson by default leaves null fields out of its output.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class MobileAppSyncRequest {

    @SerializedName("emailId")
    private String emailId;
    @SerializedName("mobileSerialNumber")
    private String mobileSerialNumber;
    @SerializedName("versionNumber")
    private String versionNumber;

    public String getEmailId() {
        return emailId;
    }

    public void setEmailId(String emailId) {
        this.emailId = emailId;
    }

    public String getMobileSerialNumber() {
        return mobileSerialNumber;
    }

    public void setMobileSerialNumber(String mobileSerialNumber) {
        this.mobileSerialNumber = mobileSerialNumber;
    }

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    @Override
    public String toString() {
        return "MobileAppSyncRequest{" +
                "emailId='" + emailId + '\'' +
                ", mobileSerialNumber='" + mobileSerialNumber + '\'' +
                ", versionNumber='" + versionNumber + '\'' +
                '}';
    }
}
