/*
 * Mutable holder for one booking payment: the amounts, the wallet and cashback values, the
 * customer details, the payment type and references, and the trip being paid for. Every field is
 * filled through setters. The trip fields from travelFrom to operatorCode have setters only, so
 * nothing in this class reads them back.
 */
package com.telbevio.mobileapp.domains;

/**
 * The payment initiated for a booking.
 */
public class PaymentBean {

    /**
     * amount, actualAmount and walletAmountUsed are boxed Doubles that start as null, so unboxing
     * one before its setter has run throws a NullPointerException.
     */
    private Double amount;
    private Double actualAmount;
    private Double walletAmountUsed;
    /**
     * A primitive double that starts at 0.0, so it cannot hold an absent value the way the boxed
     * amounts can.
     */
    private double walletCashback;
    /**
     * Kept as a String while walletCashback is a double, so any arithmetic on it needs parsing
     * first.
     */
    private String instantCashback;
    /**
     * A primitive int that stays 0 until setNumberOfPax runs.
     */
    private int numberOfPax;
    private String customerName;
    private String customerPhone;
    private String customerAddress;
    private String customerEmail;
    private String countryCode;
    private String userId;
    /**
     * Free text; nothing here ties it to the currencies listed in Country.
     */
    private String currency;
    private String paymentDescription;
    private String paymentType;
    private String paymentReferenceNumber;
    private String ctbKey;
    private String cashbackKey;
    private String promoCode;
    private String travelFrom;
    private String travelTo;
    /**
     * Held as an unparsed String; nothing in this class checks its format.
     */
    private String travelDate;
    /**
     * City ids are ints here, while SearchCriteriaData keeps them as Strings. Copying from there
     * needs Integer.parseInt, which throws NumberFormatException on null or non-numeric text: "12"
     * gives 12, but "" fails.
     */
    private int fromCityId;
    private int toCityId;
    private String operatorCode;

    public Double getAmount() {
        return amount;
    }

    /**
     * Accepts null, and any later unboxing of that null fails.
     */
    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Double getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(Double actualAmount) {
        this.actualAmount = actualAmount;
    }

    public Double getWalletAmountUsed() {
        return walletAmountUsed;
    }

    /**
     * A null argument is stored as given, so a reader must check it before doing arithmetic.
     */
    public void setWalletAmountUsed(Double walletAmountUsed) {
        this.walletAmountUsed = walletAmountUsed;
    }

    public double getWalletCashback() {
        return walletCashback;
    }

    /**
     * A primitive parameter, so unlike setWalletAmountUsed it cannot record an absent value;
     * absent and zero look the same.
     */
    public void setWalletCashback(double walletCashback) {
        this.walletCashback = walletCashback;
    }

    public String getInstantCashback() {
        return instantCashback;
    }

    public void setInstantCashback(String instantCashback) {
        this.instantCashback = instantCashback;
    }

    public int getNumberOfPax() {
        return numberOfPax;
    }

    public void setNumberOfPax(int numberOfPax) {
        this.numberOfPax = numberOfPax;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerPhone() {
        return customerPhone;
    }

    public void setCustomerPhone(String customerPhone) {
        this.customerPhone = customerPhone;
    }

    public String getCustomerAddress() {
        return customerAddress;
    }

    public void setCustomerAddress(String customerAddress) {
        this.customerAddress = customerAddress;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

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

    public String getPaymentDescription() {
        return paymentDescription;
    }

    public void setPaymentDescription(String paymentDescription) {
        this.paymentDescription = paymentDescription;
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getPaymentReferenceNumber() {
        return paymentReferenceNumber;
    }

    public void setPaymentReferenceNumber(String paymentReferenceNumber) {
        this.paymentReferenceNumber = paymentReferenceNumber;
    }

    public String getCtbKey() {
        return ctbKey;
    }

    public void setCtbKey(String ctbKey) {
        this.ctbKey = ctbKey;
    }

    public String getCashbackKey() {
        return cashbackKey;
    }

    public void setCashbackKey(String cashbackKey) {
        this.cashbackKey = cashbackKey;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public void setTravelFrom(String travelFrom) {
        this.travelFrom = travelFrom;
    }

    public void setTravelTo(String travelTo) {
        this.travelTo = travelTo;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    /**
     * The int parameter forces callers holding String ids to convert them before calling this
     * setter.
     */
    public void setFromCityId(int fromCityId) {
        this.fromCityId = fromCityId;
    }

    public void setToCityId(int toCityId) {
        this.toCityId = toCityId;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }
}
