/*
 * Callbacks that add or remove a passenger group and modify or delete one stored passenger.
 */
package com.telbevio.mobileapp.actionlistener;

import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.database.Passenger;

import java.util.List;

public interface OnPassengerModifyOrDeleteClickListener {
    void removePassenger(PassengerGroupObject passengerdata);

    /**
     * Receives the adapter's whole passenger list along with the group and its type position.
     */
    void addPassenger(PassengerGroupObject passengerdata, int Typeposition, List<PassengerGroupObject> adapterPassengerList);

    void onPassengerModifyOrDeleteClick(Passenger passenger, boolean isModify, int passenger_number);
}
