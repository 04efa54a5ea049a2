/*
 * Wraps a possibly null User so checks need no null test at the call site: a null user counts as
 * anonymous and fails every verification check.
 */
package com.telbevio.mobileapp.utils;

import com.telbevio.mobileapp.domains.User;

public class UserValidator {
    public User user;

    public UserValidator(User user) {
        this.user = user;
    }

    public boolean isAnonymousUser() {
        return (user == null) ? true : false;
    }

    public boolean isWalletVerified() {
        return (user != null && user.isWalletVerified());
    }

    public boolean isEmailVerified() {
        return (user != null && user.isEmailVerified());
    }

    public boolean isMobileVerified() {
        return (user != null && user.isMobileVerified());
    }
}
