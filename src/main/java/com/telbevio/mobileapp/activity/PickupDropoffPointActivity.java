/*
 * Lets the user confirm pickup and dropoff points for a chosen trip, then fetches that trip's seat
 * map and decides which screen comes next. PickupAndDropoffPointFragment reports the choice
 * through onPickupDropoffConfirmationClick, which sends a seat map request through CTBService. The
 * reply arrives in onSuccess, which opens SeatMapActivity for a result when seat map XML comes
 * back, or opens PassengerActivity directly when the XML is empty. The seat map result returns
 * through onActivityResult, which stores the seats and then opens PassengerActivity. The
 * seatMapRequestPending flag blocks a second request while one is in flight; onSuccess, onError
 * and onBackPressed clear it.
 */
package com.telbevio.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnPickupDropoffConfirmationListener;
import com.telbevio.mobileapp.domains.OperatorConfig;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SeatMapColumn;
import com.telbevio.mobileapp.domains.SeatMapContainer;
import com.telbevio.mobileapp.domains.SeatMapContainerHeader;
import com.telbevio.mobileapp.domains.SeatUnlockResponseContainer;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.fragments.PickupAndDropoffPointFragment;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceXMLCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.AppFlyer;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

public class PickupDropoffPointActivity extends FragmentActivity implements OnPickupDropoffConfirmationListener,
		OnServiceCompleteListener,OnServiceXMLCompleteListener {

	private final String logTag=this.getClass().getName();
	private Trips selectedTrip;
	private SeatMapContainerHeader seatMapHeader;
	private OperatorConfig operatorConfig;
	private PickupAndDropoffPointFragment pickupAndDropoffFragment = null;
	/**
	 * Request code passed to startActivityForResult in startSeatMapActivity; onActivityResult only
	 * handles results carrying this same code.
	 */
	private final int seatMapRequestCode=2;
	/**
	 * Sent to PassengerActivity as isSeatMapAllow. It is set to true after seats come back from
	 * the seat map screen, and to false when the server returns no seat map XML.
	 */
	private boolean seatMapAllowed=false;
	/**
	 * Both indexes come from the fragment callback and are saved across recreation so a new
	 * fragment starts on the same points.
	 */
	private int selectedPickupPointIndex=0;
	private int selectedDropoffPointIndex=0;

	// Guards against sending multiple seat map requests at once
	private boolean seatMapRequestPending=false;

	/**
	 * The keys written here must match the ones onCreate reads back; renaming one silently
	 * restores a default.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("selectedTrip", selectedTrip);
		outState.putBoolean("isSeatMapAllow", seatMapAllowed);
		outState.putInt("selectedPickupPointIndex", selectedPickupPointIndex);
		outState.putInt("selectedDropoffPointIndex", selectedDropoffPointIndex);
		outState.putParcelable("operatorConfig", operatorConfig);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Get tracker.
		Tracker t = ((CTBApplication) this.getApplication()).getTracker(
		    CTBApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Pickup and DropOff");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
		CTBApplication.activityPaused();
	}

	@Override
	public void onResume() {
		super.onResume();
		CTBApplication.activityResumed();

		try {
			AppEventsLogger.activateApp(this,
					"YOUR_FACEBOOK_APP_ID");
		} catch (Exception ex) {
			ex.printStackTrace();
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

	/**
	 * The intent must carry a "bundle" extra, because its result is used without a null check. On
	 * recreation, the trip read from the intent is then overwritten by the saved copy, along with
	 * the indexes and operator config.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle tripSearchResultBundle=this.getIntent().getBundleExtra("bundle");
		selectedTrip=tripSearchResultBundle.getParcelable("selectedTrip");
		setContentView(R.layout.pickup_dropoff_point_activity_layout);
		if(savedInstanceState!=null) {
			selectedTrip=savedInstanceState.getParcelable("selectedTrip");
			seatMapAllowed=savedInstanceState.getBoolean("isSeatMapAllow");
			selectedPickupPointIndex=savedInstanceState.getInt("selectedPickupPointIndex");
			selectedDropoffPointIndex=savedInstanceState.getInt("selectedDropoffPointIndex");
			operatorConfig=savedInstanceState.getParcelable("operatorConfig");
		}
		// A new fragment is built and added on every onCreate, including after a configuration
		// change.
		pickupAndDropoffFragment=new PickupAndDropoffPointFragment();
		pickupAndDropoffFragment.setSelectedTrip(selectedTrip);
		pickupAndDropoffFragment.setSelectedPickupPointIndex(selectedPickupPointIndex);
		pickupAndDropoffFragment.setSelectedDropoffPointIndex(selectedDropoffPointIndex);
		this.addPickupAndDropoffPointFragment();
	}

	/**
	 * Adds the fragment into pickup_dropoff_point_frame. Failures are logged and swallowed, so the
	 * screen stays empty instead of crashing.
	 */
	public void addPickupAndDropoffPointFragment() {
		try {
			FragmentManager fragManager = this.getSupportFragmentManager();
			FragmentTransaction fragTransaction = fragManager.beginTransaction();
			fragTransaction.add(R.id.pickup_dropoff_point_frame,pickupAndDropoffFragment);
			fragTransaction.commit();
		} catch (Exception e) {
			Log.e(logTag, "Exception inside addPickupAndDropoffPointFragment() : "+e);
			e.printStackTrace();
		}
	}

	

	/**
	 * The indexes are stored on every call, even when isConfirm is false. A request is sent only
	 * when confirming while no seat map request is pending. Before the trip data is read, the
	 * stored seat data is written with no seats.
	 */
	@Override
	public void onPickupDropoffConfirmationClick(boolean isConfirm,
			int _selectedPickupPointIndex,int _selectedDropoffPointIndex) {
		try {
			selectedPickupPointIndex=_selectedPickupPointIndex;
			selectedDropoffPointIndex=_selectedDropoffPointIndex;
			if(isConfirm && !this.seatMapRequestPending){
				SharedPreferenceUtils.storeSelectedSeatData(this, null, true);				
				TripSelectionData tripSelectionData=SharedPreferenceUtils.getSelectedTripData(this);
				if(tripSelectionData!=null) {

					if(ActivityUtils.isConnectingToInternet(this)) {
						// The flag is set before the call, so a second tap during the request is
						// ignored until onSuccess, onError or onBackPressed clears it.
						this.seatMapRequestPending=true;
						CTBService.getSeatMapService(RequestBuilder.buildSeatMapRequest(this,tripSelectionData.getTripId(),tripSelectionData.getOperatorCode(),tripSelectionData.getBusType()), RequestCodes.REQUEST_CODE_SEATMAP, this, this);
						
						// Builds the analytics label as "pickup - dropoff", for example "A - B".
						// When the dropoff details or name are missing, the label ends with a
						// fixed placeholder text.
						StringBuffer sb=new StringBuffer();
						sb.append(tripSelectionData.getPickupPointDetails().getPickupPointName()+" - ");
						if(tripSelectionData.getDropoffPointDetails()!=null && !CommonUtils.isNullOrEmpty(tripSelectionData.getDropoffPointDetails().getDropOffPointName()))
							sb.append(tripSelectionData.getDropoffPointDetails().getDropOffPointName());
						else
							sb.append("DropOff Point Name is Null or Empty");
						GoogleAnalytics.sendEvent(this,EventCategory.PICKUP_DROPOFF.getEventCategory(), EventName.SELECTED_PICKUP_AND_DROPOFF_POINT.getEventName(), sb.toString());

						//Appsflyer pick up and drop off
						AppFlyer.sendPickUpDropOffEvent(PickupDropoffPointActivity.this, tripSelectionData);
					} else {
						// When offline, the flag stays false, so the user can tap again once
						// connected.
						CommonUtils.displayErrorMessage(this, this.getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG), findViewById(R.id.error_msg_include),false);
					}
				} else {
					Log.e(logTag, "Inside onPickupDropoffConfirmationClick() -> tripSelectionData is null");
				}
			}
		} catch(Exception e) {
			Log.e(logTag, "Exception inside onPickupDropoffConfirmationClick() : "+e);
			e.printStackTrace();
		}
	}

	/**
	 * The container goes under "SeatMapContainer" inside a "bundle" extra, which are the keys
	 * SeatMapActivity.onCreate reads.
	 */
	public void startSeatMapActivity(SeatMapContainer seatMapContainer) {
		Intent intent=new Intent(this, SeatMapActivity.class);
		Bundle bundle=new Bundle();
		bundle.putParcelable("SeatMapContainer", seatMapContainer);
		intent.putExtra("bundle",bundle);
		this.startActivityForResult(intent, this.seatMapRequestCode);
	}

	/**
	 * Passes the operatorConfig taken from the latest seat map response, or the restored one. The
	 * activity is started without expecting a result.
	 */
	public void startPassengerpActivity(boolean isSeatMapAllow) {
		Intent intent=new Intent(this,PassengerActivity.class);
		Bundle bundle=new Bundle();
		bundle.putParcelable("OperatorConfig", operatorConfig);
		bundle.putBoolean("isSeatMapAllow", isSeatMapAllow);
		intent.putExtra("bundle",bundle);
		this.startActivity(intent);
	}

	/**
	 * A resultCode of -1 is Activity.RESULT_OK. The "seat" array is the one SeatMapActivity
	 * returns.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if(resultCode==-1 && requestCode==seatMapRequestCode) {

			String[] selectedSeats=intent.getStringArrayExtra("seat");
			seatMapAllowed=true;
			// Only the first noOfPax entries are kept. For example, a stored count of "2" with
			// seats {"A1","A2"} stores both. The array must hold at least that many entries, and
			// the stored count must parse as an integer, or this throws.
			int noOfPax = Integer.parseInt(SharedPreferenceUtils
					.getSearchCriteriaData(this).getNoOfPax());
			List<String> seats = new ArrayList<String>(noOfPax);
			for (int i = 0; i < noOfPax; i++) {
				seats.add(selectedSeats[i]);
			}
			SharedPreferenceUtils.storeSelectedSeatData(this, seats, false);
			this.startPassengerpActivity(this.seatMapAllowed);
		}
	}

	/**
	 * Only the seat map request code is handled here; the pending flag is cleared before any
	 * parsing.
	 */
	@Override
	public void onSuccess(String responseXML, RequestCodes requestCode) {
		if (requestCode == RequestCodes.REQUEST_CODE_SEATMAP) {
			seatMapRequestPending=false;
			//If response XML returns null then show error dialog
			if(responseXML!=null) {
				
				Log.i(logTag, "SeatMap Response : "+responseXML);
				
				// If the response is HTML, none of the branches below runs and no message is
				// shown.
				if(!ActivityUtils.isResponseInHTML(responseXML)) {
					//Parsing Empty detail is done here				
					seatMapHeader = ActivityUtils.isSeatMapEmpty(responseXML);	
					if(seatMapHeader!=null){
						// Kept for PassengerActivity and for onSaveInstanceState.
						operatorConfig=seatMapHeader.getOperatorConfig();
						Log.e("operatorConfig", String.valueOf(operatorConfig));
						String seatMapXML=seatMapHeader.getSeatMapXML();

						// An error code of 0 is the success path. Non-empty XML leads to the seat
						// map screen; empty XML skips straight to passenger details with
						// seatMapAllowed set to false.
						if(seatMapHeader.getErrorCode()==0) {
							if(!CommonUtils.isNullOrEmpty(seatMapXML)){
								//Seatmap xml parsing is done here
								SeatMapContainer seatMapContainer =ActivityUtils.fetchSeatMap(seatMapXML);
								// When parsing yields no container, nothing is opened and no
								// message is shown.
								if (seatMapContainer!= null) {
									// Replaces a missing upper deck with an empty list, so
									// SeatMapActivity hands its fragment a non-null list.
									if (seatMapContainer.getUpperDeck() == null) {
										seatMapContainer.setUpperDeck(new ArrayList<SeatMapColumn>());
									}
									startSeatMapActivity(seatMapContainer);
								}
							} else {
								this.seatMapAllowed=false;
								this.startPassengerpActivity(this.seatMapAllowed);
							}
						} else {
							// The server's own message is preferred; the generic message is used
							// only when that message is null or empty.
							if(!CommonUtils.isNullOrEmpty(seatMapHeader.getErrorMsg())) {
								CommonUtils.displayErrorMessage(this, seatMapHeader.getErrorMsg(), findViewById(R.id.error_msg_include), false);
							} else {
								CommonUtils.displayErrorMessage(this, getString(R.string.GENERIC_ERROR_MSG), findViewById(R.id.error_msg_include), false);
							}
						}
					} else {
						CommonUtils.displayErrorMessage(PickupDropoffPointActivity.this, this.getString(R.string.GENERIC_ERROR_MSG),findViewById(R.id.error_msg_include), false);
					}
				}
				
			} else {
				CommonUtils.displayErrorMessage(PickupDropoffPointActivity.this, this.getString(R.string.GENERIC_ERROR_MSG),findViewById(R.id.error_msg_include), false);
			}
		}
	}

	/**
	 * Clears the pending flag whatever the request code, so the user can confirm again after the
	 * error.
	 */
	@Override
	public void onError(String errorMessage, RequestCodes requestCode) {
		this.seatMapRequestPending=false;
		CommonUtils.displayErrorMessage(PickupDropoffPointActivity.this, this.getString(R.string.GENERIC_ERROR_MSG),findViewById(R.id.error_msg_include), false);
	}

	/**
	 * The View parameter is not used. This hides the shared error view.
	 */
	public void dismissError(View v) {
		try {
			findViewById(R.id.error_msg_include).setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(logTag, "Exception inside PickupDropoffPointActivity() -> dismissError() : "+e);
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The flag is cleared after the default back handling has run.
		this.seatMapRequestPending=false;
	}

	/**
	 * References are dropped only when the activity is finishing; a destroy caused by a
	 * configuration change keeps them.
	 */
	private void clean() {
		try {
			if(this.isFinishing()) {
				if(pickupAndDropoffFragment!=null)
					pickupAndDropoffFragment=null;
				if(selectedTrip!=null)
					selectedTrip=null;
			}
		} catch(Exception e) {
			Log.e(logTag, "Exception inside clean() : "+e);
			e.printStackTrace();
		}
	}

	/**
	 * Handles only the seat unlock response. It writes the stored hold-seat data with no
	 * container.
	 */
	@Override
	public void onSuccess(ResponseContainer responseContainer) {
		if(responseContainer.getRequestCode()==RequestCodes.REQUEST_CODE_SEAT_UNLOCK) {
			SeatUnlockResponseContainer seatUnlockResponseContainer=(SeatUnlockResponseContainer)responseContainer;
			if(seatUnlockResponseContainer!=null) {
				SharedPreferenceUtils.storeHoldSeatResponseContainerData(this, null, true);
			}
		}
		
	}

	@Override
	public void onError(ResponseContainer errorResponseContainer,
			RequestCodes requestCode) {
		
		
	}

}
