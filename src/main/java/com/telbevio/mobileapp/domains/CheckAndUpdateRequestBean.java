/*
 * Holds three text values, a user email, a mobile serial number and a payment request id, with
 * plain getters and setters and no checks.
 */
package com.telbevio.mobileapp.domains;

public class CheckAndUpdateRequestBean {

    private String userEmailId;
    private String mobileSerialNumber;
    /**
     * Null until set; nothing here checks its form.
     */
    private String paymentRequestId;

    public String getUserEmailId() {
        return userEmailId;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    public String getMobileSerialNumber() {
        return mobileSerialNumber;
    }

    public void setMobileSerialNumber(String mobileSerialNumber) {
        this.mobileSerialNumber = mobileSerialNumber;
    }

    public String getPaymentRequestId() {
        return paymentRequestId;
    }

    public void setPaymentRequestId(String paymentRequestId) {
        this.paymentRequestId = paymentRequestId;
    }
}
