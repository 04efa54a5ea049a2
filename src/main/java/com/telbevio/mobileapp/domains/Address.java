/*
 * Holds the five parts of an address, set once through the constructor and read only through
 * getters, with no setters and no checks on any part.
 */
package com.telbevio.mobileapp.domains;

/**
 * A delivery address for cash-on-delivery bookings.
 */
public class Address {

    private String address1;
    private String address2;
    private String state;
    private String city;
    private String postCode;

    /**
     * Arguments come in the order address1, address2, state, city, post code, with state before
     * city.
     */
    public Address(String address1, String address2, String state, String city, String postCode) {
        this.address1 = address1;
        this.address2 = address2;
        this.state = state;
        this.city = city;
        this.postCode = postCode;
    }

    public String getAddress1() {
        return address1;
    }

    public String getAddress2() {
        return address2;
    }

    public String getState() {
        return state;
    }

    public String getCity() {
        return city;
    }

    public String getPostCode() {
        return postCode;
    }
}
