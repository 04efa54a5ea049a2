package com.telbevio.mobileapp.actionlistener;

import com.telbevio.mobileapp.domains.database.Cities;

/**
 * Interface created to address the callbacks when a Tab is changed in the bookingtabs
 */
public interface OnTabChangeListener {
    /**
     * Source and destination arrive as Cities rows, the date as a string, and passengers as a
     * total count.
     */
    void onSourceTabChangeListener(Cities source);

    void onDestinationTabChangeListener(Cities destination);

    void onDepDateTabChangeListener(String date);

    void onPassengerTabChangeListener(int totPassenger);
}
