/*
 * Holds an old and a new password, which can be set but not read back here, with no check that
 * they differ.
 */
package com.telbevio.mobileapp.domains;

public class ChangePasswordRequest {

    private String oldPassword;
    private String newPassword;

    public void setOldPassword(String oldPassword) {
        this.oldPassword = oldPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
