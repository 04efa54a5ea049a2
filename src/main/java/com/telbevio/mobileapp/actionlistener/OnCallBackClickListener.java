/*
 * One callback with a phone number, a boxed request flag that may be null, and a landscape flag.
 */
package com.telbevio.mobileapp.actionlistener;

public interface OnCallBackClickListener {
    void onClickBackListener(String phNo, Boolean callRequested, boolean orientationLandScape);
}
