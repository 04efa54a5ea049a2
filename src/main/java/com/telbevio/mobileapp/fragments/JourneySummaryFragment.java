/*
 * Shows a read-only summary of the chosen journey: the from and to city names, the pick-up and
 * drop-off point names with their date and time, and a list of the passengers. All data comes from
 * SharedPreferenceUtils. Passengers are read in onCreate; search criteria and the selected trip
 * are read each time the view is built. Times in the web-service format are parsed once and then
 * shown as a time string and a date built from the day part, a localized month name and the year
 * part.
 */
package com.telbevio.mobileapp.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.adapter.SummaryPassengerListAdapter;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JourneySummaryFragment extends Fragment {
	
	private TextView sourceNameTextView;
	private TextView pickupPointNameTextView;
	private TextView pickupDateTextView;
	private TextView pickupTimeTextView;
	private TextView destinationNameTextView;
	private TextView dropoffPointNameTextView;
	private LinearLayout dropoffDateTimeLayout;
	private TextView arrivalDateTextView;
	private TextView arrivalTimeTextView;
	private ListView passengerListView;
	private List<PassengerGroupObject> passengers;
	private SummaryPassengerListAdapter passengerAdapter;
	private final String tag = this.getClass().getName();
	
	public JourneySummaryFragment() {
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per fragment creation; onCreateView only uses this cached list.
		this.passengers = SharedPreferenceUtils.getPassengerData(getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(passengers != null) {
			passengers = null;
		}
		if(passengerAdapter != null) {
			passengerAdapter = null;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View summaryFragmentView = inflater.inflate(R.layout.journey_summary_fragment_layout, null);
		this.sourceNameTextView = (TextView) summaryFragmentView.findViewById(R.id.source_name_textview);
		this.pickupPointNameTextView = (TextView) summaryFragmentView.findViewById(R.id.pickup_point_name_textview);
		this.pickupDateTextView = (TextView) summaryFragmentView.findViewById(R.id.pickup_point_depart_date_textview);
		this.pickupTimeTextView = (TextView) summaryFragmentView.findViewById(R.id.pickup_point_depart_time_textview);
		this.destinationNameTextView = (TextView) summaryFragmentView.findViewById(R.id.destination_name_textview);
		this.dropoffPointNameTextView = (TextView) summaryFragmentView.findViewById(R.id.dropoff_point_name_textview);
		this.dropoffDateTimeLayout = (LinearLayout) summaryFragmentView.findViewById(R.id.dropoff_point_date_time_linearlayout);
		this.arrivalDateTextView = (TextView) summaryFragmentView.findViewById(R.id.dropoff_point_arival_date_textview);
		this.arrivalTimeTextView = (TextView) summaryFragmentView.findViewById(R.id.dropoff_point_arival_time_textview);
		
		this.sourceNameTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		this.pickupPointNameTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		this.pickupDateTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		this.pickupTimeTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		this.destinationNameTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		this.dropoffPointNameTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		this.arrivalDateTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		this.arrivalTimeTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		TextView travelSummary = (TextView) summaryFragmentView.findViewById(R.id.travel_summary_textview);
		travelSummary.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		TextView personTravelling = (TextView) summaryFragmentView.findViewById(R.id.person_travelling_textview);
		personTravelling.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		this.passengerListView = (ListView) summaryFragmentView.findViewById(R.id.passengerList);
		// The adapter is created only when there is at least one passenger; with null or empty
		// data the list view gets no adapter and shows nothing.
		if(this.passengers != null && this.passengers.size() > 0) {
			this.passengerAdapter = new SummaryPassengerListAdapter(getActivity(), R.layout.summary_passenger_list_row_layout, this.passengers);
			this.passengerListView.setAdapter(passengerAdapter);
		}
		
		SearchCriteriaData searchData = SharedPreferenceUtils.getSearchCriteriaData(getActivity());
		TripSelectionData selectedTripData = SharedPreferenceUtils.getSelectedTripData(getActivity());
		
		// The search data and the selected trip's pick-up details must be present, because they
		// are used here without a null check.
		this.sourceNameTextView.setText(searchData.getFromCityName());
		this.pickupPointNameTextView.setText(selectedTripData.getPickupPointDetails().getPickupPointName());
		
		// When the departure time is null or empty, no parsing happens and the date and time views
		// keep their layout text.
		if(!CommonUtils.isNullOrEmpty(selectedTripData.getPickupPointDetails().getDepartureTime())) {
			try {
				
				/**
				 * parsing departure date and time
				 */
				Date depDate = CTBConstants.WS_DATE_FORMAT.parse(selectedTripData.getPickupPointDetails().getDepartureTime());
				String outputTime = CTBConstants.TIME_FORMAT.format(depDate);
				String date = CTBConstants.APP_DATE_FORMAT.format(depDate);
				// The APP_DATE_FORMAT output must split into at least three dash-separated parts.
				// Part 2 is shown first, then the month name taken from the zero-based
				// Calendar.MONTH through getMonthName, then part 0.
				String dateArrayData[] = date.split("-");
				Calendar mCalendar = Calendar.getInstance(); 
				mCalendar.setTime(depDate);
				String pickupPointDate = dateArrayData[2] + " " + CommonUtils.getMonthName(getActivity(), mCalendar.get(Calendar.MONTH)) + " " + dateArrayData[0];
				this.pickupDateTextView.setText(pickupPointDate);
				this.pickupTimeTextView.setText(outputTime);
			} catch (ParseException e) {
				Log.e(tag, "Exceptione occur while  date formating : " + e);
				e.printStackTrace();
			}
		}
		
		this.destinationNameTextView.setText(searchData.getToCityName());
		// Missing drop-off details, or details without an arrival time, hide the whole arrival
		// date and time row. The drop-off point name is still shown whenever the details exist.
		if(selectedTripData.getDropoffPointDetails() != null) {
			this.dropoffPointNameTextView.setText(selectedTripData.getDropoffPointDetails().getDropOffPointName());
			if(!CommonUtils.isNullOrEmpty(selectedTripData.getDropoffPointDetails().getArrivalTime())) {
				
				
				try {
					/**
					 * parsing arrival date and time
					 */
					Date depDate = CTBConstants.WS_DATE_FORMAT.parse(selectedTripData.getDropoffPointDetails().getArrivalTime());
					String outputTime = CTBConstants.TIME_FORMAT.format(depDate);
					String date = CTBConstants.APP_DATE_FORMAT.format(depDate);
					String dateArrayData[] = date.split("-");
					Calendar mCalendar = Calendar.getInstance(); 
					mCalendar.setTime(depDate);
					String pickupPointDate = dateArrayData[2] + " " + CommonUtils.getMonthName(getActivity(), mCalendar.get(Calendar.MONTH)) + " " + dateArrayData[0];
					this.arrivalDateTextView.setText(pickupPointDate);
					this.arrivalTimeTextView.setText(outputTime);
				} catch (ParseException e) {
					Log.e(tag, "Exceptione occur while  date formating : " + e);
					e.printStackTrace();
				}				
			} else {
				this.dropoffDateTimeLayout.setVisibility(View.GONE);
			}
		} else {
			this.dropoffDateTimeLayout.setVisibility(View.GONE);
		}
		return summaryFragmentView;
	}
}
