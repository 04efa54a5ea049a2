/*
 * Request body that names the user whose wallet history is asked for.
 */
package com.telbevio.mobileapp.domains;

public class WalletHistoryRequest {

    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
