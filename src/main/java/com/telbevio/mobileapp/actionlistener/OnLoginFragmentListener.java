/*
 * Callbacks that add or remove a login fragment and an Uber fragment, each with a boolean flag,
 * plus two Facebook share hooks.
 */
package com.telbevio.mobileapp.actionlistener;

public interface OnLoginFragmentListener {
    void addLoginFragment(boolean isCancelable);

    void removeLoginFragment(boolean isCalled);

    void shareFaceBookLogin();

    void addUberFragment(boolean isCalled);

    void removeUberFragment(boolean isCalled);

    void shareFaceBookUber();
}
