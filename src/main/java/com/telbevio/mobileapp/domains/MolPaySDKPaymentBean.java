/*
 * Collects the payment parameters in twelve private fields, each with a setter and none with a
 * getter, so nothing in the class reads a value back.
 */
package com.telbevio.mobileapp.domains;

/**
 * Payment details handed to the MOLPay SDK.
 */
public class MolPaySDKPaymentBean {

    /**
     * A float, unlike PaymentBean's Double amounts, so a value copied across is narrowed. For
     * example, 12.345678901 becomes about 12.345679. The amount stays 0.0 when setAmount is never
     * called.
     */
    private float amount;
    private String appName;
    private String billDesc;
    private String billEmail;
    private String billMobile;
    private String billName;
    private String channel;
    private String country;
    private String currency;
    private String merchantId;
    private String orderId;
    private String verifyKey;

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setBillDesc(String billDesc) {
        this.billDesc = billDesc;
    }

    public void setBillEmail(String billEmail) {
        this.billEmail = billEmail;
    }

    public void setBillMobile(String billMobile) {
        this.billMobile = billMobile;
    }

    public void setBillName(String billName) {
        this.billName = billName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setVerifyKey(String verifyKey) {
        this.verifyKey = verifyKey;
    }
}
