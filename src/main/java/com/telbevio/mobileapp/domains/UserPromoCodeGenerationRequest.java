/*
 * Gathers five strings for a promo code generation request: a user email, an itinerary id, a
 * booking email, a mobile serial number and a registration id. It is a plain mutable bean with the
 * default no-argument constructor and no validation, so any field may be null or empty when sent.
 */
package com.telbevio.mobileapp.domains;

public class UserPromoCodeGenerationRequest {

    private String userEmailId;
    private String itineraryId;
    private String bookingEmailId;
    private String mobileSerialNumber;
    private String registrationId;

    public String getUserEmailId() {
        return userEmailId;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getBookingEmailId() {
        return bookingEmailId;
    }

    public void setBookingEmailId(String bookingEmailId) {
        this.bookingEmailId = bookingEmailId;
    }

    public String getMobileSerialNumber() {
        return mobileSerialNumber;
    }

    public void setMobileSerialNumber(String mobileSerialNumber) {
        this.mobileSerialNumber = mobileSerialNumber;
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setRegistrationId(String registrationId) {
        this.registrationId = registrationId;
    }

    @Override
    public String toString() {
        // Prints all five fields in bracket style without quotes, so a null value and the text
        // null look the same.
        return "UserPromoCodeGenerationRequest [userEmailId=" + userEmailId + ", itineraryId=" + itineraryId + ", bookingEmailId="
                + bookingEmailId + ", mobileSerialNumber=" + mobileSerialNumber + ", registrationId=" + registrationId + "]";
    }

}
