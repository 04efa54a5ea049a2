/*
 * One wallet transaction in which every field has a getter and none has a setter, so values arrive
 * only through direct field writes such as parsing.
 */
package com.telbevio.mobileapp.domains;

/**
 * One wallet transaction.
 */
public class WalletHistory {

    /**
     * A boxed Double, so a missing amount stays null and unboxing it throws a
     * NullPointerException.
     */
    private Double promotionalAmount;
    private String transactionCurrency;
    /**
     * Kept as an unparsed String.
     */
    private String transactionDate;
    private String transactionReference;
    private String transactionType;

    public Double getPromotionalAmount() {
        return promotionalAmount;
    }

    public String getTransactionCurrency() {
        return transactionCurrency;
    }

    public String getTransactionDate() {
        return transactionDate;
    }

    public String getTransactionReference() {
        return transactionReference;
    }

    public String getTransactionType() {
        return transactionType;
    }
}
