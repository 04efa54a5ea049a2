/*
 * Renders each trip search result with departure and arrival times split into clock and meridiem
 * parts, the adult fare, the operator name and a sold-out overlay. getView reuses recycled rows
 * through a TripSearchResultViewHolder tag. It looks up the fare by the main country's currency,
 * reformats the web-service timestamps with the CTBConstants formats, and sets the overlay from
 * the seat availability string. Empty time strings are written back to the Trips object as empty
 * strings, so rendering a row can change the trip it shows.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.FareDetails;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.constant.TripSeatAvailableType;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TripSearchResultAdapter extends ArrayAdapter<Trips>
{
	private int resourceId;
	private Context context;
	/**
	 * Replaced by the constructor argument, so getCount and getView read the caller's list
	 * directly.
	 */
	private List<Trips> trips=new ArrayList<Trips>();
	public TripSearchResultAdapter(Context context, int resourceId,List<Trips> trips) {
		super(context, resourceId, trips);
		this.resourceId = resourceId;
		this.context = context;
		this.trips = trips;
	}
	
	@Override
	public int getCount()
	{
		return trips.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		TripSearchResultViewHolder holder;
		if(convertView == null) 
		{
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.trip_search_result_list_row_layout, null);
			/*create viewholder object*/
			holder = new TripSearchResultViewHolder();
			holder.departTimeTextView = (TextView)convertView.findViewById(R.id.departTime_textview);
			holder.departMeridiemTextView = (TextView)convertView.findViewById(R.id.departTime_meridiem_textview);
			holder.arrivalTimeTextView = (TextView)convertView.findViewById(R.id.arrivalTime_textview);		
			holder.arrivalMeridiemTextView = (TextView)convertView.findViewById(R.id.arrivalTime_meridiem_textview);
			holder.priceTextView = (TextView)convertView.findViewById(R.id.price_textview);
			holder.operatorNameTextView=(TextView)convertView.findViewById(R.id.operatorName_textview);
			holder.soldOutLayout=(FrameLayout)convertView.findViewById(R.id.trip_soldout_framelayout);
			
			holder.departTimeTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.departMeridiemTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.arrivalTimeTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.arrivalMeridiemTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.priceTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.operatorNameTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			
			convertView.setTag(holder);
		}
		else
			holder = (TripSearchResultViewHolder)convertView.getTag();
		
		Trips trip=trips.get(position);
		Country country = SharedPreferenceUtils.getMainCountry(context);
		// The fare map is keyed by currency, and the main country's currency picks the FareDetails
		// used for the price below.
		FareDetails fare = (FareDetails) trip.getCurrencyVsFareDetails().get(country.getMainCurrency());
		// Reused for both the departure split and the arrival split.
		String departTimeSplitValues[];
		try {
			// An empty departure time is set to an empty string, and the departure views are not
			// touched on this path.
			if(CommonUtils.isNullOrEmpty(trip.getDepartTime()))
				trip.setDepartTime("");
			else
			{
				Date d = CTBConstants.WS_DATE_FORMAT.parse(trip.getDepartTime());
				String time=CTBConstants.TIME_FORMAT.format(d);
				// The formatted time is split on the space between clock and meridiem, so for
				// example "09:30 AM" becomes "09:30" and "AM". With no space there is one part,
				// and the views are left unchanged.
				departTimeSplitValues=time.split(" ");
				if(departTimeSplitValues.length>1)
				{
					holder.departTimeTextView.setText(departTimeSplitValues[0]);
					holder.departMeridiemTextView.setText(departTimeSplitValues[1]);
				}
			}
			// Unlike departure, a missing arrival shows "-" with an empty meridiem.
			if(CommonUtils.isNullOrEmpty(trip.getArrivalTime()))
			{
				trip.setArrivalTime("");
				holder.arrivalTimeTextView.setText("-");
				holder.arrivalMeridiemTextView.setText("");
			}
			else
			{
				Date d = CTBConstants.WS_DATE_FORMAT.parse(trip.getArrivalTime());
				String time=CTBConstants.TIME_FORMAT.format(d);
				departTimeSplitValues=time.split(" ");
				if(departTimeSplitValues.length>1)
				{
					holder.arrivalTimeTextView.setText(departTimeSplitValues[0]);
					holder.arrivalMeridiemTextView.setText(departTimeSplitValues[1]);
				}
			}
			
		} catch (ParseException e) {
			// Departure and arrival share one try block, so a departure parse failure also skips
			// arrival formatting. The error is only logged.
			Log.d("TripSearchResultAdapter", "Exceptione occur while  date formating : " + e);
		}
		
		// Always uses the adult fare, formatted by getUIFormatPrice with its first flag true and
		// the main country.
		String tripFare = CommonUtils.getUIFormatPrice(true,fare.getAdultFare(), country);
		holder.priceTextView.setText(tripFare);
		
		holder.operatorNameTextView.setText(trip.getOperatorName());
		try {
			// The overlay is visible only when availability equals the SOLD_OUT value, ignoring
			// case. An empty or any other value hides it, so each path that completes resets the
			// overlay of a recycled row.
			if(!CommonUtils.isNullOrEmpty(trip.getSeatAvailability()))
			{
				if(TripSeatAvailableType.SOLD_OUT.getTripSeatAvailableType().equalsIgnoreCase(trip.getSeatAvailability()))
					holder.soldOutLayout.setVisibility(View.VISIBLE);
				else
					holder.soldOutLayout.setVisibility(View.GONE);
			}
			else
				holder.soldOutLayout.setVisibility(View.GONE);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return convertView;
	}
	
	/**
	 * Caches the six text views and the sold-out frame found once per inflated row.
	 */
	static class TripSearchResultViewHolder 
	{
		public TextView departTimeTextView,departMeridiemTextView,arrivalTimeTextView,arrivalMeridiemTextView,priceTextView,operatorNameTextView;
		public FrameLayout soldOutLayout;
	}
}
