// Stand-in for the Braintree SDK's CardBuilder: the card details to tokenize.
package com.braintreepayments.api.models;

/**
 * Keeps only number, expiry and CVV; Braintree's builder takes more card fields.
 */
public class CardBuilder {
    private String cardNumber;
    private String expirationDate;
    private String cvv;

    public CardBuilder cardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
        return this;
    }

    public CardBuilder expirationDate(String expirationDate) {
        this.expirationDate = expirationDate;
        return this;
    }

    public CardBuilder cvv(String cvv) {
        this.cvv = cvv;
        return this;
    }

    @Override
    public String toString() {
        String last4 = cardNumber == null || cardNumber.length() < 4 ? "" : cardNumber.substring(cardNumber.length() - 4);
        return "card ..." + last4 + " exp " + expirationDate + (cvv == null ? " no cvv" : " with cvv");
    }
}
