/*
 * Drives the contact-details step of a booking, showing the trip summary, fare rows, total
 * payable, a contact form, a promo code box with a promotions list, and a wallet option. Trip,
 * passenger, country, contact and user data are read from SharedPreferenceUtils, while the host
 * activity supplies fare data through the setters. The host is reached through the two listener
 * interfaces cast in onAttach, so that activity must implement both. reset redraws the wallet,
 * promo, fare and total views from stored state, so it must run after onCreateView has bound the
 * views. Continue validates the form, stores the contact data and passes the total to the host;
 * promotions arrive through onSuccess from a CTBService request.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnCallBackClickListener;
import com.telbevio.mobileapp.actionlistener.OnPromoCodeValidationClickListener;
import com.telbevio.mobileapp.activity.BaseFragmentActivity;
import com.telbevio.mobileapp.adapter.PromotionsListAdapter;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomPaymentFareSplitupData;
import com.telbevio.mobileapp.domains.CustomerContactData;
import com.telbevio.mobileapp.domains.FareSplitUp;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.PromotionsData;
import com.telbevio.mobileapp.domains.PromotionsResponseContainer;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.AppFlyer;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.PaymentUtils;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.telbevio.mobileapp.utils.UserUtils;
import com.telbevio.mobileapp.utils.WalletValidator;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Also registered as the OnServiceCompleteListener for the promotions request, so onSuccess and
 * onError receive that request's result.
 */
public class CustomerDetailsFragment extends Fragment implements OnServiceCompleteListener
{
	/**
	 * Tag built from the runtime class name, used for every Log call here.
	 */
	private final String logTag = this.getClass().getName();
	
	/**
	 * Promo Code Listener
	 */
	private OnPromoCodeValidationClickListener promoCodeListener;
	/**
	 * OnClick Listener
	 */
	private OnCallBackClickListener callBackListener;
	/**
	 * Text View Label | Amount Payable 
	 */
	private TextView amountPayableLabel;
	// Text View value
	private TextView amountPayableValue;
	/**
	 * Linear Layout and it contains the fare break up details.
	 */
	private LinearLayout fareSplitUpLayout;
	/**
	 * Contains the Contact details Label and values
	 */
	private TextView contactNameLabel, contactNumberLabel, contactEmailLabel;
	/**
	 * The three contact inputs feed validatCustomerContactDetails, onPause and the continue
	 * handler, and updateCustomerContactData fills them.
	 */
	private EditText contactNameEdit,contactNumberEdit,contactEmailEdit;
	/**
	 * Contains the Promo Code Label and Values
	 */
	private TextView promoCodeLabel;
	/**
	 * Its text toggles between apply and cancel in updatePromoView, and its click handler chooses
	 * the action from PaymentUtils.isPromoApplied rather than from this text.
	 */
	private Button promoCodeButton;
	/**
	 * An AllCaps filter is set on it in onCreateView; it is disabled while a promo is applied.
	 */
	private EditText promoCodeEdit;
	/**
	 * Contains the continue request
	 */
	private Button continueButton;
	// Refers the Passenger object.
	private List<PassengerGroupObject> passengerGroups;
	// Refers the FareSplitUp object.
	private FareSplitUp fareSplitUp;
	
	/**
	 * Pickup side of the trip summary, filled once in onCreateView.
	 */
	private TextView sourceNameView;
	private TextView pickupPointNameView;
	private TextView pickupDateView;
	private TextView pickupTimeView;
	
	/**
	 * Drop-off side of the trip summary; left blank when the selected trip has no drop-off
	 * details.
	 */
	private TextView destinationNameView;
	private TextView dropoffPointNameView;
	private TextView dropoffDateView;
	private TextView dropoffTimeView;
	
	/**
	 * Read from shared preferences in onCreate and again in onCreateView; its main currency goes
	 * into the promotions request and the price formatting.
	 */
	private Country country;
	/**
	 * Items come from R.array.countryName; a selected position is used as an index into
	 * CTBConstants.phoneNumberCodes, so the two must stay the same length and order.
	 */
	private Spinner phoneCodeSpinner;
	/**
	 * Holds the dialling code that is stored with the contact number and prefixed to it for
	 * tracking.
	 */
	private EditText phoneCodeEditText;
	
	/**
	 * Sent to AppFlyer on continue; set only through setPromoCode, not from promoCodeEdit, and set
	 * to null in onDestroy.
	 */
	private String promoCode = "";
	// var to track whether promo code menu is opened or not.
	private boolean promotionsShown;

	// Fare split rows shown in the fare break up.
	private ArrayList<CustomPaymentFareSplitupData> customPaymentFareSplitupDataList;
	
	/**
	 * Set the current promo code
	 * @param curPromoCode
	 */
	public void setPromoCode(String curPromoCode) {
		// Stores the value as given, including null or empty.
		this.promoCode = curPromoCode;
	}
	
	public String getPromoCode() {
		return this.promoCode;
	}

	/**
	 * The host supplies this; PaymentUtils.getTotalPayableAmount receives it when the total is
	 * drawn and when continue is pressed.
	 */
	public void setFareSplitUp(FareSplitUp fareSplitUp) {
		this.fareSplitUp = fareSplitUp;
	}
	
	public FareSplitUp getFareSplitUp() {
		return fareSplitUp;
	}

	/**
	 * Returns the stored list itself, so callers see and change the same instance that
	 * updateFareSplitUp draws.
	 */
	public ArrayList<CustomPaymentFareSplitupData> getCustomPaymentFareSplitupDataList() {
		return customPaymentFareSplitupDataList;
	}

	/**
	 * Takes effect on screen only when reset or updateFareSplitUp next runs.
	 */
	public void setCustomPaymentFareSplitupDataList(ArrayList<CustomPaymentFareSplitupData> customPaymentFareSplitupDataList) {
		this.customPaymentFareSplitupDataList = customPaymentFareSplitupDataList;
	}

	/**
	 * Mirrors whether promotionsFrame is visible, as set by hidePromotionsFrame and onSuccess.
	 */
	public boolean isPromotionsShown() {
		return promotionsShown;
	}

	public void setPromotionsShown(boolean promotionsShown) {
		this.promotionsShown = promotionsShown;
	}

	/**
	 * Wallet views, bound in onCreateView and shown or hidden by updateWalletView according to the
	 * user's wallet state.
	 */
	private LinearLayout walletLayout;
	private FrameLayout walletInfoFrame;
	private CheckBox walletCheckBox;
	private TextView maxWalletText;
	private Button walletActionButton;
	
	/**
	 * Saves what is in the contact fields so it can be restored the next time the form is shown.
	 */
	@Override
	public void onPause() 
	{
		super.onPause();
		// Any exception here, such as the views not being bound yet, is swallowed and nothing is
		// stored.
		try
		{
			// Only non-empty trimmed fields are set, so empty ones stay unset in the stored
			// object.
			CustomerContactData customerContactData = new CustomerContactData();
			if( ! CommonUtils.isNullOrEmpty(contactNameEdit.getText().toString().trim()) )
			{
				customerContactData.setName(contactNameEdit.getText().toString().trim());
			}
			if( ! CommonUtils.isNullOrEmpty(contactNumberEdit.getText().toString().trim()) )
			{
				customerContactData.setPhoneNumber(contactNumberEdit.getText().toString().trim());
				// The dialling code is stored only together with a number.
				customerContactData.setPhoneNumberCode(phoneCodeEditText.getText().toString().trim());

			}
			if( ! CommonUtils.isNullOrEmpty(contactEmailEdit.getText().toString().trim()) )
			{
				customerContactData.setEmail(contactEmailEdit.getText().toString().trim());
			}
			
			//Store the Customer Contact Details in Shared Preference.
			SharedPreferenceUtils.storeCustomerContactData(getActivity(),customerContactData);
		}
		catch (Exception ex) {}
	}
	
	
	/**
	 * Drops references to listeners, promo data, fare data and passengers; getPromoCode returns
	 * null after this.
	 */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		if( promoCodeListener != null ) 			{ promoCodeListener = null; }
		if( callBackListener != null ) 				{ callBackListener = null; }
		if( promoCode != null ) 					{ promoCode = null; }
		if( promotionsAdapter != null ) 			{ promotionsAdapter = null; }
		if( promotionsData != null ) 				{ promotionsData = null; }
		if( fareSplitUp != null ) 					{ fareSplitUp = null; }
		if( customPaymentFareSplitupDataList != null ) 	 { customPaymentFareSplitupDataList = null; }
		if( passengerGroups != null )	{ passengerGroups = null; }
	}
	
	
	/**
	 * The adapter is built over the promotionsData list instance itself, so onSuccess can refill
	 * that list and call notifyDataSetChanged without replacing the adapter.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// promotionsData is already an empty list here because field initialisers run at
		// construction.
		super.onCreate(savedInstanceState);
		
		// Get Passenger Information | [Adult's, Child's]
		passengerGroups = SharedPreferenceUtils.getPassengerData(getActivity());
		// Promotions UI
		promotionsAdapter = new PromotionsListAdapter(getActivity(), R.layout.promotions_list_row_layout, promotionsData);
		
		country = SharedPreferenceUtils.getMainCountry(getActivity());
	}
	
	/**
	 * Returns the View visibility constant of the wallet info overlay, one of VISIBLE, INVISIBLE
	 * or GONE.
	 */
	public int getFrameWalletInfo(){
		return walletInfoFrame.getVisibility();
	}
		
	/**
	 * Lets the host close the wallet info overlay.
	 */
	public void hideFrameWalletInfo(){
		walletInfoFrame.setVisibility(View.GONE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Inflated without a parent, so the root takes no layout parameters from the container.
		View rootView = inflater.inflate(R.layout.customer_details_fragment_layout, null);
		
		country = SharedPreferenceUtils.getMainCountry(getActivity());
		
		TextView walletBoldTitle = (TextView) rootView.findViewById(R.id.wallet_bold_title);
		walletBoldTitle.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		TextView walletDesc1 = (TextView) rootView.findViewById(R.id.wallet_desc_1);
		walletDesc1.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		TextView walletDesc2 = (TextView) rootView.findViewById(R.id.wallet_desc_2);
		walletDesc2.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		TextView walletDesc3 = (TextView) rootView.findViewById(R.id.wallet_desc_3);
		walletDesc3.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		TextView countryLabel = (TextView) rootView.findViewById(R.id.country_label);
		countryLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		ImageView helpIcon = (ImageView) rootView.findViewById(R.id.help_wallet);
		// Overlay with the wallet explanation, opened by the help icon and closed by the dismiss
		// text or hideFrameWalletInfo.
		walletInfoFrame = (FrameLayout) rootView.findViewById(R.id.frame_wallet_info);
		
		TextView faqWallet = (TextView) rootView.findViewById(R.id.faq_wallet);
		faqWallet.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		faqWallet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the CTBConstants.WALLET_FAQ address with whatever app handles ACTION_VIEW
				// for it.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(CTBConstants.WALLET_FAQ));
				startActivity(intent);
			}
		});
		
		TextView dismissFrame = (TextView) rootView.findViewById(R.id.dismiss_wallet_info);
		dismissFrame.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				walletInfoFrame.setVisibility(View.GONE);
			}
		});
		
		dismissFrame.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		helpIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				walletInfoFrame.setVisibility(View.VISIBLE);
			}
		});
		
		walletLayout = (LinearLayout) rootView.findViewById(R.id.wallet_linear);
		CommonUtils.overrideFonts(getActivity(), walletLayout);
		
		// A tap anywhere on the wallet row runs the same path as the wallet button, which is
		// toggleWallet.
		walletLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				walletActionButton.performClick();
			}
		});
		
		walletCheckBox = (CheckBox) rootView.findViewById(R.id.checkbox_wallet);
		// Checking or unchecking the box by hand also routes to toggleWallet; updateWalletView
		// detaches this listener before it sets the box in code.
		walletCheckBox.setOnCheckedChangeListener(walletCheckedListener);
		
		maxWalletText = (TextView) rootView.findViewById(R.id.max_wallet_text);
		// The same button shows login or verify text depending on updateWalletView, but its click
		// always runs toggleWallet.
		walletActionButton = (Button) rootView.findViewById(R.id.login_btn);
		walletActionButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ActivityUtils.hideSoftKeyboard(getActivity());
				toggleWallet();
			}
		});
		
		
		phoneCodeEditText = (EditText) rootView.findViewById(R.id.phone_code_edit_text);
	    ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getActivity(), R.array.countryName, android.R.layout.simple_spinner_item);
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    phoneCodeSpinner = (Spinner)rootView.findViewById(R.id.phone_code_spinner);
	    phoneCodeSpinner.setAdapter(adapter);
	    // Selecting a country copies the matching dialling code into phoneCodeEditText; for
	    // example position 3 writes phoneNumberCodes[3].
	    phoneCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int pos, long arg3) {
				// The closed spinner shows its selection as child 0, recoloured white; it can be
				// null before layout, hence the check.
				TextView selectedTextView = (TextView) arg0.getChildAt(0);
				if (selectedTextView != null) {
					selectedTextView.setTextColor(getResources().getColor(R.color.white));
				}
				phoneCodeEditText.setText(CTBConstants.phoneNumberCodes[pos]);
				
			}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		
		fareSplitUpLayout 		= (LinearLayout)rootView.findViewById(R.id.fare_splitup_linearlayout);
		amountPayableLabel 		= (TextView)rootView.findViewById(R.id.amount_payable_label_textview);
		amountPayableValue 		= (TextView)rootView.findViewById(R.id.amount_payable_value_textview);
		
		amountPayableLabel.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		amountPayableValue.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		continueButton = (Button)rootView.findViewById(R.id.continue_button);
		continueButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		// Validation, saving and the hand-off to the host all happen in continueClickListener.
		continueButton.setOnClickListener(continueClickListener);
		/**
		 * Contact Details 
		 */
		contactNameLabel 	= (TextView)rootView.findViewById(R.id.contact_name_textview);
		contactNumberLabel 	= (TextView)rootView.findViewById(R.id.contact_number_textview);
		contactEmailLabel 	= (TextView)rootView.findViewById(R.id.contact_email_id_textview);
		
		contactNameEdit 	= (EditText)rootView.findViewById(R.id.contact_name_edittext);
		contactNumberEdit 	= (EditText)rootView.findViewById(R.id.contact_number_edittext);
		contactEmailEdit 	= (EditText)rootView.findViewById(R.id.contact_email_edittext);
		
		contactNameLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		contactNumberLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		contactEmailLabel.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		contactNameEdit.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		contactNumberEdit.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		contactEmailEdit.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		promoCodeLabel 		= (TextView)rootView.findViewById(R.id.promo_code_textview);
		// Tapping the label fetches and shows the available promotions.
		promoCodeLabel.setOnClickListener ( promoTextClickListener );
		promoCodeLabel.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		promoCodeLabel.setText(CommonUtils.formatTextWithUnderLine(getString(R.string.check_out_available_promo_code)));
		
		promoCodeEdit 		= (EditText)rootView.findViewById(R.id.promo_code_edittext);
		promoCodeEdit.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		// Make all the characters as Upper case.
		InputFilter[] FilterArray = new InputFilter[1];
	    // AllCaps turns typed letters into upper case as they are entered.
	    FilterArray[0] = new InputFilter.AllCaps();
	    promoCodeEdit.setFilters(FilterArray);
	   
		promoCodeButton 	= (Button)rootView.findViewById(R.id.promo_code_button);
		promoCodeButton.setOnClickListener (promoApplyClickListener);
		promoCodeButton.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		// API 17 and later get white field text; older versions get the grey text colour.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			int textColor = getActivity().getResources().getColor(R.color.white);
			contactNameEdit.setTextColor(textColor);
			contactNumberEdit.setTextColor(textColor);
			contactEmailEdit.setTextColor(textColor);
			promoCodeEdit.setTextColor(textColor);
		} else {
			int textColor = getActivity().getResources().getColor(R.color.grey_text);
			contactNameEdit.setTextColor(textColor);
			contactNumberEdit.setTextColor(textColor);
			contactEmailEdit.setTextColor(textColor);
			promoCodeEdit.setTextColor(textColor);
		}
		
		/*
		 * Promotions UI
		 */
		promotionsFrame 	= (FrameLayout)rootView.findViewById(R.id.promotions_framelayout);
		promotionsList 		= (ListView)rootView.findViewById(R.id.list);
		// The adapter reads promotionsData, and item clicks index the same list by position.
		promotionsList.setAdapter(promotionsAdapter);
		promotionsList.setOnItemClickListener(promoItemClickListener);
		
		sourceNameView 			= (TextView)rootView.findViewById(R.id.source_name_textview);
		pickupPointNameView 	= (TextView)rootView.findViewById(R.id.pickup_point_name_textview);
		
		pickupDateView 	= (TextView)rootView.findViewById(R.id.pickup_point_depart_date_textview);
		pickupTimeView 	= (TextView)rootView.findViewById(R.id.pickup_point_depart_time_textview);
		
		destinationNameView 	= (TextView)rootView.findViewById(R.id.destination_name_textview);
		dropoffPointNameView 	= (TextView)rootView.findViewById(R.id.dropoff_point_name_textview);
		
		dropoffDateView 	= (TextView)rootView.findViewById(R.id.dropoff_point_arival_date_textview);
		dropoffTimeView 	= (TextView)rootView.findViewById(R.id.dropoff_point_arival_time_textview);
		
		sourceNameView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		pickupPointNameView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		pickupDateView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		pickupTimeView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		destinationNameView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		dropoffPointNameView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		dropoffDateView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		dropoffTimeView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
		
		
		TextView travelSummaryTextView 	= (TextView)rootView.findViewById(R.id.travel_summary_textview);
		travelSummaryTextView.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		
		// Both objects are dereferenced without a null check, so the previous search and trip
		// selection must already be stored.
		SearchCriteriaData searchCriteria 	= SharedPreferenceUtils.getSearchCriteriaData(getActivity());
		TripSelectionData selectedTripData 	= SharedPreferenceUtils.getSelectedTripData(getActivity());
		
		
		sourceNameView.setText(searchCriteria.getFromCityName());
		pickupPointNameView.setText(selectedTripData.getPickupPointDetails().getPickupPointName());
			
		// An empty departure time leaves the pickup date and time views as the layout set them.
		if( ! CommonUtils.isNullOrEmpty(selectedTripData.getPickupPointDetails().getDepartureTime()) )
		{
			try 
			{
				// Parsed with the web-service format, then formatted again for display.
				Date date = CTBConstants.WS_DATE_FORMAT.parse(selectedTripData.getPickupPointDetails().getDepartureTime());
				String time = CTBConstants.TIME_FORMAT.format(date);
				// Relies on APP_DATE_FORMAT producing three dash-separated parts.
				String[] splits = CTBConstants.APP_DATE_FORMAT.format(date).split("-");
				
				Calendar cal = Calendar.getInstance();
				cal.setTime(date);
				
				// Builds "third part, month name, first part"; the month name comes from
				// Calendar.MONTH, which counts from 0 for January.
				pickupDateView.setText( splits[2]+" "+CommonUtils.getMonthName(getActivity(), cal.get(Calendar.MONTH))+" "+splits[0]);
				pickupTimeView.setText(time);
			} 
			catch (ParseException e)
			{	
				// On a parse failure the pickup date and time stay unset and the view continues to
				// build.
				Log.e(logTag, "Exceptione occur while  date formating : "+e);
				e.printStackTrace();
			}
		}
		
		destinationNameView.setText(searchCriteria.getToCityName());
		// Unlike pickup, drop-off details may be missing, so they are checked first.
		if( selectedTripData.getDropoffPointDetails() != null ) 
		{
			dropoffPointNameView.setText(selectedTripData.getDropoffPointDetails().getDropOffPointName());
			if( ! CommonUtils.isNullOrEmpty(selectedTripData.getDropoffPointDetails().getArrivalTime()) )
			{
				try 
				{
					Date date = CTBConstants.WS_DATE_FORMAT.parse(selectedTripData.getDropoffPointDetails().getArrivalTime());
					String time = CTBConstants.TIME_FORMAT.format(date);
					
					String[] splits = CTBConstants.APP_DATE_FORMAT.format(date).split("-");
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					// Same three-part date layout as pickup.
					dropoffDateView.setText( splits[2]+" "+CommonUtils.getMonthName(getActivity(), cal.get(Calendar.MONTH))+" "+splits[0]);
					dropoffTimeView.setText(time);
				} 			
				catch (ParseException e) 
				{	
					Log.e(logTag, "Exceptione occur while  date formating : "+e);
					e.printStackTrace();			
				}
			}
		}
		
		// Puts the cursor at the end of any name text already present.
		contactNameEdit.setSelection(contactNameEdit.getText().length());
		ActivityUtils.hideSoftKeyboard(getActivity());

		// When PaymentUtils allows the wallet, the host is told to use it and the box is ticked;
		// the change listener is already attached, so this tick also goes through the wallet
		// button's click handler.
		if (PaymentUtils.canUseWallet(getActivity())) {
			promoCodeListener.onUseWalletPay(true);
			walletCheckBox.setChecked(true);
		}
		
		/**
		 * Populate the contact details fields from the stored contact data.
		 */
		updateCustomerContactData();
		reset();
		
		return rootView;
	}
	/**
	 * Method Name		: hidePromotionsFrame
	 * Params			: void
	 * Return Type		: void
	 * Description		: Hide the promotions frame.
	 */
	public void hidePromotionsFrame()
	{
		// The catch covers promotionsFrame being unbound.
		try
		{
			promotionsFrame.setVisibility(View.GONE);
			setPromotionsShown(false);
		}
		catch (Exception ex) 
		{
			Log.e(logTag,"Exception inside hidePromotionsFrame() : "+ex);
			ex.printStackTrace();
		}
	}
	/**
	 * Method Name		: fetchPromotionsList
	 * Params			: void
	 * Return Type		: void
	 * Description		: When user taps on the check Out Available Promo Codes , this method loads
	 * 					  list of available promoCodes.
	 */
	public void fetchPromotionsList()
	{	
		// Works only after onCreateView, because the request reads contactEmailEdit and country.
		try
		{
			if( ActivityUtils.isConnectingToInternet(getActivity()) )
			{
				// The request carries the user email (with the typed email passed to UserUtils),
				// the main currency and REQUEST_CODE_PROMOTIONS, and this fragment as listener, so
				// the result arrives in onSuccess.
				CTBService.getPromotionsService(RequestBuilder.buildPromotionsRequest(UserUtils.getUserEmail(getActivity(), contactEmailEdit.getText().toString()),country.getMainCurrency(),getActivity()),RequestCodes.REQUEST_CODE_PROMOTIONS, getActivity(), this,true);
			}
			else
			{
				// With no connection no request is sent and only the error message shows.
				showError(getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG));
			}			
		}
		catch (Exception ex) 
		{
			Log.d(logTag,"Exception inside fetchPromotionsList() : "+ex);
			ex.printStackTrace();
		}
	}
	
	/**
	 * Decides whether a wallet tap turns wallet payment on or off, checking in order: verified,
	 * currency conflict, balance.
	 */
	private void toggleWallet() {
		
		User user = SharedPreferenceUtils.getUserSession(getActivity());
		WalletValidator walletValidator = new WalletValidator(user, country);
		
		// An unverified wallet clears the box and asks the host to start verification.
		if (!walletValidator.isWalletVerified()) {
			walletCheckBox.setChecked(false);
			promoCodeListener.onVerifyWallet();
			return;
		}
		
		// A verified wallet whose currency conflicts with the country also clears the box and
		// shows an error.
		if (walletValidator.isWalletVerified() && walletValidator.hasWalletCurrencyConflict()) {
			walletCheckBox.setChecked(false);
			showError(getActivity().getString(R.string.error_wallet_sgd));
			return;
		}
		
		// With no balance the box is cleared and nothing is shown.
		if (!walletValidator.hasBalance()) {
			walletCheckBox.setChecked(false);
			return;
		}
		
		// The new state is the opposite of the one stored, so two taps in a row turn the wallet on
		// and then off.
		boolean isWalletApplied = PaymentUtils.isWalletApplied(getActivity());
		
		
		promoCodeListener.onUseWalletPay(!isWalletApplied);
		walletCheckBox.setChecked(!isWalletApplied);
		// The analytics event is sent only when the state actually flips.
		GoogleAnalytics.sendEvent(getActivity(), "Customer Details", "Promo Cash Checkbox", "");
	}
	
	/**
	 * Checked listener for the Checkbox
	 */
	private CompoundButton.OnCheckedChangeListener walletCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			// Every change of checked state, by hand or in code while attached, runs toggleWallet
			// through the button.
			walletActionButton.performClick();
		}
	};
	
	/**
	 * Method Name		: updateCustomerContactData
	 * Params			: void
	 * Return Type		: void
	 * Description		: This updated method fetch the data from shared preference and populates the contact details fields.
	 */
	public void updateCustomerContactData()
	{
		// Uses the child objects of the first passenger group; passengerGroups must be non-empty.
		CustomerContactData customerContactData = UserUtils.getBookingCustomerContactData(getActivity(), passengerGroups.get(0).getPassengerChildObject());
		
		// Only non-empty stored values replace field text, so empty ones leave what is already
		// typed.
		if( ! CommonUtils.isNullOrEmpty(customerContactData.getName()) )
		{
			contactNameEdit.setText(customerContactData.getName());
		}	
				
		if( ! CommonUtils.isNullOrEmpty(customerContactData.getPhoneNumber()) )
		{
			contactNumberEdit.setText(customerContactData.getPhoneNumber());			
			phoneCodeEditText.setText(customerContactData.getPhoneNumberCode());
			try {
				// Maps the stored code to a spinner position; a non-numeric code or one missing
				// from the map throws, and the catch leaves the spinner where it was.
				int phoneCodeNumber = Integer.parseInt(customerContactData.getPhoneNumberCode());
				int selectedPosition = CTBConstants.MAP_CODE_COUNTRIES.get(phoneCodeNumber);
				// The spinner's selection listener then writes phoneNumberCodes at that position
				// back into phoneCodeEditText.
				phoneCodeSpinner.setSelection(selectedPosition);
			} catch (Exception e) {
			}
		}
		
		if( ! CommonUtils.isNullOrEmpty(customerContactData.getEmail()) )
		{
			contactEmailEdit.setText(customerContactData.getEmail());
		}		
	}
	
	/**
	 * reset all UI Elements of this fragment
	 */
	public void reset() {
		// Each step reads shared state and bound views, so this must run after onCreateView; the
		// host can call it again after promo or wallet changes.
		updateWalletView();
		updatePromoView();
		updateFareSplitUp();
		updateTotalAmount();
	}
	
	/**
	 * Starts with the button and limit text hidden and shows them only in the branch that matches
	 * the user.
	 */
	private void updateWalletView() {
		
		User user = SharedPreferenceUtils.getUserSession(getActivity());
		walletActionButton.setVisibility(View.GONE);
		maxWalletText.setVisibility(View.GONE);
		WalletValidator walletValidator = new WalletValidator(user, country);
				
		// Users with no session get only a login button.
		if (walletValidator.isAnonymousUser()) {
			walletActionButton.setVisibility(View.VISIBLE);
			walletActionButton.setText(getActivity().getString(R.string.login));
			return;
		}
		
		// Verified wallets show the spending limit text, and the checkbox is synced unless the
		// currency conflicts.
		if (walletValidator.isWalletVerified()) {
			String walletCurrency = user.getUserPromotionalWallet().getCurrency();
			
			double maxPurchaseAmount = user.getUserPromotionalWallet().getMaxPurchaseAmount();
			String maxPurchaseText = null;
			// A positive limit is formatted, so 150.0 reaches getUIFormatPrice as "150.0"; zero or
			// less shows the balance text with a fixed "0.00".
			if (maxPurchaseAmount > 0) {
				String maxPurchase = walletCurrency + " " + CommonUtils.getUIFormatPrice(false, String.valueOf(maxPurchaseAmount), null);
				maxPurchaseText = String.format(getActivity().getString(R.string.wallet_max_user_msg), maxPurchase);
			} else {
				String maxPurchase = walletCurrency + " " + 0 + ".00";
				maxPurchaseText = String.format(getString(R.string.wallet_promo_cash_balance), maxPurchase);
			}
			maxWalletText.setText(maxPurchaseText);
			
			maxWalletText.setVisibility(View.VISIBLE);
			
			// On a conflict the checkbox is left as it was and only the currencies are logged.
			if (walletValidator.hasWalletCurrencyConflict()) {
				String mainCurrency = (country != null) ? country.getMainCurrency() : null;
				Log.d(logTag, "hasWalletCurrencyConflict | walletCurrency: " + walletCurrency + " | mainCurrency: " + mainCurrency);
				return;
			}
			
			// The listener is detached so setting the box from stored state does not run
			// toggleWallet and flip the wallet.
			walletCheckBox.setOnCheckedChangeListener(null);
			walletCheckBox.setChecked(PaymentUtils.isWalletApplied(getActivity()));
			walletCheckBox.setOnCheckedChangeListener(walletCheckedListener);
			
			return;
		}
		
		// Not yet verified: email is checked before mobile, so only one prompt shows at a time.
		if (!walletValidator.isEmailVerified()) {
			walletActionButton.setVisibility(View.VISIBLE);
			walletActionButton.setText(getActivity().getString(R.string.verify_txt));
			maxWalletText.setVisibility(View.VISIBLE);
			maxWalletText.setText(getActivity().getString(R.string.wallet_verify_email));
			return;
		}
		
		if (!walletValidator.isMobileVerified()) {
			walletActionButton.setVisibility(View.VISIBLE);
			walletActionButton.setText(getActivity().getString(R.string.verify_txt));
			maxWalletText.setVisibility(View.VISIBLE);
			maxWalletText.setText(getActivity().getString(R.string.wallet_verify_mobile_number));
			// If no branch matched, the button and limit text both stay hidden.
			return;
		}
	}
	
	private void updateTotalAmount() {
		// fareSplitUp may still be null if the host has not set it; PaymentUtils receives it as it
		// is.
		double totalPayableAmount = PaymentUtils.getTotalPayableAmount(getActivity(), fareSplitUp);
		try {
			// Formatting errors leave the previous total on screen.
			amountPayableValue.setText(CommonUtils.getUIFormatPrice(true, String.valueOf(totalPayableAmount), country));
		} catch (Exception e) {e.printStackTrace();}
	}
	/**
	 * Update Promo UI Elements.
	 */
	private void updatePromoView() {
		// An applied promo shows its code, locks the field and offers cancel; otherwise the field
		// is cleared and enabled for a new code.
		if (PaymentUtils.isPromoApplied(getActivity())) {
			PromoCodeValidationBean promoCodeValidationBean = SharedPreferenceUtils.getPromoCodeValidationBeanData(getActivity());

			promoCodeEdit.setText(promoCodeValidationBean.getPromoCode());
			promoCodeButton.setText(getActivity().getString(R.string.promo_cancel));
			promoCodeEdit.setEnabled(false);
		} else {
			promoCodeButton.setText(getActivity().getString(R.string.promo_apply));
			promoCodeEdit.setEnabled(true);
			promoCodeEdit.setText("");
		}
	}
	/**
	 * Update Fare Break up UI Elements.
	 */
	private void updateFareSplitUp() {
		try
		{
			if( fareSplitUpLayout != null ) 
			{	
				// Old rows are removed first so repeated resets do not stack duplicate rows.
				fareSplitUpLayout.removeAllViewsInLayout();
							
				// A null list leaves the fare area empty.
				if( customPaymentFareSplitupDataList != null )
				{				
					for (CustomPaymentFareSplitupData customPaymentFareSplitupData : customPaymentFareSplitupDataList)
					{
						LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						// One row layout per entry: label, middle text and a formatted price on
						// the right.
						View view =  vi.inflate(R.layout.payment_fare_split_layout, null);
						
						TextView leftChildTextView 		= (TextView)view.findViewById(R.id.child_left_textview);	
						TextView middleChildTextView 	= (TextView)view.findViewById(R.id.child_middle_textview);
						TextView rigthChildTextView 	= (TextView)view.findViewById(R.id.child_rigth_textview);						
						leftChildTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
						middleChildTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
						rigthChildTextView.setTypeface(CommonUtils.getFontStyleForMediumText(getActivity()));
						
						leftChildTextView.setText(customPaymentFareSplitupData.getLeftChild());
						middleChildTextView.setText(customPaymentFareSplitupData.getMiddleChild());
						
						rigthChildTextView.setText(CommonUtils.getUIFormatPrice(false, customPaymentFareSplitupData.getRightChild(),country));
						
						fareSplitUpLayout.addView(view);
					}
				}
			}
		}
		catch (Exception ex) 
		{
			Log.e(logTag, "Exception inside resetFareSplitup() : "+ex);
			ex.printStackTrace();
		}
	}
	/**
	 * show Error Message
	 * @param msg
	 */
	private void showError(String msg)
	{
		// The host must extend BaseFragmentActivity; if the cast or call fails the message is only
		// logged.
		try
		{
			((BaseFragmentActivity)getActivity()).showErrorMessage(msg);
		} catch (Exception e) {Log.e(logTag, "Exception inside showError()",e);}
	}
	
	/**
	 * Promotions UI Elements
	 */
	private FrameLayout promotionsFrame;
	private ListView promotionsList;

	
	
	private PromotionsListAdapter promotionsAdapter;
	/**
	 * The adapter and the item click handler share this list, which onSuccess refills in place.
	 */
	private List<PromotionsData> promotionsData = new ArrayList<PromotionsData>();
	
	/**
	 * Method Name		: validatCustomerContactDetails
	 * Params			: void
	 * Return Type		: String
	 * Description		: It checks whether all the Customer Contact details are filled or not.
	 * 					  If it is filled with valid value then return an empty string else the error message.
	 */
	public String validatCustomerContactDetails()
	{
		// Returns "" when all fields pass; otherwise the first failing field's message, after
		// marking its label red with "*", focusing it and showing the keyboard.
		String errorMsg = "";
		
		try 
		{
			if( CommonUtils.isNullOrEmpty(contactNameEdit.getText().toString().trim()) )
			{			
				errorMsg = getString(R.string.error_msg_please_enter_valid_contact_name);
				contactNameLabel.setText(getResources().getString(R.string.name)+" *");
				contactNameLabel.setTextColor(getResources().getColor(R.color.red));	
				
				contactNameEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.showSoftInput(contactNameEdit, InputMethodManager.SHOW_IMPLICIT);
				
				return errorMsg;
			}
			else
			{
				// Trimmed names of 3 to 100 letters, spaces, underscores or hyphens pass, so
				// "Mary-Ann" passes while "Al" and "O'Neil" fail.
				if( ! contactNameEdit.getText().toString().trim().matches("[a-zA-Z _-]{3,100}+") )
				{
					errorMsg = getString(R.string.error_msg_contact_name_accept_alphabets_only);
					contactNameLabel.setText(getResources().getString(R.string.name)+" *");
					contactNameLabel.setTextColor(getResources().getColor(R.color.red));
					
					contactNameEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(contactNameEdit, InputMethodManager.SHOW_IMPLICIT);
					
					return errorMsg;
				}
			}
			
			// Passing fields get their plain label back in blue, clearing an earlier error mark.
			contactNameLabel.setText(getResources().getString(R.string.name));
			contactNameLabel.setTextColor(getResources().getColor(R.color.blue));
			
			
			/**
			 * Validate Contact Number .
			 * It must not start with 0 and its length must be between 8 and 11.
			 */
			if( CommonUtils.isNullOrEmpty(contactNumberEdit.getText().toString().trim()) || contactNumberEdit.getText().toString().startsWith("0") )
			{
				errorMsg = getString(R.string.error_msg_please_enter_valid_contact_number);
				contactNumberLabel.setText(getResources().getString(R.string.phone_number)+" *");
				contactNumberLabel.setTextColor(getResources().getColor(R.color.red));
				
				contactNumberEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.showSoftInput(contactNumberEdit, InputMethodManager.SHOW_IMPLICIT);
				
				return errorMsg;
			}
			else
			{
				int contactPhoneNumberLength = contactNumberEdit.getText().toString().trim().length();
				
				// Trimmed length must be 8 to 11 inclusive, so "12345678" passes and "1234567"
				// fails.
				boolean isContactNumberIncorrect = ! (contactPhoneNumberLength >= 8 && contactPhoneNumberLength <= 11);
				
				if( isContactNumberIncorrect )
				{
					errorMsg = getString(R.string.error_msg_please_enter_valid_contact_number);
					contactNumberLabel.setText(getResources().getString(R.string.phone_number)+" *");
					contactNumberLabel.setTextColor(getResources().getColor(R.color.red));
					
					contactNumberEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(contactNumberEdit, InputMethodManager.SHOW_IMPLICIT);

					return errorMsg;
				}
			}
			
			contactNumberLabel.setText(getResources().getString(R.string.phone_number));
			contactNumberLabel.setTextColor(getResources().getColor(R.color.blue));
			
			
			if( CommonUtils.isNullOrEmpty(contactEmailEdit.getText().toString().trim()) )
			{
				errorMsg = getString(R.string.error_msg_please_enter_valid_email);
				contactEmailLabel.setText(getResources().getString(R.string.email)+" *");
				contactEmailLabel.setTextColor(getResources().getColor(R.color.red));
				
				contactEmailEdit.requestFocus();
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
	            imm.showSoftInput(contactEmailEdit, InputMethodManager.SHOW_IMPLICIT);
				
				return errorMsg;
			}
			else
			{
				// Non-empty emails must also pass ActivityUtils.isEmailValid.
				if( ! ActivityUtils.isEmailValid(contactEmailEdit.getText().toString().trim()) )
				{
					errorMsg = getString(R.string.error_msg_please_enter_valid_email);
					contactEmailLabel.setText(getResources().getString(R.string.email)+" *");
					contactEmailLabel.setTextColor(getResources().getColor(R.color.red));
					
					contactEmailEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		            imm.showSoftInput(contactEmailEdit, InputMethodManager.SHOW_IMPLICIT);
					
					return errorMsg;
				}
			}
			
			contactEmailLabel.setText(getResources().getString(R.string.email));
			contactEmailLabel.setTextColor(getResources().getColor(R.color.blue));
		} 
		catch (Exception ex) 
		{
			Log.e(logTag, "Exception inside validatCustomerContactDetails() : "+ex);
			ex.printStackTrace();	
		}
		
		// Reached with "" when every check passed.
		return errorMsg;
	}
	/**
	 * Method Name		: onAttach
	 * Params			: activity
	 * Return Type		: void
	 * Description		: Assign Listener Call Back listener interface.
	 * 
	 */	
	@Override
	public void onAttach(Activity activity) 
	{
		// Both listener fields end up pointing at the same activity.
		super.onAttach(activity);
		
		// A host that does not implement the interface fails at attach with a ClassCastException
		// naming it.
		try {
            // Instantiate the PromoCodeValidationClickListener so we can send events to the host
			promoCodeListener = (OnPromoCodeValidationClickListener)activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnPromoCodeValidationClickListener");
        }
		
		try {
            // Instantiate the OnCallBackClickListener so we can send events to the host
			callBackListener = (OnCallBackClickListener)activity;
        } catch (ClassCastException e) {
            // The activity doesn't implement the interface, throw exception
            throw new ClassCastException(activity.toString()
                    + " must implement OnCallBackClickListener");
        }
	}
	
	/**
	 * Continue Button handler.
	 */
	View.OnClickListener continueClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{						
			// Runs validation, then stores the contact data, sends tracking events and passes the
			// total to the host.
			ActivityUtils.hideSoftKeyboard(getActivity());
			
			/**
			 * Validate Customer Contact details.
			 */
			String errorMsg = validatCustomerContactDetails();
			// Any non-empty message stops the flow and is shown as an error.
			if( CommonUtils.isNullOrEmpty(errorMsg) )
			{
				/**
				 * Save Customer Contact Details in Shared Preference for later use.
				 */
				String contactName = contactNameEdit.getText().toString().trim();
				// A number with a leading space, such as " 0123456789", passes validation, and its
				// trimmed form is cut to "123456789" below.
				String contactNumber = contactNumberEdit.getText().toString().trim();
				String phoneNumberCode = phoneCodeEditText.getText().toString();
				
				String contactEmail = contactEmailEdit.getText().toString().trim();
				
				// Drop a leading 0 from the contact number.
				if(contactNumber.substring(0, 1).equals("0")) {
					StringBuilder bd = new StringBuilder(contactNumber);
					bd.deleteCharAt(0);
					contactNumber = bd.toString();
				}
				
				// Holds the values as saved, with the dialling code separate from the number.
				CustomerContactData bookingCustomerData = new CustomerContactData();
				bookingCustomerData.setName(contactName);
				bookingCustomerData.setPhoneNumber(contactNumber);
				bookingCustomerData.setEmail(contactEmail);
				bookingCustomerData.setPhoneNumberCode(phoneNumberCode);
				
				// Store Customer Contact Details
				SharedPreferenceUtils.storeCustomerContactData(getActivity(),bookingCustomerData);
				
				// Store New Customer Contact Details
				SharedPreferenceUtils.storeNewCustomerContactData(getActivity(), bookingCustomerData);
				
				// Google Analytics
				// Contact Name : (contact-name) | Contact Number : (contact-number) | Contact Email Id : (contact-email-id)
				StringBuffer customerContactDetails = new StringBuffer();
				// The label reads "Contact Name : name | Contact Number : codenumber | Contact
				// Email Id : email", with code and number joined with no separator.
				customerContactDetails.append("Contact Name")
									  .append(" : ")
									  .append(contactName)
									  .append(" | ");
				
				customerContactDetails.append("Contact Number")
									  .append(" : ")
									  .append(phoneNumberCode)
									  .append(contactNumber)
									  .append(" | ");
				
				customerContactDetails.append("Contact Email Id")
									  .append(" : ")
									  .append(contactEmail);
				
				GoogleAnalytics.sendEvent(getActivity(), EventCategory.CUSTOMER_CONTACT_DETAILS.getEventCategory(), EventName.CUSTOMER_CONTACT_DETAILS.getEventName(), customerContactDetails.toString());             
				
				/**
				 * The AppsFlyer Tracking call for Customer Contact Details.
				 */
				AppFlyer.sendCustomerDetailsEvent(getActivity(), contactName, phoneNumberCode+contactNumber, contactEmail, promoCode);
                
				//Store the Customer EMail Details in Shared Preference.
				UserUtils.saveUserEmail(getActivity(), contactEmail);
				
				// The total is worked out again here rather than read from the label, and is
				// passed as text; 45.5 becomes "45.5".
				double totalPayableAmount = PaymentUtils.getTotalPayableAmount(getActivity(), fareSplitUp);
				
				// Hands control to the host with the total and the two flags false and true.
				callBackListener.onClickBackListener(String.valueOf(totalPayableAmount),false,true);
			}
			else
			{
				showError(errorMsg);
			}
		}
	};
	
	
	/**
	 *  Promo Code Button Action Handler.
	 */
	View.OnClickListener promoApplyClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View view) 
		{		
			try
			{
				// Hide the Key Board
				ActivityUtils.hideSoftKeyboard(getActivity());
				
				// If a promo is applied this button cancels it by clearing the stored bean and
				// sending the host an empty code.
				if (PaymentUtils.isPromoApplied(getActivity())) 
				{
					SharedPreferenceUtils.storePromoCodeValidationBeanData(getActivity(),null, true);
					promoCodeListener.onPromoCodeValidationClick("");
				} 
				else 
				{				
					String curPromoCode = promoCodeEdit.getText().toString().trim();
					String email = contactEmailEdit.getText().toString().trim();
					
					// The typed email is saved before the promo check, even when the code is
					// empty.
					UserUtils.saveUserEmail(getActivity(), email);
					if( CommonUtils.isNullOrEmpty(curPromoCode) )
					{
						showError("Please enter a promo code");
					}
					else
					{					 
						// Validation of the code is left to the host; this only passes the typed
						// code on.
						promoCodeListener.onPromoCodeValidationClick(curPromoCode);
						GoogleAnalytics.sendEvent(getActivity(), EventCategory.PROMOTIONS.getEventCategory(), EventName.APPLY_PROMO_CODE.getEventName(),  promoCodeEdit.getText().toString());
					}
				}
			}
			catch (Exception ex) 
			{
				Log.e(logTag, "Exception inside promoCodeListener : "+ex);
				ex.printStackTrace();
			}
		}
	};
	
	/**
	 * List Item Click Listener 
	 */
	AdapterView.OnItemClickListener promoItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// Position indexes the shared promotionsData list that the adapter shows.
			PromotionsData promotionsData = CustomerDetailsFragment.this.promotionsData.get(position);
			// Any applied promo is cancelled first, so picking a new code does not leave the old
			// one active.
			if (PaymentUtils.isPromoApplied(getActivity())) {
				SharedPreferenceUtils.storePromoCodeValidationBeanData(getActivity(),null, true);
				promoCodeListener.onPromoCodeValidationClick("");
			}
			// Only fills the field; the code is not applied until the user taps the apply button.
			promoCodeEdit.setText(promotionsData.getPromoCode());
			promoCodeEdit.requestFocus(0);
			hidePromotionsFrame();
		}
	};
	
	/**
	 * Promo Text - TextView Click Listener 
	 */
	View.OnClickListener promoTextClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View view) 
		{
			try
			{
				ActivityUtils.hideSoftKeyboard(getActivity());
				// The list shows later, when onSuccess receives the response.
				fetchPromotionsList();
			}
			catch (Exception ex) 
			{
				Log.e(logTag, "Exception inside promoCodeTextListener() : "+ex);
				ex.printStackTrace();
			}
		}
	};
	
	/*
	 * Call Back Interface
	 */
	@Override
	public void onSuccess(ResponseContainer response) 
	{
		// Only promotions responses are handled; other request codes are ignored.
		if( response.getRequestCode() == RequestCodes.REQUEST_CODE_PROMOTIONS )
		{
			PromotionsResponseContainer promotionsResponseContainer = (PromotionsResponseContainer)response;
			// A null list leaves the current promotions and frame untouched.
			if( promotionsResponseContainer != null && promotionsResponseContainer.getPromotionsDataList() != null )
			{
				// Cleared and refilled in place so the adapter, which holds this list, sees the
				// new items.
				promotionsData.clear();
				
				for (PromotionsData promotionsInformation : promotionsResponseContainer.getPromotionsDataList()) 
				{
					promotionsData.add(promotionsInformation);
				}
				
				promotionsAdapter.notifyDataSetChanged();
				
				// An empty result hides the frame and shows a short toast instead.
				if( promotionsData.isEmpty() )
				{
					promotionsFrame.setVisibility(View.GONE);
					setPromotionsShown(false);
					
					Toast.makeText(getActivity(), getString(R.string.PROMOTION_EMPTY), Toast.LENGTH_SHORT).show();
				}
				else
				{
					promotionsFrame.setVisibility(View.VISIBLE);
					setPromotionsShown(true);
				}
			}
		}		
	}
	@Override
	public void onError(ResponseContainer response, RequestCodes requestCodes) 
	{
		// Every failed request shows the same generic message, whatever its request code.
		showError(getString(R.string.GENERIC_ERROR_MSG));		
	}	
}
