/*
 * Callbacks for a payment screen: card, PayPal vault, Braintree and Android Pay results, plus
 * showing, adding or removing cash-on-delivery views.
 */
package com.telbevio.mobileapp.actionlistener;

import com.telbevio.mobileapp.domains.PaymentOptions;

public interface OnCardPaymentClickListener {
    void onPayPalVaultListener(String cardType, String email, String phone, PaymentOptions data, String nonce, boolean address, boolean defaults);

    void onBraintreePaymentListener(PaymentOptions data, String cardNumber, String cardCvv, String currency);

    /**
     * All six card details, including the expiry month and year, arrive as strings, so any parsing
     * or checking falls to the implementer.
     */
    void onCardDetailsState(String validCheckNumber, String cardExpiryDate, String cardExpiryYear, String cardCvv, String deviceData, String paymentNonce);

    void onPayWithAndroidPay();

    void onAdroidPayListener();

    void ShowCODPopUp();

    void ShowCODAddress();

    void removeCashCODFragment();

    void addCashCODFragment();
}
