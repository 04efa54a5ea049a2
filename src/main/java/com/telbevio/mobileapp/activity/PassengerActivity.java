/*
 * Runs the passenger-details step of a booking. It builds one editable passenger entry per seat
 * from saved search and trip data and shows them in a PassengerFragment, with an
 * AddPassengerFragment laid over it to pick or edit a single passenger. Background tasks report
 * back through onTaskSuccess with an integer id: 1 loads stored passengers and then adds the main
 * fragment, 2 refreshes that list, and 3 follows a database save by reloading with id 1. When the
 * fragment reports valid details, the passengers are saved and a hold-seat request is sent; a
 * successful hold opens CustomerDetailsActivity, and on each resume any stored hold key is
 * released through the seat unlock service.
 */
package com.telbevio.mobileapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnConfirmationItineraryClickListener;
import com.telbevio.mobileapp.actionlistener.OnPassengerModifyOrDeleteClickListener;
import com.telbevio.mobileapp.asynctasks.GetAllPassengerTask;
import com.telbevio.mobileapp.asynctasks.ModifyORDeletePassengerTask;
import com.telbevio.mobileapp.asynctasks.StorePassengerDetailsTask;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.FacebookUserData;
import com.telbevio.mobileapp.domains.HoldSeatRequest;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.OperatorConfig;
import com.telbevio.mobileapp.domains.PassengerChildObject;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.Request;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SeatUnlockResponseContainer;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.constant.PassengerType;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.domains.constant.ResponseCodes;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.fragments.AddPassengerFragment;
import com.telbevio.mobileapp.fragments.PassengerFragment;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class PassengerActivity extends FragmentActivity implements OnConfirmationItineraryClickListener,
		OnPassengerModifyOrDeleteClickListener, OnQueryCompleteListener, OnServiceCompleteListener {

	/**
	 * Main list fragment, created once by addPassengerFragment; its null check keeps a second copy
	 * from being added when task 1 completes again.
	 */
	private PassengerFragment passengerFragment;
	/**
	 * Overlay for choosing or editing one passenger; null until the first addPassenger call, which
	 * replaces it with a new instance each time.
	 */
	private AddPassengerFragment addFragment;
	/**
	 * One group object per seat (noOfPax entries) holding what the user has entered; replaced by
	 * the list the fragment hands back on confirmation.
	 */
	private ArrayList<PassengerGroupObject> passengerGroupObjectList;
	/**
	 * Passengers read from the database, held in reverse query order; both fragments are given
	 * this same list object, so loadMasterPassengerListFromDb refills it in place.
	 */
	private ArrayList<Passenger> masterPassengerList;
	private final String logTag = getClass().getName();
	private User userSession;
	/**
	 * Passenger count parsed from the search criteria; it sets how many entries are built and
	 * whether back closes the overlay.
	 */
	private int noOfPax;
	/**
	 * Index of the passenger being edited, restored on recreation and passed to the main fragment.
	 */
	private int currentPosition;
	/**
	 * Whether a seat map is offered; true when the launch bundle lacks the flag.
	 */
	private boolean seatMapAllow = true;
	/**
	 * Lets onBackPressed hide the tutorial before doing anything else.
	 */
	private boolean tutorialVisible = false;
	/**
	 * Read from preferences on a fresh start; its main currency picks which adult fare each
	 * passenger header shows.
	 */
	private Country mainCountry;
	/**
	 * Operator settings from the launch bundle; they decide which optional passenger fields are
	 * initialised.
	 */
	private OperatorConfig operatorConfig;

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		// The keys written here must match the ones read in onCreate; saving the group list keeps
		// entered details across recreation.
		savedInstanceState.putInt("noOfPax", noOfPax);
		savedInstanceState.putBoolean("isSeatMapAllow", seatMapAllow);
		savedInstanceState.putParcelable("OperatorConfig", operatorConfig);
		savedInstanceState.putParcelableArrayList("masterPassengerList", masterPassengerList);
		savedInstanceState.putParcelableArrayList("passengerGroupObjectList", passengerGroupObjectList);
		savedInstanceState.putInt("currentPosition", currentPosition);
	}

	/**
	 * This method is used to hide the keyboard
	 */
	public void hideSoftInput(View v) {
		InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		// hiding soft input from the screen
		inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_activity_layout);
		
		userSession = SharedPreferenceUtils.getUserSession(this);
		
		// On recreation the saved state is restored and the main fragment is added at once instead
		// of waiting for task 1; onResume still starts task 2 to refresh the stored list.
		if (savedInstanceState != null) {
			this.seatMapAllow = savedInstanceState.getBoolean("isSeatMapAllow");
			this.operatorConfig = savedInstanceState.getParcelable("OperatorConfig");
			this.masterPassengerList = savedInstanceState.getParcelableArrayList("masterPassengerList");
			this.passengerGroupObjectList = savedInstanceState.getParcelableArrayList("passengerGroupObjectList");
			this.currentPosition = savedInstanceState.getInt("currentPosition");
			this.noOfPax = savedInstanceState.getInt("noOfPax");
			addPassengerFragment();
		} else {
			masterPassengerList = new ArrayList<Passenger>();
			currentPosition = 0;
			// The launch intent must carry a "bundle" extra containing OperatorConfig, since
			// operatorConfig is dereferenced below without a null check.
			Bundle bundle = getIntent().getBundleExtra("bundle");
			seatMapAllow = bundle.getBoolean("isSeatMapAllow", true);
			operatorConfig = bundle.getParcelable("OperatorConfig");
			// The count is kept as a string in the search criteria; parseInt throws if it is not
			// numeric.
			noOfPax = Integer.parseInt(SharedPreferenceUtils.getSearchCriteriaData(this).getNoOfPax());
			TripSelectionData tripSelectionData = SharedPreferenceUtils.getSelectedTripData(this);
			this.passengerGroupObjectList = new ArrayList<PassengerGroupObject>(noOfPax);
			mainCountry = SharedPreferenceUtils.getMainCountry(this);
			// Persists the operator's COD-allowed flag to preferences.
			SharedPreferenceUtils.storeCODAllowed(this, operatorConfig.isCodAllowed());

			if (!seatMapAllow) {
				Toast.makeText(this, getString(R.string.NO_SEAT_MAP_AVAILABLE), Toast.LENGTH_SHORT).show();
			}

			// Builds one blank adult entry per passenger, for example three entries for noOfPax 3,
			// with only index 0 selected. Membership, nationality and date of birth get initial
			// values only when the operator config asks for them and are otherwise left unset.
			for (int i = 0; i < noOfPax; i++) {
				PassengerGroupObject groupObject = new PassengerGroupObject();
				if (i == 0) {
					groupObject.setSelected(true);
				} else {
					groupObject.setSelected(false);
				}

				PassengerChildObject childObject = new PassengerChildObject();
				childObject.setPassengerName("");

				childObject.setPassengerId("");
				if (operatorConfig.isMembershipAllowed()) {
					childObject.setMembershipNumber("");
				}
				if (operatorConfig.isNationalityRequired()) {
					// Nationality defaults to the first item of the nationality array resource.
					childObject.setNationality(getResources().getStringArray(R.array.nationality)[0]);
				}
				if (operatorConfig.isPaxDobRequired()) {
					childObject.setDateOfBirth("");
				}

				childObject.setPassengerType(PassengerType.ADULT.getPassengerTypeValue());
				childObject.setNameValidationError(false);
				childObject.setIdValidationError(false);
				childObject.setPaxPhoneNumber("");
				// Every entry is given the same fare and meal objects from the selected trip.
				childObject.setCurrencyVsFareDetails(tripSelectionData.getCurrencyVsFareDetails());
				childObject.setFareDetails(tripSelectionData.getFareDetails());
				childObject.setMealsList(tripSelectionData.getMealsList());
				groupObject.setPassengerChildObject(childObject);
				// The header shows the adult fare for the main country's currency, so the fare map
				// needs an entry for that currency.
				groupObject.setPassengerHeaderFare(tripSelectionData.getCurrencyVsFareDetails()
						.get(this.mainCountry.getMainCurrency()).getAdultFare());

				passengerGroupObjectList.add(groupObject);
			}
			// The main fragment is added only after this load finishes, in onTaskSuccess for task
			// 1.
			loadPassengers(1);
		}
		try {
			// The tutorial overlay stays visible until preferences record that it has been shown;
			// any failure here is only logged.
			if (!SharedPreferenceUtils.isPassengerTutorialShown(this, false)) {
				findViewById(R.id.passenger_tutorial_framelayout).setVisibility(View.VISIBLE);
				tutorialVisible = true;
			} else {
				findViewById(R.id.passenger_tutorial_framelayout).setVisibility(View.GONE);
				tutorialVisible = false;
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception while fetching passenger tutorial screen : " + e);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Get tracker.
		Tracker tracker = ((CTBApplication) getApplication()).getTracker(CTBApplication.TrackerName.APP_TRACKER);
		// Set screen name.
		tracker.setScreenName("Passenger Details");
		// Send a screen view.
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Reports the pause to the application object; onResume reports the matching resume.
		CTBApplication.activityPaused();
	}

	@Override
	public void onResume() {
		super.onResume();
		CTBApplication.activityResumed();
		// Get passenger List
		loadPassengers(2);
		try {
			AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HoldSeatResponseContainer holdSeatResponseContainerData = SharedPreferenceUtils
				.getHoldSeatResponseContainerData(PassengerActivity.this);
		// Only the first hold detail's key is checked and sent, together with the selected trip's
		// operator code; the unlock reply clears the stored hold in onSuccess.
		if (holdSeatResponseContainerData != null
				&& !CommonUtils.isNullOrEmpty(holdSeatResponseContainerData.getHoldSeatResponseDetailsList().get(0)
						.getHoldSeatKey())) {
			CTBService.seatUnlockService(RequestBuilder.buildSeatUnlockRequest(
					SharedPreferenceUtils.getSelectedTripData(this).getOperatorCode(), holdSeatResponseContainerData
							.getHoldSeatResponseDetailsList().get(0).getHoldSeatKey()),
					RequestCodes.REQUEST_CODE_SEAT_UNLOCK, this, PassengerActivity.this);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops shared list and fragment references, but only when the activity is finishing.
		clearReferences();
	}

	// Get passenger List from Master Passenger List
	private void loadPassengers(int taskId) {
		try {
			// The task's result comes back through onTaskSuccess or onTaskError with the same
			// taskId.
			new GetAllPassengerTask(this, taskId).execute("");
		} catch (Exception e) {
			Log.e(logTag, "Exception inside getPassengerFromMasterList() : " + e);
			e.printStackTrace();
		}

	}

	public void hideTutorial(View view) {
		try {
			findViewById(R.id.passenger_tutorial_framelayout).setVisibility(View.GONE);
			tutorialVisible = false;
		} catch (Exception e) {
			Log.e(logTag, "Exception inside PassengerActivity() -> hideTutorial() : " + e);
			e.printStackTrace();
		}
	}

	public void addPassengerFragment() {
		try {
			// Hands the fragment the activity's own lists, so changes it makes to them are seen
			// here and are saved with the instance state.
			if (passengerFragment == null) {
				passengerFragment = new PassengerFragment();
				passengerFragment.setMasterPassengerList(masterPassengerList);
				passengerFragment.setPassengerGroupObjectList(passengerGroupObjectList);
				passengerFragment.setCurrentPosition(currentPosition);
				passengerFragment.setSeatMapAllow(seatMapAllow);
				FragmentManager manager = getSupportFragmentManager();
				FragmentTransaction transaction = manager.beginTransaction();
				transaction.add(R.id.passenger_frame, passengerFragment);
				transaction.commit();
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside addPassengerFragment() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * This callback method is used to a call web service for the holdseat information
	 */
	@Override
	public void onConfirmationItineraryClick(boolean isPaxDetailsValid,
			ArrayList<PassengerGroupObject> passengerGroupObjectList, int currentPosition) {
		// The fragment's list and position are kept even when details are invalid, so a state save
		// holds the latest input.
		this.passengerGroupObjectList = passengerGroupObjectList;
		this.currentPosition = currentPosition;
		if (isPaxDetailsValid) {
			// Saved before anything else because storePassengerIntoMasterPassengerList reads the
			// passengers back from preferences rather than from this field.
			SharedPreferenceUtils.storePassengerData(PassengerActivity.this, this.passengerGroupObjectList, false);
			userSession = SharedPreferenceUtils.getUserSession(this);
			HoldSeatRequest holdSeatRequest = ActivityUtils.prepareHoldSeat(this, this.passengerGroupObjectList,
					userSession);
			if (ActivityUtils.isConnectingToInternet(PassengerActivity.this)) {
				Request request = RequestBuilder.buildHoldSeatRequest(PassengerActivity.this, holdSeatRequest);
				// Only when online are passengers written to the database (task 3) alongside the
				// hold request; offline, an error message is shown and nothing is stored.
				storePassengerIntoMasterPassengerList();
				CTBService.holdSeatService(request, RequestCodes.REQUEST_CODE_HOLDSEAT, this, PassengerActivity.this);
			} else {
				CommonUtils.displayErrorMessage(this, getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG),
						findViewById(R.id.error_msg_include), false);
			}
		}
	}

	@Override
	public void onSuccess(ResponseContainer responseContainer) {
		// Both the hold-seat and the seat-unlock replies arrive here and are told apart by request
		// code.
		if (responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_HOLDSEAT) {
			HoldSeatResponseContainer holdSeatResponseContainer = (HoldSeatResponseContainer) responseContainer;
			if (holdSeatResponseContainer != null) {
				// Error code 0 means the hold succeeded: the hold is stored, wallet and promo
				// choices are reset, and customer details open.
				if (holdSeatResponseContainer.getErrorCode() == 0) {
					SharedPreferenceUtils.storeHoldSeatResponseContainerData(this, holdSeatResponseContainer, false);
					SharedPreferenceUtils.storeUseWallet(this, null);
					SharedPreferenceUtils.storePromoCodeValidationBeanData(this, null, true);
					Intent intent = new Intent(this, CustomerDetailsActivity.class);
					startActivity(intent);
					SharedPreferenceUtils.storePromoCodeValidationBeanData(this, null, true);
				} else {
					CommonUtils.displayErrorMessage(this, holdSeatResponseContainer.getErrorMessage(),
							findViewById(R.id.error_msg_include), false);
				}
			}
		} else if (responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_SEAT_UNLOCK) {
			SeatUnlockResponseContainer seatUnlockResponseContainer = (SeatUnlockResponseContainer) responseContainer;
			Log.e(logTag, "PassengerDetails -> seatUnlockResponseContainer : " + seatUnlockResponseContainer);
			if (seatUnlockResponseContainer != null) {
				// The stored hold is cleared once any unlock reply arrives; a nonzero status also
				// leaves this screen through onBackPressed.
				SharedPreferenceUtils.storeHoldSeatResponseContainerData(PassengerActivity.this, null, true);
				if (seatUnlockResponseContainer.getStatusCode() != 0) {
					onBackPressed();
				}
			}
		}

	}

	@Override
	public void onError(ResponseContainer responseContainer, RequestCodes requestCode) {
		// Only hold-seat failures get specific messages, for service down and connection timeout;
		// every other case, including a null container, shows the generic error.
		boolean displayGenericError = true;
		if (responseContainer != null
				&& responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_HOLDSEAT) {
			if (responseContainer.getErrorCode() == ResponseCodes.SERVICE_DOWN.getResponseValue()) {
				CommonUtils.displayErrorMessage(PassengerActivity.this,
						getString(R.string.SERVICE_TEMP_UNAVAILABLE), findViewById(R.id.error_msg_include), false);
				displayGenericError = false;
			} else if (responseContainer.getErrorCode() == ResponseCodes.CONNECTION_TIMEOUT.getResponseValue()) {
				CommonUtils.displayErrorMessage(PassengerActivity.this,
						getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include),
						false);
				displayGenericError = false;
			}
		}
		if (displayGenericError) {
			CommonUtils.displayErrorMessage(PassengerActivity.this, getString(R.string.GENERIC_ERROR_MSG),
					findViewById(R.id.error_msg_include), false);
		}
	}

	/**
	 * This method is used to load Master Passenger List data in a list from Database
	 */
	private void loadMasterPassengerListFromDb(List<Responsible> dbPassengerList) {
		try {
			// Cleared and refilled rather than reassigned, because the fragments hold this same
			// list object.
			this.masterPassengerList.clear();
			if (dbPassengerList != null && !dbPassengerList.isEmpty()) {
				// Copies in reverse order; for example, database rows A, B, C become C, B, A.
				for (int i = dbPassengerList.size() - 1; i >= 0; i--) {
					Passenger passenger = (Passenger) dbPassengerList.get(i);
					this.masterPassengerList.add(passenger);
				}
			}
			// An open overlay is handed the list again so it can show the refreshed entries.
			if (addFragment != null) {
				addFragment.setMasterPassengerList(this.masterPassengerList);
			}

		} catch (Exception e) {
			Log.e(logTag, "Exception inside perpareMasterPassengerListFromDB() : " + e);
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskSuccess(List<Responsible> list, int taskId) {
		try {
			if (taskId == 1) {
				loadMasterPassengerListFromDb(list);
				// With no stored passengers, the first entry's name is prefilled from saved
				// Facebook user data when a user name is present.
				if (masterPassengerList != null && masterPassengerList.isEmpty()) {
					FacebookUserData facebookUserData = SharedPreferenceUtils.getFacebookUserData(this);
					if (facebookUserData != null && !CommonUtils.isNullOrEmpty(facebookUserData.getUserName())) {
						passengerGroupObjectList.get(0).getPassengerChildObject()
								.setPassengerName(facebookUserData.getUserName());
					}
				}
				addPassengerFragment();
			} else if (taskId == 2) {
				// Skipped after clearReferences has nulled the list.
				if (masterPassengerList != null) {
					loadMasterPassengerListFromDb(list);
				}
			}  else if (taskId == 3) {
				// A finished database save (task 3) reloads with task 1; addPassengerFragment then
				// does nothing because the fragment already exists.
				loadPassengers(1);
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside onTaskSuccess() : " + e);
			e.printStackTrace();
		}
	}

	@Override
	public void onTaskError(String errorMessage, int taskId) {
		// Only a failed database save is logged; failures of load and modify tasks are ignored.
		if (taskId == 3) {
			Log.i(logTag, "Something went wrong while inserting passenger's into Master List");
		}
	}

	public boolean isErrorMsgShown() {
		if (findViewById(R.id.error_msg_include).getVisibility() == View.VISIBLE) {
			return true;
		} else {
			return false;
		}
	}
	
	public void dismissError(View view) {
		try {
			findViewById(R.id.error_msg_include).setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(logTag, "Exception inside PassengerActivity() -> dismissError() : " + e);
			e.printStackTrace();
		}
	}

	public boolean isFragmentExist() {
		// The overlay counts as open when the add-passenger container holds an
		// AddPassengerFragment.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_passenger_frame);
		if (fragment != null && fragment instanceof AddPassengerFragment) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onBackPressed() {
		// Back handling goes in this order: tutorial, overlay (only when there is more than one
		// passenger), modify panel, visible error message, then the default. With noOfPax 1 and
		// the overlay open, it goes on to the modify-panel check.
		if (tutorialVisible) {
			hideTutorial(null);
		} else if (isFragmentExist() && noOfPax != 1) {
			removePassenger(null);
		} else if (!(addFragment == null) && addFragment.isModifyPassengerShown()) {
			addFragment.hideModifyPassengerFrameLayout();
		} else {
		  if (findViewById(R.id.error_msg_include).getVisibility() == View.VISIBLE) {
		      findViewById(R.id.error_msg_include).setVisibility(View.GONE);
		    } else 
			super.onBackPressed();
			}
	}

	public void storePassengerIntoMasterPassengerList() {
		try {
			// Reads from preferences, so storePassengerData must run first, as it does in
			// onConfirmationItineraryClick; an empty or missing list stores nothing.
			List<PassengerGroupObject> passengerList = SharedPreferenceUtils.getPassengerData(PassengerActivity.this);
			if (passengerList != null && passengerList.size() > 0) {
				ArrayList<Passenger> storePassengerInMasterList = new ArrayList<Passenger>();
				// Converts each entered passenger to a database row; meals default to an empty
				// string, while the other optional fields are set only when non-empty.
				for (PassengerGroupObject passengerGroupObject : passengerList) {
					Passenger passenger = new Passenger();
					passenger.setPassengerId(passengerGroupObject.getPassengerChildObject().getPassengerId());
					passenger.setPassengerName(passengerGroupObject.getPassengerChildObject().getPassengerName());
					if (!CommonUtils.isNullOrEmpty(passengerGroupObject.getPassengerChildObject()
							.getPassengerMealType())) {
						passenger.setPassengerMeals(passengerGroupObject.getPassengerChildObject()
								.getPassengerMealType());
					} else {
						passenger.setPassengerMeals("");
					}
					if (!CommonUtils.isNullOrEmpty(passengerGroupObject.getPassengerChildObject().getDateOfBirth())) {
						passenger.setPassengerBirth(passengerGroupObject.getPassengerChildObject().getDateOfBirth());
					}
					if (!CommonUtils.isNullOrEmpty(passengerGroupObject.getPassengerChildObject().getGender())) {
						passenger.setPassengerGender(passengerGroupObject.getPassengerChildObject().getGender());
					}
					if (!CommonUtils.isNullOrEmpty(passengerGroupObject.getPassengerChildObject().getNationality())) {
						passenger.setPassengerNationality(passengerGroupObject.getPassengerChildObject()
								.getNationality());
					}
					if (!CommonUtils.isNullOrEmpty(passengerGroupObject.getPassengerChildObject()
							.getPaxPhoneNumber())) {
						passenger.setPassengerPhoneNumber(passengerGroupObject.getPassengerChildObject()
								.getPaxPhoneNumber());
						// The phone code is copied only when a phone number is present.
						passenger.setPassengerPhoneCode(passengerGroupObject.getPassengerChildObject().getPaxPhoneCode());
					}
					passenger.setPassengerIdType(passengerGroupObject.getPassengerChildObject().getPaxId());
					storePassengerInMasterList.add(passenger);
				}
				// Task id 3 makes onTaskSuccess reload the stored list after the save.
				new StorePassengerDetailsTask(this, 3, storePassengerInMasterList).execute();
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside storePassengerIntoMasterPassengerList() : " + e);
			e.printStackTrace();
		}
	}

	@Override
	public void onPassengerModifyOrDeleteClick(Passenger passenger, boolean modifyClicked, int position) {
		try {
			if (modifyClicked) {
				// Both branches use task id 2 so that the result refreshes the stored list; the
				// two boolean flags are swapped between modify and delete.
				new ModifyORDeletePassengerTask(this, 2, true, false).execute(passenger);
			} else {
				new ModifyORDeletePassengerTask(this, 2, false, true).execute(passenger);
			}
			// Assumes the overlay exists; a null here is caught and logged after the task has
			// already started.
			addFragment.hideModifyPassengerFrameLayout();
		} catch (Exception e) {
			Log.e(logTag, "Exception inside onPassengerModifyOrDeleteClick() : " + e);
		}

	}

	/**
	 * This method is use to add the add passenger fragment in fragment
	 */
	@Override
	public void addPassenger(PassengerGroupObject passengerGroupObject, int position,
			List<PassengerGroupObject> passengerList) {
		try {
			// A fresh overlay is built on each call and configured before the transaction commits
			// it.
			addFragment = new AddPassengerFragment();
			addFragment.setMasterPassengerList(masterPassengerList);
			addFragment.setPassengerGroupObject(passengerGroupObject);
			addFragment.setPassengerDetailsList(passengerList);
			addFragment.setPassengerGroupObjectList(passengerGroupObjectList);
			addFragment.setPaxNo(noOfPax);
			addFragment.NotifyMasterPassengerListAdapter();
			addFragment.setCurrentPosition(position);
			Log.e("position", position+"");
			FragmentManager manager = getSupportFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.add(R.id.add_passenger_frame, addFragment);
			transaction.commit();
		} catch (Exception e) {
			Log.e(logTag, "Exception inside addPassengerFragment() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * This method is use to remove add passenger fragment from fragment
	 */
	@Override
	public void removePassenger(PassengerGroupObject passenger) {
		// Removes the overlay if it is showing; a non-null passenger is then passed to the main
		// fragment's list.
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.add_passenger_frame);
		if (fragment != null && fragment instanceof AddPassengerFragment) {
			getSupportFragmentManager().beginTransaction()
					.remove(getSupportFragmentManager().findFragmentById(R.id.add_passenger_frame)).commit();
		}
		if (passenger != null) {
			passengerFragment.updatePassengerList(passenger);
		}
	}

	private void clearReferences() {
		try {
			// Skips clearing when the activity is destroyed without finishing, such as on
			// recreation, where the saved state is used instead.
			if (this.isFinishing()) {
				if (passengerFragment != null) {
					passengerFragment = null;
				}
				if (masterPassengerList != null) {
					masterPassengerList = null;
				}
				if (passengerGroupObjectList != null) {
					passengerGroupObjectList = null;
				}
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside clean() : " + e);
			e.printStackTrace();
		}
	}
}
