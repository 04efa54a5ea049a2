package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

/**
 * Error body of the login services.
 */
public class ErrorResponse {

    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
