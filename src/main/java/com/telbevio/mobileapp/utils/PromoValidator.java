/*
 * Checks a promo-code validation response against the user's wallet and the main country: currency
 * conflicts, and whether the promo carries a discount, an instant cashback or a later cashback.
 */
package com.telbevio.mobileapp.utils;

import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.PromoCodeValidationResponseContainer;
import com.telbevio.mobileapp.domains.User;

public class PromoValidator extends UserValidator {

    private PromoCodeValidationResponseContainer promoResponse;
    private Country country;

    public PromoValidator(PromoCodeValidationResponseContainer promoResponse, User user, Country country) {
        super(user);
        this.promoResponse = promoResponse;
        this.country = country;
    }

    public boolean hasPromoMainCurrencyConflict() {
        // Any mismatch between the country's main currency and the promo currency counts as a
        // conflict.
        return !this.country.getMainCurrency().equals(promoResponse.getPromoCurrency());
    }

    public boolean hasPromoWalletCurrencyConflict() {
        String userWalletCurrency = null;
        // Without a verified wallet there is no wallet currency, so no conflict is reported; for
        // example, an unverified user always gets false.
        if (isWalletVerified()){
            userWalletCurrency = this.user.getUserPromotionalWallet().getCurrency();
        }
        return (userWalletCurrency != null && !userWalletCurrency.equals(promoResponse.getPromoCurrency()));
    }

    public boolean hasCashback() {
        return promoResponse.getCashBackAmount() > 0;
    }

    public boolean hasInstantCashback() {
        return promoResponse.getInstantCashbackAmount() > 0;
    }

    public boolean userCanHaveCashback() {
        // Later cashback needs both a positive cashback amount and a verified wallet to receive
        // it.
        return hasCashback() && isWalletVerified();
    }

    public boolean hasDiscount() {
        return promoResponse.getDiscountAmount() > 0;
    }


}
