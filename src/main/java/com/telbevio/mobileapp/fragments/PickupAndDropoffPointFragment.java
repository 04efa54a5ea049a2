/*
 * Lists the pickup and dropoff points of one trip in two selectable lists and records the chosen
 * pair. setSelectedTrip must be called before onCreate, which builds two adapters over the
 * fragment's own point lists and starts LoadPointsTask to turn the trip's details into PointData
 * rows behind a progress dialog. When the task ends, those same lists are refilled in place and
 * the adapters are notified, so the ListViews wired in onCreateView show the rows. Item clicks
 * update the two indices. Confirming copies the trip and the chosen points into a
 * TripSelectionData saved through SharedPreferenceUtils and tells the activity; the activity also
 * receives the indices, marked unconfirmed, on every pause.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnPickupDropoffConfirmationListener;
import com.telbevio.mobileapp.adapter.PickupDropoffPointAdapter;
import com.telbevio.mobileapp.domains.DropoffPointDetails;
import com.telbevio.mobileapp.domains.PickupPointDetails;
import com.telbevio.mobileapp.domains.PointData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class PickupAndDropoffPointFragment extends Fragment
{
	private ListView pickupListView;
	private ListView dropoffListView;
	private Button confirmButton;
	private PickupDropoffPointAdapter pickupAdapter;
	private PickupDropoffPointAdapter dropoffAdapter;
	
	private Trips selectedTrip;
	private LinearLayout headerLayout;
	private OnPickupDropoffConfirmationListener confirmationListener;
		
	/**
	 * Owned by the fragment and shared with the adapters; they are cleared and refilled in place,
	 * not replaced, so the adapters keep seeing the current rows.
	 */
	private ArrayList<PointData> pickupPoints;
	private ArrayList<PointData> dropoffPoints;
	
	/**
	 * Positions in the two lists. Because loadPoints builds one row per detail in order, they are
	 * also indices into the trip's pickup and dropoff detail lists. Both default to 0, the first
	 * point.
	 */
	private int selectedPickupIndex = 0;
	private int selectedDropoffIndex = 0;
	
	/**
	 * The lists exist from construction, so the adapters built in onCreate receive non-null lists
	 * even before loading.
	 */
	public PickupAndDropoffPointFragment()
	{
		this.pickupPoints = new ArrayList<PointData>();
		this.dropoffPoints = new ArrayList<PointData>();
	}
	
	public int getSelectedPickupPointIndex() {
		return selectedPickupIndex;
	}

	public void setSelectedPickupPointIndex(int selectedPickupIndex) {
		this.selectedPickupIndex = selectedPickupIndex;
	}

	public int getSelectedDropoffPointIndex() {
		return selectedDropoffIndex;
	}

	public void setSelectedDropoffPointIndex(int selectedDropoffIndex) {
		this.selectedDropoffIndex = selectedDropoffIndex;
	}

	public Trips getSelectedTrip() {
		return selectedTrip;
	}

	public void setSelectedTrip(Trips selectedTrip) {
		this.selectedTrip = selectedTrip;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// Throws, with the activity's name in the message, when the activity does not
			// implement OnPickupDropoffConfirmationListener.
			confirmationListener = (OnPickupDropoffConfirmationListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implemenet OnPickupDropoffConfirmationListener");
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Every pause reports the current indices with the flag false, so the activity can keep
		// the selection even without a confirm.
		confirmationListener.onPickupDropoffConfirmationClick(false, selectedPickupIndex, selectedDropoffIndex);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Releases the fragment's references to the adapters, point lists, trip and activity
		// listener.
		if(pickupAdapter != null)
			pickupAdapter = null;
		
		if(dropoffAdapter != null)
			dropoffAdapter = null;
		
		if(pickupPoints != null)
			pickupPoints = null;
		
		if(dropoffPoints != null)
			dropoffPoints = null;
		
		if(selectedTrip != null)
			selectedTrip = null;
		
		if(confirmationListener != null)
			confirmationListener = null;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
				
		//init pickup list
		pickupAdapter = new PickupDropoffPointAdapter(getActivity(), R.layout.pickup_dropoff_point_list_row_layout, pickupPoints);
		// An index set through the setter before onCreate is highlighted as soon as rows arrive.
		pickupAdapter.setSelectedPosition(selectedPickupIndex);
		
		//init dropoff list
		dropoffAdapter = new PickupDropoffPointAdapter(getActivity(), R.layout.pickup_dropoff_point_list_row_layout, dropoffPoints);
		dropoffAdapter.setSelectedPosition(selectedDropoffIndex);
		
		//load pickup and dropoff points
		LoadPointsTask loadTask = new LoadPointsTask(getActivity());
		loadTask.execute(getSelectedTrip());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.pickup_dropoff_point_fragment_layout, null);
		
		TextView pickupPointTV = (TextView) view.findViewById(R.id.pick_up_point_textview);
		pickupPointTV.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		TextView dropOffPointTV = (TextView) view.findViewById(R.id.drop_off_point_textview);
		dropOffPointTV.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		pickupListView = (ListView) view.findViewById(R.id.pickup_point_listview);
		dropoffListView = (ListView) view.findViewById(R.id.drop_off_point_listview);
		
		// The custom selector is applied only on API 17 and later; older versions keep the
		// default.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
		{
			pickupListView.setSelector(R.drawable.list_selector);
			dropoffListView.setSelector(R.drawable.list_selector);
		}
		
		//add listeners
		pickupListView.setOnItemClickListener(pickupItemClickListener);
		dropoffListView.setOnItemClickListener(dropoffItemClickListener);
		
		//set the pickup and dropoff point list
		pickupListView.setAdapter(pickupAdapter);
		dropoffListView.setAdapter(dropoffAdapter);
		
		confirmButton = (Button) view.findViewById(R.id.confirm_button);
		confirmButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		confirmButton.setOnClickListener(confirmClickListener);
				
		headerLayout = (LinearLayout) view.findViewById(R.id.header);
		// Stays hidden until onPointsLoaded makes it visible, which it does whether or not loading
		// succeeded.
		headerLayout.setVisibility(View.INVISIBLE);
		
		ImageButton pickupBackButton = (ImageButton) view.findViewById(R.id.pickup_back_button);
		// Both back buttons share one listener that forwards to the activity's back handling.
		pickupBackButton.setOnClickListener(backClickListener);
		
		ImageButton dropoffBackButton = (ImageButton) view.findViewById(R.id.dropoff_back_button);
		dropoffBackButton.setOnClickListener(backClickListener);
		
		return view;
	}
	
	View.OnClickListener backClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			getActivity().onBackPressed();
		}
	};
	
	
	AdapterView.OnItemClickListener pickupItemClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) 
		{
			// The adapter gets the new position and redraws; the index kept here is what onPause
			// and confirm report.
			pickupAdapter.setSelectedPosition(position);
			pickupAdapter.notifyDataSetChanged();
			
			selectedPickupIndex = position;			
		}
	};
	
	View.OnClickListener confirmClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) {
			
			Log.i("selectedtrip", selectedTrip.toString());
			
			// Creating the trip selection data object for storing in the shared preferences
			
			
			TripSelectionData tripSelectionData = new TripSelectionData();
			
			tripSelectionData.setTripId(selectedTrip.getTripId());		
			tripSelectionData.setOperatorCode(selectedTrip.getOperatorCode());
			tripSelectionData.setOperatorName(selectedTrip.getOperatorName());
			
			// Meals are copied only when the list is present and non-empty; otherwise the setter
			// is not called.
			if(selectedTrip.getMeals() != null && !selectedTrip.getMeals().isEmpty())
			{
				tripSelectionData.setMealsList(selectedTrip.getMeals());
			}	
			tripSelectionData.setFareDetails(selectedTrip.getFareDeatils());
			

			// With no points, the pickup or dropoff detail is left unset. Otherwise the stored
			// index picks the detail that matches the tapped row, so the third row gives index 2.
			if(!selectedTrip.getPickupPointDetails().isEmpty())
			{
				tripSelectionData.setPickupPointDetails(selectedTrip.getPickupPointDetails().get(selectedPickupIndex));
			}
			if(!selectedTrip.getDropoffPointDetails().isEmpty())
			{
				tripSelectionData.setDropoffPointDetails(selectedTrip.getDropoffPointDetails().get(selectedDropoffIndex));
			}
			tripSelectionData.setBusType(selectedTrip.getBusType());
			tripSelectionData.setIsMembershipAvailable(selectedTrip.getIsMembershipAvailable());
			tripSelectionData.setDepartDate(selectedTrip.getDepartTime());
			
			tripSelectionData.setFrom(selectedTrip.getFromCity());
			tripSelectionData.setTo(selectedTrip.getToCity());
			tripSelectionData.setCurrencyVsFareDetails(selectedTrip.getCurrencyVsFareDetails());
			tripSelectionData.setCodAllowed(selectedTrip.getCodAllowed());
			tripSelectionData.setTripIdentifier(selectedTrip.getTripIdentifier());			
									
			
			//Store the trip Selection data in SharedPreferences			
			SharedPreferenceUtils.storeSelectedTripData(getActivity(), tripSelectionData, false);			
			//perform the click in Activity
			confirmationListener.onPickupDropoffConfirmationClick(true, selectedPickupIndex, selectedDropoffIndex);
		}
	};
	
	
	
	AdapterView.OnItemClickListener dropoffItemClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
			dropoffAdapter.setSelectedPosition(position);
			dropoffAdapter.notifyDataSetChanged();
			
			selectedDropoffIndex = position;
		}
	};
	
	/**
	 * Builds the rows off the main thread and keeps them in its own lists until onPostExecute, so
	 * the adapters' lists are only changed on the main thread.
	 */
	class LoadPointsTask extends AsyncTask<Trips, Integer, Boolean>
	{
		private Dialog progressDialog;
		private ArrayList<PointData> loadedPickupPoints;
		private ArrayList<PointData> loadedDropoffPoints;

		
		LoadPointsTask(Context context)
		{
			// The dialog can be cancelled with back but not by touching outside it, and cancelling
			// it cancels the task.
			progressDialog = new Dialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog_progress_layout);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			progressDialog.setOnCancelListener(cancelListener);
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		
		DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() 
		{	
			@Override
			public void onCancel(DialogInterface dialog) 
			{
				// With the task cancelled, AsyncTask runs onCancelled instead of onPostExecute, so
				// the lists stay empty and the header stays hidden.
				LoadPointsTask.this.cancel(true);
			}
		};
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			progressDialog.show();
		}

		@Override
		protected Boolean doInBackground(Trips... params) {
			return loadPoints(params);
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			onPointsLoaded(result);
		}
		
		/**
		 * Each pickup becomes a row with its name and, when present, its departure time; each
		 * dropoff gets its name and arrival time. Any exception gives false and leaves the
		 * fragment's lists untouched.
		 */
		protected Boolean loadPoints(Trips...trips) 
		{
			try 
			{
				loadedPickupPoints = new ArrayList<PointData>();
				for (PickupPointDetails point : selectedTrip.getPickupPointDetails())
				{
					PointData data = new PointData();
					
					data.setPointName(point.getPickupPointName());
					
					// A null or empty time leaves the row's time unset.
					if (!CommonUtils.isNullOrEmpty(point.getDepartureTime()))
						data.setPointTime(point.getDepartureTime());
					
					loadedPickupPoints.add(data);
				}
				
				loadedDropoffPoints = new ArrayList<PointData>();
				for (DropoffPointDetails point : selectedTrip.getDropoffPointDetails())
				{
					PointData data = new PointData();
					
					data.setPointName(point.getDropOffPointName());
					
					if (!CommonUtils.isNullOrEmpty(point.getArrivalTime()))
						data.setPointTime(point.getArrivalTime());
					
					loadedDropoffPoints.add(data);
				}
				
				return true;
			} 
			catch (Exception e) 
			{
				Log.e("LoadAsyncTask", "Exception inside LoadAsyncTask -> doInBackground() : " + e);
				e.printStackTrace();
				
				return false;
			}
		}
		
		protected void onPointsLoaded(Boolean result) {
			try
			{
				// The dialog is closed first, whatever the result.
				progressDialog.cancel();
				
				headerLayout.setVisibility(View.VISIBLE);
							
				if(result)
				{
					// The contents are replaced rather than the list objects, because the adapters
					// hold these exact lists.
					pickupPoints.clear();
					pickupPoints.addAll(loadedPickupPoints);
					dropoffPoints.clear();
					dropoffPoints.addAll(loadedDropoffPoints);
					pickupAdapter.notifyDataSetChanged();
					dropoffAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
