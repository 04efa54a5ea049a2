// Stand-in for the Braintree SDK's AndroidPayCard.
package com.braintreepayments.api.models;

public class AndroidPayCard extends PaymentMethod {

    public AndroidPayCard(String nonce) {
        super(nonce);
    }
}
