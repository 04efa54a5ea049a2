/*
 * Shows the booking's passenger slots in a list and lets the user fill each slot, pick a saved
 * passenger, edit or delete saved passengers, and confirm. The host activity must implement both
 * listener interfaces, which onAttach checks. The activity is also cast to PassengerActivity to
 * show and dismiss errors and to hide the keyboard. Both lists must be set through their setters
 * before onCreate, because onCreate builds the adapters from them; onCreateView then binds the
 * list and the buttons. currentPosition tracks the slot being edited and is kept equal to the
 * adapter's position, and both confirm and onPause hand the adapter's slot list back to the
 * activity.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnConfirmationItineraryClickListener;
import com.telbevio.mobileapp.actionlistener.OnPassengerModifyOrDeleteClickListener;
import com.telbevio.mobileapp.activity.PassengerActivity;
import com.telbevio.mobileapp.adapter.MasterPassengerListAdapter;
import com.telbevio.mobileapp.adapter.PassengerExpandableListViewAdapter;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.PassengerChildObject;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.domains.constant.PassengerMealsType;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;

public class PassengerFragment extends Fragment {

	private Button confirmButton;
	/**
	 * Saved passengers the user can pick from, modify or delete. It must be set before onCreate,
	 * which builds masterPassengerListAdapter from it.
	 */
	private ArrayList<Passenger> masterPassengerList;
	/**
	 * One entry per passenger slot. Each child object holds the name, id and meal type for that
	 * slot, and the selected flag marks the highlighted slot.
	 */
	private ArrayList<PassengerGroupObject> passengerGroupObjectList;
	private ListView passengerListView;
	private OnConfirmationItineraryClickListener confirmationItineraryListener;
	private OnPassengerModifyOrDeleteClickListener modifyOrDeleteListener;
	private MasterPassengerListAdapter masterPassengerListAdapter;
	private PassengerExpandableListViewAdapter passengerExpandableListAdapter;
	/**
	 * Meal value chosen with the two meal buttons or loaded from the passenger being modified. The
	 * save action copies it to that passenger.
	 */
	private String mealType;
	private EditText passengerNameEditText, passengerIdEditText;
	private Button nonVegetarianButton, vegetarianButton;
	private FrameLayout modifyPassengerFrameLayout;
	private final String logTag = this.getClass().getName();
	private boolean seatMapAllow;

	public boolean isSeatMapAllow() {
		return seatMapAllow;
	}

	public void setSeatMapAllow(boolean seatMapAllow) {
		this.seatMapAllow = seatMapAllow;
	}

	public ArrayList<Passenger> getMasterPassengerList() {
		return masterPassengerList;
	}

	public void setMasterPassengerList(ArrayList<Passenger> masterPassengerList) {
		this.masterPassengerList = masterPassengerList;
	}

	public ArrayList<PassengerGroupObject> getPassengerGroupObjectList() {
		return passengerGroupObjectList;
	}

	public void setPassengerGroupObjectList(
			ArrayList<PassengerGroupObject> passengerGroupObjectList) {
		this.passengerGroupObjectList = passengerGroupObjectList;
	}

	OnClickListener backButtonListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			getActivity().onBackPressed();
		}
	};

	/**
	 * Index into passengerGroupObjectList of the slot being edited. Picks from the saved list and
	 * updatePassengerList both write into this slot.
	 */
	private int currentPosition = 0;

	public int getCurrentPosition() {
		return currentPosition;
	}

	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	/**
	 * If an error message is showing, a tap only dismisses it. Otherwise the tapped saved
	 * passenger's id, meal type and name are copied into the current slot and the list is redrawn.
	 * The keyboard is hidden in both cases, and exceptions are logged rather than thrown.
	 */
	OnItemClickListener masterPassengerClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
			if (((PassengerActivity) getActivity()).isErrorMsgShown()) {
				((PassengerActivity) getActivity()).dismissError(null);
			} else {
				Passenger passenger = masterPassengerList.get(position);
				passengerGroupObjectList
						.get(currentPosition).getPassengerChildObject()
						.setPassengerId(passenger.getPassengerId());
				passengerGroupObjectList
						.get(currentPosition).getPassengerChildObject()
						.setPassengerMealType(passenger.getPassengerMeals());
				passengerGroupObjectList
						.get(currentPosition).getPassengerChildObject()
						.setPassengerName(passenger.getPassengerName());

				passengerExpandableListAdapter.notifyDataSetChanged();
			}
			((PassengerActivity) getActivity()).hideSoftInput(view);
			} catch(Exception e) {
				Log.e(logTag, "Exception inside masterPassengerListListener() -> horizontalListView : "+e);
			}

		}
	};

	OnClickListener confirmClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
            	                                            
            try {
            	// A tap while an error is shown only dismisses the error. Otherwise the slots are
            	// scanned for the first one with an empty name.
            	if(!((PassengerActivity) getActivity()).isErrorMsgShown()) {
            		 String errorMsg = "";
                     
                     boolean nameValueMissing = false;
                     
                     //To get the position value
                     int index = -1;
                     for (PassengerGroupObject passengerGroupObject : passengerGroupObjectList) {
                                                    
                             PassengerChildObject passengerChildObject = passengerGroupObject.getPassengerChildObject();
                                              
                             // index is raised before the check, so after the break it holds the
                             // first slot with no name. For example, the names "Ann", "", "Raj"
                             // stop the loop with index 1.
                             index ++;
                                           
                             String passengerName = passengerChildObject.getPassengerName();
                             if (CommonUtils.isNullOrEmpty(passengerName)) {
                            	 // Only the first empty slot gets its validation flag, because the
                            	 // loop stops here.
                            	 passengerGroupObjectList.get(index).getPassengerChildObject().setNameValidationError(true);
                                     nameValueMissing = true;
                                     break;
                             }
                             
                                         
                     }
 
                     if(nameValueMissing) {
                     	errorMsg = getString(R.string.error_msg_please_select_passenger_details);
                     }
     
                     // errorMsg stays empty only when every slot has a name; in that case the slot
                     // list is handed to the activity with true.
                     if(CommonUtils.isNullOrEmpty(errorMsg)){
                     	confirmationItineraryListener.onConfirmationItineraryClick(true, passengerExpandableListAdapter.getPassengerGroupObjectList(), currentPosition);
                     	passengerExpandableListAdapter.notifyDataSetChanged();

                     }else {
                     		CommonUtils.displayErrorMessage(getActivity(), errorMsg, getActivity().findViewById(R.id.error_msg_include), false);
                     		// The old selection is taken from the adapter's position and cleared
                     		// before the failing slot is selected, so only one slot is marked.
                     		// currentPosition follows, so the next pick fills the failing slot.
                     		passengerGroupObjectList.get(passengerExpandableListAdapter.getCurrentPosition()).setSelected(false);
                     		passengerGroupObjectList.get(index).setSelected(true);
                     		passengerExpandableListAdapter.setCurrentPosition(index);
                             passengerExpandableListAdapter.notifyDataSetChanged();
                             currentPosition = index;
                     }
            	}else {
            		((PassengerActivity) getActivity()).dismissError(null);
            	}
            
            }catch(Exception e) {
            	e.printStackTrace();
            }
		}
	};

	OnItemClickListener passengerItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Moves the selection to the tapped slot and keeps the adapter position and
			// currentPosition equal. It then asks the activity to fill that slot, passing the
			// slot, its index and the whole list.
			passengerGroupObjectList.get(passengerExpandableListAdapter.getCurrentPosition()).setSelected(false);
			passengerGroupObjectList.get(position).setSelected(true);
			
			passengerExpandableListAdapter.setCurrentPosition(position);
			passengerExpandableListAdapter.notifyDataSetChanged();
			currentPosition = position;
			
			modifyOrDeleteListener.addPassenger(passengerGroupObjectList.get(position),
					position, passengerGroupObjectList);

		}
	};

	/**
	 * Index into masterPassengerList of the saved passenger last long-pressed. The save action
	 * writes to this passenger.
	 */
	private int selectedPassengerIndex = 0;
	
	/**
	 * The chosen meal button turns red with white text and the other goes back to its outline
	 * background with blue text, so the two buttons behave as a pair with one choice.
	 */
	OnClickListener nonVegetarianClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			((PassengerActivity) getActivity()).hideSoftInput(view);
			mealType = PassengerMealsType.NON_VEGETARIAN
					.getPassengerMealTypeValue();
			nonVegetarianButton.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.red));
			nonVegetarianButton.setTextColor(getActivity().getResources()
					.getColor(R.color.white));
			vegetarianButton.setBackgroundResource(R.drawable.bg_textview);
			vegetarianButton.setTextColor(getActivity().getResources()
					.getColor(R.color.blue));
		}
	};

	/**
	 * Mirror of the non-vegetarian listener with the roles of the two buttons swapped.
	 */
	OnClickListener vegetarianClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			((PassengerActivity) getActivity()).hideSoftInput(view);
			mealType = PassengerMealsType.VEGETARIAN.getPassengerMealTypeValue();
			vegetarianButton.setBackgroundColor(getActivity().getResources()
					.getColor(R.color.red));
			vegetarianButton.setTextColor(getActivity().getResources().getColor(
					R.color.white));
			nonVegetarianButton.setBackgroundResource(R.drawable.bg_textview);
			nonVegetarianButton.setTextColor(getActivity().getResources()
					.getColor(R.color.blue));
		}
	};

	OnClickListener saveModifyClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			((PassengerActivity) getActivity()).hideSoftInput(view);
			boolean isValid = true;
			String errMsg = "";
			// Validation stops at the first failure, checked in this order: an empty name; then a
			// name longer than two characters that contains anything other than letters and
			// spaces, such as "Ann3"; then an empty id. A name of one or two characters passes the
			// character check whatever it contains.
			if(!CommonUtils.isNullOrEmpty(passengerNameEditText.getText().toString().trim())) {
				String passengerName = passengerNameEditText.getText().toString().trim();
				boolean isMatched = passengerName.matches("[a-zA-Z ]+");
				if(!isMatched && passengerName.length() > 2) {
					isValid = false;
					errMsg = getString(R.string.error_msg_please_enter_valid_passenger_name);
				} else if(CommonUtils.isNullOrEmpty(passengerIdEditText.getText().toString().trim())) {
					isValid = false;
					errMsg = getString(R.string.error_msg_please_enter_passenger_id);
				}
			} else {
				isValid = false;
				errMsg = getString(R.string.error_msg_please_enter_passenger_name);
			}
			
			if(!isValid) {
				CommonUtils.displayErrorMessage(getActivity(), errMsg, getActivity().findViewById(R.id.error_msg_include), false);
			} else {
				masterPassengerList.get(selectedPassengerIndex).setPassengerName(passengerNameEditText.getText().toString().trim());
				masterPassengerList.get(selectedPassengerIndex).setPassengerId(passengerIdEditText.getText().toString().trim());
				
				// The meal is written only for a passenger that already has a meal value. This
				// matches the modify form, which hides both meal buttons when the value is null.
				if(masterPassengerList.get(selectedPassengerIndex).getPassengerMeals() != null) {
					masterPassengerList.get(selectedPassengerIndex).setPassengerMeals(mealType);
				}
				
				// false marks this as a modify; the Delete button in the dialog passes true.
				modifyOrDeleteListener.onPassengerModifyOrDeleteClick(masterPassengerList.get(selectedPassengerIndex),
						false, selectedPassengerIndex);
				
				GoogleAnalytics.sendEvent(getActivity(), EventCategory.PASSENGER.getEventCategory(), EventName.UPDATE_PAX_DETAILS_IN_MASTER_LIST.getEventName(), masterPassengerList.get(selectedPassengerIndex).toString());
				
			}
		}
	};
	
	/**
	 * True while the modify form is visible. It changes only through the show and hide methods,
	 * which leave both the view and this flag alone when the layout is null.
	 */
	private boolean modifyPassengerShown = false;
	
	public boolean isModifyPassengerShown() {
		return modifyPassengerShown;
	}

	public void setModifyPassengerShown(boolean modifyPassengerShown) {
		this.modifyPassengerShown = modifyPassengerShown;
	}

	OnItemLongClickListener passengerLongClickListener = new OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			try {
				// The dialog only opens here and its buttons act later. So selectedPassengerIndex
				// is already set by the time Modify and then Save are tapped. Returning true
				// consumes the long press, so no ordinary item click follows it.
				showPassengerAlertDialogBox(getString(R.string.complete_action_using), position);
				selectedPassengerIndex = position;
				CommonUtils.addVibrationEffect(getActivity(), 100);
				
			} catch (Exception e) {
				Log.e(logTag, "Exception inside longPressClickListener() -> horizontalListView : "+e);
			}
			return true;
		}
	};

	OnClickListener hideModifyClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			hideModifyPassengerFrameLayout();
		}
	};

	/**
	 * Drops the references to the host activity, the adapters, the lists and the meal value. The
	 * null checks are only guards, so every one of these fields ends up null either way.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();

		if (confirmationItineraryListener != null) {
			confirmationItineraryListener = null;
		}
		
		if (modifyOrDeleteListener != null) {
			modifyOrDeleteListener = null;
		}

		if(masterPassengerListAdapter != null) {
			masterPassengerListAdapter = null;
		}

		if(passengerExpandableListAdapter != null) {
			passengerExpandableListAdapter = null;
		}

		if (masterPassengerList != null) {
			masterPassengerList = null;
		}
		if (passengerGroupObjectList != null) {
			passengerGroupObjectList = null;
		}
		if (mealType != null) {
			mealType = null;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		// The adapters are built here, before onCreateView attaches the expandable adapter to the
		// list view.
		masterPassengerListAdapter = new MasterPassengerListAdapter(getActivity(), masterPassengerList);

		TripSelectionData selectedTripData = SharedPreferenceUtils.getSelectedTripData(getActivity());
		// A membership value of exactly 1 lets passengers earn miles; any other value turns that
		// off in the adapter.
		boolean canEarnMiles = selectedTripData.getIsMembershipAvailable() == 1;

		Country mainCountry = SharedPreferenceUtils.getMainCountry(getActivity());

		passengerExpandableListAdapter = new PassengerExpandableListViewAdapter(getActivity(), R.layout.passenger_child_item_layout, passengerGroupObjectList, canEarnMiles,selectedTripData.getOperatorName(),mainCountry);
		passengerExpandableListAdapter.setCurrentPosition(currentPosition);

		// With exactly one slot, the activity is asked to fill it straight away, as if the user
		// had tapped it. onAttach has already run at this point, so modifyOrDeleteListener is set.
		if(passengerGroupObjectList.size() == 1) {
			modifyOrDeleteListener.addPassenger(
					passengerGroupObjectList.get(0), 0, passengerGroupObjectList);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hands the slot list and current position back on every pause, passing false where the
		// confirm button passes true.
		confirmationItineraryListener.onConfirmationItineraryClick(false, passengerExpandableListAdapter.getPassengerGroupObjectList(), currentPosition);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Both interfaces are required. If either is missing, a ClassCastException is thrown when
		// the fragment attaches.
		if (activity instanceof OnConfirmationItineraryClickListener) {
			confirmationItineraryListener = (OnConfirmationItineraryClickListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnConfirmationItineraryClickListener");
		}
		
		if (activity instanceof OnPassengerModifyOrDeleteClickListener) {
			modifyOrDeleteListener = (OnPassengerModifyOrDeleteClickListener) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnPassengerModifyOrDeleteClickListener");
		}
	}

	/**
	 * Replaces the current slot's child object with the given one. The header is rebuilt as
	 * position plus one and the name: slot 0 with "Ann" gives "1. Ann (Primary)", and slot 2 with
	 * "Raj" gives "3. Raj".
	 */
	public void updatePassengerList(PassengerGroupObject passengerGroupObject) {

		passengerGroupObjectList.get(currentPosition).setPassengerChildObject(
				passengerGroupObject.getPassengerChildObject());

		if (currentPosition == 0) {
			passengerGroupObjectList.get(currentPosition).setHeaderName((currentPosition + 1)
							+ ". "
							+ passengerGroupObject.getPassengerChildObject().getPassengerName()
							+ " (Primary)");
		} else {
			passengerGroupObjectList.get(currentPosition).setHeaderName((currentPosition + 1)
							+ ". "
							+ passengerGroupObject.getPassengerChildObject().getPassengerName());
		}

		passengerExpandableListAdapter.setCurrentPosition(currentPosition);
		passengerExpandableListAdapter.notifyDataSetChanged();
	}

	public void hideModifyPassengerFrameLayout() {
		try {
			if(modifyPassengerFrameLayout != null) {
				modifyPassengerFrameLayout.setVisibility(View.GONE);
				modifyPassengerShown = false;
			}
		} catch(Exception e) {
			Log.e(logTag, "Exception inside hideModifyPassengerFrameLayout() : "+e);
		}
	}

	public void showModifyPassengerFrameLayout() {
		try {
			if(modifyPassengerFrameLayout != null) {
				modifyPassengerFrameLayout.setVisibility(View.VISIBLE);
				modifyPassengerShown = true;
			}
		} catch(Exception e) {
			Log.e(logTag, "Exception inside hideModifyPassengerFrameLayout() : "+e);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Inflated with a null parent, so the layout parameters of the layout's root are not
		// resolved against container.
		View view = inflater.inflate(R.layout.passenger_fragment_layout,
				null);
		
		TextView addTravelerTextView = (TextView) view.findViewById(R.id.top_header_textview);
		addTravelerTextView.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		confirmButton = (Button) view.findViewById(R.id.confirm_button);
		confirmButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		confirmButton
				.setOnClickListener(confirmClickListener);

		passengerListView = (ListView) view.findViewById(R.id.passenger_expandablelistview);

		// Uses the adapter built in onCreate; taps on its rows go to passengerItemClickListener.
		passengerListView.setAdapter(passengerExpandableListAdapter);

		passengerListView
				.setOnItemClickListener(passengerItemClickListener);

		ImageButton backButton = (ImageButton) view.findViewById(R.id.back_button);
		backButton.setOnClickListener(backButtonListener);

		return view;
	}
	
	 /**
	  * Builds a dialog with Delete and Modify buttons for the saved passenger at position. Delete
	  * passes true to the modify-or-delete listener. Modify loads the passenger into the edit
	  * form, sets the meal buttons and mealType, and shows the form. Any error while building or
	  * showing the dialog is logged and printed.
	  */
	 public void showPassengerAlertDialogBox(String msg, final int position) {
         try {
                 final AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                 .create();
                 alertDialog.setMessage(msg);
                 alertDialog.setIcon(R.drawable.app_icon);
                 alertDialog.setCanceledOnTouchOutside(true);
                 alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                    getString(R.string.delete),
                                 new DialogInterface.OnClickListener() {

                                         @Override
                                         public void onClick(DialogInterface dialog,
                                                         int which) {
                                        	 modifyOrDeleteListener.onPassengerModifyOrDeleteClick(masterPassengerList.get(position),
         											true, position);
                                             alertDialog.dismiss();
                                             
                                             // The passenger is read again after the listener
                                             // call, so the event label is whatever
                                             // masterPassengerList holds at that index at that
                                             // point.
                                             GoogleAnalytics.sendEvent(getActivity(), EventCategory.PASSENGER.getEventCategory(), EventName.DELETE_PAX_FROM_MASTER_LIST.getEventName(), masterPassengerList.get(position).toString());
                                         }
                                 });

                 alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.modify),
                                 new DialogInterface.OnClickListener() {
                                         @Override
                                         public void onClick(DialogInterface dialog, int which) {
                                        	 Passenger passenger = masterPassengerList.get(position);
                         					passengerNameEditText.setText(passenger.getPassengerName());
                         					passengerIdEditText.setText(passenger.getPassengerId());
                         					
                         					// Both buttons are reset first, then the one matching
                         					// the saved value is highlighted. Any meal value other
                         					// than the non-vegetarian one is shown as vegetarian.
                         					// A passenger with no meal value hides both buttons
                         					// instead.
                         					if(passenger.getPassengerMeals() != null){
                         						nonVegetarianButton.setBackgroundResource(R.drawable.bg_textview);
                         						nonVegetarianButton.setTextColor(getActivity().getResources().getColor(R.color.blue));
                         						vegetarianButton.setBackgroundResource(R.drawable.bg_textview);
                         						vegetarianButton.setTextColor(getActivity().getResources().getColor(R.color.blue));
                         						
                         						if(passenger.getPassengerMeals().equals(PassengerMealsType.NON_VEGETARIAN.getPassengerMealTypeValue())) {
                         							nonVegetarianButton.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                         							nonVegetarianButton.setTextColor(getActivity().getResources().getColor(R.color.white));
                         							mealType = PassengerMealsType.NON_VEGETARIAN.getPassengerMealTypeValue();
                         						} else {
                         							vegetarianButton.setBackgroundColor(getActivity().getResources().getColor(R.color.red));
                         							vegetarianButton.setTextColor(getActivity().getResources().getColor(R.color.white));
                         							mealType = PassengerMealsType.VEGETARIAN.getPassengerMealTypeValue();
                         						}
                         					} else {
                         						vegetarianButton.setVisibility(View.GONE);
                         						nonVegetarianButton.setVisibility(View.GONE);
                         					}
                         					
                         					showModifyPassengerFrameLayout();
                                            alertDialog.dismiss();
                                         }
                         });

                 alertDialog.show();
         } catch (Exception e) {
                Log.e(logTag, "Exception inside showConfirmationAlertDialogBox() : "+e);
                e.printStackTrace();
         }
	}

}
