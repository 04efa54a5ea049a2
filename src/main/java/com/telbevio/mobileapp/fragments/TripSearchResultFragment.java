/*
 * Shows a list of trips for a search that the host activity supplies, and lets the user change
 * currency, sort by time or price, open filters, pick a trip, or go back to edit the search.
 * onCreateView builds the currency spinner and the four search-summary tabs from searchCriteria,
 * then posts a LoadTripsTask that attaches a TripSearchResultAdapter over onwardTripsList.
 * Sorting, filtering, currency changes and trip picks are passed to the host through
 * OnTripSearchResultListener. The host must be a TripSearchResultActivity, because several
 * handlers cast getActivity() to it to reach its filter fragment. setSearchCriteriaData must be
 * called before onCreateView.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnTripSearchResultListener;
import com.telbevio.mobileapp.activity.TripSearchResultActivity;
import com.telbevio.mobileapp.adapter.TripSearchResultAdapter;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.domains.constant.SortType;
import com.telbevio.mobileapp.domains.constant.TripSeatAvailableType;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TripSearchResultFragment extends Fragment {

    /**
     * Uses the runtime class name, so a subclass logs under its own name.
     */
    private final String logTag = this.getClass().getName();
    private ProgressBar progressBar;
    private OnTripSearchResultListener tripListener;
    private ListView tripListView;
    private TripSearchResultAdapter adapter;
    private User user;
    private Country country;
    /**
     * The starting sort values are: time ascending, price not ascending.
     */
    private String currentSortType = SortType.TIME.getSortTypeValue();
    private Trips selectedTrip;
    private ArrayList<Trips> onwardTripsList = new ArrayList<Trips>();
    /**
     * Only read or written through its getter and setter in this class. The adapter and item
     * clicks use onwardTripsList instead.
     */
    private ArrayList<Trips> onwardTripsListDefault = new ArrayList<Trips>();
    private SearchCriteriaData searchCriteria;
    /**
     * Set by the host through setMinPrice and setMaxPrice. When the two are equal, price sorting
     * is skipped because every trip has the same price.
     */
    float minPrice;
    float maxPrice;
    private boolean priceAscending = false;
    private boolean timeAscending = true;
    private LinearLayout timeSortButton;
    private ImageView timeSortIcon;
    private LinearLayout priceSortButton;
    private ImageView priceSortIcon;
    private LinearLayout modifySearchSource;
    private LinearLayout modifySearchDestination;
    private LinearLayout modifySearchCalendar;
    private LinearLayout modifySearchPassenger;
    private ImageButton filterButton;
    private ImageView menuIcon;
    private String[] currencies;

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the filter icon with the host's filter state each time the fragment becomes
        // visible, so a filter applied elsewhere shows on return.
        boolean isApplied = ((TripSearchResultActivity) getActivity()).isFilterApplied();
        setFilterIcon(isApplied);
    }

    @Override
    public void onDestroy() {
        // Drops references to the listener, adapter and data. From here on, the matching getters
        // return null and notifyTripSearchResultAdapter does nothing.
        super.onDestroy();

        if (tripListener != null) {
            tripListener = null;
        }

        if (adapter != null) {
            adapter = null;
        }

        if (currentSortType != null) {
            currentSortType = null;
        }

        if (selectedTrip != null) {
            selectedTrip = null;
        }

        if (onwardTripsList != null) {
            onwardTripsList = null;
        }

        if (searchCriteria != null) {
            searchCriteria = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Assumes onCreateView has already assigned both icon fields.
        timeSortIcon.setImageDrawable(null);
        priceSortIcon.setImageDrawable(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * If called before onCreateView, filterButton is still null. The exception is caught and
     * logged, not thrown.
     */
    public void setFilterIcon(boolean isApplied) {
        try {
            if (isApplied) {
                filterButton.setImageResource(R.drawable.apply_filter_icon);
            } else {
                filterButton.setImageResource(R.drawable.default_filter_icon);
            }
        } catch (Exception ex) {
            Log.e(logTag, "Exception inside setFilterIcon() : " + ex);
            ex.printStackTrace();
        }
    }

    public void showProgressBar() {
        try {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.refreshDrawableState();
        } catch (Exception ex) {
            Log.e(logTag, "Exception inside showProgressBar() : " + ex);
        }
    }

    public void hideProgressBar() {
        try {
            progressBar.setVisibility(View.GONE);
        } catch (Exception ex) {
            Log.e(logTag, "Exception inside hideProgressBar() : " + ex);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates with a null parent, so layout params from the XML root are not applied against
        // the container.
        View rootView = inflater.inflate(R.layout.trip_search_result_fragment, null);

        Spinner dynamicSpinner = (Spinner) rootView.findViewById(R.id.currencies);
        user = SharedPreferenceUtils.getUserSession(getActivity());

        country = SharedPreferenceUtils.getMainCountry(getActivity());
        // For a wallet-verified user with preferred-currency details, the user's main currency
        // overrides the country's. Both branches size the array to the country's available
        // currencies.
        if (user != null && user.isWalletVerified() && user.getPreferredCurrencyDetails() != null) {
            country.setMainCurrency(user.getMainCurrency());
            currencies = new String[country.getAvailableCurrencies().size()];
        } else {
            currencies = new String[country.getAvailableCurrencies().size()];
        }
        // Holds the index of the last available currency equal to the main currency, or 0 if none
        // matches. For example, with [SGD, MYR] and main MYR, it ends as 1.
        int selectedIndex = 0;
        for (int i = 0; i < country.getAvailableCurrencies().size(); i++) {
            String currency = country.getAvailableCurrencies().get(i);
            if (currency.equals(country.getMainCurrency()))
                selectedIndex = i;
            currencies[i] = currency;
        }

        // INVISIBLE rather than GONE, so the spinner still takes up its layout space when there is
        // nothing to choose.
        if (country.getAvailableCurrencies().size() <= 1)
            dynamicSpinner.setVisibility(View.INVISIBLE);

        ArrayAdapter<String> adapterSpin = new ArrayAdapter<>(getActivity(),
                R.layout.layout_currencies, currencies);

        dynamicSpinner.setAdapter(adapterSpin);
        dynamicSpinner.setSelection(selectedIndex);
        dynamicSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                // the initial selection made by setSelection is skipped unless the main currency is SGD
                if (selectionCount > 0 || country.getMainCurrency().equals("SGD")) {
                    // A real change stores the country with its new main currency, hides the list
                    // and builds a new adapter. It then reloads 100 ms later through
                    // LoadTripsTask, which calls onChangeCurrency because selectionCount is
                    // positive by then.
                    String mCurrency = currencies[position];
                    country.setMainCurrency(mCurrency);
                    SharedPreferenceUtils.storeSelectedCountry(getActivity(), country);
                    tripListView.setVisibility(View.GONE);
                    adapter = new TripSearchResultAdapter(getActivity(),
                            R.layout.trip_search_result_list_row_layout, onwardTripsList);

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new LoadTripsTask(getActivity()).execute(new Trips[0]);
                        }
                    }, 100);
                }
                // Counts every callback, including ones skipped above, so only the first callback
                // can be skipped.
                selectionCount++;
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // source tab design customization
        ((TextView) rootView.findViewById(R.id.source_firstHeader_TextView))
                .setText(searchCriteria.getFromCityCode());
        ((TextView) rootView.findViewById(R.id.source_secondHeader_TextView))
                .setText(searchCriteria.getFromCityName());
        ((TextView) rootView.findViewById(R.id.source_firstHeader_TextView)).setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
        ((TextView) rootView.findViewById(R.id.source_secondHeader_TextView)).setTypeface(CommonUtils.getFontStyleForSmallText(getActivity()));

        ((ImageView) rootView.findViewById(R.id.source_tabIcon_ImageView))
                .setImageResource(R.drawable.from_unselected);

        // destination tab design customization
        ((TextView) rootView.findViewById(R.id.destination_firstHeader_TextView))
                .setText(searchCriteria.getToCityCode());
        ((TextView) rootView.findViewById(R.id.destination_secondHeader_TextView))
                .setText(searchCriteria.getToCityName());
        ((TextView) rootView.findViewById(R.id.destination_firstHeader_TextView)).setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
        ((TextView) rootView.findViewById(R.id.destination_secondHeader_TextView)).setTypeface(CommonUtils.getFontStyleForSmallText(getActivity()));

        ((ImageView) rootView.findViewById(R.id.destination_tabIcon_ImageView))
                .setImageResource(R.drawable.to_unselected);

        // calendar tab design customization
        Calendar fdate = Calendar.getInstance();
        // If the departure date fails to parse, the calendar tab keeps its layout text and icon,
        // and the rest of the view still builds.
        try {
            fdate.setTime(CTBConstants.APP_DATE_FORMAT.parse(searchCriteria.getDepDate()));
            ((TextView) rootView.findViewById(R.id.calendar_firstHeader_TextView))
                    .setText(String.valueOf(fdate.get(Calendar.DAY_OF_MONTH)));
            ((TextView) rootView.findViewById(R.id.calendar_secondHeader_TextView))
                    .setText(CommonUtils.getMonthName(getActivity(), fdate.get(Calendar.MONTH)));
            ((TextView) rootView.findViewById(R.id.calendar_firstHeader_TextView)).setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
            ((TextView) rootView.findViewById(R.id.calendar_secondHeader_TextView)).setTypeface(CommonUtils.getFontStyleForSmallText(getActivity()));

            ((ImageView) rootView.findViewById(R.id.calendar_tabIcon_ImageView))
                    .setImageResource(R.drawable.calendar_unselected);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // passenger tab design customization
        ((TextView) rootView.findViewById(R.id.passenger_firstHeader_TextView))
                .setText(searchCriteria.getNoOfPax());
        ((TextView) rootView.findViewById(R.id.passenger_secondHeader_TextView))
                .setText(getResources().getString(R.string.person));
        ((TextView) rootView.findViewById(R.id.passenger_firstHeader_TextView)).setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
        ((TextView) rootView.findViewById(R.id.passenger_secondHeader_TextView)).setTypeface(CommonUtils.getFontStyleForSmallText(getActivity()));

        ((ImageView) rootView.findViewById(R.id.passenger_tabIcon_ImageView))
                .setImageResource(R.drawable.passenger_unselected);

        // All four summary tabs share one click listener, which tells them apart by comparing the
        // clicked view with these fields.
        modifySearchSource = (LinearLayout) rootView.findViewById(R.id.modify_search_source);
        modifySearchDestination = (LinearLayout) rootView.findViewById(R.id.modify_search_destination);
        modifySearchCalendar = (LinearLayout) rootView.findViewById(R.id.modify_search_calendar);
        modifySearchPassenger = (LinearLayout) rootView.findViewById(R.id.modify_search_passenger);

        modifySearchSource.setOnClickListener(sortAndModifyClickListener);
        modifySearchDestination.setOnClickListener(sortAndModifyClickListener);
        modifySearchCalendar.setOnClickListener(sortAndModifyClickListener);
        modifySearchPassenger.setOnClickListener(sortAndModifyClickListener);

        progressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);
        tripListView = (ListView) rootView.findViewById(R.id.list);
        // The custom list selector is set only on API 17 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            tripListView.setSelector(R.drawable.list_selector);
        }
        tripListView.setOnItemClickListener(tripItemClickListener);

        // Posting the load to run after onCreateView returns lets the list and progress bar fields
        // below be assigned before the task touches them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new LoadTripsTask(getActivity()).execute(new Trips[0]);
            }
        }, 100);

        timeSortIcon = (ImageView) rootView.findViewById(R.id.time_sort_icon);

        timeSortButton = (LinearLayout) rootView.findViewById(R.id.time_sort_button_linearlayout);
        timeSortButton.setOnClickListener(sortAndModifyClickListener);
        ((Button) rootView.findViewById(R.id.time_sort_button)).setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
        priceSortIcon = (ImageView) rootView.findViewById(R.id.price_sort_icon);
        priceSortButton = (LinearLayout) rootView.findViewById(R.id.price_sort_button_linearlayout);
        priceSortButton.setOnClickListener(sortAndModifyClickListener);
        ((Button) rootView.findViewById(R.id.price_sort_button)).setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
        filterButton = (ImageButton) rootView.findViewById(R.id.filter_button);
        filterButton.setOnClickListener(sortAndModifyClickListener);

        menuIcon = (ImageView) rootView.findViewById(R.id.menu);
        menuIcon.setOnClickListener(menuClickListener);

        return rootView;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Turns any cast failure into a ClassCastException with a clear message, so a wrong
            // host fails as soon as it attaches.
            tripListener = (OnTripSearchResultListener) (Activity) activity;
        } catch (Exception e) {
            throw new ClassCastException("activity must implement OnTripSearchResultListener");
        }
    }

    /**
     * Raw AsyncTask. onPreExecute and onPostExecute run on the UI thread, doInBackground on a
     * worker thread. The Context argument is not stored.
     */
    class LoadTripsTask extends AsyncTask implements OnQueryCompleteListener {
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface arg0) {
                LoadTripsTask.this.cancel(true);
            }

        };

        LoadTripsTask(Context context) {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressBar();
            // The adapter wraps the same list object as onwardTripsList, so later changes to that
            // list show after notifyTripSearchResultAdapter.
            adapter = new TripSearchResultAdapter(getActivity(),
                    R.layout.trip_search_result_list_row_layout, onwardTripsList);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // execute(new Trips[0]) passes the Trips array itself as the varargs array, so this
            // cast holds at runtime.
            return loadTrips((Trips[]) params);
        }

        protected Boolean loadTrips(Trips... selectedTrip) {
            boolean isOk = false;

            try {
                // The listener is only told about a currency change once at least one spinner
                // callback has run. The call is posted to the UI thread because this runs on the
                // worker thread.
                if (selectionCount > 0) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            tripListener.onChangeCurrency(onwardTripsList);
                        }
                    });

                }

                // Result is false only if an exception was thrown, such as getActivity() returning
                // null after detach.
                isOk = true;
            } catch (Exception ex) {
                Log.e("LoadAsyncTask", "Exception inside LoadAsyncTask -> doInBackground() : " + ex);
                ex.printStackTrace();
            }
            return isOk;
        }

        @Override
        protected void onPostExecute(Object result) {
            // The Boolean result is passed on, but showResults shows the list either way.
            showResults((Boolean) result);
        }

        protected void showResults(Boolean result) {
            try {
                tripListView.setAdapter(adapter);
                tripListView.setVisibility(View.VISIBLE);
                hideProgressBar();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onTaskSuccess(List<Responsible> response, int action) {
        }

        @Override
        public void onTaskError(String message, int action) {
        }
    }

    View.OnClickListener sortAndModifyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String eventAction = "";
            boolean sortByClick = false;
            int tabPosition = 0;
            // The filter button opens the filter fragment. The four summary tabs lead back to the
            // search screen. Any other view is treated as a sort button.
            if (v == filterButton) {
                tripListener.onAddFilterFragment(true);
            } else if (v == modifySearchSource || v == modifySearchDestination || v == modifySearchCalendar || v == modifySearchPassenger) {
                if (v == modifySearchSource) {
                    eventAction = "From";
                    tabPosition = 0;
                } else if (v == modifySearchDestination) {
                    eventAction = "To";
                    tabPosition = 1;
                } else if (v == modifySearchCalendar) {
                    eventAction = "Depart Date";
                    tabPosition = 2;
                } else if (v == modifySearchPassenger) {
                    eventAction = "Num. OF Passenger";
                    // Tab positions 0–3 match From, To, Depart Date and Passenger, stored so the
                    // search screen can reopen on that tab.
                    tabPosition = 3;
                }
                GoogleAnalytics.sendEvent(getActivity(), EventCategory.SEARCH_RESULT.getEventCategory(), EventName.CLICKED_ON_MODIFY_SEARCH.getEventName(), eventAction);

                SharedPreferenceUtils.storeTabPosition(getActivity(), tabPosition);
                // Finishing the activity is how the user returns to edit the search. Nothing is
                // sent back through the listener.
                getActivity().finish();
            } else {
                // Sorting is ignored when there are fewer than two trips, since the order could
                // not change.
                if (onwardTripsList.size() > 1) {
                    if (v == timeSortButton) {
                        currentSortType = SortType.TIME.getSortTypeValue();
                        // Toggles the direction on each click. Since timeAscending starts true,
                        // the first time click switches to descending.
                        if (!timeAscending) {
                            timeAscending = true;
                            timeSortIcon.setImageResource(R.drawable.sort_ascending);
                            eventAction = "Ascending Order";
                        } else {
                            timeAscending = false;
                            timeSortIcon.setImageResource(R.drawable.sort_descending);
                            eventAction = "Descending Order";
                        }
                        sortByClick = true;
                        GoogleAnalytics.sendEvent(getActivity(), EventCategory.SEARCH_RESULT.getEventCategory(), EventName.SORT_BY_TIME.getEventName(), eventAction);
                    } else if (v == priceSortButton) {
                        if (minPrice != maxPrice) {
                            currentSortType = SortType.PRICE.getSortTypeValue();
                            // priceAscending starts false, so the first price click sorts
                            // ascending.
                            if (!priceAscending) {
                                priceAscending = true;
                                priceSortIcon.setImageResource(R.drawable.sort_ascending);
                                eventAction = "Ascending Order";
                            } else {
                                priceAscending = false;
                                priceSortIcon.setImageResource(R.drawable.sort_descending);
                                eventAction = "Descending Order";
                            }
                            sortByClick = true;
                            GoogleAnalytics.sendEvent(getActivity(), EventCategory.SEARCH_RESULT.getEventCategory(), EventName.SORT_BY_PRICE.getEventName(), eventAction);
                        }
                    }
                    // The actual re-sort is done by the host in onFilterApplyClick, together with
                    // the current filter data. It runs on a new thread, so the listener must move
                    // any UI work back to the UI thread.
                    if (sortByClick) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                tripListener.onFilterApplyClick(true, ((TripSearchResultActivity) getActivity()).getFilterFragment().getApplyFilterCustomData());
                            }
                        }).start();
                    }
                }
            }
        }
    };

    AdapterView.OnItemClickListener tripItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parentView, View childView, int position, long id) {
            // Position indexes onwardTripsList, so this list must stay the one the adapter shows.
            selectedTrip = onwardTripsList.get(position);

            // A trip with empty availability is treated as selectable. A SOLD_OUT trip
            // (case-insensitive match) is not forwarded, but the analytics event below is still
            // sent.
            if (!CommonUtils.isNullOrEmpty(selectedTrip.getSeatAvailability())) {
                if (!TripSeatAvailableType.SOLD_OUT.getTripSeatAvailableType().equalsIgnoreCase(selectedTrip.getSeatAvailability())) {
                    tripListener.onTripSelectionClick(true, selectedTrip, searchCriteria, ((TripSearchResultActivity) getActivity()).getFilterFragment().getApplyFilterCustomData());
                }
            } else {
                tripListener.onTripSelectionClick(true, selectedTrip, searchCriteria, ((TripSearchResultActivity) getActivity()).getFilterFragment().getApplyFilterCustomData());
            }
            // Builds the event label as "Trip Id : <id> | Operator Name : <name>".
            StringBuffer userName = new StringBuffer();
            userName.append("Trip Id : " + selectedTrip.getTripId() + " | ").append("Operator Name : " + selectedTrip.getOperatorName());
            GoogleAnalytics.sendEvent(getActivity(), EventCategory.SEARCH_RESULT.getEventCategory(), EventName.SELECTED_TRIP.getEventName(), userName.toString());
        }
    };

    /**
     * Shared by the spinner listener and LoadTripsTask. A value of 0 means no spinner callback has
     * run yet.
     */
    private int selectionCount = 0;

    public float getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(float minPrice) {
        this.minPrice = minPrice;
    }

    public float getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(float maxPrice) {
        this.maxPrice = maxPrice;
    }

    public boolean isPriceAscending() {
        return priceAscending;
    }

    public void setPriceAscending(boolean priceAscending) {
        this.priceAscending = priceAscending;
    }

    public boolean isTimeAscending() {
        return timeAscending;
    }

    public void setTimeAscending(boolean timeAscending) {
        this.timeAscending = timeAscending;
    }

    public String getCurrentSortType() {
        return currentSortType;
    }

    public void setCurrentSortType(String currentSortType) {
        this.currentSortType = currentSortType;
    }

    public ArrayList<Trips> getOnwardTripsList() {
        return onwardTripsList;
    }

    public void setOnwardTripsList(ArrayList<Trips> onwardTripsList) {
        this.onwardTripsList = onwardTripsList;
    }

    public ArrayList<Trips> getOnwardTripsListDefault() {
        return onwardTripsListDefault;
    }

    public void setOnwardTripsListDefault(ArrayList<Trips> onwardTripsListDefault) {
        this.onwardTripsListDefault = onwardTripsListDefault;
    }

    public SearchCriteriaData getSearchCriteriaData() {
        return searchCriteria;
    }

    public void setSearchCriteriaData(SearchCriteriaData searchCriteria) {
        this.searchCriteria = searchCriteria;
    }

    /**
     * Needs onCreateView to have run. If adapter is null, the list shows nothing.
     */
    public void InitiateAdapter() {
        tripListView.setAdapter(adapter);
        tripListView.setVisibility(View.VISIBLE);
    }

    public void notifyTripSearchResultAdapter() {
        // The adapter is null until the first LoadTripsTask prepares it and again after onDestroy,
        // so the null check avoids a crash in those windows.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any failure, such as a host that is not a SlidingFragmentActivity, is swallowed, and
            // the tap does nothing.
            try {
                ((SlidingFragmentActivity) getActivity()).toggle();
            } catch (Exception e) {
            }
        }

    };
}
