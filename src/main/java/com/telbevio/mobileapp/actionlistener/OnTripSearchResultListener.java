/*
 * Callbacks for picking a trip with its search criteria and filters, applying or adding a filter,
 * and changing currency.
 */
package com.telbevio.mobileapp.actionlistener;

import com.telbevio.mobileapp.domains.ApplyFilterCustomData;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.Trips;

import java.util.ArrayList;

public interface OnTripSearchResultListener {
    void onTripSelectionClick(boolean isRequested, Trips trips, SearchCriteriaData searchCriteriaData, ApplyFilterCustomData applyFilterCustomData);

    void onFilterApplyClick(boolean isCalled, ApplyFilterCustomData applyFilterCustomData);

    void onAddFilterFragment(boolean isCalled);

    /**
     * Takes the whole ArrayList of trip results, not a single trip.
     */
    void onChangeCurrency(ArrayList<Trips> results);
}
