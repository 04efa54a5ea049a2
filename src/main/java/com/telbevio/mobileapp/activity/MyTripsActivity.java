/*
 * Shows the signed-in user's booking history under three tab headers. onCreate builds a Retrofit
 * client for CTBConstants.TRIPS_URL with Gson conversion and starts an asynchronous history
 * request before wiring the tabs. When a successful response arrives, its bookings are kept in
 * bookingHistoryDataList and handed to a new BookingHistoryFragment placed in number_frame. The
 * tab handlers only move the highlight between the three headers; they never reload or filter the
 * bookings.
 */
package com.telbevio.mobileapp.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.MyTripsHistoryResponse;
import com.telbevio.mobileapp.fragments.BookingHistoryFragment;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyTripsActivity extends FragmentActivity {
	
	private TextView upcomingText, pastText, cancelledText;
	private View upcomingView, pastView, cancelledView;
	private LinearLayout upcomingLayout, pastLayout, cancelledLayout;
	private LoginServices loginServices;
	private BookingHistoryFragment bookingHistoryFragment;
	/**
	 * Bookings from the last successful response; null until one arrives, so a fragment made
	 * earlier would get null.
	 */
	private List<BookingConfirmationResponseContainer> bookingHistoryDataList ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_trips);
		
		// loginServices must exist before loadBookingHistory runs, because that method uses it
		// immediately.
		Retrofit retrofit = new Retrofit.Builder().baseUrl(CTBConstants.TRIPS_URL).addConverterFactory(GsonConverterFactory.create()).build();
		loginServices = retrofit.create(LoginServices.class);		
		// The request is only queued here, so the view lookups and listeners below are set up
		// before any response can arrive.
		loadBookingHistory();
		
		upcomingText = (TextView) findViewById(R.id.upcoming_txt);
		pastText = (TextView) findViewById(R.id.past_txt);
		cancelledText = (TextView) findViewById(R.id.cancelled_txt);
		
		upcomingView = (View) findViewById(R.id.upcoming_view);
		pastView = (View) findViewById(R.id.past_view);
		cancelledView = (View) findViewById(R.id.cancelled_view);
		
		upcomingLayout = (LinearLayout) findViewById(R.id.upcoming_layout);
		pastLayout = (LinearLayout) findViewById(R.id.past_layout);
		cancelledLayout = (LinearLayout) findViewById(R.id.cancelled_layout);
		
		// Each of the three tab handlers makes only its own indicator view visible and turns only
		// its own label white, leaving the other two invisible and blue; keep all three in step
		// when adding a tab.
		upcomingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				upcomingView.setVisibility(View.VISIBLE);
				pastView.setVisibility(View.INVISIBLE);
				cancelledView.setVisibility(View.INVISIBLE);
				
				pastText.setTextColor(getResources().getColor(R.color.blue));
				cancelledText.setTextColor(getResources().getColor(R.color.blue));
				upcomingText.setTextColor(getResources().getColor(R.color.white));
			}
		});
		
		pastLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				upcomingView.setVisibility(View.INVISIBLE);
				pastView.setVisibility(View.VISIBLE);
				cancelledView.setVisibility(View.INVISIBLE);
				
				pastText.setTextColor(getResources().getColor(R.color.white));
				cancelledText.setTextColor(getResources().getColor(R.color.blue));
				upcomingText.setTextColor(getResources().getColor(R.color.blue));
			}
		});
		
		cancelledLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				upcomingView.setVisibility(View.INVISIBLE);
				pastView.setVisibility(View.INVISIBLE);
				cancelledView.setVisibility(View.VISIBLE);
				
				pastText.setTextColor(getResources().getColor(R.color.blue));
				cancelledText.setTextColor(getResources().getColor(R.color.white));
				upcomingText.setTextColor(getResources().getColor(R.color.blue));
			}
		});
	}

	/**
	 * A new fragment is built on every call and given the current list before the transaction, and
	 * replace swaps out whatever already sits in number_frame, so repeated calls do not stack
	 * fragments. Any exception is logged and printed, not rethrown.
	 */
	public void addBookingHistoryFragment() {
		try {
			bookingHistoryFragment = new BookingHistoryFragment();
			bookingHistoryFragment.setBookingHistoryDataList(bookingHistoryDataList);
			
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.replace(R.id.number_frame,bookingHistoryFragment);
			ft.commit();			
		} catch (Exception ex) {
			Log.e(MyTripsActivity.class.getName(), "Exception addBookingHistoryFragment() : "+ex);
			ex.printStackTrace();
		}
	}
	
	private void loadBookingHistory() {
		// The id comes from the stored user session; the other three arguments are fixed literals
		// passed straight to the service.
		Call<MyTripsHistoryResponse> currentCall = loginServices.getBookingHistory(SharedPreferenceUtils.getUserSession(this).getId(), "C", 0, 20);
		currentCall.enqueue(new Callback<MyTripsHistoryResponse>() {
			
			@Override
			public void onResponse(Call<MyTripsHistoryResponse> call, Response<MyTripsHistoryResponse> response) {
				// Only a successful HTTP response stores the bookings and shows the fragment; an
				// unsuccessful status or a failure leaves the frame empty.
				if(response.isSuccessful()) {
					MyTripsHistoryResponse tripHistoryResponse = response.body();
					bookingHistoryDataList = tripHistoryResponse.getBookings();
					addBookingHistoryFragment();
				}
			}
			
			@Override
			public void onFailure(Call<MyTripsHistoryResponse> call, Throwable throwable) {
				
			}
		});
	}
}
