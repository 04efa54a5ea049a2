/*
 * Holds the state behind a referral dialog: how many times it has been shown, whether referral is
 * active, the affiliate code, and the device serial number. There is no logic; the show count
 * changes only when a caller passes a new value to setShowCount.
 */
package com.telbevio.mobileapp.domains;

public class ReferralDialogValidationData {

    /**
     * The defaults are 0, false and empty strings, so a new instance never returns null from its
     * getters until a setter stores null.
     */
    private int showCount=0;
    private boolean isReferralActivated=false;
    private String affiliateCode="";
    private String mobileSerialNumber ="";

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }

    public boolean isReferralActivated() {
        return isReferralActivated;
    }

    public void setIsReferralActivated(boolean isReferralActivated) {
        this.isReferralActivated = isReferralActivated;
    }

    public String getAffiliateCode() {
        return affiliateCode;
    }

    public void setAffiliateCode(String affiliateCode) {
        this.affiliateCode = affiliateCode;
    }

    public String getMobileSerialNumber() {
        return mobileSerialNumber;
    }

    public void setMobileSerialNumber(String mobileSerialNumber) {
        this.mobileSerialNumber = mobileSerialNumber;
    }

    @Override
    public String toString() {
        return "ReferralDialogValidationData{" +
                "showCount=" + showCount +
                ", isReferralActivated=" + isReferralActivated +
                ", affiliateCode='" + affiliateCode + '\'' +
                ", mobileSerialNumber='" + mobileSerialNumber + '\'' +
                '}';
    }
}
