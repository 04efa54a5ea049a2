/*
 * Builds users, promo results and payment-gateway replies from lenient JSON with Gson. It checks
 * the yes/no answers that UserValidator, WalletValidator, PromoValidator and
 * PaymentProcessValidator give for them, with Journey.MALAYSIA as the country where one is needed.
 * Each validator takes everything it judges in its constructor. The tests only vary those inputs:
 * verification, wallet currency and balance, promo currency and amounts, and the gateway's SDK
 * fields.
 */
package com.telbevio.mobileapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.Journey;
import com.telbevio.mobileapp.domains.PaymentInitiateResponseContainer;
import com.telbevio.mobileapp.domains.PromoCodeValidationResponseContainer;
import com.telbevio.mobileapp.domains.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the payment screens ask: who may use a wallet or a promo, and whether a payment goes through an SDK. */
@RunWith(RobolectricTestRunner.class)
public class ValidatorsTest {

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void startBackEnd() {
        AppTesting.startBackEnd();
    }

    /**
     * Builds the JSON by concatenation: a balance of 25 is written as 25.0 and the currency is
     * quoted as given, so every user has id 1001 and a promotional wallet.
     */
    private static User user(boolean verified, String walletCurrency, double balance) {
        return new Gson().fromJson("{id:'1001',walletVerified:" + verified + ",userPromotionalWallet:{currency:'" + walletCurrency
                + "',balance:" + balance + "}}", User.class);
    }

    @Test
    public void walletNeedsAVerifiedUserWithBalanceInTheCountrysCurrency() {
        // A null user counts as anonymous.
        assertTrue(new UserValidator(null).isAnonymousUser());
        WalletValidator good = new WalletValidator(user(true, "MYR", 25), Journey.MALAYSIA);
        // A verified user holding 25 MYR on a Malaysian journey has a usable balance and no
        // currency conflict.
        assertTrue(good.hasBalance());
        assertFalse(good.hasWalletCurrencyConflict());
        // A wallet in SGD conflicts with the Malaysian journey even though its balance is 5.
        assertTrue(new WalletValidator(user(true, "SGD", 5), Journey.MALAYSIA).hasWalletCurrencyConflict());
        // An unverified user is refused a balance despite holding 25 MYR, so verification is
        // checked as well as the amount.
        assertFalse(new WalletValidator(user(false, "MYR", 25), Journey.MALAYSIA).hasBalance());
    }

    @Test
    public void promoIsCheckedAgainstTheCountryAndTheWallet() {
        PromoCodeValidationResponseContainer myr = new Gson().fromJson("{code:0,promoCode:'SAVE10',promoCurrency:'MYR',discountAmount:4.5}",
                PromoCodeValidationResponseContainer.class);
        // Promo, journey and wallet are all in MYR here, so neither currency conflict arises.
        PromoValidator good = new PromoValidator(myr, user(true, "MYR", 25), Journey.MALAYSIA);
        assertTrue(good.hasDiscount());
        // With no cashBackAmount in the reply, this promo gives no cashback; it only discounts
        // 4.5.
        assertFalse(good.hasPromoMainCurrencyConflict() || good.hasPromoWalletCurrencyConflict() || good.userCanHaveCashback());

        PromoCodeValidationResponseContainer sgd = new Gson().fromJson("{code:0,promoCurrency:'SGD',cashBackAmount:2}",
                PromoCodeValidationResponseContainer.class);
        PromoValidator bad = new PromoValidator(sgd, user(true, "MYR", 25), Journey.MALAYSIA);
        // An SGD promo conflicts with both the Malaysian journey and the MYR wallet, yet the
        // cashback of 2 is still reported as allowed, so these conflicts do not block
        // userCanHaveCashback.
        assertTrue(bad.hasPromoMainCurrencyConflict() && bad.hasPromoWalletCurrencyConflict() && bad.userCanHaveCashback());
        // No discountAmount was given, so hasDiscount is false.
        assertFalse(bad.hasDiscount());
    }

    @Test
    public void paymentGoesThroughAnSdkOnlyWhenTheGatewaySaysSo() {
        // sdkEnabled arrives as the string 'true', not a JSON boolean, and isSdkEnabled reads it
        // as true.
        PaymentProcessValidator sdk = new PaymentProcessValidator(new Gson().fromJson("{params:{sdkEnabled:'true',"
                + "sdkChannel:'molpay_fpx',merchantId:'m-1',paymentAmount:'45.00'}}", PaymentInitiateResponseContainer.class));
        assertTrue(sdk.isSdkEnabled());
        assertEquals("molpay_fpx", sdk.getSdkChannel());
        assertEquals("m-1", sdk.getParams().getMerchantId());

        PaymentProcessValidator web = new PaymentProcessValidator(new Gson().fromJson("{params:{sdkEnabled:'false',"
                + "sdkChannel:'',paymentUrl:'http://127.0.0.1/pay'}}", PaymentInitiateResponseContainer.class));
        assertFalse(web.isSdkEnabled());
        // An empty sdkChannel is returned as the empty string, not turned into null.
        assertEquals("", web.getSdkChannel());
        assertEquals("http://127.0.0.1/pay", web.getParams().getPaymentUrl());
        // A null gateway reply means no SDK instead of an exception.
        assertFalse(new PaymentProcessValidator(null).isSdkEnabled());
    }
}
