// Stand-in for the Braintree SDK's PaymentMethod: a tokenized payment method and its nonce.
package com.braintreepayments.api.models;

public abstract class PaymentMethod {
    private final String nonce;

    protected PaymentMethod(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}
