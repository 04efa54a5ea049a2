/*
 * Holds a user's balance figures, currency and wallet flag as a plain bean extending
 * LoginResponseContainer. Setters store values exactly as given, with no range or null checks, and
 * unset fields stay at their Java defaults.
 */
package com.telbevio.mobileapp.domains;

public class BalanceDetails extends LoginResponseContainer {

    private String userId;
    private String currency;
    private double balance;
    private double maxPurchaseAmount;
    private int transactionAmountFactor;
    /**
     * Defaults to false when never set, just as the numeric fields default to zero and the strings
     * to null.
     */
    private boolean walletEnabled;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public double getMaxPurchaseAmount() {
        return maxPurchaseAmount;
    }

    public void setMaxPurchaseAmount(double maxPurchaseAmount) {
        this.maxPurchaseAmount = maxPurchaseAmount;
    }

    public int getTransactionAmountFactor() {
        return transactionAmountFactor;
    }

    public void setTransactionAmountFactor(int transactionAmountFactor) {
        this.transactionAmountFactor = transactionAmountFactor;
    }

    public boolean isWalletEnabled() {
        return walletEnabled;
    }

    public void setWalletEnabled(boolean walletEnabled) {
        this.walletEnabled = walletEnabled;
    }

    /**
     * Prints only the fields declared in this class. Nothing from LoginResponseContainer is
     * included because super.toString is not called.
     */
    @Override
    public String toString() {
        return "BalanceDetails{" +
                "userId='" + userId + '\'' +
                ", currency='" + currency + '\'' +
                ", balance=" + balance +
                ", maxPurchaseAmount=" + maxPurchaseAmount +
                ", transactionAmountFactor=" + transactionAmountFactor +
                ", walletEnabled=" + walletEnabled +
                '}';
    }
}
