/*
 * Shows one summary row per passenger group, with name, passenger type, meal, seat and passenger
 * id, each behind a localized label. The constructor reads the selected seats and the selected
 * trip from SharedPreferenceUtils once and caches the labels. Changes made to those preferences
 * later are not seen until a new adapter is built. getView inflates a row only when no recycled
 * view is passed in and keeps its text views in a SummaryPassengerViewHolder tag. It then fills
 * them from the passenger at that position and the seat at the same index.
 */
package com.telbevio.mobileapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.constant.PassengerType;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class SummaryPassengerListAdapter extends ArrayAdapter<PassengerGroupObject>
{
	private int resourceId;
	private Context context;
	/**
	 * Replaced by the constructor argument, so the adapter holds the caller's list reference and
	 * getCount and getView follow any changes made to that list.
	 */
	private List<PassengerGroupObject> passengers=new ArrayList<PassengerGroupObject>();
	/**
	 * Seat codes in passenger order, so entry i is shown for passenger i. It is loaded once in the
	 * constructor.
	 */
	private List<String> selectedSeats=new ArrayList<String>();
	private String nameLabel="",passengerTypeLabel="",mealLabel="",seatNumberLabel="",passengerIdLabel="";
	/**
	 * Becomes true whenever the selected trip has a meal list at all, even an empty one. Meal text
	 * is shown only when this holds and the passenger also has a meal type.
	 */
	private boolean mealsAvailable=false;
	public SummaryPassengerListAdapter(Context context, int resourceId,List<PassengerGroupObject> passengers) {
		super(context, resourceId, passengers);
		this.resourceId = resourceId;
		this.context = context;
		this.passengers = passengers;
		selectedSeats=SharedPreferenceUtils.getSelectedSeatData(this.context);
		nameLabel=this.context.getString(R.string.name);
		passengerTypeLabel=this.context.getString(R.string.passenger_type);
		mealLabel=this.context.getString(R.string.meal);
		seatNumberLabel=this.context.getString(R.string.seat_number);
		passengerIdLabel=this.context.getString(R.string.passenger_id);
		if (SharedPreferenceUtils.getSelectedTripData(context).getMealsList() != null) {
			mealsAvailable = true;
		}
	}
	
	@Override
	public int getCount()
	{
		return passengers.size();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		SummaryPassengerViewHolder holder;
		// Inflation and font setup run only for new rows. Recycled rows reuse the holder stored by
		// setTag, so setTag must follow the view lookups.
		if(convertView == null) 
		{
			LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.summary_passenger_list_row_layout, null);
			/*create viewholder object*/
			holder = new SummaryPassengerViewHolder();
			holder.nameTextView = (TextView)convertView.findViewById(R.id.passengername_textview);
			holder.passengerTypeTextView = (TextView)convertView.findViewById(R.id.passenger_type_textview);
			holder.mealsTextView = (TextView)convertView.findViewById(R.id.passenger_meals_textview);
			holder.seatNumberTextView = (TextView)convertView.findViewById(R.id.passenger_seat_number_textview);
			holder.passengerIdTextView = (TextView)convertView.findViewById(R.id.passenger_id_textview);		
			holder.nameTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.passengerTypeTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.mealsTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.seatNumberTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			holder.passengerIdTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
			convertView.setTag(holder);
		}
		else
			holder = (SummaryPassengerViewHolder)convertView.getTag();
		
		PassengerGroupObject passenger = passengers.get(position);
		holder.nameTextView.setText(nameLabel+" : "+passenger.getPassengerChildObject().getPassengerName());
		// Starts as the adult label, so a type value that matches none of the four PassengerType
		// values below still shows as adult.
		String passengerTypeName=context.getString(R.string.adult);
		if(passenger.getPassengerChildObject().getPassengerType().equals(PassengerType.ADULT.getPassengerTypeValue()))
		{
			passengerTypeName=context.getString(R.string.adult);
		}
		else if(passenger.getPassengerChildObject().getPassengerType().equals(PassengerType.CHILD.getPassengerTypeValue()))
		{
			passengerTypeName=context.getString(R.string.child);
		}
		else if(passenger.getPassengerChildObject().getPassengerType().equals(PassengerType.DISABLE.getPassengerTypeValue()))
		{
			passengerTypeName=context.getString(R.string.disable);
		}
		else if(passenger.getPassengerChildObject().getPassengerType().equals(PassengerType.SENIORCITIZEN.getPassengerTypeValue()))
		{
			passengerTypeName=context.getString(R.string.s_citizen);
		}

		holder.passengerTypeTextView.setText(passengerTypeLabel+" : "+passengerTypeName);
		// Both conditions are needed: a passenger meal type is not shown when the trip offers no
		// meal list.
		if(!CommonUtils.isNullOrEmpty(passenger.getPassengerChildObject().getPassengerMealType()) && mealsAvailable)
			holder.mealsTextView.setText(mealLabel+" : "+passenger.getPassengerChildObject().getPassengerMealType());
		else
			holder.mealsTextView.setVisibility(View.GONE);
		// With no seat data the seat line is hidden. With seat data the list is read by row
		// position, so it needs an entry for every passenger row, and an empty entry shows a blank
		// line instead of hiding it.
		if(selectedSeats!=null && selectedSeats.size()>0)
		{
			String seat = selectedSeats.get(position);
			if(!CommonUtils.isNullOrEmpty(seat))
				holder.seatNumberTextView.setText(seatNumberLabel+" : "+ seat);
			else
				holder.seatNumberTextView.setText("");
		}
		else
			holder.seatNumberTextView.setVisibility(View.GONE);
		holder.passengerIdTextView.setText(passengerIdLabel+" : "+passenger.getPassengerChildObject().getPassengerId());
		return convertView;
	}
	
	/**
	 * Holds the views found once per inflated row, so recycled rows skip findViewById.
	 */
	static class SummaryPassengerViewHolder 
	{
		public TextView nameTextView,passengerTypeTextView,mealsTextView,seatNumberTextView,passengerIdTextView;
	}
}
