/*
 * One callback that passes a login-page flag, passenger groups and a trip count.
 */
package com.telbevio.mobileapp.actionlistener;

import com.telbevio.mobileapp.domains.PassengerGroupObject;

import java.util.ArrayList;

public interface OnConfirmationItineraryClickListener {
    /**
     * tripListSize is passed separately and is not taken from the passenger list.
     */
    void onConfirmationItineraryClick(boolean isLoginPage, ArrayList<PassengerGroupObject> arrayList, int tripListSize);
}
