/*
 * One callback that reports seat confirmation for a one-way itinerary.
 */
package com.telbevio.mobileapp.actionlistener;

import com.telbevio.mobileapp.domains.SeatMapColumn;

import java.util.List;

public interface OnSeatConfirmationClickListener {
    /**
     * Adult and infant seats come as separate lists, and the seat numbers also come as a String
     * array.
     */
    void onSeatConfirmationClick(boolean isConfirmed, int currentOneWayIntinerary, List<SeatMapColumn> adultSelectedSeat, List<SeatMapColumn> infantSelectedSeat, String[] selectedSeatNumber);
}
