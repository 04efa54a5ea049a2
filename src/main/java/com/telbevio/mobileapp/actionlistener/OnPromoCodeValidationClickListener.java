/*
 * Callbacks for a promo code string, wallet verification and a wallet-use flag.
 */
package com.telbevio.mobileapp.actionlistener;

public interface OnPromoCodeValidationClickListener {
    void onPromoCodeValidationClick(String promo);
    void onVerifyWallet();
    void onUseWalletPay(boolean isWalletUsed);
}
