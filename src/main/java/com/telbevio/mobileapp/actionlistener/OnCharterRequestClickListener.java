/*
 * One callback that passes a charter request bean with two boolean flags.
 */
package com.telbevio.mobileapp.actionlistener;

import com.telbevio.mobileapp.domains.CharterRequestBean;

public interface OnCharterRequestClickListener {
    void onCharterRequestClick(boolean isCalled, CharterRequestBean charterRequestBean, boolean isBookingFlight);
}
