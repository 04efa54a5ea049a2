/*
 * Hosts the charter request form in a fragment and keeps the form's request bean and return-trip
 * flag in the activity. The fragment reports edits and submits through onCharterRequestClick. A
 * submit with a network connection sends the built request to the service, and the reply comes
 * back to onSuccess. The activity then finishes with RESULT_OK and an integer "result" extra: 0
 * for a non-empty response, -1 for an empty one, and 1 when the user backs out. Both values are
 * saved across recreation, and lifecycle hooks report screen views and resume/pause to the
 * application.
 */
package com.telbevio.mobileapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnCharterRequestClickListener;
import com.telbevio.mobileapp.domains.CharterRequestBean;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.fragments.CharterFragment;
import com.telbevio.mobileapp.interfaces.OnServiceXMLCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class CharterActivity extends FragmentActivity implements OnCharterRequestClickListener, OnServiceXMLCompleteListener {

	private final String logTag = this.getClass().getName();

	private CharterFragment charterFragment;

	private CharterRequestBean charterRequestBean;

	/**
	 * Mirrors the fragment's return-trip choice and defaults to true on a fresh start.
	 */
	private boolean returnSelected;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// These keys must match the ones read back in onCreate.
		outState.putParcelable("charterRequestBean", charterRequestBean);
		outState.putBoolean("isReturnSelected", returnSelected);
	}

	@Override
	public void onStart() {
		super.onStart();

		Tracker tracker;
		// The screen view is sent on every start, so returning to this screen from another one
		// counts again.
		tracker = ((CTBApplication) getApplication()).getTracker(CTBApplication.TrackerName.APP_TRACKER);
		tracker.setScreenName("Charter");
		tracker.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with activityPaused in onPause, so the application sees this activity's
		// visibility.
		CTBApplication.activityResumed();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
		CTBApplication.activityPaused();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		releaseResources();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charter_activity_layout);
		// A recreated activity keeps the user's partly filled request, while a fresh start begins
		// with an empty bean.
		if (savedInstanceState != null) {
			charterRequestBean = savedInstanceState.getParcelable("charterRequestBean");
			returnSelected = savedInstanceState.getBoolean("isReturnSelected");
		}
		else {
			charterRequestBean = new CharterRequestBean();
			returnSelected = true;
		}
		addCharterFragment();
	}

	/**
	 * Method that adds charter fragment.
	 */
	public void addCharterFragment() {
		try {
			charterFragment = new CharterFragment();
			// State is handed to the fragment before the transaction, so it can show the current
			// values.
			charterFragment.setCharterRequestBean(charterRequestBean);
			charterFragment.setReturnSelected(returnSelected);
			android.support.v4.app.FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
			fragmentTransaction.add(R.id.charter_frame, charterFragment);
			fragmentTransaction.commit();
		}
		catch (Exception ex) {
			Log.e(logTag, "Exception inside addCharterFragment() : " + ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Dismisses the error message view.
	 *
	 * @param v
	 *            view.
	 */
	public void dismissError(View v) {
		try {
			// This is the same included view that onCharterRequestClick fills through
			// displayErrorMessage.
			findViewById(R.id.error_msg_include).setVisibility(View.GONE);
		}
		catch (Exception ex) {
			Log.e(logTag, "Exception inside CharterActivity() -> dismissError() : " + ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Hides the calendar frame.
	 *
	 * @param v
	 *            view.
	 */
	public void hideCalendar(View v) {
		try {
			charterFragment.hideCalendarFrame();

		}
		catch (Exception ex) {
			Log.e(logTag, "Exception inside hideCalFrame() : " + ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Hides the time view.
	 *
	 * @param v
	 *            view.
	 */
	public void hideTimeView(View v) {
		try {
			charterFragment.hideTimeFrame();
		}
		catch (Exception ex) {
			Log.e(logTag, "Exception inside hideTimeView() : " + ex);
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		try {
			charterFragment.hideSoftInput();
			// Back closes the calendar first, then the time picker, and only then leaves. For
			// example, with the calendar open, the first press hides it and a second press
			// finishes with result 1.
			if (charterFragment.isCalendarShown())
			    hideCalendar(null);
			else if (charterFragment.isTimeViewShown())
			    hideTimeView(null);
			else {
    			Intent resultIntent = new Intent();
    			resultIntent.putExtra("result", 1);
    			setResult(RESULT_OK, resultIntent);
    			finish();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void onCharterRequestClick(boolean isSubmit, CharterRequestBean charterRequest, boolean isReturnSelected) {
		try {
			// State is stored even for non-submit clicks, so a later save keeps the latest edits.
			charterRequestBean = charterRequest;
			returnSelected = isReturnSelected;
			if (isSubmit) {
				if (charterRequest != null) {
					// Without a connection no request is sent and the error view is shown instead.
					// When a request is sent, the activity is the completion listener, so the
					// reply arrives in onSuccess.
					if (ActivityUtils.isConnectingToInternet(this)) {
						CTBService.charterService(RequestBuilder.buildCharterRequest(charterRequest), RequestCodes.REQUEST_CODE_CHARTER, this, this);
					}
					else {
						CommonUtils.displayErrorMessage(this, getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG), findViewById(R.id.error_msg_include),
								false);
					}
				}
				else {
					// A submit with a null bean shows the generic error and sends nothing.
					CommonUtils.displayErrorMessage(this, getString(R.string.GENERIC_ERROR_MSG), findViewById(R.id.error_msg_include), false);
				}
			}
		}
		catch (Exception ex) {
			Log.e(logTag, "Exception inside onCharterRequestClick() : " + ex);
			ex.printStackTrace();
		}
	}

	@Override
	public void onSuccess(String xmlResponse, RequestCodes requestCode) {
		Log.d(logTag, "Inside onSuccessXML()");
		// Only the charter request code finishes the activity; other codes are ignored.
		if (requestCode == RequestCodes.REQUEST_CODE_CHARTER) {
			Intent resultIntent = new Intent();
			// Both outcomes use RESULT_OK, so the caller must read the "result" extra: 0 when text
			// came back, -1 when it was null or empty.
			if (!CommonUtils.isNullOrEmpty(xmlResponse)) {
				Log.i(logTag, "Charter Response : " + xmlResponse);
				resultIntent.putExtra("result", 0);
			}
			else {
				resultIntent.putExtra("result", -1);
			}
			setResult(RESULT_OK, resultIntent);
			finish();
		}
	}

	@Override
	public void onError(String message, RequestCodes requestCode) {
	}

	/**
	 * Releases the resources used.
	 */
	private void releaseResources() {
		try {
			// References are cleared only when the activity is really finishing, not when it is
			// destroyed for recreation.
			if (isFinishing()) {
				if (charterFragment != null) {
					charterFragment = null;
				}
				if (charterRequestBean != null) {
					charterRequestBean = null;
				}
			}
		}
		catch (Exception ex) {
			Log.e(logTag, "Exception inside clean() : " + ex);
			ex.printStackTrace();
		}
	}

}
