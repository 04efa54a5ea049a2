/*
 * Adds wallet checks for a given country to UserValidator. Both checks read the promotional
 * wallet's currency only when the wallet is verified, so a null user or an unverified wallet
 * yields false.
 */
package com.telbevio.mobileapp.utils;

import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.User;

public class WalletValidator extends UserValidator {
    private Country country;

    public WalletValidator(User user, Country country) {
        super(user);
        this.country = country;
    }

    //If Wallet Currency IS NOT EQUALS to country Currency
    public boolean hasWalletCurrencyConflict() {
        String walletCurrency = isWalletVerified() ? user.getUserPromotionalWallet().getCurrency() : null;
        return (walletCurrency != null && !walletCurrency.equals(country.getMainCurrency()));
    }

    public boolean hasBalance() {
        String walletCurrency = isWalletVerified() ? user.getUserPromotionalWallet().getCurrency() : null;

        // A wallet whose currency is null counts as having no balance, even if the balance is
        // positive.
        return (walletCurrency != null && user.getUserPromotionalWallet().getBalance() > 0.0);
    }
}
