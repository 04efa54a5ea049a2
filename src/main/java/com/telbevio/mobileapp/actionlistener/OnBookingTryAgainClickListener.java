/*
 * A single no-argument callback for a booking retry.
 */
package com.telbevio.mobileapp.actionlistener;

public interface OnBookingTryAgainClickListener {
    void onBookingTryAgainClick();
}
