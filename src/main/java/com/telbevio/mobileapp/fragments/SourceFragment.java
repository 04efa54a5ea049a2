/*
 * Source-city picker: it loads the city list, shows recent searches followed by all cities,
 * filters by name prefix as the user types, and reports the picked city to the host. onResume
 * calls getAllCitiesList when nothing is displayed. That method fetches from the server through
 * Retrofit when connected; otherwise it runs GetAllCitiesTask, whose results arrive in
 * onTaskSuccess with task code 1. allCities holds the full list and displayedCities is the list
 * the adapter draws, so each fill path adds to displayedCities and then calls
 * notifyDataSetChanged. Picking a row notifies the OnTabChangeListener host, writes the city into
 * the first tab header and switches to the second tab.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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
import com.telbevio.mobileapp.activity.CTBSearchEngine;
import com.telbevio.mobileapp.adapter.LocationPickerAdapter;
import com.telbevio.mobileapp.asynctasks.GetAllCitiesTask;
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
 * Used for adding to manage tab and search edit text of First Tab View*/
public class SourceFragment extends RestRetrofitFragment implements OnQueryCompleteListener  {

    /**
     * Full city list from the server response or the offline task; it is replaced wholesale on
     * each load and is the source for filtering.
     */
    private List<Cities> allCities = new ArrayList<Cities>();
    /**
     * Backing list handed to the adapter in onCreate. The filter and refresh methods clear and
     * refill it in place, so the adapter keeps drawing the same list object.
     */
    private List<Cities> displayedCities = new ArrayList<Cities>();
    private ListView listView;
    private LocationPickerAdapter adapter;
    private EditText searchEditText;
    private OnTabChangeListener tabChangeListener;
    private ProgressBar loadingProgressBar;
    private ImageButton clearSearchButton;
    private final String tag = getClass().getName();
    /**
     * Starts empty; onTaskSuccess prepends recent searches only while this is null or empty.
     */
    private String searchQuery = "";

    /**
     * Returned by getContext and assigned only through setContext. The preference, connectivity
     * and analytics calls in this class read this field rather than the activity.
     */
    private Context context;

    @Override
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created in onCreate, before onCreateView attaches it to the list, so one adapter serves
        // every view this fragment instance creates.
        adapter = new LocationPickerAdapter(getActivity(),
                R.layout.location_picker_list_row_layout, displayedCities);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the host listener, the adapter, the displayed list and the query once the
        // fragment is destroyed.
        if(tabChangeListener != null)
            tabChangeListener = null;
        if(adapter != null)
            adapter = null;
        if(displayedCities != null)
            displayedCities = null;
        if(searchQuery != null)
            searchQuery = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the clear button's drawable when the view is torn down.
        clearSearchButton.setImageDrawable(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters on the root element are not resolved
        // against the container.
        View rootView = inflater.inflate(R.layout.source_fragment_layout,null);

        TextView fromHeading  = (TextView)rootView.findViewById(R.id.from_header_textview);
        fromHeading.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));

        loadingProgressBar = (ProgressBar) rootView.findViewById(R.id.loading_progressbar);

        clearSearchButton = (ImageButton) rootView.findViewById(R.id.clean_search_text_image_button);
        clearSearchButton.setOnClickListener(clearClickListener);

        listView = (ListView)rootView.findViewById(R.id.list);
        // The list selector is set only on API 17 and above; older versions keep the default
        // selector.
        if (Build.VERSION.SDK_INT >= 17) {
            listView.setSelector(R.drawable.common_list_selector);
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        // The touch listener hides the keyboard whenever the user starts touching the list.
        listView.setOnTouchListener(touchListener);

        searchEditText=(EditText)rootView.findViewById(R.id.search_edittext);
        searchEditText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
        searchEditText.addTextChangedListener(searchTextWatcher);
        // Focus moves from the search field to the list, so the screen opens without the search
        // field focused.
        searchEditText.clearFocus();
        listView.requestFocus();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loads only when nothing is shown yet, so returning to the fragment keeps the current
        // list. A null list is recreated inside getAllCitiesList.
        if(displayedCities == null || displayedCities.isEmpty())
            getAllCitiesList();
    }

    /**
     * Used for adding header text in tab
     * <br>
     * @param : Cities
     */
    private void setTabHeader3(Cities cities) {

        // Writes the picked city's code and name into the two header labels of tab 0, then selects
        // tab 1. Any failure, such as the activity having no tabhost, is only logged.
        try {
            TabHost th = (TabHost)getActivity().findViewById(android.R.id.tabhost);
            TextView first  = (TextView)th.getTabWidget().getChildAt(0).findViewById(R.id.firstHeader_TextView);
            first.setText(cities.getCityCode());
            TextView second = (TextView)th.getTabWidget().getChildAt(0).findViewById(R.id.secondHeader_TextView);
            second.setText(cities.getCityName());
            th.setCurrentTab(1);
        } catch (Exception e) {
            Log.e(tag, "Exception inside setTabHeader() : " + e);
            e.printStackTrace();
        }
    }

    View.OnClickListener clearClickListener = new View.OnClickListener() {
        public void onClick(View arg0) {
            // Setting empty text fires searchTextWatcher, which restores the unfiltered list and
            // hides this button.
            searchEditText.setText("");
        }
    };

    TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Every edit refilters immediately from the current text; the clear button stays
            // visible only while the text is non-empty.
            getAllCitiesList(editable.toString());
            if (editable.toString().length() > 0) {
                clearSearchButton.setVisibility(View.VISIBLE);
            } else
                clearSearchButton.setVisibility(View.INVISIBLE);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }
    };

    /**
     * Filters the cities by the given query. An empty query shows the
     * recent searches first, followed by all cities.
     *@param : String
     */
    public void getAllCitiesList(String query) {
        // Cleared in place so the adapter keeps the same list object. With an empty query, the
        // recent searches come first and then the whole allCities list, so a recent city also
        // appears again among all cities.
        displayedCities.clear();
        if (CommonUtils.isNullOrEmpty(query)) {
            List<Cities> recentResults = SharedPreferenceUtils
                    .getSourceRecentSearchCityList(context);

            // Showing the results in descending order
            for (int i = recentResults.size() - 1; i >= 0; i--) {
                // The loop walks backwards and removes each city from the list returned by
                // preferences. For [A, B, C] the cities are added in the order C, B, A.
                Cities city = recentResults.get(i);
                if (recentResults.contains(city)) {
                    recentResults.remove(city);
                    displayedCities.add(city);
                }
            }
            displayedCities.addAll(allCities);
        } else {
            // A non-empty query keeps allCities order and matches city names by case-insensitive
            // prefix: typing "mu" keeps "Mumbai" but not "Jammu".
            for (int i = 0; i < allCities.size(); i++) {
                if (allCities.get(i).getCityName().toLowerCase()
                        .startsWith(query.toLowerCase())) {
                    displayedCities.add(allCities.get(i));
                }
            }
        }

        // Without this call the ListView keeps showing the old rows even though displayedCities
        // has changed.
        adapter.notifyDataSetChanged();

    }
    /**
     * Rebuilds the displayed source cities from the recent searches and the loaded cities.
     */
    public void refreshSourceCities(){
        // Builds the same ordering as the empty-query case of getAllCitiesList. It also asks the
        // host search activity to clear any error; if the host is not CTBSearchEngine, the cast
        // fails and the exception is only printed.
        displayedCities.clear();
        if (allCities != null) {
            List<Cities> recentResults = SharedPreferenceUtils
                    .getSourceRecentSearchCityList(context);

            // Showing the results in descending order

            for (int i = recentResults.size() - 1; i >= 0; i--) {
                Cities city = recentResults.get(i);
                if (recentResults.contains(city)) {

                    recentResults.remove(city);
                    displayedCities.add(city);
                }
            }

            for (Cities city : allCities) {
                displayedCities.add(city);
            }
            adapter.notifyDataSetChanged();
            try {
                ((CTBSearchEngine) getActivity()).dismissError(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Used to call from server side cities list
     * <br>     */
    public void getAllCitiesList() {

        try {
            // Replaces a list that onDestroy set to null. The progress bar update sits in its own
            // try, so a failure there does not stop the load.
            if(displayedCities == null)
                displayedCities = new ArrayList<Cities>();

            try {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }catch (Exception e){

            }

            // Check for internet connection
            if (ActivityUtils.isConnectingToInternet(context)){
                // When connected, the source cities are requested asynchronously; the callbacks
                // run later, after this method has returned.
                Call<List<Cities>> call = getWebServices()
                        .getSourceCities();

                call.enqueue(new Callback<List<Cities>>() {
                    @Override
                    public void onResponse(Call<List<Cities>> call, Response<List<Cities>> response) {
                        // If call is cancelled then return from here
                        if (call.isCanceled()) {
                            // A cancelled call returns before touching any view, so the progress
                            // bar is left as it is.
                            Log.d(tag, "get source cities retrofit call cancelled");
                            return;
                        }

                        loadingProgressBar.setVisibility(View.GONE);
                        if (response.isSuccessful()) {
                            // The response body replaces allCities; a null body shows the same
                            // timeout message as a failed request.
                            allCities = response.body();
                            Log.e("citieResponse", String.valueOf(allCities));
                            if (allCities != null) {

                                List<Cities> recentResults = SharedPreferenceUtils
                                        .getSourceRecentSearchCityList(context);
                                // Recent searches go first, walked from the last index, and are
                                // skipped when the stored list is null or empty. Null entries and
                                // null-pointer failures are passed over.
                                if (recentResults != null && !recentResults.isEmpty()) {
                                    for (int i = recentResults.size() - 1; i >= 0; i--) {
                                        try{
                                            Cities city = recentResults.get(i);
                                            if (city != null && recentResults.contains(city)) {
                                                recentResults.remove(city);
                                                displayedCities.add(city);
                                            }
                                        }catch (NullPointerException ex){
                                            // Ignored
                                        }
                                    }
                                }

                                // Every loaded city follows, so a recent city can appear twice in
                                // the list.
                                for (Cities city : allCities) {
                                    displayedCities.add(city);
                                }

                                adapter.notifyDataSetChanged();
                                // Asks the host search activity to dismiss any error; if the host
                                // is not CTBSearchEngine, the cast fails and the exception is only
                                // printed.
                                try {
                                    ((CTBSearchEngine) getActivity()).dismissError(null);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(getActivity(), getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // An unsuccessful HTTP status shows the same timeout message as a null
                            // body.
                            Toast.makeText(getActivity(), getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<List<Cities>> call, Throwable t) {
                        // If call is cancelled then return from here
                        if (call.isCanceled()) {
                            Log.d(tag, "get source cities retrofit call cancelled");
                            return;
                        }

                        // On a network failure the timeout message is shown and the progress bar
                        // is hidden.
                        Toast.makeText(getActivity(), getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), Toast.LENGTH_LONG).show();
                        loadingProgressBar.setVisibility(View.GONE);
                    }
                });

                // Add call in the list of rest call
                addRestCall(call);

            } else {
                // When offline, the cities are loaded with GetAllCitiesTask. It receives this
                // fragment as the OnQueryCompleteListener and task code 1, the code onTaskSuccess
                // checks.
                new GetAllCitiesTask(getActivity(), this, 1).execute("");
            }

        }catch(Exception e){
            // Any exception while starting the network request also falls back to the task with
            // code 1.
            new GetAllCitiesTask(getActivity(), this,
                    1).execute("");
            Log.e(tag, "Exception inside getAllCitiesList() : " + e);
            e.printStackTrace();
        }
    }

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos,
                                long id) {
            // pos indexes displayedCities, the adapter's backing list, so the clicked row and the
            // city match. The host is told first, then the tab header is written and tab 1
            // selected. Clearing the search text then refills the list through the watcher, before
            // the analytics event is sent.
            Cities cities = displayedCities.get(pos);
            tabChangeListener.onSourceTabChangeListener(cities);
            setTabHeader3(cities);
            searchEditText.setText("");

            //log source city  details
            GoogleAnalytics.sendEvent
               (context, EventCategory.SEARCH_ENGINE.getEventCategory(),  //Event category
                EventName.PICKED_FROM_CITY.getEventName(),                //Event Action
                cities.getCityName());                                    //Event Label
        }
    };

    /**
     * Returns the field bound in onCreateView; it is null until the view has been created.
     */
    public EditText getSearchEdit() {
        return searchEditText;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement OnTabChangeListener is rejected with a ClassCastException
        // at attach time, before any city can be picked.
        if(!(activity instanceof OnTabChangeListener)) {
            throw new ClassCastException(activity.toString() + " must implemenet SourceFragment.OnTabChangeListener");
        }
        tabChangeListener = (OnTabChangeListener) activity;

    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View arg0, MotionEvent event) {

            // Hides the keyboard on the first touch of a gesture. Returning false leaves the event
            // to the list, so scrolling and item clicks still work.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                ActivityUtils.hideSoftKeyboard(getActivity());
            }
            return false;
        }
    };

    @Override
    public void onTaskSuccess(List<Responsible> taskResult, int taskCode) {
        try{
            loadingProgressBar.setVisibility(View.GONE);
            // Only task code 1, the city load started by getAllCitiesList, is handled; results
            // with other codes leave the list untouched.
            if (taskCode == 1) {
                displayedCities.clear();
                if(taskResult != null && taskResult.size() > 0){
                    // Raw cast: the task results are treated as Cities both here and in the loop
                    // below.
                    allCities = (List)taskResult;

                    // With no search text, the recent searches are prepended in reverse index
                    // order without being removed from the stored list, and every task result
                    // follows them.
                    if(CommonUtils.isNullOrEmpty(searchQuery)){
                        List<Cities> recentResults = SharedPreferenceUtils
                                .getSourceRecentSearchCityList(context);
                        for (int i = recentResults.size() - 1; i >= 0; i--) {
                            displayedCities.add(recentResults.get(i));
                        }
                    }
                    for (Responsible x : taskResult) {
                        displayedCities.add((Cities)x);
                    }

                    try {
                        ((CTBSearchEngine) getActivity()).dismissError(null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }else{
                    // A null or empty result shows the no-records message in the activity's error
                    // view. The list was already cleared above, so it stays empty.
                    CommonUtils.displayErrorMessage(getActivity(), getString(R.string.NO_RECORD_AVAILABLE), getActivity().findViewById(R.id.error_msg_include), false);
                }
                // Runs in both branches, so the cleared or refilled list is redrawn.
                adapter.notifyDataSetChanged();
            }
        }catch (Exception e){
            Log.e(tag, "Exception inside SourceFrarment -> onTaskSuccess() : " + e);
            e.printStackTrace();
        }
    }

    @Override
    public void onTaskError(String errorMessage, int taskCode) {

    }
}
