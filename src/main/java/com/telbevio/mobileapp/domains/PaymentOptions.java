package com.telbevio.mobileapp.domains;

/**
 * A payment option (gateway) the user may pay with.
 */
public class PaymentOptions {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
