/*
 * Shows the trips from a search, with a left navigation menu and a right filter panel hosted in a
 * sliding menu. The trips and search criteria come from the launching intent's "bundle" extra, or
 * from saved state after recreation. The full price range computed from those trips seeds the
 * filter. Applying a filter goes through onFilterApplyClick, which is also invoked when the filter
 * panel closes. It starts a background query whose results return through onTaskSuccess and refill
 * the displayed list in place. Sort order, filter state and trips are written in
 * onSaveInstanceState under the same keys that onCreate reads back.
 */
package com.telbevio.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnTripSearchResultListener;
import com.telbevio.mobileapp.asynctasks.QueryTripsResult;
import com.telbevio.mobileapp.domains.ApplyFilterCustomData;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomItemData;
import com.telbevio.mobileapp.domains.FilterData;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.fragments.FilterFragment;
import com.telbevio.mobileapp.fragments.LeftMenuFragment;
import com.telbevio.mobileapp.fragments.TripSearchResultFragment;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.ArrayList;
import java.util.List;

public class TripSearchResultActivity extends BaseSliderActivity implements
		OnTripSearchResultListener,OnQueryCompleteListener,OnServiceCompleteListener {

	/**
	 * Log tag for every message this activity writes.
	 */
	private final String className = this.getClass().getName();

	private LeftMenuFragment leftMenuFragment;

	private TripSearchResultFragment tripSearchResultFragment;

	private FilterFragment filterFragment;

	/**
	 * Trips currently listed; onTaskSuccess clears and refills this same list object with each
	 * query result.
	 */
	private ArrayList<Trips> onwardTripsList;

	/**
	 * Snapshot of the trips taken in onCreate, before any filtering; onChangeCurrency recomputes
	 * price bounds from it rather than from the filtered list.
	 */
	private ArrayList<Trips> onwardTripsListDefault;

	/**
	 * Full price range derived from the trips; isFilterApplied compares the user's bounds against
	 * it.
	 */
	private FilterData filterData;

	private Trips selectedTrip;

	private SearchCriteriaData searchCriteriaData;

	/**
	 * The user's current price bounds and item selections, as last reported by the filter panel or
	 * a trip selection.
	 */
	private ApplyFilterCustomData applyFilterCustomData;

	 private Country mainCountry;
	
	private boolean isFilterApply = false;

	private boolean isPriceAscending = false;

	private boolean isTimeAscending = true;

	private boolean isTutorialVisible = false;
	
	/**
	 * Set when the filter panel opens and consumed by onClosedListener, so closing only the left
	 * menu does not start a query.
	 */
	private boolean isSecondaryMenuOpened = false;

	SlidingMenu.OnOpenedListener onOpenedListener = new SlidingMenu.OnOpenedListener() {

	

		@Override
		public void onOpened() {
			
			if(getSlidingMenu().isSecondaryMenuShowing()){
				isSecondaryMenuOpened = true;
			}
			leftMenuFragment.onOpenLeftMenu();

		}

	};
	
	SlidingMenu.OnClosedListener onClosedListener = new SlidingMenu.OnClosedListener() {
		
		@Override
		public void onClosed() {
			try {
				// Closing the filter panel reruns the query with the last selections, then clears
				// the flag so a later close of the left menu alone does nothing.
				if(isSecondaryMenuOpened){
					
					onFilterApplyClick(true,applyFilterCustomData);
					
					isSecondaryMenuOpened = false;
					
				}
				
			} catch (Exception e) {
				Log.e(className, "Inside slider Menu Closed Listener : "+e);
			}
		}
	};

	 @Override
	 public void onStart() {
	 super.onStart();
	 
	 // Sends one screen-view hit each time the activity becomes visible.
	 Tracker tracker = ((CTBApplication)getApplication()).getTracker(CTBApplication.TrackerName.APP_TRACKER);
	 tracker.setScreenName("Search Result");
	 tracker.send(new HitBuilders.AppViewBuilder().build());
	 
	 }
	
	 @Override
	 public void onStop() {
	 super.onStop();
	 }
	
	 @Override
	 public void onPause() {
	 super.onPause();
	
	 CTBApplication.activityPaused(); // On Pause notify the Application
	 }
	
	
	 @Override
	 public void onResume() {
	 super.onResume();
	
	 CTBApplication.activityResumed(); // On Resume notify the Application
	 try {
		AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
	} catch (Exception e) {
		e.printStackTrace();
	}
	 }
	
	 @Override
	 protected void onRestart() {

	 super.onRestart();
	 }

	@Override
	public void onDestroy() {

		super.onDestroy();
		clean();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.trip_search_result_activity);

		 // Needed by fetchFilterData on first launch below.
		 mainCountry = SharedPreferenceUtils.getMainCountry(this);

		// Restore the Same state as before when fragment is resumed
		if (savedInstanceState != null) {

			onwardTripsList = savedInstanceState
					.getParcelableArrayList("onwardTripsList");

			searchCriteriaData = savedInstanceState
					.getParcelable("searchCriteriaData");

			selectedTrip = savedInstanceState
					.getParcelable("selectedTrip");

			isFilterApply = savedInstanceState.getBoolean(
					"isFilterApply");

			isPriceAscending = savedInstanceState.getBoolean(
					"isPriceAscending");

			isTimeAscending = savedInstanceState.getBoolean(
					"isTimeAscending");

			filterData = savedInstanceState
					.getParcelable("filterData");

			applyFilterCustomData = (ApplyFilterCustomData) savedInstanceState
					.getParcelable("applyFilterCustomData");

		} else {
			// First launch: the caller must supply a "bundle" extra holding the trips and the
			// search criteria.
			Bundle bundle = getIntent().getBundleExtra("bundle");

			onwardTripsList = bundle
					.getParcelableArrayList("onwardTripsList");
			searchCriteriaData = bundle
					.getParcelable("searchCriteriaData");

			filterData = ActivityUtils.fetchFilterData(onwardTripsList,mainCountry);

			SharedPreferenceUtils.storeFilterData(this, filterData, false);

			// The user's bounds start equal to the full range with no selections, so
			// isFilterApplied reports false until the user narrows something.
			applyFilterCustomData = new ApplyFilterCustomData();
			applyFilterCustomData.setMinPrice(filterData.getMinPrice());
			applyFilterCustomData.setMaxPrice(filterData.getMaxPrice());
			applyFilterCustomData
					.setCustomFilterDataList(new ArrayList<CustomItemData>());
		}

		// To keep the default trip copy so that it can be manipulate later
		if (onwardTripsList != null) {

			// New list with the same element references, so clearing or refilling onwardTripsList
			// later leaves this snapshot's contents intact.
			onwardTripsListDefault = new ArrayList<Trips>();
			onwardTripsListDefault.addAll(onwardTripsList);
		}

		// Must come after filterData is set, because the fragment is given its min and max prices.
		addTripSearchResultFragment();

		leftMenuFragment = new LeftMenuFragment();
		leftMenuFragment.setContext(this);
		setSlidingMenuMode(2);
		setLeftMenuSliderContent(leftMenuFragment);

		getSlidingMenu().setOnOpenedListener(onOpenedListener);
		getSlidingMenu().setOnClosedListener(onClosedListener);
		

		filterFragment = new FilterFragment();
		filterFragment.setFilterData(filterData);

		filterFragment.setApplyFilterCustomData(applyFilterCustomData);
		setRightMenuSliderContent(filterFragment);

		// The tutorial overlay is shown only until the preference records it as shown.
		if (!SharedPreferenceUtils.isSearchResultTutorialShown(this, false)) {

			findViewById(R.id.search_result_tutorial_framelayout).setVisibility(
					View.VISIBLE);
			isTutorialVisible = true;

		} else {

			findViewById(R.id.search_result_tutorial_framelayout).setVisibility(
					View.GONE);
			isTutorialVisible = false;
		}

		// Same behaviour as onOpenedListener, with an extra null check on leftMenuFragment.
		getSlidingMenu().setOnOpenedListener(new SlidingMenu.OnOpenedListener() {

			@Override
			public void onOpened() {
				if (getSlidingMenu().isSecondaryMenuShowing())
					isSecondaryMenuOpened = true;
				if (leftMenuFragment != null)
					leftMenuFragment.onOpenLeftMenu();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored for every request code.
		if (resultCode == RESULT_OK) {
			try {
				switch (requestCode) {

				// Language changed: restart this screen
				case 2:

					SharedPreferenceUtils.storeIsLanguageChanged(this, true);
					// Relaunching with the same intent delivers the trips bundle again, so the
					// screen rebuilds in the new language.
					Intent languageIntent = getIntent();
					this.finish();
					this.startActivity(languageIntent);

					break;
					
				// Result of a charter request
				case 4:

					// The default of 1 applies when the extra is missing and matches neither
					// branch, so no toast appears; 0 shows the received message and -1 the generic
					// error.
					int response = data.getIntExtra("result", 1);
					if (response == 0) {
						Toast.makeText(
								this,
								getString(R.string.msg_after_receiving_charter_request),
								Toast.LENGTH_SHORT).show();

					} else if (response == -1) {

						Toast.makeText(this,
								getString(R.string.GENERIC_ERROR_MSG),
								Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				Log.e(className,
						"Exception inside TripSearchResultActivity() -> onActivityResult() : "
								+ e);

				e.printStackTrace();
			}

		}
	}

	/**
	 * Used as a click handler and from onBackPressed with a null view; hides both this screen's
	 * tutorial and the filter panel's tutorial.
	 */
	public void hideTutorial(View view) {

		try {
			findViewById(R.id.search_result_tutorial_framelayout).setVisibility(
					View.GONE);
			isTutorialVisible = false;

			filterFragment.hideFilterTutorialScreen();

		} catch (Exception e) {

			Log.e(className,
					"Exception inside TripSearchResultActivity() -> hideTutorial() : "
							+ e);
			e.printStackTrace();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Keys must match those read in onCreate; the default list is not saved and is rebuilt
		// there from onwardTripsList.
		outState.putParcelableArrayList("onwardTripsList",
				onwardTripsList);
		outState.putParcelable("searchCriteriaData", searchCriteriaData);
		outState.putParcelable("selectedTrip", selectedTrip);

		outState.putBoolean("isFilterApply", isFilterApply);
		outState.putBoolean("isPriceAscending", isPriceAscending);
		outState.putBoolean("isTimeAscending", isTimeAscending);

		outState.putParcelable("filterData", filterData);
		outState.putParcelable("applyFilterCustomData",
				applyFilterCustomData);
		
	}

	/**
	 * If filterData is null, the exception is caught and logged and the fragment is never
	 * attached.
	 */
	public void addTripSearchResultFragment() {

		try {

			tripSearchResultFragment = new TripSearchResultFragment();

			tripSearchResultFragment.setSearchCriteriaData(searchCriteriaData);
			tripSearchResultFragment.setOnwardTripsList(onwardTripsList);
			tripSearchResultFragment.setOnwardTripsListDefault(onwardTripsList);

			tripSearchResultFragment.setPriceAscending(isPriceAscending);
			tripSearchResultFragment.setTimeAscending(isTimeAscending);
			tripSearchResultFragment.setMinPrice(filterData.getMinPrice());
			tripSearchResultFragment.setMaxPrice(filterData.getMaxPrice());

			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.add(R.id.trip_search_result_frame, tripSearchResultFragment);

			ft.commit();

		} catch (Exception e) {
			Log.e(className, "Exception inside addTripSearchResultFragment() : "
					+ e);

			e.printStackTrace();
		}
	}
	
	
	@Override
	public void onAddFilterFragment(boolean toOpenTutorial) {

		try {
			// Opens the right-hand filter panel; the filter fragment is asked about its tutorial
			// only when the flag is true.
			getSlidingMenu().showSecondaryMenu(true);
			if(toOpenTutorial)
				filterFragment.isTutorialShown();
		} catch (Exception e) {
			Log.e(className, "Exception inside addFilterFragment() : "
					+ e);
			e.printStackTrace();
		}

	}

	@Override
	public void onFilterApplyClick(boolean isClicked,
			ApplyFilterCustomData filterCustomData) {

		// Stored even when isClicked is false, so the icon update below and the saved state
		// reflect the panel's latest selections.
		applyFilterCustomData = filterCustomData;
		if (isClicked) {

			tripSearchResultFragment.showProgressBar();

			getSlidingMenu().showContent();

			// Runs asynchronously; the results arrive later in onTaskSuccess under task code 1.
			getTripsFromDB(filterCustomData.getMinPrice(),
					filterCustomData.getMaxPrice(),
					filterCustomData.getCustomFilterDataList());

			// When the user has narrowed the filter, the shown list is emptied at once, so the
			// list is blank until onTaskSuccess refills it.
			final boolean filterApplied = isFilterApplied();
			if (filterApplied) {

				runOnUiThread(new Runnable() {

					@Override
					public void run() {

						tripSearchResultFragment.getOnwardTripsList().clear();
						tripSearchResultFragment
								.notifyTripSearchResultAdapter();
						tripSearchResultFragment.setFilterIcon(filterApplied);
					}
				});

			} else {

				// With no narrowing and already no trips, the no-result message is shown straight
				// away.
				if (onwardTripsList != null && onwardTripsList.isEmpty()) {
					
					CommonUtils.displayErrorMessage(
							TripSearchResultActivity.this,
							getString(R.string.NO_RESULT_AFTER_APPLY_FILTER_ERROR_MSG),
							findViewById(R.id.error_msg_include), false);

				}
			}

		}

		// Runs on every call, clicked or not, so the icon always matches the current selections.
		tripSearchResultFragment.setFilterIcon(isFilterApplied());
	}

	/**
	 * True when the chosen price bounds differ from the full range or any item is selected. For
	 * example, a full range of 10 to 50 with chosen bounds of 10 to 40 returns true. Bounds of 10
	 * to 50 with no item selected return false. Any null input also yields false.
	 */
	public boolean isFilterApplied() {

		boolean isFilterApplied = false;

		try {

			if (filterData != null && applyFilterCustomData != null
					&& applyFilterCustomData.getCustomFilterDataList() != null) {

				if (filterData.getMinPrice() != applyFilterCustomData
						.getMinPrice()
						|| filterData.getMaxPrice() != applyFilterCustomData
								.getMaxPrice()) {

					isFilterApplied = true;
					return isFilterApplied;
				}

				for (CustomItemData cData : applyFilterCustomData
						.getCustomFilterDataList()) {

					if (cData.isSelected()) {
						isFilterApplied = true;
						return isFilterApplied;
					}
				}

			}
		} catch (Exception e) {
			Log.e(className, "Exception inside isFilterApplied() : " + e);

			e.printStackTrace();
		}
		return isFilterApplied;
	}

	/**
	 * Records the choice so it survives in saved state; only when the first flag is true does it
	 * open PickupDropoffPointActivity with the trip in a "bundle" extra.
	 */
	@Override
	public void onTripSelectionClick(boolean isTriMomdeselected, Trips trip,
			SearchCriteriaData searchCriteria, ApplyFilterCustomData filterData) {

		this.selectedTrip = trip;
		this.searchCriteriaData = searchCriteria;
		this.applyFilterCustomData = filterData;

		if (isTriMomdeselected) {

			Intent intent = new Intent(TripSearchResultActivity.this,
					PickupDropoffPointActivity.class);

			Bundle bundle = new Bundle();
			bundle.putParcelable("selectedTrip", trip);
			intent.putExtra("bundle", bundle);
			TripSearchResultActivity.this.startActivity(intent);
		}
	}

	/**
	 * Resets the filter for the newly stored main country. Price bounds are recomputed from the
	 * unfiltered snapshot, the user's bounds are widened back to that full range, and the panel's
	 * seek bar is reset. The new filterData is then persisted.
	 */
	@Override
	public void onChangeCurrency(ArrayList<Trips> tripList) {

		// filter
		filterFragment.defaultFilter();

		mainCountry = SharedPreferenceUtils.getMainCountry(this);
		filterData = ActivityUtils.fetchFilterData(
				onwardTripsListDefault,mainCountry);
		applyFilterCustomData.setMinPrice(filterData.getMinPrice());
		applyFilterCustomData.setMaxPrice(filterData.getMaxPrice());

		// price seekbar radio group
		filterFragment.setFilterData(filterData);

		filterFragment.setMinAndMaxPriceText(
				applyFilterCustomData.getMinPrice(),
				applyFilterCustomData.getMaxPrice());
		filterFragment.resetPriceSeekBar();

		SharedPreferenceUtils.storeFilterData(this, filterData, false);

	}

	/**
	 * The current sort type and direction are read from the list fragment so the query returns
	 * trips already ordered as displayed.
	 */
	public void getTripsFromDB(final float minPrice, final float maxPrice,final List<CustomItemData> customItems ) {

		
		try {
			final String sortType = tripSearchResultFragment.getCurrentSortType();
			// Copied into fields so onSaveInstanceState keeps the sort direction.
			isTimeAscending = tripSearchResultFragment.isTimeAscending();
			isPriceAscending = tripSearchResultFragment.isPriceAscending();

		
			
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					
					// Task code 1 is the value onTaskSuccess checks for.
					new QueryTripsResult(TripSearchResultActivity.this,TripSearchResultActivity.this,
							1,minPrice,maxPrice,customItems,sortType,isTimeAscending,isPriceAscending).execute();
				}
			}).start();


			
			
			
		} catch (Exception e) {
			Log.e(className, "Exception inside getTripsFromDB() : " + e);

			e.printStackTrace();
		}
	}

	

	@Override
	public void onTaskError(String message, int taskCode) {}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(List<Responsible> results, int taskCode) {

		// Only trip queries started by getTripsFromDB use code 1; other codes are ignored.
		if (taskCode == 1) {
			if (onwardTripsList != null) {

				// The existing list is reused, so the fragment and this activity keep referring to
				// one object.
				onwardTripsList.clear();
			} else {
				onwardTripsList = new ArrayList<Trips>();
			}

			// The cast goes through Object because List<Responsible> cannot be cast to List<Trips>
			// directly; each result is expected to be a Trips.
			for (Trips trip : (List<Trips>) (Object) results) {
				onwardTripsList.add(trip);
			}
			if (tripSearchResultFragment != null) {

				tripSearchResultFragment.setOnwardTripsList(onwardTripsList);
				tripSearchResultFragment.notifyTripSearchResultAdapter();
				tripSearchResultFragment.hideProgressBar();
				if(filterFragment!=null)
					filterFragment.enableApplyButton();
				
				// Set after any query result arrives, whether or not the filter narrowed anything.
				isFilterApply = true;

				// An empty result shows the no-result message over the list.
				if (onwardTripsList.size() <= 0) {

					CommonUtils.displayErrorMessage(
							TripSearchResultActivity.this,
							getString(R.string.NO_RESULT_AFTER_APPLY_FILTER_ERROR_MSG),
							findViewById(R.id.error_msg_include), false);

				}
			}

		}
		
	}

	@Override
	public void onSuccess(ResponseContainer container) {
		super.onSuccess(container);
	}

	@Override
	public void onError(ResponseContainer container, RequestCodes request) {
		super.onError(container, request);
	}

	@Override
	public void onBackPressed() {

		// Back first closes an open menu, then hides a visible tutorial, and only then leaves the
		// screen.
		if (getSlidingMenu().isMenuShowing()) {

			getSlidingMenu().toggle();
		} else if (isTutorialVisible) {

			hideTutorial(null);

		} else {
			super.onBackPressed();
		}

	}

	

	public FilterFragment getFilterFragment() {
		return filterFragment;
	}

	public void setFilterFragment(FilterFragment filterFragment) {
		this.filterFragment = filterFragment;
	}

	public FilterData getFilterData() {
		return filterData;
	}

	public void setFilterData(FilterData filterData) {
		this.filterData = filterData;
	}

	/**
	 * Hides the error; when there are no trips, it reopens the filter panel without its tutorial
	 * so the user can loosen the filter.
	 */
	public void dismissError(View view) {
		try {
			findViewById(R.id.error_msg_include).setVisibility(View.GONE);

			if(onwardTripsList!=null && onwardTripsList.isEmpty())
				onAddFilterFragment(false);
				
		} catch (Exception e) {

			Log.e(className,
					"Exception inside TripsSearchResultActivity() -> dismissError() : "
							+ e);

			e.printStackTrace();
		}
	}

	/**
	 * Drops references only when the activity is really finishing, not when it is destroyed for
	 * recreation.
	 */
	private void clean() {
		try {
			if (isFinishing()) {
				if (leftMenuFragment != null) {

					leftMenuFragment = null;
				}

				if (tripSearchResultFragment != null) {

					tripSearchResultFragment = null;
				}

				if (filterFragment != null) {

					filterFragment = null;
				}

				if (onwardTripsList != null) {

					onwardTripsList = null;
				}

				if (filterData != null) {

					filterData = null;
				}

				if (selectedTrip != null) {

					selectedTrip = null;
				}

				if (searchCriteriaData != null) {

					searchCriteriaData = null;
				}

				if (applyFilterCustomData != null) {

					applyFilterCustomData = null;
				}

			}
		} catch (Exception e) {
			Log.e(className, "Exception inside clean() : " + e);

			e.printStackTrace();
		}
	}

}
