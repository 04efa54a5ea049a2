/*
 * Extends ResponseContainer with a string status, an error description and a payment request id,
 * all of them read-only after parsing.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class PayPalVaultPaymentInitiateResponseContainer extends ResponseContainer {

    /**
     * A String status, kept separately from the inherited int errorCode; both are parsed from the
     * same body.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("errorDescription")
    private String errorDescription;

    @SerializedName("paymentRequestId")
    private String paymentRequestId;

    public String getStatus() {
        return status;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getPaymentRequestId() {
        return paymentRequestId;
    }
}
