/*
 * Holds the inputs and results of one promo-code check in mutable fields with plain getters and
 * setters, and no logic of its own. The inputs are the code, the booking amount as text, the
 * currency, the route city ids, the depart date, the operator code, the user's email, the device
 * serial number and the passenger count. The results are the discount, validity and applicability
 * flags, the cashback figures and the allowed payment gateways. Nothing here checks values or the
 * order in which fields are set.
 */
package com.telbevio.mobileapp.domains;

import java.util.ArrayList;
import java.util.Date;

/**
 * Container to validate promo code
 * This will have following attributes as
 * Promo code, promo amount, currency, from,to cities,depart date, operator code, userEmail
 */

public class PromoCodeValidationBean {

    private String currency;
    private String promoCode;
    /**
     * Kept as a String, unlike the double discount and cashback fields, so any parsing to a number
     * happens outside this class.
     */
    private String amount;
    private double discountAmount;
    private String operatorCode;
    /**
     * Starts true, so a bean that no one marks counts as applicable, while isValidPromoCode and
     * hasCashback start false until set.
     */
    private boolean isApplicable=true;
    private String fromCityId;
    private String toCityId;
    private String userEmailId;
    private int numberOfPax;
    /**
     * Stays null until setAllowedGateways runs, and the getter hands back the stored list itself,
     * so a caller who edits it changes the bean.
     */
    private ArrayList<PaymentOptions> allowedGateways;
    private boolean isValidPromoCode;
    private String mobileSerialNumber;
    private double cashBackAmount;
    private double instantCashback;
    private boolean hasCashback;
    /**
     * The Date is stored by reference, so changing it after setDepartDate also changes what
     * getDepartDate returns.
     */
    private Date departDate;

    public Date getDepartDate() {
        return departDate;
    }

    public void setDepartDate(Date departDate) {
        this.departDate = departDate;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public boolean isValidPromoCode() {
        return isValidPromoCode;
    }

    /**
     * The isValidPromoCode and setValidPromoCode pair follows the bean naming for a boolean
     * property called validPromoCode, not isValidPromoCode.
     */
    public void setValidPromoCode(boolean validPromoCode) {
        isValidPromoCode = validPromoCode;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(String fromCityId) {
        this.fromCityId = fromCityId;
    }

    public String getToCityId() {
        return toCityId;
    }

    public void setToCityId(String toCityId) {
        this.toCityId = toCityId;
    }

    public String getUserEmailId() {
        return userEmailId;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    public String getMobileSerialNumber() {
        return mobileSerialNumber;
    }

    public void setMobileSerialNumber(String mobileSerialNumber) {
        this.mobileSerialNumber = mobileSerialNumber;
    }



    public int getNumberOfPax() {
        return numberOfPax;
    }

    public void setNumberOfPax(int numberOfPax) {
        this.numberOfPax = numberOfPax;
    }

    public ArrayList<PaymentOptions> getAllowedGateways() {
        return allowedGateways;
    }

    public void setAllowedGateways(ArrayList<PaymentOptions> allowedGateways) {
        this.allowedGateways = allowedGateways;
    }

    /**
     * The isApplicable and setApplicable pair names the property applicable, even though the field
     * is isApplicable.
     */
    public boolean isApplicable() {
        return isApplicable;
    }

    public void setApplicable(boolean applicable) {
        isApplicable = applicable;
    }

    public double getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(double cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public double getInstantCashback() {
        return instantCashback;
    }

    public void setInstantCashback(double instantCashback) {
        this.instantCashback = instantCashback;
    }

    public boolean isHasCashback() {
        return hasCashback;
    }

    public void setHasCashback(boolean hasCashback) {
        this.hasCashback = hasCashback;
    }

    /**
     * Prints every field except departDate, so log lines made from this bean show no travel date.
     */
    @Override
    public String toString() {
        return "PromoCodeValidationBean{" +
                "currency='" + currency + '\'' +
                ", promoCode='" + promoCode + '\'' +
                ", amount='" + amount + '\'' +
                ", operatorCode='" + operatorCode + '\'' +
                ", fromCityId='" + fromCityId + '\'' +
                ", toCityId='" + toCityId + '\'' +
                ", userEmailId='" + userEmailId + '\'' +
                ", mobileSerialNumber='" + mobileSerialNumber + '\'' +
                ", cashBackAmount=" + cashBackAmount +
                ", instantCashback=" + instantCashback +
                ", hasCashback=" + hasCashback +
                ", numberOfPax=" + numberOfPax +
                ", isApplicable=" + isApplicable +
                ", discountAmount=" + discountAmount +
                ", isValidPromoCode=" + isValidPromoCode +
                ", allowedGateways=" + allowedGateways +
                '}';
    }
}
