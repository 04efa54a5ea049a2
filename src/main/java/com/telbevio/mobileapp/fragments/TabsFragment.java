/*
 * Builds a four-tab search bar (source city, destination city, travel date, passenger count)
 * inside a TabHost, with a search button and a menu button that forward clicks to the hosting
 * activity through OnSearchClickListener. Each tab comes from a tab definition that pairs a
 * content view id, a child fragment and a tab name. onCreateView adds the tabs in the order of the
 * definitions array, so tab widget children 0 to 3 are source, destination, calendar and
 * passenger. Lifecycle order matters: onAttach captures the listener, onCreate resets the stored
 * tab position to 0, onCreateView builds the tabs, onActivityCreated registers the change listener
 * and shows the first tab, and onResume restores the stored tab. Selecting a tab attaches its
 * fragment once, recolours every tab, hides the soft keyboard and asks the activity to dismiss any
 * error.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnSearchClickListener;
import com.telbevio.mobileapp.activity.CTBSearchEngine;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.telbevio.mobileapp.utils.SimpleTabDefinition;
import com.telbevio.mobileapp.utils.TabDefinition;

import java.util.Calendar;
import java.util.List;

/**
 * The {@code TabsFragment} class is used to implement the search bar with the
 * source, destination, date and passenger tabs.
 * 
 *  @see OnSearchClickListener
 */
public class TabsFragment extends Fragment implements TabHost.OnTabChangeListener {

	/**
	 * Variable represents the class name.
	 */
	private final String tag = getClass().getName();

	public TabHost get_tabHost() {
		return _tabHost;
	}

	public void set_tabHost(TabHost _tabHost) {
		this._tabHost = _tabHost;
	}

	private View rootView;
	private ImageView menuButton;
	public TabHost _tabHost;
	private Button searchButton;
	/**
	 * Set in onAttach and cleared in onDetach and onDestroy, so the click handlers reach the
	 * activity only while this fragment is attached.
	 */
	private OnSearchClickListener searchListener;

	/**
	 * Field initializers run in declaration order, so these instances already exist when the tab
	 * definitions further down are built with them.
	 */
	private SourceFragment sourceFragment = new SourceFragment();
	private DestinationFragment destinationFragment = new DestinationFragment();
	private Calendarfragment calendarFragment = new Calendarfragment();
	private PassengerTabFragment passengerFragment = new PassengerTabFragment();
	/**
	 * Replaced in onCreateView, where it is moved one day ahead.
	 */
	private Calendar calendar = Calendar.getInstance();

	public SourceFragment getSourceFragment() {
		return sourceFragment;
	}

	public void setSourceFragment(SourceFragment sourceFragment) {
		this.sourceFragment = sourceFragment;
	}

	public DestinationFragment getDestinationFragment() {
		return destinationFragment;
	}

	public void setDestinationFragment(DestinationFragment destinationFragment) {
		this.destinationFragment = destinationFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Each child fragment receives the hosting activity before any tab shows it.
		sourceFragment.setContext(getActivity());
		destinationFragment.setContext(getActivity());
		passengerFragment.setContext(getActivity());
		calendarFragment.setContext(getActivity());
		// Resets the remembered tab, so onResume selects the source tab after a fresh creation.
		SharedPreferenceUtils.storeTabPosition(getActivity(), 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the child fragments, listener and tab definitions held by this fragment once it
		// is destroyed.
		if(sourceFragment!=null)
			sourceFragment = null;
		if(destinationFragment!=null)
			destinationFragment = null;
		if(calendarFragment!=null)
			calendarFragment=null;
		if(passengerFragment!=null)
			passengerFragment=null;
		if(searchListener!=null)
			searchListener = null;
		if(sourceTabDefinition!=null)
			sourceTabDefinition=null;
		if(destinationTabDefinition!=null)
			destinationTabDefinition=null;
		if(passengerTabDefinition!=null)
			passengerTabDefinition=null;
		if(calendarTabDefinition!=null)
			calendarTabDefinition=null;
	}

	@Override
	/**
	 * Implemented to initialize the variables used in this class and to setup the 
	 * Layout to manage the search bar.
	 * 
	 * @see SimpleTabDefinition
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.fragment_tabs, null);
		searchButton = (Button) rootView.findViewById(R.id.search_button);
		searchButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		menuButton = (ImageView) rootView.findViewById(R.id.menu);
		menuButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Relies on searchListener having been set in onAttach.
				searchListener.onOpenSlideMenu();
			}
		});
		searchButton.setOnClickListener(searchClickHandler);
		_tabHost = (TabHost) rootView.findViewById(android.R.id.tabhost);
		// setup() must run before addTab because the TabHost is looked up from the inflated layout
		// rather than provided by a TabActivity.
		_tabHost.setup();
		List<Cities> sourceCityList = SharedPreferenceUtils
				.getSourceRecentSearchCityList(getActivity());
		// The source tab shows the last entry of the stored recent-search list; with no list or an
		// empty one it falls back to the fixed "KL" and "Kuala Lumpur" pair.
		if (sourceCityList != null && !sourceCityList.isEmpty())
			{
			Cities sourceCity = sourceCityList.get(sourceCityList.size() - 1);
			_tabHost.addTab(createTabSpec(inflater, _tabHost, rootView,
					tabDefinitions[0], sourceCity.getCityCode(),
					sourceCity.getCityName()));
		} else {
			_tabHost.addTab(createTabSpec(inflater, _tabHost, rootView,
					tabDefinitions[0], "KL", "Kuala Lumpur"));

		}
		// Same rule for the destination tab, with "SG" and "Singapore" as the fallback.
		List<Cities> toCityList = SharedPreferenceUtils
				.getDestinationRecentSearchCityList(getActivity());
		if (toCityList != null && !toCityList.isEmpty()) 
		{
			Cities toCity = toCityList.get(toCityList.size() - 1);

			_tabHost.addTab(createTabSpec(inflater, _tabHost, rootView,
					tabDefinitions[1], toCity.getCityCode(), toCity.getCityName()));
		} else {
			_tabHost.addTab(createTabSpec(inflater, _tabHost, rootView,
					tabDefinitions[1], "SG", "Singapore"));

		}
		// Tomorrow's date: on 31 January, adding one day rolls over to 1 February, so the tab
		// shows "1" and the month name for index 1, because Calendar.MONTH counts from 0.
		calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		_tabHost.addTab(createTabSpec(inflater, _tabHost, rootView,
				tabDefinitions[2], String.valueOf(calendar
						.get(Calendar.DAY_OF_MONTH)),
						CommonUtils.getMonthName(getActivity(),calendar.get(Calendar.MONTH))));

		// The passenger tab starts at one person.
		_tabHost.addTab(createTabSpec(inflater, _tabHost, rootView,
				tabDefinitions[3], " 1", getString(R.string.person)));
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// Only 0 to 3 are accepted because exactly four tabs are added; any other stored value
		// leaves the current tab unchanged.
		int tabPosition = SharedPreferenceUtils.getTabPosition(getActivity());
		if(tabPosition >= 0 && tabPosition < 4)
			_tabHost.setCurrentTab(tabPosition);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Keeps this fragment instance, including its child fragments and definitions, across
		// activity recreation.
		setRetainInstance(true);
		_tabHost.setOnTabChangedListener(this);
		// Registering the listener does not invoke it, so the first tab's fragment is attached and
		// its styling applied by calling onTabChanged directly.
		if (tabDefinitions.length > 0) {
			onTabChanged(tabDefinitions[0].getId());
		}
		
	}

	/**
	 * Called when the destination tab is selected. Marks the current tab's icon as selected and
	 * asks the destination fragment to load destinations for the source city, passing the city id
	 * as a string, an empty search text and false.
	 */
	public void updateToTab() {
		try
		{
			((ImageView) _tabHost.getTabWidget()
					.getChildAt(_tabHost.getCurrentTab())
					.findViewById(R.id.tabIcon_ImageView))
					.setImageDrawable(getResources().getDrawable(
							R.drawable.to_selected));

			// Any exception here, such as a ClassCastException from another host activity, is
			// logged, and the icon change already made stays.
			CTBSearchEngine engine = (CTBSearchEngine) getActivity();
			int fromCity = engine.getSourceCity().getCityId();

			String origin = String.valueOf(fromCity);
			String searchText = "";

			// load the destinations for the selected source city
			((DestinationFragment) destinationTabDefinition.getFragment()).getDestinationCityList(origin, searchText, false);
		}
		catch(Exception e)
		{
			Log.e(tag, "Exception inside updateToTab() : "+e);
			e.printStackTrace();
		}
	}

	@Override
	/**
	 * Used to show the fragment of the selected tab and to update the tab
	 * backgrounds and images.
	 * 
	 * @param tabId The id of the selected tab.
	 * 
	 * @see SimpleTabDefinition
	 */
	public void onTabChanged(String tabId) {

		TabDefinition tabDefinition = null;

		// The first definition whose id matches tabId does all the work and returns; leaving the
		// loop means the id is unknown and raises an IllegalArgumentException.
		for (TabDefinition tabDef : tabDefinitions) {

			if (tabId != tabDef.getId()) {
				continue;
			}

			tabDefinition = tabDef;
			showTabFragment(tabId, tabDefinition.getFragment(),
					tabDefinition.getTabContentViewId());
			searchButton.setVisibility(View.VISIBLE);
			// Resets all four tabs to the red background and unselected icons before highlighting
			// one; indices follow insertion order, so 2 is the calendar tab and 3 the passenger
			// tab.
			_tabHost.getTabWidget().getChildAt(0)
					.setBackgroundColor(getResources().getColor(R.color.red));
			_tabHost.getTabWidget().getChildAt(1)
					.setBackgroundColor(getResources().getColor(R.color.red));
			_tabHost.getTabWidget().getChildAt(3)
					.setBackgroundColor(getResources().getColor(R.color.red));
			_tabHost.getTabWidget().getChildAt(2)
					.setBackgroundColor(getResources().getColor(R.color.red));
			// The highlighted index comes from the TabHost, not from the matched definition, so
			// the two must agree for the highlight to land on the chosen tab.
			_tabHost.getTabWidget()
					.getChildAt(_tabHost.getCurrentTab())
					.setBackgroundColor(getResources().getColor(R.color.bg));
			((ImageView) _tabHost.getTabWidget().getChildAt(0)
					.findViewById(R.id.tabIcon_ImageView)).setImageDrawable(getResources().getDrawable(R.drawable.from_unselected));
			((ImageView) _tabHost.getTabWidget().getChildAt(1)
					.findViewById(R.id.tabIcon_ImageView)).setImageDrawable(getResources().getDrawable(R.drawable.to_unselected));
			((ImageView) _tabHost.getTabWidget().getChildAt(3)
					.findViewById(R.id.tabIcon_ImageView)).setImageDrawable(getResources().getDrawable(R.drawable.passenger_unselected));
			((ImageView) _tabHost.getTabWidget().getChildAt(2)
					.findViewById(R.id.tabIcon_ImageView)).setImageDrawable(getResources().getDrawable(R.drawable.calendar_unselected));
			// Picks the selected icon by tab name; the destination branch also starts the
			// destination list load through updateToTab.
			if (tabDefinition.getTabName().equals("sourceTab")) {
				((ImageView) _tabHost.getTabWidget()
						.getChildAt(_tabHost.getCurrentTab())
						.findViewById(R.id.tabIcon_ImageView))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.from_selected));
			} else if (tabDefinition.getTabName().equals("destinationTab")) {
				updateToTab();
			} else if (tabDefinition.getTabName().equals("passengerTab")) {
				((ImageView) _tabHost.getTabWidget()
						.getChildAt(_tabHost.getCurrentTab())
						.findViewById(R.id.tabIcon_ImageView))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.passenger_selected));
			} else if (tabDefinition.getTabName().equals("calendarTab")) {
				((ImageView) _tabHost.getTabWidget()
						.getChildAt(_tabHost.getCurrentTab())
						.findViewById(R.id.tabIcon_ImageView))
						.setImageDrawable(getResources().getDrawable(
								R.drawable.calendar_selected));
			}

			// Hides the soft keyboard on every tab switch.
			InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(_tabHost.getApplicationWindowToken(), 0);
			
			// Failures to dismiss the error are printed and ignored, so the tab switch still
			// completes.
			try {
				((CTBSearchEngine) getActivity()).dismissError(null);
			} catch (Exception e) {

				e.printStackTrace();
			}
			return;
		}

		throw new IllegalArgumentException("The specified tab id '" + tabId
				+ "' does not exist.");
	}

	/**
	 * Builds a tab whose indicator is created by the definition from two strings (a code and a
	 * name, a day and a month, or a count and a label). The definition id serves as the TabHost
	 * tag, and the definition's content view id is the tab content.
	 */
	private TabHost.TabSpec createTabSpec(LayoutInflater inflater,
			TabHost tabHost, View rootView, TabDefinition tabDefinition,
			String city, String city1) {
		ViewGroup tabHostLayout = (ViewGroup) rootView
				.findViewById(android.R.id.tabs);
		View tabIndicatorView = tabDefinition.createTabView(getActivity(),
				inflater, tabHostLayout, city, city1);
		TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabDefinition.getId());
		tabSpec.setIndicator(tabIndicatorView);
		tabSpec.setContent(tabDefinition.getTabContentViewId());
		return tabSpec;
	}

	private void showTabFragment(String tabId, Fragment fragment,
			int tabContentViewId) {

		// Uses the activity's support fragment manager, with the tab id as the fragment tag.
		FragmentManager fragmentManager = ((android.support.v4.app.FragmentActivity) getActivity()).getSupportFragmentManager();
		Fragment oldFragment = fragmentManager.findFragmentByTag(tabId);

		// Adds a tab's fragment only once: selecting the destination tab twice replaces its
		// content view the first time, while the second call finds the fragment by tag and does
		// nothing.
		if (oldFragment == null) {
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.replace(tabContentViewId, fragment, tabId);
			fragmentTransaction.commit();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Make sure that container activity implement the callback interface
		if (!(activity instanceof OnSearchClickListener)) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet TabsFragment.OnSearchClickListener");
		}
		searchListener = (OnSearchClickListener) activity;

	}

	@Override
	public void onDetach() {
		super.onDetach();
		searchListener = null;
	};

	/**
	 * Forwards search button clicks to the activity; onCreateView assigns it to the button.
	 */
	View.OnClickListener searchClickHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			searchListener.onSearchClick();
		}
	};

	/**
	 * Each definition pairs a content view id, the fragment shown in it and the name that
	 * onTabChanged switches on.
	 */
	private SimpleTabDefinition sourceTabDefinition = new SimpleTabDefinition(
			R.id.fromTab, sourceFragment, "sourceTab");
	private SimpleTabDefinition destinationTabDefinition = new SimpleTabDefinition(
			R.id.toTab, destinationFragment, "destinationTab");
	private SimpleTabDefinition passengerTabDefinition = new SimpleTabDefinition(
			R.id.passengerTab, passengerFragment, "passengerTab");

	private SimpleTabDefinition calendarTabDefinition = new SimpleTabDefinition(
			R.id.calendarTab, calendarFragment, "calendarTab");

	/**
	 * Array order sets the tab order and widget indices: source 0, destination 1, calendar 2,
	 * passenger 3.
	 */
	private final TabDefinition[] tabDefinitions = new TabDefinition[] {
			sourceTabDefinition, destinationTabDefinition,
			calendarTabDefinition, passengerTabDefinition };

}
