/*
 * One callback with a flag, the current one-way itinerary number and the passenger count.
 */
package com.telbevio.mobileapp.actionlistener;

public interface OnPickupDropoffConfirmationListener {
    void onPickupDropoffConfirmationClick(boolean isCalled, int currentOneWayIntinerary, int numOfPassenger);
}
