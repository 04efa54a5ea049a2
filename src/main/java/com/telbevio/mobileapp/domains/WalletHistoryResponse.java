/*
 * Reply to the wallet history call, pairing the list of wallet entries with a promo balance; both
 * are read through getters only.
 */
package com.telbevio.mobileapp.domains;

import java.util.List;

public class WalletHistoryResponse {

    private List<WalletHistory> walletHistory;
    private PromoBalanceResponse promoBalanceResponse;

    public List<WalletHistory> getWalletHistory() {
        return walletHistory;
    }

    public PromoBalanceResponse getPromoBalanceResponse() {
        return promoBalanceResponse;
    }
}
