/*
 * Callbacks that pass a booking confirmation container with a visibility flag, or a URL.
 */
package com.telbevio.mobileapp.actionlistener;

import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;

public interface OnBookingHistoryItemClickListener {
    void onBookingHistoryListener(BookingConfirmationResponseContainer container, boolean isVisible);

    /**
     * The booking-history location arrives as a plain URL string.
     */
    void getBookingHistory(String url);
}
