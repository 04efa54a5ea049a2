/*
 * Holds what the app needs to hand a payment to its gateway: the page to open, the pages that mark
 * success and failure, the merchant and client keys, the gateway and option codes, and the amount.
 * Only getters are offered, so the values are set when the object is built from the reply.
 */
package com.telbevio.mobileapp.domains.database;

/**
 * The gateway parameters of an initiated payment (PaymentInitiateResponseContainer.params).
 */
public class PaymentInitiateResponseParams {

    private String paymentUrl;
    private String paymentSuccessUrl;
    private String paymentFailureUrl;
    private String clientToken;
    private String merchantId;
    private String verifyKey;
    private String paymentGatewayCode;
    private String paymentOptionCode;
    /**
     * Kept as text, as received. Callers must parse it before doing any arithmetic.
     */
    private String paymentAmount;

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getPaymentSuccessUrl() {
        return paymentSuccessUrl;
    }

    public String getPaymentFailureUrl() {
        return paymentFailureUrl;
    }

    public String getClientToken() {
        return clientToken;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public String getVerifyKey() {
        return verifyKey;
    }

    public String getPaymentGatewayCode() {
        return paymentGatewayCode;
    }

    public String getPaymentOptionCode() {
        return paymentOptionCode;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }
}
