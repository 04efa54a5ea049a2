/*
 * Shows a list of promotions fetched through Retrofit for the user's email, the device serial from
 * ActivityUtils.getIMEI and the main country's currency. loadPromotions first checks connectivity.
 * When offline, it shows NetworkErrorDialogFragment, whose retry runs loadPromotions again. A
 * progress dialog stays up while the call runs. Both callbacks dismiss it and then return early if
 * the call was cancelled; onDestroy cancels the call. An empty list, an unsuccessful response, a
 * parse exception and a failure all lead to the same "no promotions found" message.
 */
package com.telbevio.mobileapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.ListView;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.adapter.PromotionsListAdapter;
import com.telbevio.mobileapp.domains.PromotionsData;
import com.telbevio.mobileapp.fragments.NetworkErrorDialogFragment;
import com.telbevio.mobileapp.services.PaymentRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.telbevio.mobileapp.utils.UserUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PromotionsActivity extends BaseFragmentActivity {
	
	private ListView promotionsListView;
	private ProgressDialog progressDialog;
	private PromotionsListAdapter promotionsAdapter;
	/**
	 * Replaced by the response body on success, so it may become null.
	 */
	private List<PromotionsData> promotions = new ArrayList<PromotionsData>();
	/**
	 * Kept so onDestroy can cancel a request still in flight.
	 */
	private Call<List<PromotionsData>> promotionsCall;
	private PaymentRestClient paymentRestClient = new PaymentRestClient();

	@Override
	public void onStart() {
		super.onStart();
		// Get tracker.
		Tracker t = ((CTBApplication) this.getApplication()).getTracker(CTBApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Promotions");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	public void onStop(){
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		CTBApplication.activityResumed();
	}

	@Override
	public void onPause() {
		super.onPause();
		CTBApplication.activityPaused();
	}

	/**
	 * Cancelling makes the callbacks return before touching the list view or showing messages on a
	 * destroyed screen.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(promotionsCall != null && !promotionsCall.isCanceled())
			promotionsCall.cancel();
		
		dismissProgressDialog();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.promotions_activity_layout);
		this.setPageTitle(this.getString(R.string.promotions));
		setHeaderBackground(R.color.red);
		setHeaderTextColor(ContextCompat.getColor(this, R.color.white));
		
		promotionsListView = (ListView) this.findViewById(R.id.promotionsListView);
		
		loadPromotions();
	}
	
	/**
	 * The dialog is created once and cannot be dismissed by the user. If it is already showing, a
	 * later call leaves both its message and its state unchanged.
	 */
	private void showProgressDialog(String loadingText){
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
		}
		if((progressDialog != null) && (!progressDialog.isShowing())){
			progressDialog.setMessage(loadingText);
			progressDialog.show();
		}
	}
	
	/**
	 * Any exception from dismiss is ignored.
	 */
	private void dismissProgressDialog(){
		try{
			if(progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
		}catch(Exception ex){
			
		}
	}
	
	private void loadPromotions(){
		if(!checkInternetConnection()){
			NetworkErrorDialogFragment networkErrorDialogFragment = new NetworkErrorDialogFragment();
			networkErrorDialogFragment.setRetryRunnable(new Runnable() {
				@Override
				public void run() {
					loadPromotions();
				}
			});
			networkErrorDialogFragment.show(getSupportFragmentManager(), NetworkErrorDialogFragment.class.getSimpleName());
			return;
		}
		showProgressDialog(getString(R.string.loading_text));
		// Email and currency default to empty strings. If the email lookup throws, the currency
		// lookup is skipped too, so both are sent as "".
		String emailId = "";
		String mobileSerialNumber = ActivityUtils.getIMEI(this);
		String currency = "";

		try{
			emailId = UserUtils.getUserEmail(this, "");
			currency = SharedPreferenceUtils.getMainCountry(this).getMainCurrency();
		}catch(Exception ex){
			Log.e(TAG, "Exception inside promotions emailid and currency", ex);
		}

		Log.d(TAG, "getting promotions | emailId: " + emailId + " | mobileSerialNumber: " + mobileSerialNumber + " | currency: " + currency);
		// The call is stored before being enqueued, so onDestroy can cancel it at any point after
		// this.
		promotionsCall = paymentRestClient.getPaymentServices().getPromotions(emailId, mobileSerialNumber, currency);

		promotionsCall.enqueue(new Callback<List<PromotionsData>>() {
			@Override
			public void onResponse(Call<List<PromotionsData>> call, Response<List<PromotionsData>> response) {
				// The dialog is dismissed before the cancel check, so it closes even for a
				// cancelled call.
				dismissProgressDialog();
				if(call.isCanceled())
					return;

				if(response != null){
					Log.d(TAG, "promotions response: " + response.body());

					if(response.isSuccessful()) {
						try {
							promotions = response.body();
							// A list view adapter is set only for a non-empty list; a null or
							// empty body shows the info message instead.
							if (promotions != null && !promotions.isEmpty()) {
								promotionsAdapter = new PromotionsListAdapter(PromotionsActivity.this, R.layout.promotions_list_row_layout, promotions);
								promotionsListView.setAdapter(promotionsAdapter);
							} else {
								showInfoMessage(getString(R.string.promotions_screen_no_promotions_found));
							}
						} catch (Exception ex) {
							Log.e(TAG, "Exception inside getPromotions() onResponse()", ex);
							showInfoMessage(getString(R.string.promotions_screen_no_promotions_found));
						}
					}else{
						showInfoMessage(getString(R.string.promotions_screen_no_promotions_found));
					}
				}else{
					showInfoMessage(getString(R.string.promotions_screen_no_promotions_found));
				}
			}

			@Override
			public void onFailure(Call<List<PromotionsData>> call, Throwable t) {
				dismissProgressDialog();
				if(call.isCanceled())
					return;

				Log.e(TAG, "getPromotions() onFailure()", t);
				showInfoMessage(getString(R.string.promotions_screen_no_promotions_found));
			}
		});
	}
	
}
