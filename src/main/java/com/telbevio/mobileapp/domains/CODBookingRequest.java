/*
 * Carries the data of a cash-on-delivery booking as plain fields with getters and setters and no
 * checks. An unset field stays null, or 0 for the two amounts. The booking is tied to an itinerary
 * and holds the customer's contact details, a delivery address split into lines, city, state and
 * pin code, and the delivery timing as text.
 */
package com.telbevio.mobileapp.domains;

/**
 * A cash-on-delivery booking.
 */
public class CODBookingRequest {

    private String itineraryId;
    private String customerName;
    private String customerEmail;
    private String phoneNumber;
    /**
     * Unlike Address, the address lines are flat fields here, and the post code is named pinCode.
     */
    private String customerAddress1;
    private String customerAddress2;
    private String city;
    private String state;
    private String pinCode;
    /**
     * Delivery date and duration are kept as text; nothing here parses them, so their format rests
     * with whoever sets them.
     */
    private String deliveryDate;
    private String desiredDeliveryDuration;
    /**
     * Both amounts are floats, and neither is derived from the other here.
     */
    private float actualAmount;
    private float amountToBePaid;
    /**
     * Currency and promo code are free text; nothing here checks the currency against the amounts.
     */
    private String currency;
    private String promoCode;

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerEmail() {
        return customerEmail;
    }

    public void setCustomerEmail(String customerEmail) {
        this.customerEmail = customerEmail;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getCustomerAddress1() {
        return customerAddress1;
    }

    public void setCustomerAddress1(String customerAddress1) {
        this.customerAddress1 = customerAddress1;
    }

    public String getCustomerAddress2() {
        return customerAddress2;
    }

    public void setCustomerAddress2(String customerAddress2) {
        this.customerAddress2 = customerAddress2;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getDeliveryDate() {
        return deliveryDate;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDesiredDeliveryDuration() {
        return desiredDeliveryDuration;
    }

    public void setDesiredDeliveryDuration(String desiredDeliveryDuration) {
        this.desiredDeliveryDuration = desiredDeliveryDuration;
    }

    public float getActualAmount() {
        return actualAmount;
    }

    public void setActualAmount(float actualAmount) {
        this.actualAmount = actualAmount;
    }

    public float getAmountToBePaid() {
        return amountToBePaid;
    }

    public void setAmountToBePaid(float amountToBePaid) {
        this.amountToBePaid = amountToBePaid;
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
}
