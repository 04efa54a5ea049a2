/*
 * Mutable holder for a booking contact's name, email and phone, filled through setters. The phone
 * is stored as a separate dialling code and number and joined on demand.
 */
package com.telbevio.mobileapp.domains;

/**
 * Contact details of the customer making a booking.
 */
public class CustomerContactData {

    private String name;
    private String email;
    private String phoneNumber;
    private String phoneNumberCode;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumberCode() {
        return phoneNumberCode;
    }

    public void setPhoneNumberCode(String phoneNumberCode) {
        this.phoneNumberCode = phoneNumberCode;
    }

    /**
     * Joins code and number with no separator, so code "+60" and number "123456" give "+60123456".
     * A null code becomes an empty string, so only the number is returned.
     */
    public String getFullPhoneNumber() {
        return (phoneNumberCode == null ? "" : phoneNumberCode) + phoneNumber;
    }
}
