/*
 * Drives a charter enquiry form: the user types contact and trip details, picks dates from a
 * calendar overlay and times from a list overlay, then presses send. Every edit is copied straight
 * into a shared CharterRequestBean through text watchers and picker listeners, so the bean holds
 * the draft and must be supplied through setCharterRequestBean before the view is used.
 * onCreateView fills the widgets back from that bean, and onPause hands the bean to the host
 * activity with false. The send button runs doValidation, reformats the dates and hands the bean
 * over with true. onAttach requires the host activity to implement OnCharterRequestClickListener.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnCharterRequestClickListener;
import com.telbevio.mobileapp.adapter.CharterTimeListAdapter;
import com.telbevio.mobileapp.domains.CharterRequestBean;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.squareup.timessquare.CalendarPickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CharterFragment extends Fragment{
	/**
	 * Tag for every log line in this class; getName gives the fully qualified class name.
	 */
	private final String logTag = this.getClass().getName();
	/**
	 * The host activity, cast in onAttach; onPause and the send listener both report the bean
	 * through it, so it must be set from attach until destroy.
	 */
	private OnCharterRequestClickListener requestListener;
	
	private TextView headerText, enquiryTypeText, nameLabel, numberLabel, emailLabel, paxLabel, fromLabel, departDateText, 
	                        departTimeText, toLabel, comfortLevelText, returnDateText, returnTimeText, returnTripMsgText,
	                        calendarHeaderText, timeListHeaderText;
	private EditText nameEdit, numberEdit, emailEdit, paxEdit, fromEdit, toEdit, remarksEdit;
	
	private RelativeLayout departDateLayout,  departTimeLayout, returnDateLayout, returnTimeLayout;
	private LinearLayout returnDateTimeLayout;
	
	private Spinner enquirySpinner, comfortLevelSpinner;
	private CheckBox returnCheckBox;
	private Button sendButton;
	
	/**
	 * Pattern for the date text shown on screen and kept in departDate and returnDate; the send
	 * listener and doValidation parse that text back with this same pattern.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
	/**
	 * Parses a date string joined with a list time, used only to order departure against return;
	 * hh with a is a 12-hour clock, so the time strings must carry an AM/PM marker for the parse
	 * to succeed.
	 */
	private final SimpleDateFormat dateTimeFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");

	/**
	 * Draft request shared with the host; every watcher and picker listener writes into it
	 * directly, so it must be non-null before the view is built and touched.
	 */
	private CharterRequestBean requestBean;
	/**
	 * Whether a return trip is requested; set by the checkbox listener or setReturnSelected, and
	 * read by onCreateView to restore the checkbox, by doValidation to decide whether the return
	 * fields are checked, and by the send listener.
	 */
	private boolean returnSelected;
	
	/* Calendar view fields */
	private FrameLayout calendarFrame;
	private CalendarPickerView calendarView;
	
	/* Time List view fields */
	private FrameLayout timeFrame; 
	private ListView timeList;
	/**
	 * Time labels loaded in onCreate; the list adapter is built over this same list, so a clicked
	 * row position indexes straight into it.
	 */
	private List<String> timeOptions;
	private CharterTimeListAdapter timeAdapter;
	
	View.OnClickListener callSupportListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Hands the host activity to ActivityUtils.callToCustomerSupport.
			ActivityUtils.callToCustomerSupport(getActivity());			
		}
	};
	
	View.OnClickListener backListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Routes the back button through the activity's own back handling.
			getActivity().onBackPressed();			
		}
	};
	
	
	/* Depart date layout actions */
	private boolean departSelected = false; /* true when the depart date layout was clicked */
	/**
	 * Together with departSelected this is the calendar state: the click listeners set both, and
	 * the date listener reads departSelected to pick the target field and clears this flag.
	 */
	private boolean calendarShown = false; /* true while the calendar frame is shown */
	View.OnClickListener departDateClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Closes the keyboard first so it does not cover the overlay that is about to appear.
			hideSoftInput();
			calendarHeaderText.setText(getResources().getString(R.string.depart_date));
			calendarFrame.setVisibility(View.VISIBLE);
			// Routes the next calendar pick to the departure fields.
			departSelected = true;
			calendarShown = true;
		}
	};
	
	View.OnClickListener returnDateClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideSoftInput();
			calendarHeaderText.setText(getResources().getString(R.string.return_date));
			calendarFrame.setVisibility(View.VISIBLE);
			// Routes the next calendar pick to the return fields; one calendar view serves both.
			departSelected = false;
			calendarShown = true;
		}
	};
	
	/**
	 * Start as empty strings rather than null because doValidation calls trim() on them even when
	 * no date has been picked.
	 */
	private String departDate = "";
	private String returnDate = "";
	
	/* Time Layout actions */
	private boolean departTimeSelected = false; /* true when the depart time layout was clicked */
	private boolean timeViewShown = false; /* true while the time frame is shown */
	View.OnClickListener departTimeClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			hideSoftInput();
			timeListHeaderText.setText(getResources().getString(R.string.depart_time));
			timeFrame.setVisibility(View.VISIBLE);
			// Routes the next list pick to the departure time; the return listener below clears
			// this flag to route it to the return time.
			departTimeSelected = true;
			timeViewShown = true;
		}
	};
	
	View.OnClickListener returnTimeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideSoftInput();
			timeListHeaderText.setText(getResources().getString(R.string.return_time));
			timeFrame.setVisibility(View.VISIBLE);
			departTimeSelected = false;
			timeViewShown = true;
		}
	};
	
	/**
	 * Same empty-string start as the dates, for the same trim() calls in doValidation.
	 */
	private String departTime = "";
	private String returnTime = "";
	
	/* Time list view item listener */
	AdapterView.OnItemClickListener timeItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Log.d(logTag, "Inside TimeListListener()");
			// The flag set by whichever time layout opened the frame picks the target; the value
			// goes to the field read by validation, to the label and to the bean.
			if(departTimeSelected) {
				departTime = timeOptions.get(position);
				departTimeText.setText(departTime);
				requestBean.setDepartTime(departTime);
			} else {
				returnTime = timeOptions.get(position);
				returnTimeText.setText(returnTime);
				requestBean.setReturnTime(returnTime);
			}
			
			// Closing the frame after a pick clears the flag, so isTimeViewShown reports false.
			timeViewShown = false;
			timeFrame.setVisibility(View.INVISIBLE);
		}
	};

	/* Calendar view listener */
	CalendarPickerView.OnDateSelectedListener dateSelectedListener = new CalendarPickerView.OnDateSelectedListener() {
		
		@Override
		public void onDateUnselected(Date date) {
			
		}
		
		@Override
		public void onDateSelected(Date date) {
			// Formats the picked Date as dd/MM/yyyy and writes it to three places: the field read
			// by doValidation, the on-screen label and the bean.
			if(departSelected) {
				departDate = dateFormat.format(date);
				departDateText.setText(departDate);
				requestBean.setDepartDate(departDate);
			} else {
				returnDate = dateFormat.format(date);
				returnDateText.setText(returnDate);
				requestBean.setReturnDate(returnDate);
			}
			
			// INVISIBLE hides the frame but keeps its space in the layout, unlike the GONE used by
			// hideCalendarFrame.
			calendarFrame.setVisibility(View.INVISIBLE);
			calendarShown = false;
		}
	};
	
	TextWatcher nameWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// Each watcher stores the trimmed text after every change, so the bean holds the
			// current field value without waiting for send; clearing the box stores an empty
			// string.
			requestBean.setName(s.toString().trim());
		}
	};
	
	TextWatcher numberWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			requestBean.setNumber(s.toString().trim());			
		}
	};
	
	TextWatcher emailWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			requestBean.setEmail(s.toString().trim());
		}
	};
	
	TextWatcher paxWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Nothing to do
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			requestBean.setPaxNumber(s.toString().trim());
		}
	};
	
	TextWatcher fromWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			requestBean.setFrom(s.toString().trim());
		}
	};
	
	TextWatcher toWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			requestBean.setTo(s.toString().trim());
		}
	};
	
	TextWatcher remarksWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			requestBean.setRemarks(s.toString().trim());
		}
	};
	
	CompoundButton.OnCheckedChangeListener returnCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Stores the choice first so doValidation and the send listener see it; GONE removes
			// the return section from the layout when unchecked.
			returnSelected = isChecked;
			if(isChecked) {
				returnDateTimeLayout.setVisibility(View.VISIBLE);
			} else {
				returnDateTimeLayout.setVisibility(View.GONE);
			}
		}
	};
	
	
	/**
	 * Reports the overlay state by this flag alone, without looking at the frame.
	 */
	public boolean isCalendarShown() {
		return calendarShown;
	}


	/**
	 * Changes only the flag and leaves the frame's visibility as it is; hideCalendarFrame is the
	 * call that does both.
	 */
	public void setCalendarShown(boolean calendarShown) {
		this.calendarShown = calendarShown;
	}


	public boolean isTimeViewShown() {
		return timeViewShown;
	}


	/**
	 * Changes only the flag, like setCalendarShown; hideTimeFrame also hides the frame.
	 */
	public void setTimeViewShown(boolean timeViewShown) {
		this.timeViewShown = timeViewShown;
	}


	public CharterRequestBean getCharterRequestBean() {
		return requestBean;
	}


	/**
	 * Must be given a non-null bean before onCreateView restores the fields and before any watcher
	 * fires; the fragment keeps this reference and writes into it.
	 */
	public void setCharterRequestBean(CharterRequestBean requestBean) {
		this.requestBean = requestBean;
	}


	public boolean isReturnSelected() {
		return returnSelected;
	}


	/**
	 * onCreateView reads this, so setting it before the view is built makes the checkbox and
	 * return section start in that state.
	 */
	public void setReturnSelected(boolean returnSelected) {
		this.returnSelected = returnSelected;
	}


	@Override
	public void onPause() {
		super.onPause();
		requestBean.setBusUse(enquirySpinner.getSelectedItem().toString());
		requestBean.setComfortLevel(comfortLevelSpinner.getSelectedItem().toString());
		requestListener.onCharterRequestClick(false, requestBean, returnSelected);
	}
	
	@Override
	public void onDestroy() {
		// Drops references held by the fragment after super.onDestroy; each check only skips
		// assigning null to a field that is already null.
		super.onDestroy();
		if(requestListener != null) {
			requestListener = null;
		}
		if(departDate != null) {
			departDate = null;
		}
		if(returnDate != null) {
			returnDate = null;
		}
		if(timeOptions != null) {
			timeOptions = null;
		}
		if(timeAdapter != null) {
			timeAdapter = null;
		}
		if(requestBean != null) {
			requestBean = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Copied into an ArrayList so the adapter and the item listener share one list; built in
		// onCreate because it does not depend on the view.
		timeOptions = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.time_arrays)));
		timeAdapter = new CharterTimeListAdapter(getActivity(), R.layout.charter_time_list_row_layout, timeOptions);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without the container as parent, so the root is not attached here and its
		// layout_ attributes are not resolved against the container.
		View view = inflater.inflate(R.layout.charter_fragment_layout, null);
		
		ImageButton backButton = (ImageButton) view.findViewById(R.id.back_button);
		backButton.setOnClickListener(backListener);
		
		ImageButton callSupportButton = (ImageButton) view.findViewById(R.id.call_to_ctb_button);
		callSupportButton.setOnClickListener(callSupportListener);
		
		enquirySpinner = (Spinner) view.findViewById(R.id.enquiry_type_spinner);
		// Spinner items come from the same string array that the restore code below searches, so
		// the indices line up.
		ArrayAdapter<CharSequence> enquiryAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.enquiry_type_arrays, android.R.layout.simple_spinner_item);
		enquiryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		enquirySpinner.setAdapter(enquiryAdapter);
		
		comfortLevelSpinner = (Spinner) view.findViewById(R.id.comfort_level_spinner);
		ArrayAdapter<CharSequence> comfortAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.comfort_level_arrays, android.R.layout.simple_spinner_item);
		comfortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		comfortLevelSpinner.setAdapter(comfortAdapter);
		
		/* Calendar view init */
		calendarFrame = (FrameLayout) view.findViewById(R.id.calendar_framelayout);
		
		departDateLayout = (RelativeLayout) view.findViewById(R.id.depart_date_relativelayout);
		departDateLayout.setOnClickListener(departDateClickListener);
		
		departTimeLayout = (RelativeLayout) view.findViewById(R.id.depart_time_relativelayout);
		departTimeLayout.setOnClickListener(departTimeClickListener);
		
		/* Time layout view init */
		timeFrame = (FrameLayout) view.findViewById(R.id.time_framelayout);
		
		returnDateLayout = (RelativeLayout) view.findViewById(R.id.return_date_relativelayout);
		returnDateLayout.setOnClickListener(returnDateClickListener);
		
		returnTimeLayout = (RelativeLayout) view.findViewById(R.id.return_time_relativelayout);
		returnTimeLayout.setOnClickListener(returnTimeClickListener);
		
		returnDateTimeLayout = (LinearLayout) view.findViewById(R.id.return_date_time_layout);
		returnCheckBox = (CheckBox) view.findViewById(R.id.return_checkbox);
		// The listener is attached before setChecked so that checking the box also runs it.
		returnCheckBox.setOnCheckedChangeListener(returnCheckedListener);
		
		// setChecked does not fire the listener when the state is unchanged, so visibility is also
		// set explicitly; a fresh checkbox left unchecked still gets GONE.
		if(returnSelected) {
			returnCheckBox.setChecked(true);
			returnDateTimeLayout.setVisibility(View.VISIBLE);
		} else {
			returnCheckBox.setChecked(false);
			returnDateTimeLayout.setVisibility(View.GONE);
		}
		
		headerText = (TextView) view.findViewById(R.id.header_textview);
		enquiryTypeText = (TextView) view.findViewById(R.id.enquiry_type_textview);
		nameLabel = (TextView) view.findViewById(R.id.contact_name_textview);
		numberLabel = (TextView) view.findViewById(R.id.contact_number_textview);
		emailLabel = (TextView) view.findViewById(R.id.contact_email_id_textview);
		paxLabel = (TextView) view.findViewById(R.id.num_of_pax_textview);
		fromLabel = (TextView) view.findViewById(R.id.from_textview);
		departDateText = (TextView) view.findViewById(R.id.depart_date_textview);
		departTimeText = (TextView) view.findViewById(R.id.depart_time_textview);
		toLabel = (TextView) view.findViewById(R.id.to_textview);
		returnDateText = (TextView) view.findViewById(R.id.return_date_textview);
		returnTimeText = (TextView) view.findViewById(R.id.return_time_textview);
		comfortLevelText = (TextView) view.findViewById(R.id.comfort_level_textview);
		calendarHeaderText = (TextView) view.findViewById(R.id.calendar_header_textview);
		timeListHeaderText = (TextView) view.findViewById(R.id.time_list_header_textview);
		returnTripMsgText = (TextView) view.findViewById(R.id.return_trip_msg_textview);
		
		// Bold typeface for headers, medium for labels and picked values.
		headerText.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		enquiryTypeText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		nameLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		numberLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		emailLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		paxLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		fromLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		departDateText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		departTimeText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		toLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		returnDateText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		returnTimeText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		comfortLevelText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		calendarHeaderText.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		timeListHeaderText.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		returnTripMsgText.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		
		nameEdit = (EditText) view.findViewById(R.id.contact_name_edittext);
		numberEdit = (EditText) view.findViewById(R.id.contact_number_edittext);
		emailEdit = (EditText) view.findViewById(R.id.contact_email_edittext);
		paxEdit = (EditText) view.findViewById(R.id.num_of_pax_edittext);
		fromEdit = (EditText) view.findViewById(R.id.from_edittext);
		toEdit = (EditText) view.findViewById(R.id.to_edittext);
		remarksEdit = (EditText) view.findViewById(R.id.message_edittext);
		
		// Restores the widgets from the bean when the view is built again with the same bean; any
		// exception is logged and the form stays partly filled.
		try {
			if(requestBean != null) {
				
				// Finds the saved text in the spinner's array ignoring case: a value equal to item
				// 2 selects position 2, and with no match the spinner keeps its default first
				// item.
				if( !CommonUtils.isNullOrEmpty(requestBean.getBusUse())) {
					List<String> enquiryTypesArrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.enquiry_type_arrays)));
					
					for(int loop = 0; loop < enquiryTypesArrayList.size(); loop++) {
						if(enquiryTypesArrayList.get(loop).equalsIgnoreCase(requestBean.getBusUse())) {
							enquirySpinner.setSelection(loop);
							break;
						}
					}					
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getComfortLevel())) {
					List<String> comfortLevelArrayList = new ArrayList<String>(Arrays.asList(getResources().getStringArray(R.array.comfort_level_arrays)));
					
					for(int loop = 0; loop < comfortLevelArrayList.size(); loop++) {
						if(comfortLevelArrayList.get(loop).equalsIgnoreCase(requestBean.getComfortLevel())) {
							comfortLevelSpinner.setSelection(loop);
							break;
						}
					}
				}
				
				// Empty saved values are skipped, so the layout's own text or hint stays.
				if( !CommonUtils.isNullOrEmpty(requestBean.getName())) {
					nameEdit.setText(requestBean.getName());
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getNumber())) {
					numberEdit.setText(requestBean.getNumber());
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getEmail())) {
					emailEdit.setText(requestBean.getEmail());
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getPaxNumber())) {
					paxEdit.setText(requestBean.getPaxNumber());
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getFrom())) {
					fromEdit.setText(requestBean.getFrom());
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getTo())) {
					toEdit.setText(requestBean.getTo());
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getRemarks())) {
					remarksEdit.setText(requestBean.getRemarks());
				}
				// Dates and times also go back into the local fields, because doValidation and the
				// send listener read those rather than the bean.
				if( !CommonUtils.isNullOrEmpty(requestBean.getDepartDate())) {
					departDate = requestBean.getDepartDate();
					departDateText.setText(departDate);
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getDepartTime())) {
					departTime = requestBean.getDepartTime();
					departTimeText.setText(departTime);
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getReturnDate())) {
					returnDate = requestBean.getReturnDate();
					returnDateText.setText(returnDate);
				}
				
				if( !CommonUtils.isNullOrEmpty(requestBean.getReturnTime())) {
					returnTime = requestBean.getReturnTime();
					returnTimeText.setText(returnTime);
				}
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception fetching data from saveInstance and set into View : "+e);
			e.printStackTrace();
		}
		
		// Watchers are added only after restoring, so the setText calls above do not write back
		// into the bean.
		nameEdit.addTextChangedListener(nameWatcher);
		numberEdit.addTextChangedListener(numberWatcher);
		emailEdit.addTextChangedListener(emailWatcher);
		paxEdit.addTextChangedListener(paxWatcher);
		fromEdit.addTextChangedListener(fromWatcher);
		toEdit.addTextChangedListener(toWatcher);
		remarksEdit.addTextChangedListener(remarksWatcher);
		
		
		
		sendButton = (Button) view.findViewById(R.id.send_button);
		sendButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		// The listener is a field declared further down, already set by the time onCreateView
		// runs.
		sendButton.setOnClickListener(sendClickListener);
		
		/* Text color of the edit fields depends on the API level */
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){ // API 17
			// Edit text colour is white from API 17 and grey below it; remarksEdit keeps its
			// layout colour.
			int color_android4 = getActivity().getResources().getColor(R.color.white);
			nameEdit.setTextColor(color_android4);
			numberEdit.setTextColor(color_android4);
			emailEdit.setTextColor(color_android4);
			paxEdit.setTextColor(color_android4);
			fromEdit.setTextColor(color_android4);
			toEdit.setTextColor(color_android4);	
		} else {
			int color_android2 = getActivity().getResources().getColor(R.color.grey_text);
			nameEdit.setTextColor(color_android2);
			numberEdit.setTextColor(color_android2);
			emailEdit.setTextColor(color_android2);
			paxEdit.setTextColor(color_android2);
			fromEdit.setTextColor(color_android2);
			toEdit.setTextColor(color_android2);
		}

		
		// Calendar properties: today up to twelve months ahead
		Calendar now = Calendar.getInstance();
	    // Upper end of the selectable range, twelve months ahead; today is the lower end.
	    now.add(Calendar.MONTH, 12);
	    
		calendarView = (CalendarPickerView) view.findViewById(R.id.calendar_view);
	    Date today = new Date();
	    calendarView.init(today, now.getTime()).withSelectedDate(today);
	    // The second init builds the same range again and sets single-date mode, so one tap picks
	    // one date and triggers onDateSelected.
	    calendarView.init(today, now.getTime()).inMode(CalendarPickerView.SelectionMode.SINGLE);
	    calendarView.setOnDateSelectedListener(dateSelectedListener);
		
	    
	    timeList = (ListView) view.findViewById(R.id.list);
	    // Uses the adapter built in onCreate over timeOptions.
	    timeList.setAdapter(timeAdapter);
	    timeList.setOnItemClickListener(timeItemClickListener);
	    
	    // Keeps the keyboard closed when the form first appears.
	    hideSoftInput();
	    
		return view;
	}
	
	
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			// The host activity must implement the listener; otherwise attaching fails at once
			// with a ClassCastException naming the activity.
			requestListener = (OnCharterRequestClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnCharterRequestClickListener");
		}
	}
	
	
	/* Send button listener */
	View.OnClickListener sendClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Validates first; on success fills the bean from the widgets and reports it with
			// true, otherwise shows the message and sends nothing. Any exception is logged and
			// nothing further happens.
			try {
				hideSoftInput();
				
				String errorMessage = doValidation();
				if (CommonUtils.isNullOrEmpty(errorMessage)) {
					// Target pattern for the dates sent with the request; each date goes through
					// dateFormat.parse and then this formatter.
					SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
					
					requestBean.setName(nameEdit.getText().toString().trim());
					requestBean.setNumber(numberEdit.getText().toString().trim());
					requestBean.setEmail(emailEdit.getText().toString().trim());
					// Enquiry type is fixed to "personal" for every request from this form.
					requestBean.setEnqType("personal");
					requestBean.setFrom(fromEdit.getText().toString().trim());
					requestBean.setTo(toEdit.getText().toString().trim());
					
					requestBean.setBusUse(enquirySpinner.getSelectedItem().toString());
					requestBean.setComfortLevel(comfortLevelSpinner.getSelectedItem().toString());
					// Remarks are written only when non-empty; otherwise the bean keeps the value
					// the watcher last stored.
					if( !CommonUtils.isNullOrEmpty(remarksEdit.getText().toString().trim())) {
						requestBean.setRemarks(remarksEdit.getText().toString().trim());
					}
					
					requestBean.setPaxNumber(paxEdit.getText().toString().trim());
					
					try {
						// Turns dd/MM/yyyy text into the yyyy-MM-dd hh:mm:ss pattern; only a date
						// was parsed, so the time part comes from midnight of that day. A failure
						// is logged and the request is still reported with the bean's earlier
						// values for the fields not reached.
						requestBean.setDepartDate(simpleDateFormat.format(dateFormat.parse(departDate)));
						requestBean.setDepartTime(departTime);
						
						// Return values are written only when the return trip is ticked and the
						// values are non-empty; otherwise the bean keeps what the pickers stored.
						if(returnSelected) {
							if( !CommonUtils.isNullOrEmpty(returnDate)) {
								requestBean.setReturnDate(simpleDateFormat.format(dateFormat.parse(returnDate)));
							}
							
							if( !CommonUtils.isNullOrEmpty(returnTime)) {
								requestBean.setReturnTime(returnTime);
							}
						}
					} catch(Exception e) {
						Log.e(logTag, "Exception while format date : "+e);
					}
					
					requestListener.onCharterRequestClick(true, requestBean, returnSelected);
					
				} else {
					// The message goes to the view with id error_msg_include, looked up in the
					// activity's layout rather than the fragment's.
					CommonUtils.displayErrorMessage(getActivity(), errorMessage, getActivity().findViewById(R.id.error_msg_include), false);
				}
				
			} catch (Exception e) {
				Log.e(logTag, "Exception inside sendButtonListener() : "+e);
				e.printStackTrace();
			}
		}
	};
	
	/* Validation of all the edit text component */
	public String doValidation() {
		// Returns an empty string when every check passes, else the first failing message. Fields
		// are checked in screen order; a failing field gets its label reset and coloured red,
		// focus moves to its box, and the method returns at once, while each passing label turns
		// blue.
		String errMsg = "";
		int red_color = getResources().getColor(R.color.red);
		int blue_color = getResources().getColor(R.color.blue);
		String origLabel = "";
		
		try {

			/*Name*/
			origLabel = getResources().getString(R.string.charter_name);
			if (CommonUtils.isNullOrEmpty(nameEdit.getText().toString().trim())) {
				errMsg = getString(R.string.error_msg_please_enter_valid_contact_name);
				nameLabel.setText(origLabel);
				nameLabel.setTextColor(red_color);
				nameEdit.requestFocus();
				return errMsg;
			} else if( !nameEdit.getText().toString().trim().matches("[a-zA-Z ]+")) {
				errMsg = getString(R.string.error_msg_contact_name_accept_alphabets_only);
				nameLabel.setText(origLabel);
				nameLabel.setTextColor(red_color);
				nameEdit.requestFocus();
				return errMsg;
			}
			nameLabel.setText(origLabel);
			nameLabel.setTextColor(blue_color);
			
			/* Number */
			origLabel = getResources().getString(R.string.charter_phone_number);
			if (CommonUtils.isNullOrEmpty(numberEdit.getText().toString().trim())) {
				errMsg = getString(R.string.error_msg_please_enter_valid_contact_number);
				numberLabel.setText(origLabel);
				numberLabel.setTextColor(red_color);
				numberEdit.requestFocus();
				return errMsg;
			} else {
				// Checks only the length of the trimmed text: 8 to 15 characters pass, so
				// "1234567" with 7 fails and "12345678" passes.
				int length = numberEdit.getText().toString().trim().length();
				if(length < 8 || length > 15) {
					errMsg = getString(R.string.error_msg_please_enter_valid_contact_number);
					numberLabel.setText(origLabel);
					numberLabel.setTextColor(red_color);
					numberEdit.requestFocus();
					return errMsg;
				}
			}
			numberLabel.setText(origLabel);
			numberLabel.setTextColor(blue_color);
			
			/* Email */
			origLabel = getResources().getString(R.string.charter_email);
			if (CommonUtils.isNullOrEmpty(emailEdit.getText().toString().trim())) {
				errMsg = getString(R.string.error_msg_please_enter_valid_contact_email_id);
				emailLabel.setText(origLabel);
				emailLabel.setTextColor(red_color);
				emailEdit.requestFocus();
				return errMsg;
			} else if (!ActivityUtils.isEmailValid(emailEdit.getText().toString().trim())) {
				errMsg = getString(R.string.error_msg_please_enter_valid_contact_email_id);
				emailLabel.setText(origLabel);
				emailLabel.setTextColor(red_color);
				emailEdit.requestFocus();
				return errMsg;
			}
			emailLabel.setText(origLabel);
			emailLabel.setTextColor(blue_color);
			
			/* Pax */
			origLabel = getResources().getString(R.string.pax);
			if (CommonUtils.isNullOrEmpty(paxEdit.getText().toString().trim())) {
				errMsg = getString(R.string.error_msg_please_enter_valid_number_of_pax);
				paxLabel.setText(origLabel);
				paxLabel.setTextColor(red_color);
				paxEdit.requestFocus();
				return errMsg;
			}else {
				// "9" fails the minimum of ten and "10" passes; text like "abc", or a value beyond
				// the int range such as "99999999999", throws NumberFormatException, handled by
				// the catch below.
				int pax = Integer.parseInt(paxEdit.getText().toString().trim());
				if(pax < 10) {
					errMsg = getString(R.string.error_msg_minimum_pax_should_be_ten);
					paxLabel.setText(origLabel);
					paxLabel.setTextColor(red_color);
					paxEdit.requestFocus();
					return errMsg;
				}
			}
			paxLabel.setText(origLabel);
			paxLabel.setTextColor(blue_color);
			
			/* From */
			origLabel = getResources().getString(R.string.charter_from);
			if (CommonUtils.isNullOrEmpty(fromEdit.getText().toString().trim())) {
				errMsg = getString(R.string.error_msg_please_enter_valid_source_name);
				fromLabel.setText(origLabel);
				fromLabel.setTextColor(red_color);
				fromEdit.requestFocus();
				return errMsg;
			} else if( !fromEdit.getText().toString().trim().matches("[a-zA-Z ]+")) {
				errMsg = getString(R.string.error_msg_source_name_accept_alphabets_only);
				fromLabel.setText(origLabel);
				fromLabel.setTextColor(red_color);
				fromEdit.requestFocus();
				return errMsg;
			}
			fromLabel.setText(origLabel);
			fromLabel.setTextColor(blue_color);
			
			/* Depart date */
			origLabel = getResources().getString(R.string.depart_date);
			// Depart date and time come from the pickers, so there is no box to focus; the label
			// shows the field name in red instead.
			if (CommonUtils.isNullOrEmpty(departDate.trim())) {
				errMsg = getString(R.string.error_msg_please_select_depart_date);
				departDateText.setText(origLabel);
				departDateText.setTextColor(red_color);
				return errMsg;
			}
			// Once the check passes, the label shows the picked value in blue again, replacing an
			// earlier red field name.
			if (CommonUtils.isNullOrEmpty(departDate.trim())) {
				departDateText.setText(origLabel);
			} else {
				departDateText.setText(departDate);
			}
			departDateText.setTextColor(blue_color);
			
			/* Depart time */
			origLabel = getResources().getString(R.string.depart_time);
			if (CommonUtils.isNullOrEmpty(departTime.trim())) {
				errMsg = getString(R.string.error_msg_please_select_depart_time);
				departTimeText.setText(origLabel);
				departTimeText.setTextColor(red_color);
				return errMsg;
			}
			if (CommonUtils.isNullOrEmpty(departTime.trim())) {
				departTimeText.setText(origLabel);
			} else {
				departTimeText.setText(departTime);
			}
			departTimeText.setTextColor(blue_color);
			
			/* To */
			origLabel = getResources().getString(R.string.charter_to);
			if (CommonUtils.isNullOrEmpty(toEdit.getText().toString().trim())) {
				errMsg = getString(R.string.error_msg_please_enter_valid_destination_name);
				toLabel.setText(origLabel);
				toLabel.setTextColor(red_color);
				toEdit.requestFocus();
				return errMsg;
			} else if( !toEdit.getText().toString().trim().matches("[a-zA-Z ]+")) {
				errMsg = getString(R.string.error_msg_destination_name_accept_alphabets_only);
				toLabel.setText(origLabel);
				toLabel.setTextColor(red_color);
				toEdit.requestFocus();
				return errMsg;
			}
			toLabel.setText(origLabel);
			toLabel.setTextColor(blue_color);
			
			// Return fields are checked only when the return trip is ticked; otherwise the method
			// ends after the To field with an empty message.
			if(returnSelected) {
				/* return date, time */
				String returnDateLabel = getResources().getString(R.string.return_date);
				String returnTimeLabel = getResources().getString(R.string.return_time);
				
				// Same rule as the depart fields: a missing return date, then a missing return
				// time, each stops validation.
				if (CommonUtils.isNullOrEmpty(returnDate.trim())) {
					errMsg = getString(R.string.error_msg_please_select_return_date);
					returnDateText.setText(returnDateLabel);
					returnDateText.setTextColor(red_color);
					return errMsg;
				}
				if (CommonUtils.isNullOrEmpty(returnDate.trim())) {
					returnDateText.setText(returnDateLabel);
				} else {
					returnDateText.setText(returnDate);
				}
				returnDateText.setTextColor(blue_color);
				
				if (CommonUtils.isNullOrEmpty(returnTime.trim())) {
					errMsg = getString(R.string.error_msg_please_select_return_time);
					returnTimeText.setText(returnTimeLabel);
					returnTimeText.setTextColor(red_color);
					return errMsg;
				}
				if (CommonUtils.isNullOrEmpty(returnTime.trim())) {
					returnTimeText.setText(returnTimeLabel);
				} else {
					returnTimeText.setText(returnTime);
				}
				returnTimeText.setTextColor(blue_color);
				
				// Re-tests the date and time pairing, then refreshes both return labels in blue
				// before the ordering check.
				if(CommonUtils.isNullOrEmpty(returnDate.trim()) && !CommonUtils.isNullOrEmpty(returnTime.trim())) {
					if(CommonUtils.isNullOrEmpty(returnDate.trim())) {
						errMsg = getString(R.string.error_msg_please_select_return_date);
						returnDateText.setText(returnDateLabel);
						returnDateText.setTextColor(red_color);
						return errMsg;
					}
				} else if(!CommonUtils.isNullOrEmpty(returnDate.trim()) && CommonUtils.isNullOrEmpty(returnTime.trim())) {
					if(CommonUtils.isNullOrEmpty(returnTime.trim())) {
						errMsg = getString(R.string.error_msg_please_select_return_time);
						returnTimeText.setText(returnTimeLabel);
						returnTimeText.setTextColor(red_color);
						return errMsg;
					}
				}
				if (CommonUtils.isNullOrEmpty(returnDate.trim())) {
					returnDateText.setText(returnDateLabel);
				} else {
					returnDateText.setText(returnDate);
				}
				returnDateText.setTextColor(blue_color);
				
				if (CommonUtils.isNullOrEmpty(returnTime.trim())) {
					returnTimeText.setText(returnTimeLabel);
				} else {
					returnTimeText.setText(returnTime);
				}
				returnTimeText.setTextColor(blue_color);
				
				
				/* Depart date & time, return date & time should not be blank & equal */
				if( !CommonUtils.isNullOrEmpty(departDate) && !CommonUtils.isNullOrEmpty(departTime) &&  !CommonUtils.isNullOrEmpty(returnDate) && !CommonUtils.isNullOrEmpty(returnTime)) {
					// Joins date and time with a space to fit dd/MM/yyyy hh:mm a; a ParseException
					// from a time string of another shape goes to the generic catch, where errMsg
					// is still empty.
					Date d1 =  dateTimeFormat.parse(departDate+" "+departTime);
					Date d2 =  dateTimeFormat.parse(returnDate+" "+returnTime);
					
					if(d1.compareTo(d2) > 0) {
						Log.d(logTag, "Depart date is after return date");
						
						errMsg = getString(R.string.error_msg_return_date_should_be_after_depart_date);
					} else if(d1.compareTo(d2) < 0) {
						Log.d(logTag, "Depart date is before return date");
					} else if(d1.compareTo(d2) == 0) {
						Log.d(logTag, "Depart date is equal to return date");
						
						errMsg = getString(R.string.error_msg_depart_date_is_equal_to_return_date);
					}
					return errMsg;
				}
			}
			
		} catch (NumberFormatException e) {
			Log.d(logTag, "Exception inside doValidation() : "+e);
			errMsg = getString(R.string.error_msg_please_enter_valid_number_of_pax);
			paxLabel.setTextColor(red_color);
			paxEdit.requestFocus();
		} catch (Exception e) {
			Log.d(logTag, "Exception inside doValidation() : "+e);
			e.printStackTrace();
		}

		return errMsg;
	}
	
	/**
	 * Hides the calendar with GONE and clears its flag together; an exception, such as a frame not
	 * yet looked up, is logged.
	 */
	public void hideCalendarFrame() {
		try {
			calendarFrame.setVisibility(View.GONE);
			calendarShown = false;
		} catch (Exception e) {
			Log.e(logTag, "Exception inside hideCalendarFrame() : "+e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Same as hideCalendarFrame, for the time list frame and its flag.
	 */
	public void hideTimeFrame() {
		try {
			timeFrame.setVisibility(View.GONE);
			timeViewShown = false;
		} catch (Exception e) {
			Log.e(logTag, "Exception inside hideTimeFrame() : "+e);
			e.printStackTrace();
		}
	}

	public void hideSoftInput() {
		try {
			// Uses nameEdit's window token, which belongs to the fragment's window, so the
			// keyboard closes whichever field has focus; an exception, such as no attached
			// activity, is logged.
			InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(nameEdit.getWindowToken(), 0);
		} catch (Exception e) {
			Log.e(logTag, "Exception inside hideSoftInput() : "+e);
			e.printStackTrace();
		}
	}
	
}
