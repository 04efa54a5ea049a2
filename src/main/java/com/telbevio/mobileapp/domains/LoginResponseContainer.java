package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the login service responses; status 0 means OK.
 */
public class LoginResponseContainer {

    @SerializedName("status")
    protected int status;

    @SerializedName("message")
    protected String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
