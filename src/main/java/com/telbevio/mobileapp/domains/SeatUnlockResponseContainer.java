/*
 * Adds an int statusCode to ResponseContainer's fields; the value is 0 when the key is absent.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class SeatUnlockResponseContainer extends ResponseContainer {

    @SerializedName("statusCode")
    private int statusCode;

    public int getStatusCode() {
        return statusCode;
    }
}
