/*
 * Drives a one-passenger entry form hosted by PassengerActivity. onCreateView inflates the layout
 * and hides the birth, nationality, membership and meals sections that the current
 * PassengerGroupObject leaves null or empty. It then fills the fare labels from the main country's
 * currency and copies any existing child data into the fields through populateForm. Tapping a
 * saved master passenger copies its stored fields into the form, while a long press opens a dialog
 * whose delete or modify choice goes back through OnPassengerModifyOrDeleteClickListener. The
 * confirm button runs validateForm, then saveFormToGroup, and hands the result to the activity: to
 * OnConfirmationItineraryClickListener when paxNo is 1, otherwise to removePassenger. The group
 * object, group list and master list must be set before onCreate and onCreateView run, because
 * both read them directly.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnConfirmationItineraryClickListener;
import com.telbevio.mobileapp.actionlistener.OnPassengerModifyOrDeleteClickListener;
import com.telbevio.mobileapp.activity.PassengerActivity;
import com.telbevio.mobileapp.adapter.MasterPassengerListAdapter;
import com.telbevio.mobileapp.adapter.PassengerExpandableListViewAdapter;
import com.telbevio.mobileapp.customviews.HorizontalListView;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.FareDetails;
import com.telbevio.mobileapp.domains.Meals;
import com.telbevio.mobileapp.domains.PassengerChildObject;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.domains.constant.PassengerMealsType;
import com.telbevio.mobileapp.domains.constant.PassengerType;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A {@link Fragment} for entering the details of a single passenger.
 */
public class AddPassengerFragment extends Fragment  {
	/**
	 * Tag for every Log.e call in this class; taken from the runtime class, so a subclass logs
	 * under its own name.
	 */
	private final String logTag = this.getClass().getName();
	/**
	 * Object for Listener, This object allows communicating with its
	 * attached activity
	 */
	private OnConfirmationItineraryClickListener confirmationListener;

	/**
	 * Object for Listener, This object allows communicating to its attached
	 * {@link PassengerActivity }
	 */
	private OnPassengerModifyOrDeleteClickListener passengerModifyListener;

	/**
	 * GUI class object for confirm button,
	 */
	private Button confirmButton;

	/**
	 * Object of {@link HorizontalListView} for displaying master list of
	 * passengers data,
	 */
	private HorizontalListView masterPassengerListView;

	/**
	 * Object of {@link MasterPassengerListAdapter} for displaying master list
	 * of passengers data,
	 */
	private MasterPassengerListAdapter masterPassengerAdapter;

	/**
	 * Object of {@link PassengerExpandableListViewAdapter} for displaying
	 * group data and child data of single passenger,
	 */
	private PassengerExpandableListViewAdapter passengerExpandableAdapter;

	/**
	 * Own setter and getter is used instead of default setter and getter, the
	 * ArrayList of {@link Passenger} stores the master list of passengers data
	 * to display
	 */
	private ArrayList<Passenger> masterPassengers;

	/**
	 * Own setter and getter is used instead of default setter and getter, the
	 * ArrayList of {@link PassengerGroupObject} stores the passenger details,
	 * where it is having Passenger Name ,Header Fare and child data
	 * {@link PassengerChildObject}
	 */
	private ArrayList<PassengerGroupObject> passengerGroupObjects;

	/**
	 * the List of {@link PassengerGroupObject} is used to store the passenger
	 * details,
	 */
	private List<PassengerGroupObject> passengerDetailsList;

	/**
	 * Object of {@link PassengerGroupObject} is used to save and retrieve for
	 * the passenger information,
	 */
	private PassengerGroupObject currentGroupObject;

	/**
	 * whether seat maps are allowed,
	 */
	private boolean seatMapAllow;

	/**
	 * the passenger no is number of passengers by selection,
	 */
	private int paxNo;

	/**
	 * Using currentPosition to update selected {@link PassengerGroupObject}
	 * Passenger information
	 */
	private int currentPosition = 0;

	/**
	 * Boolean, to know the modify passenger is shown or not,
	 */
	private boolean modifyShown = false;

	/**
	 * text views for display Passenger information,
	 */
	private TextView passengerNameLabel, passengerIdLabel;

	/**
	 * the passenger information {@link EditText} class object,
	 */
	private EditText passengerNameEditText, passengerIdEditText,
			contactNumberEditText, phoneCodeEditText, passengerBirthEditText,membershipNumberEditText;
	
	
	
	/**
	 * Fields of the main entry form, which validateForm and saveFormToGroup read; the ...EditText
	 * fields above belong to the modify frame used for master passengers.
	 */
	private EditText passengerNameText, passengerBirthText;
	private EditText passengerIdText;

	/**
	 * {@link FrameLayout} for display modify passenger information details,
	 */
	private FrameLayout modifyPassengerFrame;

	/**
	 * this variable is used to store the master passenger position selected
	 * by long press,
	 */
	private int longPressPosition = 0;

	/**
	 * the operatorNameTextview for display Operator Name of selected Carrier,
	 */
	private TextView operatorNameTextview, headerNameTextView;

	/**
	 * Button displaying the passenger fare,
	 */
	private Button headerFareButton;

	/**
	 * LinearLayout for display passenger meal choice or not,
	 */
	private LinearLayout mealsLayout,birthLayout,adultLayout,childLayout,seniorCitizenLayout,disableLayout;
	
	/**
	 * The visibility of nationalityLayout and membershipLayout decides whether saveFormToGroup
	 * copies the nationality and membership number into the child object.
	 */
	private CardView expireLayout,icLayout,nationalityLayout,membershipLayout;

	/**
	 * {@link LinearLayout} for display Gender,
	 */
	private LinearLayout linearLayoutGender;
	
	/**
	 * nameLayout decides whether the name is validated and saved; linearLayoutBirth_Gender is
	 * hidden by populateForm once both the gender and birth rows are gone.
	 */
	private CardView nameLayout, linearLayoutBirth_Gender;
	
	/**
	 * the passenger information {@link Button} like Gender, Date of Birth and
	 * Non Vegetarian, Vegetarian Selection,
	 */
	private Button nonVegetarianBtn, vegetarianBtn, modifyVegetarianButton,
			modifyNonVegetarianButton, updatePassengerButton,cancelUpdateButton;
	
	/**
	 * Passenger type icons; selectPassengerType resets all four to their unselected drawable and
	 * then highlights one.
	 */
	private ImageView adultButton,childButton,seniorCitizenButton,disableButton;
	
	/**
	 * Fare labels for each passenger type, filled in onCreateView from the FareDetails of the main
	 * currency.
	 */
	private TextView adultFareTextView,childFareTextView,seniorCitizenFareTextView,disableFareTextView;

	/**
	 * passengerGenderText and passengerNationalityText are the main form's spinners that
	 * saveFormToGroup reads; phoneCodeSpinner fills phoneCodeEditText from
	 * CTBConstants.phoneNumberCodes by index.
	 */
	private Spinner passengerNationalityText, passengerGenderText,phoneCodeSpinner;
	
	/**
	 * the passenger information {@link Spinner} class object,
	 */
	private Spinner passengerGenderSpinner,passengerNationalitySpinner;
	/**
	 * populateForm shows this row only at position 0, so only the primary passenger's phone number
	 * is validated and saved.
	 */
	private LinearLayout phoneNumberLayout;

	
	/**
	 * Adapter for the nationality list,
	 */
	private ArrayAdapter<CharSequence> nationalityAdapter;
	
	/**
	 * Adapter for the phone code spinner, later reassigned to the gender list,
	 */
	private ArrayAdapter<CharSequence>  genderAdapter ;
	
	/**
	 * Adapter for the Id type list,
	 */
	private ArrayAdapter<CharSequence> idTypeAdapter;
	
	/**
	 * Year, month and day that the date pickers open on; dateSetListener overwrites them after
	 * each pick.
	 */
	private int selectedYear = 2017;
	private int selectedMonth = 0;
	private int selectedDay = 1;

	/**
	 * Session read in onCreateView; a verified mobile number on it prefills the primary
	 * passenger's phone fields.
	 */
	private User userSession;

	/**
	 * Shared by both birth fields: formats the picked date as year-month-day with two-digit month
	 * and day, and writes it into both the modify-frame field and the main-form field.
	 */
	private DatePickerDialog.OnDateSetListener dateSetListener =
			new DatePickerDialog.OnDateSetListener() {

				// when dialog box is closed, below method will be called.
				public void onDateSet(DatePicker view, int selectedYear,
									  int selectedMonth, int selectedDay) {
					AddPassengerFragment.this.selectedYear = selectedYear;
					// DatePicker months are zero-based, so the stored month is shifted by one; for
					// example, year 2001, month index 2 and day 5 become month 3.
					AddPassengerFragment.this.selectedMonth = selectedMonth + 1;
					AddPassengerFragment.this.selectedDay = selectedDay;
					String month = "" + AddPassengerFragment.this.selectedMonth;
					String day = "" + AddPassengerFragment.this.selectedDay;
					// Zero padding keeps the text fixed-width: the example above becomes
					// "2001-03-05" instead of "2001-3-5".
					if (AddPassengerFragment.this.selectedMonth < 10) {
						month = "0" + month;
					}
					if (AddPassengerFragment.this.selectedDay < 10) {
						day = "0" + day;
					}
				
					// Both fields are written because this single listener serves the pickers
					// opened from either field.
					passengerBirthEditText.setText(selectedYear + "-" + month + "-" + day);
					passengerBirthEditText.clearFocus();
					
					passengerBirthText.setText(selectedYear + "-" + month + "-" + day);
					passengerBirthText.clearFocus();
				}
			};
	/**
	 * fareDetails is the fare set for the main currency and mainCountry formats prices;
	 * selectedFare holds the fare of the currently chosen passenger type and is saved as the
	 * group's header fare.
	 */
	private FareDetails fareDetails;
	private Country mainCountry;
	private String selectedFare;

	/**
	 * onGroupItem ClickListener for display the child data selected,
	 */
	OnItemClickListener groupItemClickListener = new OnItemClickListener() {
		// Moves the selected flag from the adapter's previous position to the tapped one, so only
		// one group object is marked selected, then redraws the list and records the position.
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			// The old flag is cleared before the new one is set, so tapping the already-selected
			// row clears it and immediately sets it again.
			passengerGroupObjects.get(
					passengerExpandableAdapter.getCurrentPosition())
					.setSelected(false);
			passengerGroupObjects.get(position).setSelected(true);
			passengerExpandableAdapter.setCurrentPosition(position);
			passengerExpandableAdapter.notifyDataSetChanged();
			currentPosition = position;
		}
	};

	/**
	 * onItemLongClick for deleting selected passenger information,
	 */
	OnItemLongClickListener masterPassengerLongClickListener = new OnItemLongClickListener() {
		// MasterPassengerListAdapter Long click event
		public boolean onItemLongClick(AdapterView<?> parentView,
				View childView, int position, long id) {
			// Opens the delete/modify dialog for the pressed master passenger; any failure is
			// logged instead of propagating to the list view.
			try {
				
				showPassengerAlertDialogBox(getString(R.string.delete_passenger_action),position);
				// The dialog's buttons act later, so storing the position after showing it still
				// works; updateClickListener reads this value to know which master passenger to
				// overwrite.
				longPressPosition = position;
				// Gives haptic feedback through CommonUtils to confirm the long press.
				CommonUtils.addVibrationEffect(getActivity(), 100);
				
			} catch (Exception e) {
				Log.e(logTag, "Exception inside longPressClickListener() -> horizontalListView : "
					+ e);
			}
			// Returning true reports the long press as consumed.
			return true;
		}
	};

	/**
	 * onClickListener for Non vegetarian selection button and update the
	 * selected status in the respective view,
	 */
	OnClickListener nonVegetarianClickListener = new OnClickListener() {
		// Modify-frame meal toggle: records the non-vegetarian value in mealTypeSelection, which
		// updateClickListener writes back, and styles this button as selected (red fill, white
		// text) and the other as unselected (outline, blue text).
		public void onClick(View view) {
			
			((PassengerActivity)getActivity()).hideSoftInput(view);
			mealTypeSelection = PassengerMealsType.NON_VEGETARIAN.getPassengerMealTypeValue();
					modifyNonVegetarianButton.setBackgroundColor(getActivity()
							.getResources().getColor(R.color.red));
					modifyNonVegetarianButton.setTextColor(getActivity()
							.getResources().getColor(R.color.white));
					modifyVegetarianButton
							.setBackgroundResource(R.drawable.bg_textview);
					modifyVegetarianButton.setTextColor(getActivity()
							.getResources().getColor(R.color.blue));
				
			
		}
	};

	/**
	 * onClickListener for vegetarian selection button and update the selected
	 * status in the respective view,
	 */
	OnClickListener vegetarianClickListener = new OnClickListener() {
		// Mirror of the non-vegetarian toggle: records the vegetarian value and swaps the two
		// buttons' selected styling.
		public void onClick(View view) {
			
			((PassengerActivity)getActivity()).hideSoftInput(view);
			mealTypeSelection = PassengerMealsType.VEGETARIAN.getPassengerMealTypeValue();
					modifyVegetarianButton.setBackgroundColor(getActivity()
							.getResources().getColor(R.color.red));
					modifyVegetarianButton.setTextColor(getActivity()
							.getResources().getColor(R.color.white));
					modifyNonVegetarianButton
							.setBackgroundResource(R.drawable.bg_textview);
					modifyNonVegetarianButton.setTextColor(getActivity()
							.getResources().getColor(R.color.blue));
				
		
		}
	};

	/**
	 * the mealTypeSelection String for the passenger is vegetarian or Non
	 * vegetarian selected,
	 */
	private String mealTypeSelection;

	/**
	 * the OnClickListener for cancel button of passenger page,
	 * and it will hide the modify passenger page,
	 */
	OnClickListener cancelClickListener = new OnClickListener() {
		// Closes the modify frame without writing anything to the master passenger and refreshes
		// the master strip.
		public void onClick(View view) {
			hideModifyPassengerFrameLayout();
		}
	};
	/**
	 * Fragment Constructor,
	 */
	public AddPassengerFragment() {
		// Required empty public constructor
	}

	public int getPaxNo() {
		return paxNo;
	}

	/**
	 * paxNo decides the confirm and back behaviour: with 1 the form reports the whole list to the
	 * confirmation listener or goes back through the activity; with any other value it goes
	 * through removePassenger.
	 */
	public void setPaxNo(int paxNo) {
		this.paxNo = paxNo;
	}

	public boolean isSeatMapAllow() {
		return seatMapAllow;
	}

	public void setSeatMapAllow(boolean seatMapAllow) {
		this.seatMapAllow = seatMapAllow;
	}

	public ArrayList<Passenger> getMasterPassengerList() {
		return masterPassengers;
	}

	/**
	 * Stores the list that the item click, long-press and dialog handlers index into, and asks an
	 * already-created adapter to redraw.
	 */
	public void setMasterPassengerList(ArrayList<Passenger> masterPassengerList) {
		this.masterPassengers = masterPassengerList;
		if (masterPassengerAdapter != null) {
			masterPassengerAdapter.notifyDataSetChanged();
		}
		// A null or empty list hides the master strip when the view already exists.
		if (masterPassengerList == null || masterPassengerList.size() == 0) {
			if(masterPassengerListView != null){
				masterPassengerListView.setVisibility(View.GONE);
			} else {
				if(masterPassengerListView != null){
					masterPassengerListView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	/**
	 * the {@link PassengerGroupObject} Single passenger details,
	 */
	public ArrayList<PassengerGroupObject> getPassengerGroupObjectList() {
		return passengerGroupObjects;
	}

	/**
	 * This list is handed to the expandable adapter in onCreate, is scanned by validateForm for
	 * duplicate names, and has its entry 0 overwritten on confirm when paxNo is 1, so it must be
	 * set before onCreate.
	 */
	public void setPassengerGroupObjectList(
			ArrayList<PassengerGroupObject> passengerGroupList) {
		this.passengerGroupObjects = passengerGroupList;
	}

	/**
	 * the List of {@link PassengerGroupObject} displays for configuring
	 * passenger for expandableListView
	 * */
	public void setPassengerDetailsList(
			List<PassengerGroupObject> passengerDetailsList) {
		this.passengerDetailsList = passengerDetailsList;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Index of this passenger among the group objects: 0 marks the primary passenger, who gets the
	 * "(Primary)" header and the phone row, and this index is skipped in the duplicate-name check.
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
	}

	public boolean isModifyPassengerShown() {
		return modifyShown;
	}

	/**
	 * Only sets the flag; the frame's visibility changes only through
	 * showModifyPassengerFrameLayout and hideModifyPassengerFrameLayout, which also keep this flag
	 * in step.
	 */
	public void setModifyPassengerShown(boolean passengerShown) {
		this.modifyShown = passengerShown;
	}

	public PassengerGroupObject getPassengerGroupObject() {
		return currentGroupObject;
	}

	/**
	 * Must be non-null before onCreateView, which reads its child object without a null check to
	 * decide which sections to show.
	 */
	public void setPassengerGroupObject(
			PassengerGroupObject currentGroupObject) {
		this.currentGroupObject = currentGroupObject;
	}

	@Override
	public void onDestroy() {
		// Drops the references to the listeners, adapters, lists and meal selection when the
		// fragment is destroyed.
		super.onDestroy();
		if (confirmationListener != null) {
			confirmationListener = null;
		}
		if (passengerModifyListener != null) {
			passengerModifyListener = null;
		}
		if (masterPassengerAdapter != null) {
			masterPassengerAdapter = null;
		}
		if (passengerExpandableAdapter != null) {
			passengerExpandableAdapter = null;
		}
		if (masterPassengers != null) {
			masterPassengers = null;
		}
		if (passengerGroupObjects != null) {
			passengerGroupObjects = null;
		}
		if (mealTypeSelection != null) {
			mealTypeSelection = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Builds the master adapter over the list held at this moment and loads the selected trip
		// from shared preferences; onCreateView later reads selectedTripData for the operator
		// name.
		masterPassengerAdapter = new MasterPassengerListAdapter(getActivity(),
				masterPassengers);
		selectedTripData = SharedPreferenceUtils
				.getSelectedTripData(getActivity());
		boolean isMembershipNumberAvailable = false;
  	  	// Only the value 1 turns on membership numbers in the expandable adapter.
  	  	if(selectedTripData.getIsMembershipAvailable() == 1){
  	  		isMembershipNumberAvailable = true;
  	  	}
  	  	// This local mainCountry is separate from the field of the same name, which onCreateView
  	  	// assigns.
  	  	Country mainCountry = SharedPreferenceUtils.getMainCountry(getActivity());
		passengerExpandableAdapter = new PassengerExpandableListViewAdapter(
				getActivity(), R.layout.passenger_child_item_layout,
				passengerGroupObjects,isMembershipNumberAvailable,selectedTripData.getOperatorName(),mainCountry);
		// Starts the adapter's highlighted row at this fragment's position, so
		// groupItemClickListener has a valid previous row to clear.
		passengerExpandableAdapter.setCurrentPosition(currentPosition);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Passes the adapter's current group list and position to the activity with false each
		// time the fragment pauses; the confirm path passes true.
		confirmationListener.onConfirmationItineraryClick(false,
				passengerExpandableAdapter.getPassengerGroupObjectList(),
				currentPosition);

	}

	/**
	 * OnClickListener for masterPassenger list item selection, and to
	 * specifies the action perform,
	 */
	OnItemClickListener masterPassengerItemClickListener = new OnItemClickListener() {
		// Fills the form from a saved master passenger, copying only the fields whose sections are
		// visible and whose stored values are non-null; for example, a stored birth date is
		// ignored while the birth row is hidden.
		public void onItemClick(AdapterView<?> parentView, View childView,
				int position, long id) {
			try {
				// While an error message is showing, a tap only dismisses it and fills nothing, so
				// a second tap is needed to copy the passenger.
				if(((PassengerActivity) getActivity()).isErrorMsgShown()){
					((PassengerActivity) getActivity()).dismissError(null);
				} else{
					Passenger passenger = masterPassengers.get(position);
					PassengerChildObject passengerChildObject = new PassengerChildObject();
					passengerChildObject.setPassengerId(passenger.getPassengerId());
					passengerChildObject.setPassengerName(passenger.getPassengerName());
					if(mealsLayout.getVisibility() == View.VISIBLE){
						if(passenger.getPassengerMeals() != null){
							passengerChildObject.setPassengerMealType(passenger
									.getPassengerMeals());
						}
					}
					if(birthLayout.getVisibility() == View.VISIBLE){
						if(passenger.getPassengerBirth() != null){
							passengerChildObject.setDateOfBirth(passenger
									.getPassengerBirth());
						}
					}
					if(nationalityLayout.getVisibility() == View.VISIBLE){
						if(passenger.getPassengerNationality() != null){
							passengerChildObject.setNationality(passenger
									.getPassengerNationality());
						}
					}
					// Gender is copied without a null check, unlike the other optional fields.
					if(linearLayoutGender.getVisibility() == View.VISIBLE){
						passengerChildObject.setGender(passenger.getPassengerGender());
					}
					
					// The phone row is visible only for the primary passenger, so only that form
					// receives a stored number, and the code is copied together with it.
					if(phoneNumberLayout.getVisibility() == View.VISIBLE){
						if(passenger.getPassengerPhoneNumber() != null){
							passengerChildObject.setPaxPhoneNumber(passenger.getPassengerPhoneNumber());
							passengerChildObject.setPaxPhoneCode(passenger.getPassengerPhoneCode());
						}
					}
					// populateForm compares the name with equals, so the stored passenger name
					// must not be null.
					passengerChildObject.setPaxId(passenger.getPassengerIdType());
					populateForm(passengerChildObject);
				}
				((PassengerActivity) getActivity()).hideSoftInput(childView);
			} catch (Exception e) {
				Log.e(logTag, "Exception inside masterPassengerListListener() -> horizontalListView : " + e);
			}
		}
	};

	/**
	 * Trip chosen earlier, read from shared preferences in onCreate; it supplies the membership
	 * flag and the operator name.
	 */
	private TripSelectionData selectedTripData;

	/**
	 * Defaults to adult; selectPassengerType changes it, and saveFormToGroup stores it in the
	 * child object.
	 */
	private String passengerType = PassengerType.ADULT.getPassengerTypeValue();

	/**
	 * An empty value means no meal has been chosen; validateForm rejects it while the meals
	 * section is visible, and onCreateView presets non-vegetarian when a meal list exists.
	 */
	private String selectedMealType = "";

	/**
	 * Nothing here changes this value, so saveFormToGroup stores 1 as the paxId.
	 */
	private int paxIdValue = 1;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Builds the form in a fixed order: find the views, hide the sections the child object
		// leaves null, fill the fares, attach the listeners, create the adapters, and finally call
		// populateForm, which needs nationalityAdapter and every field to exist already.
		View view = inflater.inflate(R.layout.fragment_add_passenger, null);
		TextView headerTextview = (TextView)view.findViewById(R.id.top_header_textview);
		headerTextview.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		// With a single passenger, the header uses the passenger-details title and the confirm
		// button uses the plain confirm label.
		if(getPaxNo() == 1){
			headerTextview.setText(getString(R.string.passenger_details));
		}
		
		userSession = SharedPreferenceUtils.getUserSession(getActivity());
		confirmButton = (Button) view.findViewById(R.id.confirm_button);
		confirmButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		confirmButton.setOnClickListener(confirmClickListener);
		
		if(getPaxNo() == 1){
			confirmButton.setText(getString(R.string.confirm));
		}
		masterPassengerListView = (HorizontalListView) view
				.findViewById(R.id.master_passenger_listview);
		masterPassengerListView.setAdapter(masterPassengerAdapter);

		masterPassengerListView.setOnItemClickListener(masterPassengerItemClickListener);
		masterPassengerListView.setOnItemLongClickListener(masterPassengerLongClickListener);
		
		operatorNameTextview = (TextView) view
				.findViewById(R.id.membership_operator_name_label_textview);

		// The horizontal strip of saved passengers is shown only when at least one exists.
		if (getMasterPassengerList() != null
				&& getMasterPassengerList().size() > 0) {
			masterPassengerListView.setVisibility(View.VISIBLE);
		} else {
			masterPassengerListView.setVisibility(View.GONE);
		}
		ImageButton backButton = (ImageButton)view.findViewById(R.id.back_button);
		backButton.setOnClickListener(backClickListener);
		
		modifyPassengerFrame = (FrameLayout) view
				.findViewById(R.id.modify_passenger_frameLayout);

		passengerNameLabel = (TextView) view
				.findViewById(R.id.passenger_name_label_textview);
		passengerIdLabel = (TextView) view
				.findViewById(R.id.passenger_id_label_textview);
		passengerNameLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		passengerIdLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		passengerNameEditText = (EditText) view
				.findViewById(R.id.passenger_name_editText);
		passengerIdEditText = (EditText) view
				.findViewById(R.id.passenger_id_editText);
		passengerGenderSpinner = (Spinner)view
				.findViewById(R.id.passenger_gender_editText);

		passengerNationalitySpinner =(Spinner) view
				.findViewById(R.id.passenger_nationality_editText);

		passengerBirthEditText = (EditText) view
				.findViewById(R.id.passenger_birth_editText);
		linearLayoutGender = (LinearLayout) view
				.findViewById(R.id.linear_layout_gender);
		linearLayoutBirth_Gender = (CardView) view
				.findViewById(R.id.linear_layout_birth_gender);
		
		headerNameTextView = (TextView) view
				.findViewById(R.id.passenger_header_name_textview);
		
		passengerNameText = (EditText) view
				.findViewById(R.id.passenger_name_text);
		passengerGenderText = (Spinner)view
				.findViewById(R.id.passenger_gender_text);
		
		passengerBirthText = (EditText) view
				.findViewById(R.id.passenger_birth_text);
		passengerNationalityText =(Spinner) view
				.findViewById(R.id.passenger_nationality_text);
		
		membershipNumberEditText = (EditText)view.findViewById(R.id.membership_number_editText);
		nonVegetarianBtn = (Button) view
				.findViewById(R.id.non_vegetarian_btn);
		vegetarianBtn = (Button) view.findViewById(R.id.vegetarian_btn);
		
		adultLayout = (LinearLayout)view.findViewById(R.id.adult_passenger_linearLayout);
		childLayout = (LinearLayout)view.findViewById(R.id.child_passenger_linearLayout);
		seniorCitizenLayout = (LinearLayout)view.findViewById(R.id.senior_citizen_passenger_linearLayout);
		disableLayout = (LinearLayout)view.findViewById(R.id.disable_passenger_linearLayout);
		nameLayout = (CardView)view.findViewById(R.id.layout_name);
		
		birthLayout = (LinearLayout)view.findViewById(R.id.linear_layout_birth);
		expireLayout = (CardView)view.findViewById(R.id.linear_layout_expire);
		icLayout = (CardView)view.findViewById(R.id.linear_layout_ic);
		
		nationalityLayout = (CardView)view.findViewById(R.id.linear_layout_nationality);
		membershipLayout = (CardView)view.findViewById(R.id.membership_number_linearLayout);
		
		// A null value in the child object means the trip does not ask for that field; a hidden
		// section is then skipped by both validateForm and saveFormToGroup.
		if(currentGroupObject.getPassengerChildObject().getDateOfBirth() == null){
			birthLayout.setVisibility(View.GONE);
		}
		if(currentGroupObject.getPassengerChildObject().getNationality() == null){
			nationalityLayout.setVisibility(View.GONE);
		}
		if(currentGroupObject.getPassengerChildObject().getMembershipNumber() == null){
			membershipLayout.setVisibility(View.GONE);
		}
		
		
		adultButton = (ImageView)view.findViewById(R.id.adult_button);
		childButton = (ImageView)view.findViewById(R.id.child_button);
		seniorCitizenButton = (ImageView)view.findViewById(R.id.senior_citizen_button);
		disableButton = (ImageView)view.findViewById(R.id.disable_button);
		
		adultFareTextView = (TextView)view.findViewById(R.id.adult_fare_textview);
		childFareTextView = (TextView)view.findViewById(R.id.child_fare_textview);
		seniorCitizenFareTextView = (TextView)view.findViewById(R.id.senior_citizen_fare_textview);
		disableFareTextView = (TextView)view.findViewById(R.id.disable_fare_textview);
		headerFareButton = (Button)view.findViewById(R.id.passenger_header_fare_button);
		mealsLayout = (LinearLayout)view.findViewById(R.id.meals_linearLayout);
		
		List<Meals> mealsList = currentGroupObject.getPassengerChildObject().getMealsList();
		
		// A non-empty meal list shows the meals section and presets non-vegetarian in both
		// selectedMealType and the child object, so the meal check passes even if the user never
		// taps a meal button.
		if(mealsList != null && mealsList.size() > 0){
			selectedMealType = PassengerMealsType.NON_VEGETARIAN.getPassengerMealTypeValue();
			currentGroupObject.getPassengerChildObject().setPassengerMealType(PassengerMealsType.NON_VEGETARIAN.getPassengerMealTypeValue());
			mealsLayout.setVisibility(View.VISIBLE);
		} else {
			mealsLayout.setVisibility(View.GONE);
		}
		
		// Tapping the field opens a date picker seeded with the last picked date instead of a
		// keyboard.
		passengerBirthEditText
		.setOnClickListener(new View.OnClickListener() {
			// When click Date of Birth, display the data setting page
			public void onClick(View view) {

				new DatePickerDialog(getActivity(),
						dateSetListener, selectedYear,
						selectedMonth, selectedDay).show();
			}
		});
		
		passengerBirthText
		.setOnClickListener(new View.OnClickListener() {
			// When click Date of Birth, display the data setting page
			public void onClick(View view) {

				new DatePickerDialog(getActivity(),
						dateSetListener, selectedYear,
						selectedMonth, selectedDay).show();
			}
		});
		
		phoneNumberLayout = (LinearLayout)view.findViewById(R.id.phone_number_layout);
		phoneCodeEditText = (EditText) view.findViewById(R.id.phone_code_edit_text);
		contactNumberEditText = (EditText) view.findViewById(R.id.contact_number_edittext);

		// The country-name array feeds the phone code spinner; onItemSelected uses the same index
		// into CTBConstants.phoneNumberCodes, so the two arrays must match in order and length.
		genderAdapter = ArrayAdapter.createFromResource(
				getActivity(),
				R.array.countryName,
				android.R.layout.simple_spinner_item);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		phoneCodeSpinner =(Spinner)view.findViewById(R.id.phone_code_spinner);
		
		// Reassigning genderAdapter further down does not affect this spinner, which keeps the
		// country-name adapter object it receives here.
		phoneCodeSpinner.setAdapter(genderAdapter);
		phoneCodeSpinner.setOnItemSelectedListener(new OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int positioin,
					long arg3) {
				// Recolors the spinner's displayed item white; the null check covers the case
				// where the spinner has not drawn a child view yet.
				TextView selectedText = (TextView) arg0.getChildAt(0);
				if (selectedText != null) {
				selectedText.setTextColor(getResources().getColor(R.color.white)); //change color here
				}
				// Copies the code at the same index into the visible code field, which
				// saveFormToGroup later reads.
				phoneCodeEditText.setText(CTBConstants.phoneNumberCodes[positioin]);
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {}
			
		});
		
		// Position 0 gets the "(Primary)" header; for example, position 0 shows "1. " plus the
		// label and "(Primary)", while position 2 shows "3. " plus the label.
		if(getCurrentPosition() == 0){
			headerNameTextView.setText((getCurrentPosition()+1) + ". " + getString(R.string.passenger_label) + " (Primary)");
			if(userSession != null){
				if(userSession.isMobileVerified()){
					Integer value = CTBConstants.MAP_CODE_COUNTRIES.get(userSession.getPhoneNumberCountryCode());
					// A country code missing from MAP_CODE_COUNTRIES returns null, and the spinner
					// then keeps its current selection.
					if(value != null){
						phoneCodeSpinner.setSelection(value);
					}
					contactNumberEditText.setText(userSession.getPhoneNumber());
				}
			}
		} else {
			headerNameTextView.setText((getCurrentPosition()+1) + ". " + getString(R.string.passenger_label));
		}
	
		
		operatorNameTextview.setText(selectedTripData.getOperatorName());
				
			mainCountry = SharedPreferenceUtils.getMainCountry(getActivity());
			// The child object's currency map must hold an entry for the main currency, because
			// the fare set read from it is used straight away.
			fareDetails = currentGroupObject.getPassengerChildObject().getCurrencyVsFareDetails().get(mainCountry.getMainCurrency());
			// The header starts at the adult fare; the child check below may replace selectedFare
			// before any type is tapped.
			selectedFare = fareDetails.getAdultFare();
			headerFareButton.setText(CommonUtils.getUIFormatPrice(true,fareDetails.getAdultFare(),mainCountry));
			// The adult option is made visible here only when a child fare also exists; otherwise
			// adultLayout keeps the visibility set in its layout.
			if(!CommonUtils.isNullOrZero(fareDetails.getAdultFare())){
				adultFareTextView.setText(CommonUtils.getUIFormatPrice(true,fareDetails.getAdultFare(),mainCountry));
				if(!CommonUtils.isNullOrZero(fareDetails.getChildFare())){
					adultLayout.setVisibility(View.VISIBLE);
				}
			} 
			// A non-zero child fare shows the child option and makes the child fare the current
			// selectedFare.
			if(!CommonUtils.isNullOrZero(fareDetails.getChildFare())){
				selectedFare = fareDetails.getChildFare();
				childFareTextView.setText(CommonUtils.getUIFormatPrice(true,fareDetails.getChildFare(),mainCountry));
				childLayout.setVisibility(View.VISIBLE);
			} 
			if(!CommonUtils.isNullOrZero(fareDetails.getDisabledFare())){
				selectedFare = fareDetails.getSeniorCitizenFare();
				seniorCitizenFareTextView.setText(CommonUtils.getUIFormatPrice(true,fareDetails.getSeniorCitizenFare(),mainCountry));
				disableLayout.setVisibility(View.VISIBLE);
			} 
			if(!CommonUtils.isNullOrZero(fareDetails.getSeniorCitizenFare())){
				selectedFare = fareDetails.getDisabledFare();
				disableFareTextView.setText(CommonUtils.getUIFormatPrice(true,fareDetails.getDisabledFare(),mainCountry));
				seniorCitizenLayout.setVisibility(View.VISIBLE);
			} 
				
		// Main-form gender spinner: shows the chosen item in grey text.
		passengerGenderText
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						TextView selectedText = (TextView) arg0.getChildAt(0);
						if (selectedText != null) {
							selectedText.setTextColor(getResources().getColor(
									R.color.grey_text)); // change color here
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
		// Main-form nationality spinner: shows the chosen item in grey text.
		passengerNationalityText
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						TextView selectedText = (TextView) arg0.getChildAt(0);
						if (selectedText != null) {
							selectedText.setTextColor(getResources().getColor(
									R.color.grey_text)); // change color here
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
		
		// Modify-frame nationality spinner: shows the chosen item in grey text.
		passengerNationalitySpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						TextView selectedText = (TextView) arg0.getChildAt(0);
						if (selectedText != null) {
							selectedText.setTextColor(getResources().getColor(
									R.color.grey_text)); // change color here
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
		
		// Modify-frame gender spinner: shows the chosen item in grey text.
		passengerGenderSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						TextView selectedText = (TextView) arg0.getChildAt(0);
						if (selectedText != null) {
							selectedText.setTextColor(getResources().getColor(
									R.color.grey_text)); // change color here
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});
		/**
		 * OnClickListener select Non Vegetarian meal and change the selected
		 * states in respective view,
		 */
		nonVegetarianBtn.setOnClickListener(new OnClickListener() {
			// Main-form meal toggle; populateForm triggers it through performClick so that the
			// styling and selectedMealType change together.
			public void onClick(View view) {
				nonVegetarianBtn.setBackgroundColor(getResources().getColor(
						R.color.red));
				nonVegetarianBtn.setTextColor(getResources().getColor(
						R.color.white));
				vegetarianBtn.setBackgroundResource(R.drawable.bg_textview);
				vegetarianBtn.setTextColor(getResources().getColor(R.color.blue));
				selectedMealType = PassengerMealsType.NON_VEGETARIAN.getPassengerMealTypeValue();
			}
		});

		/**
		 * OnClickListener select Vegetarian meal and change the selected state
		 * in respective view,
		 */
		vegetarianBtn.setOnClickListener(new OnClickListener() {
			// Vegetarian counterpart of the main-form toggle; it sets the opposite styling and the
			// vegetarian value.
			public void onClick(View view) {
				vegetarianBtn.setBackgroundColor(getResources().getColor(
						R.color.red));
				vegetarianBtn.setTextColor(getResources()
						.getColor(R.color.white));
				nonVegetarianBtn.setBackgroundResource(R.drawable.bg_textview);
				nonVegetarianBtn.setTextColor(getResources().getColor(
						R.color.blue));
				selectedMealType = PassengerMealsType.VEGETARIAN.getPassengerMealTypeValue();
			}
		});

		// Each type row selects its passenger type and shows that type's fare on the header
		// button.
		adultLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				selectPassengerType(PassengerType.ADULT.getPassengerTypeValue());
				headerFareButton.setText(CommonUtils.getUIFormatPrice(true,fareDetails.getAdultFare(),mainCountry));
			}
			
		});
		childLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				selectPassengerType(PassengerType.CHILD.getPassengerTypeValue());
				headerFareButton.setText(CommonUtils.getUIFormatPrice(true,fareDetails.getChildFare(),mainCountry));
			}
			
		});
		
		seniorCitizenLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				selectPassengerType(PassengerType.SENIORCITIZEN.getPassengerTypeValue());
				headerFareButton.setText(CommonUtils.getUIFormatPrice(true,fareDetails.getSeniorCitizenFare(),mainCountry));
			}
			
		});
		disableLayout.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				selectPassengerType(PassengerType.DISABLE.getPassengerTypeValue());
				headerFareButton.setText(CommonUtils.getUIFormatPrice(true,fareDetails.getDisabledFare(),mainCountry));
			}
			
		});

		passengerNameEditText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		passengerIdEditText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		modifyNonVegetarianButton = (Button) view
				.findViewById(R.id.non_vegetarian_button);
		modifyNonVegetarianButton.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		modifyVegetarianButton = (Button) view
				.findViewById(R.id.vegetarian_button);
		modifyVegetarianButton.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		modifyVegetarianButton.setOnClickListener(vegetarianClickListener);
		modifyNonVegetarianButton.setOnClickListener(nonVegetarianClickListener);

		// Text color depends on the platform version: white from API 17 (JELLY_BEAN_MR1) upward,
		// grey_text below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			passengerNameEditText.setTextColor(getActivity().getResources()
					.getColor(R.color.white));
			passengerIdEditText.setTextColor(getActivity().getResources()
					.getColor(R.color.white));
		} else {
			passengerNameEditText.setTextColor(getActivity().getResources()
					.getColor(R.color.grey_text));
			passengerIdEditText.setTextColor(getActivity().getResources()
					.getColor(R.color.grey_text));
		}
		// Update and cancel act only on the modify frame for the long-pressed master passenger,
		// not on the main form.
		updatePassengerButton = (Button) view.findViewById(R.id.update_passenger);
		updatePassengerButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		updatePassengerButton.setOnClickListener(updateClickListener);
		cancelUpdateButton = (Button) view.findViewById(R.id.cancel_passenger_update);
		cancelUpdateButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		cancelUpdateButton.setOnClickListener(cancelClickListener);
		
		// nationalityAdapter is attached to the main nationality spinner by populateForm; all
		// three adapters are created here before that call.
		nationalityAdapter = ArrayAdapter.createFromResource(
				getActivity(),
				R.array.nationality,
				android.R.layout.simple_spinner_item);
		genderAdapter = ArrayAdapter.createFromResource(
				getActivity(),
				R.array.gender,
				android.R.layout.simple_spinner_item);
		idTypeAdapter = ArrayAdapter.createFromResource(
				getActivity(),
				R.array.id_type,
				android.R.layout.simple_spinner_item);
		nationalityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		genderAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		idTypeAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// When the field gains focus, the cursor moves to the end of the existing text.
		passengerIdEditText
		.setOnFocusChangeListener(new OnFocusChangeListener(){

			@Override
			public void onFocusChange(View view, boolean beenFocused) {
				if(beenFocused){
					passengerIdEditText.setSelection(passengerIdEditText.getText().length());
				}
				
			}
			
		});
		// if passenger information exists, display it automatically
		if(currentGroupObject != null){
			// Runs last, so that every field and nationalityAdapter exist before the stored values
			// are written into them.
			populateForm(currentGroupObject.getPassengerChildObject());  
		}
		return view;
	}

	/**
	 * passenger information from {@link PassengerChildObject} will bind to the
	 * text views to display it,
	 * 
	 * @param passengerData
	 */
	private void populateForm(PassengerChildObject passengerData) {
		// Shows the phone row for the primary passenger (position 0) and hides it for all others;
		// validation and saving follow this visibility.
		Log.e("getcurrentposition",""+getCurrentPosition());
		if(getCurrentPosition() != 0){
			phoneNumberLayout.setVisibility(View.GONE);
		} else {
			phoneNumberLayout.setVisibility(View.VISIBLE);
		}
		
		if(passengerData != null) {
			// The name must be non-null; an empty name leaves both the name field and the header
			// text as they were.
			if (!passengerData.getPassengerName().equals("")) {
				passengerNameText.setText(passengerData.getPassengerName());
				if(getCurrentPosition() == 0){
					headerNameTextView.setText((getCurrentPosition()+1) + ". " + passengerData.getPassengerName() + " (Primary)");
				} else {
					headerNameTextView.setText((getCurrentPosition()+1) + ". " + passengerData.getPassengerName());
				}
			}
			// A stored code is kept without "+", so "+" is added back both for the
			// MAP_CODE_COUNTRIES lookup and for display; for example, code "44" is looked up as
			// "+44".
			if(passengerData.getPaxPhoneNumber() != null && !passengerData.getPaxPhoneNumber().equals("")){
				String phoneCode = passengerData.getPaxPhoneCode();
				String phoneNumber = passengerData.getPaxPhoneNumber();
				// The map must contain the prefixed key, because its Integer result is unboxed for
				// setSelection.
				phoneCodeSpinner.setSelection(CTBConstants.MAP_CODE_COUNTRIES.get("+" + phoneCode));
				phoneCodeEditText.setText("+" + phoneCode);
				contactNumberEditText.setText(phoneNumber);
			}
			if (passengerIdText != null && !passengerData.getPassengerId().equals("")) {
				passengerIdText.setText(passengerData.getPassengerId());
			}
			if (passengerData.getDateOfBirth() != null) {
				passengerBirthText
					.setText(passengerData.getDateOfBirth());
			}
			if (passengerData.getNationality() != null) {
				// The nationality adapter is attached only when a nationality exists; a value that
				// is not in the array gives a position of -1 from getPosition.
				passengerNationalityText.setAdapter(nationalityAdapter);
				int spinnerNationalityPosition = nationalityAdapter.getPosition(passengerData.getNationality());
				passengerNationalityText.setSelection(spinnerNationalityPosition);
			}
			// The combined birth/gender card is hidden only when both of its rows are gone.
			if(linearLayoutGender.getVisibility() == View.GONE && birthLayout.getVisibility() == View.GONE){
				linearLayoutBirth_Gender.setVisibility(View.GONE);
			}
			
			// Clicks non-vegetarian first and then vegetarian if needed, so the button styling and
			// selectedMealType agree; any non-null value other than vegetarian ends as
			// non-vegetarian.
			if (passengerData.getPassengerMealType() != null) {
				selectedMealType = PassengerMealsType.NON_VEGETARIAN.getPassengerMealTypeValue();
				nonVegetarianBtn.performClick();
				if(passengerData.getPassengerMealType().equals(PassengerMealsType.VEGETARIAN.getPassengerMealTypeValue())){
					selectedMealType = PassengerMealsType.VEGETARIAN.getPassengerMealTypeValue();
					vegetarianBtn.performClick();
				}
			}
			
			// Highlights the stored passenger type and loads its fare into selectedFare.
			selectPassengerType(passengerData.getPassengerType());
		} 
	}
	
	/**
	 * Resets all four icons, then highlights the one that matches the code and sets passengerType
	 * and selectedFare: "A" for adult, "C" for child, "S" for senior citizen, "O" for disabled. An
	 * unmatched code leaves every icon unselected and keeps the previous type and fare, and a null
	 * code throws NullPointerException from the string switch.
	 */
	private void selectPassengerType(String passType){
		adultButton.setImageResource(R.drawable.adult_unselected);
		childButton.setImageResource(R.drawable.child_unselected);
		seniorCitizenButton.setImageResource(R.drawable.senior_citizen_unselected);
		disableButton.setImageResource(R.drawable.disabled_unselected);
		
		switch(passType){
		case "A":
			adultButton.setImageResource(R.drawable.adult_selected);
			passengerType = PassengerType.ADULT.getPassengerTypeValue();
			selectedFare = fareDetails.getAdultFare();
		break;
		case "C":
			childButton.setImageResource(R.drawable.child_selected);
			passengerType = PassengerType.CHILD.getPassengerTypeValue();
			selectedFare = fareDetails.getChildFare();
		break;
		case "S":
			seniorCitizenButton.setImageResource(R.drawable.senior_citizen_selected);
			passengerType = PassengerType.SENIORCITIZEN.getPassengerTypeValue();
			selectedFare = fareDetails.getSeniorCitizenFare();
		break;
		case "O":
			disableButton.setImageResource(R.drawable.disabled_selected);
			passengerType = PassengerType.DISABLE.getPassengerTypeValue();
			selectedFare = fareDetails.getDisabledFare();
		break;
		}
	}
	
	/**
	 * hide passenger information,
	 */
	public void hideModifyPassengerFrameLayout() {
		// Hides the frame and clears modifyShown together, so the flag matches what is shown; the
		// master strip is refreshed to show any edits.
		try{
			if(modifyPassengerFrame != null){
				modifyPassengerFrame.setVisibility(View.GONE);
				modifyShown = false;
			}
			if(masterPassengerAdapter != null){
				masterPassengerAdapter.notifyDataSetChanged();
			}
		}catch (Exception e) {
			Log.e(logTag, "Exception inside hideModifyPassengerFrameLayout() : " + e);
		}
	}

	/**
	 * display passenger information,
	 */
	public void showModifyPassengerFrameLayout() {
		// Shows the frame and sets modifyShown only when the frame exists, that is, after
		// onCreateView.
		try{
			if(modifyPassengerFrame != null){
				modifyPassengerFrame.setVisibility(View.VISIBLE);
				modifyShown = true;
			}
		}catch (Exception e) {
			Log.e(logTag, "Exception inside hideModifyPassengerFrameLayout() : " + e);
		}
	}

	/**
	 * shows a dialog to confirm deleting the master passenger at the given
	 * position,
	 */
	public void showPassengerAlertDialogBox(String message, final int position) {  
		// Builds a dialog with delete and modify choices for the master passenger at position; a
		// touch outside cancels it without action.
		try {
			final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
			dialog.setMessage(message);
			dialog.setIcon(R.drawable.app_icon);
			dialog.setCanceledOnTouchOutside(true);
			
		 	dialog.setButton(DialogInterface.BUTTON_NEGATIVE,getString(R.string.delete), new DialogInterface.OnClickListener() {
			 	// Reports the passenger to the activity with true for deletion, closes the dialog,
			 	// then logs the deletion to analytics.
			 	public void onClick(DialogInterface dialog1, int which) {
			 		passengerModifyListener.onPassengerModifyOrDeleteClick(masterPassengers.get(position), true,position);
			 		dialog.dismiss();
			 		GoogleAnalytics.sendEvent(
		    				getActivity(),
		    				EventCategory.PASSENGER.getEventCategory(), 
		    				EventName.DELETE_PAX_FROM_MASTER_LIST.getEventName(), 
		    				masterPassengers.get(position).toString());
			 	}
		 	});
		 	dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.modify), new DialogInterface.OnClickListener() {
			 	// Copies the name, id, birth date and meal of the pressed passenger into the
			 	// modify frame's fields and then shows the frame; updateClickListener writes them
			 	// back.
			 	public void onClick(DialogInterface dialog1, int which) {
			 		passengerNameEditText.setText(masterPassengers.get(position).getPassengerName());
			 		passengerIdEditText.setText(masterPassengers.get(position).getPassengerId());
			 		passengerBirthEditText.setText(masterPassengers.get(position).getPassengerBirth());
			 		mealTypeSelection = masterPassengers.get(position).getPassengerMeals();
			 		showModifyPassengerFrameLayout();
			 	}
		 	});
		 	dialog.show();
		} catch (Exception e) {
			Log.e(logTag, "Exception inside showConfirmationAlertDialogBox() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * this method is calling for updating the master passenger list,
	 */
	public void NotifyMasterPassengerListAdapter() {
		// Refreshes only when the adapter exists and sets the strip's visibility to match the
		// current list, so it must run after onCreateView.
		if (masterPassengerAdapter != null) {
			masterPassengerAdapter.notifyDataSetChanged();
			if (getMasterPassengerList() != null
					&& getMasterPassengerList().size() > 0) {
				masterPassengerListView.setVisibility(View.VISIBLE);
			} else {
				masterPassengerListView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * saves the visible form fields into the current passenger group object,
	 */
	private void saveFormToGroup() {
		// Copies each visible section into the child object and leaves hidden ones untouched.
		if (nameLayout.getVisibility() == View.VISIBLE) {
			currentGroupObject.getPassengerChildObject().setPassengerName(
					passengerNameText.getText().toString());
		}
		if(phoneNumberLayout.getVisibility() == View.VISIBLE){
			currentGroupObject.getPassengerChildObject().setPaxPhoneNumber(
					contactNumberEditText.getText().toString());
			// The code is stored without "+"; for example, "+44" is saved as "44", and
			// populateForm adds the prefix back.
			currentGroupObject.getPassengerChildObject().setPaxPhoneCode(
					phoneCodeEditText.getText().toString().replace("+", ""));
		}
		
		if (birthLayout.getVisibility() == View.VISIBLE ) {
			currentGroupObject.getPassengerChildObject().setDateOfBirth(
					passengerBirthText.getText().toString());
		}
		if (mealsLayout.getVisibility() == View.VISIBLE) {
			currentGroupObject.getPassengerChildObject().setPassengerMealType(
					selectedMealType);
									
		}
		if(linearLayoutGender.getVisibility() == View.VISIBLE){
			currentGroupObject.getPassengerChildObject().setGender(
					passengerGenderText.getSelectedItem().toString());
		}
		if(nationalityLayout.getVisibility() == View.VISIBLE){
			currentGroupObject.getPassengerChildObject().setNationality(
					passengerNationalityText.getSelectedItem().toString());
		}
		if(membershipLayout.getVisibility() == View.VISIBLE){
			currentGroupObject.getPassengerChildObject().setMembershipNumber(
					membershipNumberEditText.getText().toString());
		}
		
		// Type, paxId and header fare are written even when no section is visible.
		currentGroupObject.getPassengerChildObject().setPassengerType(passengerType);
		currentGroupObject.getPassengerChildObject().setPaxId(paxIdValue);
		currentGroupObject.setPassengerHeaderFare(selectedFare);
	}

	private void showErrorMessage(final String message){
		// Shows the message in the activity's error include view; PassengerActivity's dismissError
		// clears it.
		CommonUtils.displayErrorMessage(getActivity(), message,
				getActivity().findViewById(R.id.error_msg_include),false);
	}
	
	/**
	 * Validates the visible passenger form fields,
	 */
	private boolean validateForm() {
		// Clears any previous error, then checks name, phone, birth and meal in that order; the
		// first failure shows its message and returns false.
		if(((PassengerActivity) getActivity()).isErrorMsgShown()){
			((PassengerActivity) getActivity()).dismissError(null);
		}
		
		String name = passengerNameText.getText().toString().trim();

		if (nameLayout.getVisibility() == View.VISIBLE) {
			if (CommonUtils.isNullOrEmpty(name)) {
				//name is empty, show error message and return false
				showErrorMessage(getString(R.string.error_msg_please_enter_passenger_name));
				return false;
			} else {
				
				// Names of 5 to 100 letters, spaces, underscores or hyphens pass; other names fail
				// only when shorter than 3 characters, so "X1" is rejected while "Jo3n" passes.
				if (!name.matches("[a-zA-Z _-]{5,100}+")) {
					if (name.length() < 3) {
						showErrorMessage(getString(R.string.error_msg_contact_name_accept_alphabets_only));
						return false;
					}
				}
				// Rejects a trimmed name equal to another passenger's name; the comparison is
				// case-sensitive, so "ABCDE" and "abcde" both pass.
				if(getPassengerGroupObjectList() != null && getPassengerGroupObjectList().size() > 1){
					for(int i = 0; i < getPassengerGroupObjectList().size(); i++){
						if(getCurrentPosition() != i){
							if(getPassengerGroupObjectList().get(i).getPassengerChildObject() != null){
								if(name.equals(getPassengerGroupObjectList().get(i).getPassengerChildObject().getPassengerName())){
									//duplicate name, show error message and return false
									showErrorMessage(getString(R.string.error_msg_duplicate_passenger_name));
									return false;
								}
							}
						}
						
					}
				}
			}
		}

		String number = contactNumberEditText.getText().toString().trim();
		
		if (phoneNumberLayout.getVisibility() == View.VISIBLE) {
			
			if (CommonUtils.isNullOrEmpty(number)) {
				//number is empty, show error message and return false
				showErrorMessage(getString(R.string.error_msg_please_enter_passenger_number));
				return false;
			} else {
				// Numbers need 8 to 11 characters and must not start with 0; for example,
				// "1234567" fails on length and "0123456789" fails on the leading zero.
				if (number.length() < 8 || number.length() > 11 ) {
				showErrorMessage(getString(R.string.error_msg_please_enter_valid_passenger_number));
				return false;
				}  else if(number.startsWith("0")){
					showErrorMessage(getString(R.string.error_msg_please_enter_valid_passenger_number));
					return false;
				}
			}
		}
		
		String birth = passengerBirthText.getText().toString();

		if (birthLayout.getVisibility() == View.VISIBLE) {
			//check whether date of birth is not empty
			if (CommonUtils.isNullOrEmpty(birth)) {
				showErrorMessage(getString(R.string.error_msg_please_select_passenger_birth));
				return false;
			} else {
				// The birth text is not trimmed before ActivityUtils.isValidDateFormat checks it.
				if (!ActivityUtils.isValidDateFormat(birth))
				{	
					//date format error, display error message and return false
					showErrorMessage(getString(R.string.error_msg_please_enter_valid_date_format));
					return false;
				}
			}
		}

		// Only an empty meal choice fails; onCreateView presets a value whenever this section is
		// visible.
		if (mealsLayout.getVisibility() == View.VISIBLE) {
			if (CommonUtils.isNullOrEmpty(selectedMealType)) {
				//system not selected meal type, show error message and return false
				showErrorMessage(getString(R.string.error_msg_please_select_passenger_meal));
				return false;
			}
		}
		
		return true;
	}

	/**
	 * onClickListener for updating the long-pressed master passenger,
	 */
	OnClickListener updateClickListener = new OnClickListener() {
		// Validates only the modify-frame name and then writes all modify-frame fields into the
		// long-pressed master passenger.
		public void onClick(View view) {
			((PassengerActivity) getActivity()).hideSoftInput(view);
			String errorMsg = "";
			boolean valid = true;
			if (!CommonUtils.isNullOrEmpty(passengerNameEditText.getText()
					.toString().trim())) {
				String name = passengerNameEditText.getText().toString()
						.trim();
				// Names of 4 characters or fewer are accepted whatever their characters; a longer
				// name that does not match the pattern is rejected, so "Jo3" passes and "Jo3hn"
				// fails.
				if (!name.matches("[a-zA-Z _-]{5,100}+")) {
					if (name.length() <= 4) {
					} else {
						errorMsg = getString(R.string.error_msg_contact_name_accept_alphabets_only);
						valid = false;
					}
				}
			} else {
				errorMsg = getString(R.string.error_msg_please_enter_passenger_name);
				valid = false;
			}
			if (!valid) {
				CommonUtils.displayErrorMessage(getActivity(), errorMsg,
						getActivity().findViewById(R.id.error_msg_include),
						false);
			} else {
				masterPassengers.get(longPressPosition)
						.setPassengerName(
								passengerNameEditText.getText().toString()
										.trim());
				masterPassengers.get(longPressPosition).setPassengerId(
						passengerIdEditText.getText().toString().trim());
				// The meal is overwritten only when the master passenger already had one stored.
				if (masterPassengers.get(longPressPosition)
						.getPassengerMeals() != null) {
					masterPassengers.get(longPressPosition)
							.setPassengerMeals(mealTypeSelection);
				}
				masterPassengers
						.get(longPressPosition)
						.setPassengerGender(
								passengerGenderSpinner
										.getSelectedItem().toString());
				masterPassengers
						.get(longPressPosition)
						.setPassengerNationality(
								passengerNationalitySpinner
										.getSelectedItem().toString());

				masterPassengers
						.get(longPressPosition).setPassengerBirth(
								passengerBirthEditText.getText().toString());
				// false marks a modification; the dialog's delete path sends true.
				passengerModifyListener.onPassengerModifyOrDeleteClick(
						masterPassengers.get(longPressPosition), false,longPressPosition);
			
				GoogleAnalytics.sendEvent(
	    				getActivity(),
	    				EventCategory.PASSENGER.getEventCategory(), 
	    				EventName.UPDATE_PAX_DETAILS_IN_MASTER_LIST.getEventName(), 
	    				masterPassengers.get(longPressPosition).toString());
			
			}
		}
	};

	/**
	 * onClickListener for Back Button, to specify what is action after this
	 * button perform,
	 */
	OnClickListener backClickListener = new OnClickListener(){

		@Override
		public void onClick(View v) {
			// With one passenger the activity handles back; otherwise removePassenger is called
			// with null, while confirm passes the saved group object.
			if(getPaxNo() == 1){
				getActivity().onBackPressed();
			} else {
				passengerModifyListener.removePassenger(null);
			}
		}

	};
	
	/**
	 * onClickListener for confirm button, if the Passenger information is
	 * valid it will do specific action,
	 */
	OnClickListener confirmClickListener = new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// Saving happens only after validation passes, so the group object holds only accepted
			// values.
			if (validateForm()) {
				saveFormToGroup();
				if(getPaxNo() == 1){
					// With one passenger, entry 0 of the group list receives the saved child
					// object and header name before the whole list is sent with true; the list
					// must therefore have at least one entry.
					passengerGroupObjects.get(0).setPassengerChildObject(currentGroupObject.getPassengerChildObject());
					passengerGroupObjects.get(0).setHeaderName(currentGroupObject.getHeaderName());
					confirmationListener.onConfirmationItineraryClick(true,
							passengerGroupObjects, currentPosition);
				} else {
					passengerModifyListener.removePassenger(currentGroupObject);
				}
			}
		}
	};

	/**
	 * Each {@link Fragment} or activity that respond to this callback must
	 * implement the listener
	 */
	@Override
	public void onAttach(Activity activity) {
		// The host activity must implement both callback interfaces; each failed cast is rethrown
		// as a ClassCastException naming the missing interface.
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception
		try {
			confirmationListener = (OnConfirmationItineraryClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnConfirmationItineraryClickListener");
		}

		try {
			passengerModifyListener = (OnPassengerModifyOrDeleteClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implemenet OnPassengerModifyOrDeleteClickListener");
		}

	}
}
