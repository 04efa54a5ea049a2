/*
 * Works out payment amounts and flags from the promo-code result and wallet setting stored through
 * SharedPreferenceUtils and from the user session. The payable total is the trip's total fare
 * minus the promo discount and the wallet amount. Each "is…Applied" check is true only when the
 * matching amount is strictly positive.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.util.Log;

import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.FareSplitUp;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.User;

public class PaymentUtils {
    private static final String TAG = PaymentUtils.class.getSimpleName();

    /**
     * Example: fare "500", instant cashback 20 plus discount 30, wallet "100" gives 500 − 50 − 100
     * = 350. If the fare string cannot be parsed, the catch returns the initial 0.
     */
    public static double getTotalPayableAmount(Context context, FareSplitUp fareSplitUp) {
        double totalCost = 0;
        try {
            totalCost = Double.parseDouble(fareSplitUp.getTotalFare());
            totalCost = totalCost - PaymentUtils.getPromoDiscountAppliedAmount(context);
            totalCost = totalCost - getWalletAppliedAmount(context);
        } catch (Exception e) {
            Log.d(TAG, "Exception in getTotalPayableAmount: " + e);
        }
        return totalCost;
    }

    /**
     * The discount counted against the fare is instant cashback plus discount amount. A later
     * cashback is kept apart in getPromoCashbackAppliedAmount and is not subtracted from the
     * total.
     */
    public static double getPromoDiscountAppliedAmount(Context context) {
        double amountApplied = 0;
        PromoCodeValidationBean promoBean = SharedPreferenceUtils.getPromoCodeValidationBeanData(context);
        if (promoBean != null) {
            amountApplied = promoBean.getInstantCashback() + promoBean.getDiscountAmount();
        }
        return amountApplied;
    }

    public static double getPromoCashbackAppliedAmount(Context context) {
        double amountApplied = 0;
        PromoCodeValidationBean promoBean = SharedPreferenceUtils.getPromoCodeValidationBeanData(context);
        if (promoBean != null) {
            amountApplied = promoBean.getCashBackAmount();
        }
        return amountApplied;
    }

    public static double getWalletAppliedAmount(Context context) {
        double amount = 0;
        String walletApplied = SharedPreferenceUtils.getUseWallet(context);
        // The stored wallet value is a number in text; null, empty or unparsable text gives 0, and
        // the last case is logged.
        if (walletApplied != null && !walletApplied.isEmpty()) {
            try {
                amount = Double.parseDouble(walletApplied);
            } catch (Exception e) {
                Log.e(TAG, "Exception checking wallet applied: " + e);
            }
        }
        return amount;
    }

    public static boolean isPromoApplied(Context context) {
        boolean promoCodeApplied = false;
        // True if either the discount part or the later-cashback part of the stored promo is above
        // zero.
        if (isPromoDiscountApplied(context) || isPromoCashbackApplied(context)) {
            promoCodeApplied = true;
        }
        return promoCodeApplied;
    }

    public static boolean isPromoDiscountApplied(Context context) {
        return (getPromoDiscountAppliedAmount(context) > 0);
    }

    public static boolean isPromoCashbackApplied(Context context) {
        return (getPromoCashbackAppliedAmount(context) > 0);
    }

    public static boolean isWalletApplied(Context context) {
        return (getWalletAppliedAmount(context) > 0);
    }

    public static double getUserPromoCash(Context context) {
        double promoCash = 0;
        User userSession = SharedPreferenceUtils.getUserSession(context);
        // The promotional wallet balance counts only for a verified wallet; otherwise it is 0.
        if (userSession != null && userSession.isWalletVerified()) {
            promoCash = userSession.getUserPromotionalWallet().getBalance();
        }
        return promoCash;
    }

    public static boolean canUseWallet(Context context) {
        boolean canUseWallet = false;
        // The wallet is usable only with a positive balance whose currency equals the main
        // country's main currency; for example, a balance of 10 in a different currency gives
        // false.
        if (getUserPromoCash(context) > 0) {
            Country country = SharedPreferenceUtils.getMainCountry(context);
            User userSession = SharedPreferenceUtils.getUserSession(context);
            if (country.getMainCurrency().equals(userSession.getUserPromotionalWallet().getCurrency())) {
                canUseWallet = true;
            }
        }
        return canUseWallet;
    }

    public static String getAppliedPromoCode(Context context) {
        String promocode = null;
        // Gives the stored promo code only when isPromoApplied holds; otherwise it gives null.
        if (isPromoApplied(context)) {
            promocode = SharedPreferenceUtils.getPromoCodeValidationBeanData(context).getPromoCode();
        }
        return promocode;
    }

    public static boolean isPromoCodeHasCashback(Context context) {
        PromoCodeValidationBean promoBean = SharedPreferenceUtils.getPromoCodeValidationBeanData(context);
        return (promoBean != null && promoBean.isHasCashback());
    }
}
