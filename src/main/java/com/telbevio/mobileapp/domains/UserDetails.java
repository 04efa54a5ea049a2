/*
 * Login response that adds the parsed User, under the key "userDetails", to the inherited status
 * and message.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class UserDetails extends LoginResponseContainer {

    @SerializedName("userDetails")
    private User userDetails;

    public User getUserDetails() {
        return userDetails;
    }
}
