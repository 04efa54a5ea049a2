/*
 * Shows a bus seat map with lower and upper decks through SeatMapFragment and returns the seats
 * the user picks. The container comes from saved state or, on first creation, from the intent that
 * PickupDropoffPointActivity sends. The fragment reports deck changes and confirmation through
 * onSeatConfirmationClick. That method writes the decks back into the container; on confirm, it
 * returns the seat array under "seat" with RESULT_OK and finishes. A tutorial overlay is shown
 * unless preferences say it has been shown. Back closes the error view first, then the tutorial,
 * and only then leaves the screen.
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
import com.telbevio.mobileapp.actionlistener.OnSeatConfirmationClickListener;
import com.telbevio.mobileapp.domains.SeatMapColumn;
import com.telbevio.mobileapp.domains.SeatMapContainer;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.fragments.SeatMapFragment;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.List;

public class SeatMapActivity extends FragmentActivity implements OnSeatConfirmationClickListener {
	
	private final String logTag=this.getClass().getName();
	private SeatMapContainer seatMapContainer=null;
	private SeatMapFragment seatMapFragment=null;
	/**
	 * The counter reported by the fragment's callback. It is saved, restored and handed to a new
	 * fragment in onCreate.
	 */
	private int selectedPaxCounter;
	/**
	 * Mirrors the tutorial overlay's visibility so onBackPressed can close it instead of leaving.
	 */
	private boolean tutorialVisible=false;

	public SeatMapContainer getSeatMapContainer() {
		return seatMapContainer;
	}

	public void setSeatMapContainer(SeatMapContainer seatMapContainer) {
		this.seatMapContainer = seatMapContainer;
	}
	
	/**
	 * The saved container includes deck changes from onSeatConfirmationClick, so a recreated
	 * fragment shows them.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("seatMapContainer", seatMapContainer);
		outState.putInt("selectedPaxCounter", selectedPaxCounter);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Get tracker.
		Tracker t = ((CTBApplication) this.getApplication()).getTracker(
		    CTBApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Seat Map");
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
	 * Saved state takes priority over the intent, and the counter starts at 0 on a fresh launch.
	 * The container must be non-null, because its decks are read without a check.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seatmap_activity_layout);
		if(savedInstanceState!=null) {
			seatMapContainer=savedInstanceState.getParcelable("seatMapContainer");
			selectedPaxCounter=savedInstanceState.getInt("selectedPaxCounter");
		} else {
			Bundle seatMapBundle = this.getIntent().getBundleExtra("bundle");
			seatMapContainer = seatMapBundle.getParcelable("SeatMapContainer");
			selectedPaxCounter=0;
		}
		seatMapFragment=new SeatMapFragment();
		seatMapFragment.setSelectedPaxCounter(selectedPaxCounter);
		seatMapFragment.setLowerDeck(this.seatMapContainer.getLowerDeck());
		seatMapFragment.setUpperDeck(this.seatMapContainer.getUpperDeck());
		this.addSeatMapFragment();
		// Overlay visibility and the tutorialVisible flag are set together so back handling
		// matches what is on screen.
		if(!SharedPreferenceUtils.isSeatMapTutorialShown(this, false)) {
			findViewById(R.id.seat_map_tutorial_framelayout).setVisibility(View.VISIBLE);
			tutorialVisible=true;
		}  else {
			findViewById(R.id.seat_map_tutorial_framelayout).setVisibility(View.GONE);
			tutorialVisible=false;
		}
	}
	
	
	/**
	 * The View parameter is not used; onBackPressed calls this with null.
	 */
	public void hideTutorial(View v) {
		try {
			findViewById(R.id.seat_map_tutorial_framelayout).setVisibility(View.GONE);
			tutorialVisible=false;
		} catch (Exception e) {
			Log.e(logTag, "Exception inside SeatMapActivity() -> hideTutorial() : "+e);
			e.printStackTrace();
		}

	}
	
	public void addSeatMapFragment() {
		try {
			FragmentManager fragManager = this.getSupportFragmentManager();
			FragmentTransaction fragTransaction = fragManager.beginTransaction();
			fragTransaction.add(R.id.seatmap_frame,seatMapFragment);
			fragTransaction.commit();
		} catch (Exception e) {
			Log.e(logTag, "Exception inside addSeatMapFragment() : "+e);
			e.printStackTrace();
		}
	}
	
	/**
	 * The decks are written into the container on every call, confirmed or not, so saved state
	 * keeps the latest layout. On confirm, the seats go back under "seat", which
	 * PickupDropoffPointActivity.onActivityResult reads, and the activity finishes.
	 */
	@Override
	public void onSeatConfirmationClick(boolean isConfirm, int selectedPaxCounter,List<SeatMapColumn> lowerDeck, List<SeatMapColumn> upperDeck,String[] seats) {
		this.selectedPaxCounter=selectedPaxCounter;
		
		seatMapContainer.setLowerDeck(lowerDeck);
		seatMapContainer.setUpperDeck(upperDeck);
		if(isConfirm) {
			GoogleAnalytics.sendEvent(this,EventCategory.SEAT_MAP.getEventCategory(), "Continue Details", "Continue_Details");
			Intent intent=new Intent();
			intent.putExtra("seat", seats);
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	
	public void dismissError(View v) {
		try {
			findViewById(R.id.error_msg_include).setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(logTag, "Exception inside SeatMapActivityActivity() -> dismissError() : "+e);
			e.printStackTrace();
		}
	}
	/**
	 * Each back press does one thing: close the visible error view, or else the tutorial, or else
	 * run the default back handling. Any exception is printed rather than thrown.
	 */
	@Override
	public void onBackPressed() {
		try{
			if(findViewById(R.id.error_msg_include).getVisibility()==View.VISIBLE){
				dismissError(null);
			}
			else if(tutorialVisible){
				hideTutorial(null);
			}
			else {
				super.onBackPressed();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * References are dropped only when finishing, not on a destroy caused by a configuration
	 * change.
	 */
	private void clean() {
		try {
			if(this.isFinishing()) {
				if(seatMapContainer!=null)
					seatMapContainer=null;
				if(seatMapFragment!=null)
					seatMapFragment=null;
			}
		} catch(Exception e) {
			Log.e(logTag, "Exception inside clean() : "+e);
			e.printStackTrace();
		}
	}
}
