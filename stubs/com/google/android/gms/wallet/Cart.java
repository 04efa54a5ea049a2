// Stand-in for Google Wallet's (Android Pay) Cart: a currency and a total price.
package com.google.android.gms.wallet;

public class Cart {
    private String currencyCode;
    private String totalPrice;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public String toString() {
        return totalPrice + " " + currencyCode;
    }

    public static class Builder {
        private final Cart cart = new Cart();

        public Builder setCurrencyCode(String currencyCode) {
            cart.currencyCode = currencyCode;
            return this;
        }

        public Builder setTotalPrice(String totalPrice) {
            cart.totalPrice = totalPrice;
            return this;
        }

        public Cart build() {
            return cart;
        }
    }
}
