/*
 * Loads the destination cities of one source city at a time into allCities, then shows them
 * through displayedCities, filtered by the search text or with recent picks first.
 * getDestinationCityList is the single entry point, both for the search box and for a newly chosen
 * source. A load goes either to the server through a Retrofit call registered with addRestCall, or
 * to GetCityMappingTask, whose result comes back in onTaskSuccess. The fromCityId and loading
 * fields let repeated calls refilter without reloading. onAttach must run first, since it sets the
 * context and the adapter that the other methods use; the host activity must implement
 * OnTabChangeListener.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnTabChangeListener;
import com.telbevio.mobileapp.adapter.LocationPickerAdapter;
import com.telbevio.mobileapp.asynctasks.GetCityMappingTask;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Used for the second tab: the cities reachable from the chosen source city, filtered by the search text.
 * Online they come from the server, offline from the stored city mapping.
 */
public class DestinationFragment extends RestRetrofitFragment implements OnQueryCompleteListener {

    /**
     * Holds the full list for fromCityId and is replaced, not changed, on each load; an empty list
     * means a load is pending, has failed or found nothing.
     */
    private List<Cities> allCities = new ArrayList<Cities>();
    /**
     * This is the instance handed to the adapter in onAttach; showCities refills it in place and
     * then notifies the adapter.
     */
    private List<Cities> displayedCities = new ArrayList<Cities>();
    private LocationPickerAdapter adapter;
    private EditText searchEditText;
    private ProgressBar loadingProgressBar;
    private ImageButton clearSearchButton;
    /**
     * Holds the source city whose destinations are loaded or loading; it is null until the first
     * call with an id.
     */
    private String fromCityId;
    private String searchQuery = "";
    /**
     * Kept apart from the progress bar so that a view created during a load still shows the bar.
     */
    private boolean loading;

    private Context context;

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Later methods cast this context to Activity and to OnTabChangeListener.
        context = activity;
        // The adapter is created here rather than in onCreateView, so showCities can notify it
        // even before the view exists.
        adapter = new LocationPickerAdapter(activity, R.layout.location_picker_list_row_layout, displayedCities);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.source_fragment_layout, null);
        ((TextView) rootView.findViewById(R.id.from_header_textview)).setTypeface(CommonUtils.getFontStyleForBoldText(context));
        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);
        // Restores the progress bar when the view is recreated during a running load.
        loadingProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        clearSearchButton = (ImageButton) rootView.findViewById(R.id.clean_search_text_image_button);
        clearSearchButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which refilters with an empty query.
                searchEditText.setText("");
            }
        });
        ListView listView = (ListView) rootView.findViewById(R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        searchEditText = (EditText) rootView.findViewById(R.id.search_edittext);
        searchEditText.setTypeface(CommonUtils.getFontStyleForMediumText(context));
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Passes the current source id, so typing only refilters, unless the last load for
                // it ended empty; in that case it loads again.
                getDestinationCityList(fromCityId, editable.toString(), false);
                clearSearchButton.setVisibility(editable.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Fills the new list view from whatever allCities already holds.
        showCities();
        return rootView;
    }

    /**
     * Shows the destinations of the source city matching the search text, loading them first for a new source city.
     *
     * @param sourceChanged true when a source city has just been chosen: the chosen destination is cleared,
     *                      as the new source city may not serve it
     */
    public void getDestinationCityList(String fromCityId, String searchText, boolean sourceChanged) {
        // The query is stored first, so each showCities call below filters with the new text.
        searchQuery = searchText;
        if (sourceChanged) {
            // The city with id -1 tells the host that no destination is chosen, and the header is
            // updated without moving on to the next tab.
            Cities noDestination = new Cities();
            noDestination.setCityId(-1);
            ((OnTabChangeListener) context).onDestinationTabChangeListener(noDestination);
            setTabHeader(noDestination, false);
        }
        // Refilters only. Example: same id while loading, or same id with cities already loaded.
        // With the same id, not loading and an empty list, it falls through and loads again. A
        // null id never loads.
        if (fromCityId == null || (fromCityId.equals(this.fromCityId) && (loading || !allCities.isEmpty()))) {
            showCities();
            return;
        }
        this.fromCityId = fromCityId;
        // Empties the previous source's cities at once, so the list does not show them during the
        // load.
        allCities = new ArrayList<Cities>();
        showCities();
        setLoading(true);
        if (ActivityUtils.isConnectingToInternet(context)) {
            Call<List<Cities>> call = getWebServices().getDestinationCities(fromCityId);
            call.enqueue(new Callback<List<Cities>>() {
                @Override
                public void onResponse(Call<List<Cities>> call, Response<List<Cities>> response) {
                    // A cancelled call's result is dropped without touching the list.
                    if (call.isCanceled()) {
                        return;
                    }
                    setLoading(false);
                    // Only a successful response with a body replaces the list. Otherwise the list
                    // stays empty, so the next call for this source loads again.
                    if (response.isSuccessful() && response.body() != null) {
                        allCities = response.body();
                        showCities();
                    } else {
                        showLoadError();
                    }
                }

                @Override
                public void onFailure(Call<List<Cities>> call, Throwable t) {
                    if (!call.isCanceled()) {
                        setLoading(false);
                        showLoadError();
                    }
                }
            });
            addRestCall(call);
        } else {
            // Without a connection the stored mapping is queried; GetCityMappingTask reports to
            // this fragment with task code 1.
            new GetCityMappingTask(this, 1, fromCityId, "").execute();
        }
    }

    private void setLoading(boolean loading) {
        this.loading = loading;
        // The progress bar is null before onCreateView; the flag still records the state for it.
        if (loadingProgressBar != null) {
            loadingProgressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }

    private void showLoadError() {
        Toast.makeText(context, context.getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), Toast.LENGTH_LONG).show();
    }

    /**
     * Fills the list: without a search text the recent destinations the source city serves come first, then all.
     */
    private void showCities() {
        displayedCities.clear();
        // Without a query, cities from the recent-search list that the source serves go on top.
        // They are walked from the end, so the last stored entry comes first. They also stay in
        // the full list below. Example: allCities [A, B, C] with recent [C, A] gives [A, C, A, B,
        // C].
        if (CommonUtils.isNullOrEmpty(searchQuery)) {
            List<Cities> recentResults = SharedPreferenceUtils.getDestinationRecentSearchCityList(context);
            for (int i = recentResults.size() - 1; i >= 0; i--) {
                if (allCities.contains(recentResults.get(i))) {
                    displayedCities.add(recentResults.get(i));
                }
            }
            displayedCities.addAll(allCities);
        } else {
            for (Cities city : allCities) {
                // Case-insensitive prefix match: "ku" matches "Kuala Lumpur" but not "Kota Kuala".
                if (city.getCityName().toLowerCase().startsWith(searchQuery.toLowerCase())) {
                    displayedCities.add(city);
                }
            }
        }
        // The adapter is null only before onAttach.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the city in the header of the destination tab and goes on to the next tab when asked.
     */
    private void setTabHeader(Cities city, boolean nextTab) {
        TabHost tabHost = (TabHost) ((Activity) context).findViewById(android.R.id.tabhost);
        // Tab index 1 is this fragment's tab. Its view must hold the two header TextViews.
        View tab = tabHost.getTabWidget().getChildAt(1);
        ((TextView) tab.findViewById(R.id.firstHeader_TextView)).setText(city.getCityCode());
        ((TextView) tab.findViewById(R.id.secondHeader_TextView)).setText(city.getCityName());
        if (nextTab) {
            // Moves on to the tab at index 2.
            tabHost.setCurrentTab(2);
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // pos indexes displayedCities, the list the adapter shows.
            Cities city = displayedCities.get(pos);
            ((OnTabChangeListener) context).onDestinationTabChangeListener(city);
            setTabHeader(city, true);
            // Clearing the search also resets the list to recent-first order through the text
            // watcher.
            searchEditText.setText("");
            GoogleAnalytics.sendEvent(context, EventCategory.SEARCH_ENGINE.getEventCategory(),
                    EventName.PICKED_TO_CITY.getEventName(), city.getCityName());
        }
    };

    @Override
    public void onTaskSuccess(List<Responsible> taskResult, int taskCode) {
        setLoading(false);
        allCities = new ArrayList<Cities>();
        // Each result is cast to Cities, and the task code is not checked.
        if (taskResult != null) /* the offline task hands on null when the query fails */ {
            for (Responsible city : taskResult) {
                allCities.add((Cities) city);
            }
        }
        // An empty result shows the error in the activity's error view. The list is still
        // refreshed, so it ends up empty.
        if (allCities.isEmpty()) {
            CommonUtils.displayErrorMessage((Activity) context, context.getString(R.string.NO_RECORD_AVAILABLE),
                    ((Activity) context).findViewById(R.id.error_msg_include), false);
        }
        showCities();
    }

    @Override
    public void onTaskError(String errorMessage, int taskCode) {
    }
}
