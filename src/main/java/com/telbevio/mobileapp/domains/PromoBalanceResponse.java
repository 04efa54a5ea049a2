/*
 * Wraps the user's promotional wallet balance in a single BalanceDetails field, with a getter, a
 * setter and a toString for logging.
 */
package com.telbevio.mobileapp.domains;

public class PromoBalanceResponse {

  private BalanceDetails userPromotionalWallet;

  public BalanceDetails getUserPromotionalWallet() {
    return userPromotionalWallet;
  }

  public void setUserPromotionalWallet(BalanceDetails userPromotionalWallet) {
    this.userPromotionalWallet = userPromotionalWallet;
  }

  @Override
  public String toString() {
    return "PromoBalanceResponse{" +
        "userPromotionalWallet=" + userPromotionalWallet +
        '}';
  }
}
