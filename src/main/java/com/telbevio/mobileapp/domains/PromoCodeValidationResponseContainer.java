/*
 * Carries the outcome of a promo-code check back from the server and adds its fields to
 * ResponseContainer. Gson fills the annotated fields from the JSON keys named in SerializedName.
 * The remaining fields have no annotation, so under Gson's default naming their Java names serve
 * as keys. Integer constants give the possible results, and the amounts cover the discount, the
 * booking total, the payable total and the cashback figures.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PromoCodeValidationResponseContainer extends ResponseContainer {

    /**
     * Result values: SUCCESS is 0 and each failure reason has its own negative number, so a sign
     * test is enough to tell success from any failure.
     */
    public static final int SUCCESS=0;
    public static final int INVALID=-1;
    public static final int INVALID_CHANNEL=-2;
    public static final int EXPIRED=-3;
    public static final int DATE_RANGE_NOT_VALID=-4;
    public static final int CURRENCY_CONFLICT=-5;
    public static final int MIN_BOOKING_AMOUNT_EXCEEDED=-6;

    @SerializedName("code")
    private int code;

    @SerializedName("message")
    private String message;

    @SerializedName("discountAmount")
    private double discountAmount;

    @SerializedName("allowedGateways")
    private ArrayList<PaymentOptions> allowedGateways;

    @SerializedName("totalBookingAmount")
    private double totalBookingAmount;

    @SerializedName("totalPayableAmount")
    private double totalPayableAmount;

    @SerializedName("promoCode")
    private String promoCode;

    @SerializedName("promoCodeDesc")
    private String promoCodeDesc;

    @SerializedName("cashBackAmount")
    private double cashBackAmount;

    @SerializedName("instantCashbackAmount")
    private double instantCashbackAmount;

    @SerializedName("hasCashback")
    private boolean hasCashback;

    /**
     * Kept as the raw text from the response; nothing here parses it into a date.
     */
    @SerializedName("travelDate")
    private String travelDate;

    /**
     * Has no SerializedName and is kept apart from code, so the two integers can differ and must
     * not be mixed up.
     */
    private int statusCode;


    /**
     * These four fields have getters but no setters, so within this class only reflective filling
     * such as Gson's sets them; otherwise they stay null or 0.0.
     */
    private String promoCurrency;
    private String promoValidFrom;
    private String promoValidTo;
    private double minBookingAmount;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public double getDiscountAmount() {
        return discountAmount;
    }

    public void setDiscountAmount(double discountAmount) {
        this.discountAmount = discountAmount;
    }

    public ArrayList<PaymentOptions> getAllowedGateways() {
        return allowedGateways;
    }

    public void setAllowedGateways(ArrayList<PaymentOptions> allowedGateways) {
        this.allowedGateways = allowedGateways;
    }

    public double getTotalBookingAmount() {
        return totalBookingAmount;
    }

    public void setTotalBookingAmount(double totalBookingAmount) {
        this.totalBookingAmount = totalBookingAmount;
    }

    public double getTotalPayableAmount() {
        return totalPayableAmount;
    }

    public void setTotalPayableAmount(double totalPayableAmount) {
        this.totalPayableAmount = totalPayableAmount;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getPromoCodeDesc() {
        return promoCodeDesc;
    }

    public void setPromoCodeDesc(String promoCodeDesc) {
        this.promoCodeDesc = promoCodeDesc;
    }

    public double getCashBackAmount() {
        return cashBackAmount;
    }

    public void setCashBackAmount(double cashBackAmount) {
        this.cashBackAmount = cashBackAmount;
    }

    public double getInstantCashbackAmount() {
        return instantCashbackAmount;
    }

    public void setInstantCashbackAmount(double instantCashbackAmount) {
        this.instantCashbackAmount = instantCashbackAmount;
    }

    public boolean isHasCashback() {
        return hasCashback;
    }

    public void setHasCashback(boolean hasCashback) {
        this.hasCashback = hasCashback;
    }

    public String getPromoCurrency() {
        return promoCurrency;
    }

    public String getPromoValidFrom() {
        return promoValidFrom;
    }

    public String getPromoValidTo() {
        return promoValidTo;
    }

    public double getMinBookingAmount() {
        return minBookingAmount;
    }

    /**
     * Leaves out statusCode and travelDate, so those two values do not appear when this object is
     * logged.
     */
    @Override
    public String toString() {
        return "PromoCodeValidationResponseContainer{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", discountAmount=" + discountAmount +
                ", allowedGateways=" + allowedGateways +
                ", totalBookingAmount=" + totalBookingAmount +
                ", totalPayableAmount=" + totalPayableAmount +
                ", promoCode='" + promoCode + '\'' +
                ", promoCodeDesc='" + promoCodeDesc + '\'' +
                ", cashBackAmount=" + cashBackAmount +
                ", instantCashbackAmount=" + instantCashbackAmount +
                ", hasCashback=" + hasCashback +
                ", promoCurrency=" + promoCurrency +
                ", promoValidFrom=" + promoValidFrom +
                ", promoValidTo=" + promoValidTo +
                ", minBookingAmount=" + minBookingAmount +
                '}';
    }
}
