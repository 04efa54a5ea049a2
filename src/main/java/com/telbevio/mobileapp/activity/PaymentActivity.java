/*
 * Drives the checkout screen for a held seat booking: it shows the trip summary, hosts a
 * payment-options fragment and an optional cash-on-delivery fragment, and turns the user's choice
 * into a payment. Cash-on-delivery, card and Android Pay choices reach onClickBackListener, which
 * either opens MakeBookingActivity straight away for COD or builds a PaymentBean and posts it with
 * initiatePayment2. handleInitiateResponse then routes the server's answer to the MolPay SDK,
 * Braintree card tokenizing, Android Pay, the M2U plugin or a payment web view. Results come back
 * through onActivityResult or the PayPal vault callback and are settled by the inner AsyncTasks,
 * which report to the backend through CTBService and open MakeBookingActivity on success. Values
 * these steps share, such as paymentRequestId, channel, isMolPaySdkPayment and the card fields,
 * live in fields, and part of them survives recreation through onSaveInstanceState.
 */
package com.telbevio.mobileapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.braintreepayments.api.Braintree;
import com.braintreepayments.api.models.AndroidPayCard;
import com.braintreepayments.api.models.CardBuilder;
import com.braintreepayments.api.models.PaymentMethod;
import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnAcceptDeliveryCharge;
import com.telbevio.mobileapp.actionlistener.OnCallBackClickListener;
import com.telbevio.mobileapp.actionlistener.OnCardPaymentClickListener;
import com.telbevio.mobileapp.adapter.AddressListAdapter;
import com.telbevio.mobileapp.customviews.OverlayProgressDialog;
import com.telbevio.mobileapp.domains.Address;
import com.telbevio.mobileapp.domains.CheckAndUpdateRequestBean;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomItemData;
import com.telbevio.mobileapp.domains.CustomerContactData;
import com.telbevio.mobileapp.domains.FareSplitUp;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.HoldSeatResponseDetails;
import com.telbevio.mobileapp.domains.PayPalVaultPaymentInitiateResponseContainer;
import com.telbevio.mobileapp.domains.PaymentBean;
import com.telbevio.mobileapp.domains.PaymentDBUpdateRequestBean;
import com.telbevio.mobileapp.domains.PaymentDBUpdateResponseContainer;
import com.telbevio.mobileapp.domains.PaymentInitiateResponseContainer;
import com.telbevio.mobileapp.domains.PaymentOptions;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.PromoCodeValidationResponseContainer;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.domains.constant.ResponseCodes;
import com.telbevio.mobileapp.domains.database.PaymentInitiateResponseParams;
import com.telbevio.mobileapp.fragments.CODFragment;
import com.telbevio.mobileapp.fragments.PaymentFragment;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceXMLCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.services.PaymentRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CTBLog;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.PaymentProcessValidator;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.wallet.Cart;
import com.google.android.gms.wallet.MaskedWallet;
import com.google.android.gms.wallet.WalletConstants;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ralbevex.m2u.plugin.Webscreen;
import com.molpay.molpayxdk.MOLPayActivity;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Receives Braintree's payment-method events, the fragments' payment and COD callbacks, and
 * CTBService answers through onSuccess and onError for the PayPal vault request.
 */
@SuppressWarnings("deprecation")
public class PaymentActivity extends FragmentActivity
        implements Braintree.PaymentMethodCreatedListener, OnAcceptDeliveryCharge, OnCallBackClickListener,
		OnCardPaymentClickListener, OnServiceCompleteListener {

	private final String logTag = getClass().getName();

	/**
	 * Request code shared by the payment web view and the MolPay SDK activity. onActivityResult
	 * tells the two apart only by isMolPaySdkPayment.
	 */
	private final int webPaymentRequestCode = 3;
	/**
	 * Request code for the M2U plugin screen, whose result is settled by
	 * M2UPaymentServiceAsyncTask.
	 */
	private final int m2uRequestCode = 4;

	private PaymentFragment paymentFragment;
	private CODFragment codFragment;

	/**
	 * These three are loaded in onCreate from the stored hold-seat response, using only its first
	 * detail entry. The trip id and fare split-up feed payment reference numbers and fare totals.
	 */
	private String itineraryId;
	private HoldSeatResponseDetails holdSeatDetails;
	private FareSplitUp fareSplitUp;
	private Country mainCountry;
	private User userSession;
	/**
	 * Last answer from initiatePayment2. It is cleared when a new initiate starts and read again
	 * by onPaymentMethodCreated to get the URLs for the Android Pay step.
	 */
	private PaymentInitiateResponseContainer paymentInitiateResponse;
	/**
	 * Android Pay nonce set in onPaymentMethodCreated and read by
	 * AndroidPayPaymentServiceAsyncTask when it builds the payment URL.
	 */
	private String cardNonce;

	/**
	 * Set only when Braintree setup in InitiateAndroidPay succeeds, so it is null before that;
	 * onPause and onResume check for this.
	 */
	Braintree braintree;
	/**
	 * Cart built in onPayWithAndroidPay and reused for the full wallet request once the masked
	 * wallet comes back.
	 */
	Cart androidPayCart;

	/**
	 * Amount passed in by the caller as a string extra and handed to PaymentFragment; cleanUp sets
	 * it to null when the activity finishes.
	 */
	Double finalPrice = 0.0d;
	String promoCode = "";
	private boolean walletUsed;
	String contactName = "";
	String contactNumber = "";
	String contactEmail = "";
	/**
	 * paymentRequestId is the server's payment bean id from the initiate answer. Later steps tag
	 * their work with it: the MolPay order id, the Braintree and Android Pay URLs, the M2U status
	 * check and the backend updates. orderId and channel are filled for MolPay, and channel also
	 * goes into the DB update request.
	 */
	String orderId = "";
	String channel = "";
	String paymentRequestId = "";
	/**
	 * Combined expiry string from the Braintree card form, set by onBraintreePaymentListener. It
	 * is separate from expiryMonth and expiryYear, which only onCardDetailsState sets.
	 */
	String expiryDate = "";
	
	/**
	 * Set when Android Pay is chosen or found ready. handleInitiateResponse starts Android Pay
	 * instead of a web payment only while this is true and the fragment's selected payment type is
	 * 5, and then clears it.
	 */
	boolean androidPayPending = false;
	/**
	 * True while a MolPay SDK payment is in flight. It decides how PaymentServiceAsyncTask reads a
	 * result under the shared request code, and it is saved across recreation.
	 */
	private boolean isMolPaySdkPayment = false;
	/**
	 * Mirrors whether the tutorial overlay is visible, so onBackPressed can close it first.
	 */
	private boolean tutorialShown = false;

	/**
	 * Card form values kept by onCardDetailsState and handed to a fresh PaymentFragment in
	 * addPaymentFragment. onSaveInstanceState stores the number and CVV as empty strings, so only
	 * the other four come back after recreation.
	 */
	private String cardNumber = "", expiryMonth = "", expiryYear = "", cardHolderFirstName = "", cardHolderLastName = "",
			cardCvvNumber = "";
	
	private EditText addressLine1Edit, addressLine2Edit, postcodeEdit, citiesEditText;
	private Spinner stateSpinner;
	private Button confirmAddressButton, cancelCodButton, confirmCodButton;
	private FrameLayout addressFrame, historyFrame, historyHideFrame, addressHideFrame;
	private TextView addAddressView, addressLabel, postcodeLabel, citiesLabel, stateLabel;
	/**
	 * selectedAddress is the COD delivery address and selectedAddressIndex its position in
	 * codAddresses, the saved address history. The confirm handler keeps that history at five
	 * entries or fewer.
	 */
	private Address selectedAddress = null;
	private int selectedAddressIndex = 0;
	private AddressListAdapter addressAdapter;
	private ArrayList<Address> codAddresses;
	private ListView historyListView;
	private TextView codDeliveryAddressView, codDeliveryCityView, codDeliveryStateView, codDeliveryDateView,
			codDeliveryTimeView, codDeliveryPhoneView;
	private RelativeLayout confirmCodPopup;
	private TextView sourceNameView;
	private TextView destinationNameView;
	private TextView pickupPointNameView;
	private TextView dropoffPointNameView;
	private TextView pickupDateView;
	private TextView pickupTimeView;
	private TextView dropoffArrivalDateView;
	private TextView dropoffArrivalTimeView;
	private LinearLayout dropoffDateTimeLayout;
	private TextView paxCountView;
	private TextView priceView;

	/**
	 * Part of the price paid from the wallet, read from the intent or saved state and sent in the
	 * PaymentBean. It stays 0 when no value was passed.
	 */
	private double walletAmountUsed = 0;

	/**
	 * Pending Retrofit initiate request, kept so the progress dialog's dismiss listener and
	 * cleanUp can cancel it.
	 */
	private Call<PaymentInitiateResponseContainer> initiateCall;

	/**
	 * Created lazily by showProgressDialog and reused for every initiate request.
	 */
	private OverlayProgressDialog progressDialog;

	private PaymentRestClient paymentRestClient = new PaymentRestClient();

	/**
	 * Reports a screen view named "Payment Options" to the app's analytics tracker every time the
	 * screen starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		Tracker t = ((CTBApplication) getApplication()).getTracker(CTBApplication.TrackerName.APP_TRACKER);
		t.setScreenName("Payment Options");
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The braintree field exists only after Android Pay setup, hence the null check.
	 * CTBApplication is told the activity left the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if (braintree != null) {
			braintree.onPause(this);
		}
		CTBApplication.activityPaused();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (braintree != null) {
			braintree.onResume(this);
		}
		CTBApplication.activityResumed();
		// Activation errors are only printed, so an analytics failure does not stop the screen
		// from resuming.
		try {
			AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);

		// Saving the MolPay flag lets onActivityResult parse a result that arrives after
		// recreation as an SDK result. Numbers are stored as strings, and onCreate parses them
		// back with Double.parseDouble.
		savedInstanceState.putBoolean("isMOLPaySDKPayment", isMolPaySdkPayment);
		savedInstanceState.putString("finalPrice", finalPrice.toString());
		savedInstanceState.putString("walletAmountUsed", String.valueOf(walletAmountUsed));
		savedInstanceState.putBoolean("isWalletUsed", walletUsed);
		savedInstanceState.putString("promoCode", promoCode);
		savedInstanceState.putString("contactName", contactName);
		savedInstanceState.putString("contactNumber", contactNumber);
		savedInstanceState.putString("contactEmailId", contactEmail);
		savedInstanceState.putString("orderId", orderId);
		savedInstanceState.putString("channel", channel);
		savedInstanceState.putString("paymentRequestId", paymentRequestId);
		// Card number and CVV are written as empty strings, so after recreation these two fields
		// come back empty while the other card fields keep their values.
		savedInstanceState.putString("cardNumber", "");
		savedInstanceState.putString("expiryMonth", expiryMonth);
		savedInstanceState.putString("expiryYear", expiryYear);
		savedInstanceState.putString("cardHolderFirstName", cardHolderFirstName);
		savedInstanceState.putString("cardHolderLastName", cardHolderLastName);
		savedInstanceState.putString("cardCvvNumber", "");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_layout_activity);

		// Needs a stored hold-seat response with at least one detail entry, and only the first
		// entry is used. A null container throws a NullPointerException and an empty list throws
		// IndexOutOfBoundsException here, before any view is set up.
		HoldSeatResponseContainer holdSeatResponseContainerData = SharedPreferenceUtils
				.getHoldSeatResponseContainerData(PaymentActivity.this);
		holdSeatDetails = holdSeatResponseContainerData.getHoldSeatResponseDetailsList().get(0);
		itineraryId = holdSeatResponseContainerData.getItineraryId();
		fareSplitUp = holdSeatDetails.getOperatorFareSplitUp();
		
		mainCountry = SharedPreferenceUtils.getMainCountry(this);
		// May be null when no COD address was ever saved. ShowCODAddress and the confirm handler
		// treat null as having no history.
		codAddresses = SharedPreferenceUtils.getCODAddress(this);
		
		stateSpinner = (Spinner) findViewById(R.id.state_spinner);
		citiesEditText = (EditText) findViewById(R.id.cities_spinner);
		addressFrame = (FrameLayout) findViewById(R.id.frame_address);
		addressLine1Edit = (EditText) findViewById(R.id.cod_address_1);
		postcodeEdit = (EditText) findViewById(R.id.cod_postcode);
		addressLine2Edit = (EditText) findViewById(R.id.cod_address_2);
		addressLine1Edit.setFocusableInTouchMode(true);
		addressLine2Edit.setFocusableInTouchMode(true);
		postcodeEdit.setFocusableInTouchMode(true);
		citiesEditText.setFocusableInTouchMode(true);

		confirmAddressButton = (Button) findViewById(R.id.cod_confirm_address);
		historyFrame = (FrameLayout) findViewById(R.id.frame_history);
		historyListView = (ListView) findViewById(R.id.listview_history);
		addAddressView = (TextView) findViewById(R.id.add_address);
		historyHideFrame = (FrameLayout) findViewById(R.id.hide_fram_history);
		addressHideFrame = (FrameLayout) findViewById(R.id.hide_fram_address);

		// Tapping the dimmed area around the history or address popup hides that popup.
		historyHideFrame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				historyFrame.setVisibility(View.GONE);
			}
		});
		addressHideFrame.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addressFrame.setVisibility(View.GONE);
			}
		});

		addressLabel = (TextView) findViewById(R.id.address_label);
		postcodeLabel = (TextView) findViewById(R.id.postcode_label);
		citiesLabel = (TextView) findViewById(R.id.cities_label);
		stateLabel = (TextView) findViewById(R.id.cod_state);

		confirmCodPopup = (RelativeLayout) findViewById(R.id.confirm_cod_popup);
		cancelCodButton = (Button) findViewById(R.id.cod_cancel);
		cancelCodButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				confirmCodPopup.setVisibility(View.GONE);
			}
		});
		confirmCodButton = (Button) findViewById(R.id.cod_confirm);
		// Confirming the COD popup calls onClickBackListener with an empty payment type and
		// isCodSelected true. That path opens the booking screen directly and makes no gateway
		// request.
		confirmCodButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				confirmCodPopup.setVisibility(View.GONE);
				onClickBackListener("", true,false);
			}
		});

		userSession = SharedPreferenceUtils.getUserSession(PaymentActivity.this);
		codDeliveryAddressView = (TextView) findViewById(R.id.cod_delivery_address);
		codDeliveryCityView = (TextView) findViewById(R.id.cod_delivery_city);
		codDeliveryStateView = (TextView) findViewById(R.id.cod_delivery_state);
		codDeliveryDateView = (TextView) findViewById(R.id.cod_delivery_date);
		codDeliveryTimeView = (TextView) findViewById(R.id.cod_delivery_time);
		codDeliveryPhoneView = (TextView) findViewById(R.id.cod_delivery_phone);

		sourceNameView = (TextView) findViewById(R.id.source_name_textview);
		pickupPointNameView = (TextView) findViewById(R.id.pickup_point_name_textview);
		pickupDateView = (TextView) findViewById(R.id.pickup_point_depart_date_textview);
		pickupTimeView = (TextView) findViewById(R.id.pickup_point_depart_time_textview);
		destinationNameView = (TextView) findViewById(R.id.destination_name_textview);
		dropoffPointNameView = (TextView) findViewById(R.id.dropoff_point_name_textview);
		dropoffDateTimeLayout = (LinearLayout) findViewById(R.id.dropoff_point_date_time_linearlayout);
		dropoffArrivalDateView = (TextView) findViewById(R.id.dropoff_point_arival_date_textview);
		dropoffArrivalTimeView = (TextView) findViewById(R.id.dropoff_point_arival_time_textview);
		paxCountView = (TextView) findViewById(R.id.no_of_pax_textview);
		paxCountView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
		// The pax count is the size of the stored passenger list, not the search criteria's count.
		paxCountView.setText(getString(R.string.number_of_pax) + " " + holdSeatResponseContainerData
				.getPassengerDetailsList().size());
		priceView = (TextView) findViewById(R.id.price_textview);
		priceView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
		sourceNameView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
		pickupPointNameView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
		pickupDateView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
		pickupTimeView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
		destinationNameView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
		dropoffPointNameView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
		dropoffArrivalDateView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
		dropoffArrivalTimeView.setTypeface(CommonUtils.getFontStyleForMediumText(this));

		TextView travalSummaryLabel = (TextView) findViewById(R.id.travel_summary_textview);
		travalSummaryLabel.setTypeface(CommonUtils.getFontStyleForBoldText(this));
		TextView person_traveling = (TextView) findViewById(R.id.person_travelling_textview);
		person_traveling.setTypeface(CommonUtils.getFontStyleForBoldText(this));

		SearchCriteriaData searchCriteriaData = SharedPreferenceUtils.getSearchCriteriaData(this);
		TripSelectionData tripSelectionData = SharedPreferenceUtils.getSelectedTripData(this);

		sourceNameView.setText(searchCriteriaData.getFromCityName());
		pickupPointNameView.setText(tripSelectionData.getPickupPointDetails().getPickupPointName());

		// Parses the pickup time with the web-service format. It then shows the third and first
		// dash-separated parts of the app-format date around the localized month name; the month
		// comes from Calendar.MONTH, which is zero-based. A parse error is logged and leaves the
		// date and time views as laid out.
		if (!CommonUtils.isNullOrEmpty(tripSelectionData.getPickupPointDetails().getDepartureTime())) {
			try {
				Date departDate = CTBConstants.WS_DATE_FORMAT
						.parse(tripSelectionData.getPickupPointDetails().getDepartureTime());
				String departTime = CTBConstants.TIME_FORMAT.format(departDate);
				String departureDateString = CTBConstants.APP_DATE_FORMAT.format(departDate);
				String departureDateAry[] = departureDateString.split("-");
				Calendar c = Calendar.getInstance();
				c.setTime(departDate);
				pickupDateView.setText(
						departureDateAry[2] + " " + CommonUtils.getMonthName(PaymentActivity.this, c.get(Calendar.MONTH))
								+ " " + departureDateAry[0]);
				pickupTimeView.setText(departTime);
			} catch (ParseException e) {
				Log.e(logTag, "Exceptione occur while  date formating : " + e);
				e.printStackTrace();
			}

		}
		destinationNameView.setText(searchCriteriaData.getToCityName());
		// The arrival row is hidden when there is no drop-off point or no arrival time. A parse
		// error, by contrast, leaves the row visible with its layout text.
		if (tripSelectionData.getDropoffPointDetails() != null) {
			dropoffPointNameView.setText(tripSelectionData.getDropoffPointDetails().getDropOffPointName());
			if (!CommonUtils.isNullOrEmpty(tripSelectionData.getDropoffPointDetails().getArrivalTime())) {
				try {
					Date arivalDate = CTBConstants.WS_DATE_FORMAT
							.parse(tripSelectionData.getDropoffPointDetails().getArrivalTime());
					String arivallTime = CTBConstants.TIME_FORMAT.format(arivalDate);
					String arivalDateString = CTBConstants.APP_DATE_FORMAT.format(arivalDate);
					String arivalDateAry[] = arivalDateString.split("-");
					Calendar c = Calendar.getInstance();
					c.setTime(arivalDate);
					dropoffArrivalDateView.setText(
							arivalDateAry[2] + " " + CommonUtils.getMonthName(PaymentActivity.this, c.get(Calendar.MONTH))
									+ " " + arivalDateAry[0]);
					dropoffArrivalTimeView.setText(arivallTime);
				} catch (ParseException e) {
					Log.e(logTag, "Exceptione occur while  date formating : " + e);
					e.printStackTrace();
				}

			} else {
				dropoffDateTimeLayout.setVisibility(View.GONE);
			}

		} else {
			dropoffDateTimeLayout.setVisibility(View.GONE);
		}

		selectedAddress = null;

		// Opens an empty new-address form with the first state selected and shows the
		// COD_WRONG_STATE message straight away.
		addAddressView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				historyFrame.setVisibility(View.GONE);
				addressFrame.setVisibility(View.VISIBLE);
				addressLine1Edit.setText("");
				addressLine2Edit.setText("");
				postcodeEdit.setText("");
				citiesEditText.setText("");
				stateSpinner.setSelection(0);

				String errorString = getString(R.string.COD_WRONG_STATE);

				CommonUtils.displayErrorMessage(PaymentActivity.this, errorString,
						findViewById(R.id.error_msg_include), false);
			}
		});

		// Picking a history row makes that address the COD address and passes its one-line form to
		// the fragment. address2 is included only when non-empty, giving "A1, A2, State, City,
		// 12345" or "A1, State, City, 12345".
		historyListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int index, long arg3) {
				addressAdapter.setSelectedPosition(index);
				addressAdapter.notifyDataSetChanged();

				addressFrame.setVisibility(View.GONE);

				selectedAddress = codAddresses.get(index);
				selectedAddressIndex = index;
				historyFrame.setVisibility(View.GONE);

				String confirmAddress = selectedAddress.getAddress1();
				if (selectedAddress.getAddress2() != null && !selectedAddress.getAddress2().equals("")) {
					confirmAddress += ", " + selectedAddress.getAddress2();
				}

				confirmAddress += ", " + selectedAddress.getState() + ", " + selectedAddress.getCity() + ", "
						+ selectedAddress.getPostCode();

				codFragment.ConfirmAddress(confirmAddress);
			}
		});

		confirmAddressButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String address1 = addressLine1Edit.getText().toString();
				String address2 = addressLine2Edit.getText().toString();
				String state = stateSpinner.getSelectedItem().toString();
				String cities = citiesEditText.getText().toString();
				String postcode = postcodeEdit.getText().toString();

				addressLabel.setTextColor(getResources().getColor(R.color.blue));
				postcodeLabel.setTextColor(getResources().getColor(R.color.blue));
				citiesLabel.setTextColor(getResources().getColor(R.color.blue));
				stateLabel.setTextColor(getResources().getColor(R.color.blue));

				String errorString = "";

				if (CommonUtils.isNullOrEmpty(address1)) {
					addressLine1Edit.requestFocus();
					addressLabel.setTextColor(getResources().getColor(R.color.red));
					errorString = getString(R.string.COD_ENTER_ADDRESS);
				} else if (CommonUtils.isNullOrEmpty(postcode)) {
					postcodeEdit.requestFocus();
					errorString = getString(R.string.COD_ENTER_POSTCODE);
					postcodeLabel.setTextColor(getResources().getColor(R.color.red));
				} else if (CommonUtils.isNullOrEmpty(cities)) {
					citiesEditText.requestFocus();
					errorString = getString(R.string.COD_ENTER_CITY);
					citiesLabel.setTextColor(getResources().getColor(R.color.red));
				} 
				else if (!(state.equals("W.P. Kuala Lumpur") || state.equals("Selangor"))) {
					errorString = getString(R.string.COD_WRONG_STATE);
					stateLabel.setTextColor(getResources().getColor(R.color.red));
				}

				if (CommonUtils.isNullOrEmpty(errorString)) {
					selectedAddress = new Address(address1, address2, state, cities, postcode);

					if (codAddresses == null) {
						codAddresses = new ArrayList<Address>();
					}

					// Keeps the history at five entries or fewer. With five entries, the one at
					// index 4 is dropped before the new one is appended, so [a0..a4] becomes [a0,
					// a1, a2, a3, new], and the new address sits at size minus 1.
					if (codAddresses.size() == 5) {
						codAddresses.remove(4);
					}

					codAddresses.add(selectedAddress);
					SharedPreferenceUtils.storeCODAddress(PaymentActivity.this,codAddresses);
					addressFrame.setVisibility(View.GONE);
					// Skipped when the history list was never shown, because addressAdapter is
					// only created in ShowCODAddress.
					if (addressAdapter != null) {
						historyListView.invalidateViews();
						historyListView.setSelection(codAddresses.size() - 1);
						addressAdapter.setSelectedPosition(codAddresses.size() - 1);
						addressAdapter.notifyDataSetChanged();
					}

					selectedAddressIndex = codAddresses.size() - 1;
					
					String confirmAddress = selectedAddress.getAddress1();
					if (selectedAddress.getAddress2() != null && !selectedAddress.getAddress2().equals("")) {
						confirmAddress += ", " + selectedAddress.getAddress2();
					}

					confirmAddress += ", " + selectedAddress.getState() + ", " + selectedAddress.getCity() + ", "
							+ selectedAddress.getPostCode();

					codFragment.ConfirmAddress(confirmAddress);
				} else {
					CommonUtils.displayErrorMessage(PaymentActivity.this, errorString,
							findViewById(R.id.error_msg_include), false);

					return;
				}

			}
		});

		stateSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				 // Turns the shown spinner text grey on each selection. getChildAt(0) can be null
				 // before layout, hence the check.
				 TextView text = (TextView)arg0.getChildAt(0);
				 if(text!=null){
				 text.setTextColor(getResources().getColor(R.color.grey_text));
				 }

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

		});

		// After recreation, values come from the saved bundle. On a first start, price and wallet
		// data come from the intent and contact details from the stored customer contact, which
		// may be absent and leave them empty.
		if (savedInstanceState != null) {
			// restore state
			isMolPaySdkPayment = savedInstanceState.getBoolean("isMOLPaySDKPayment");
			finalPrice = Double.parseDouble(savedInstanceState.getString("finalPrice"));
			if (savedInstanceState.getString("walletAmountUsed") != null) {
				walletAmountUsed = Double.parseDouble(savedInstanceState.getString("walletAmountUsed"));
			}
			walletUsed = savedInstanceState.getBoolean("isWalletUsed");
			promoCode = savedInstanceState.getString("promoCode");
			contactName = savedInstanceState.getString("contactName");
			contactNumber = savedInstanceState.getString("contactNumber");
			contactEmail = savedInstanceState.getString("contactEmailId");
			orderId = savedInstanceState.getString("orderId");
			channel = savedInstanceState.getString("channel");
			paymentRequestId = savedInstanceState.getString("paymentRequestId");
			cardNumber = savedInstanceState.getString("cardNumber");
			expiryMonth = savedInstanceState.getString("expiryMonth");
			expiryYear = savedInstanceState.getString("expiryYear");
			cardHolderFirstName = savedInstanceState.getString("cardHolderFirstName");
			cardHolderLastName = savedInstanceState.getString("cardHolderLastName");
			cardCvvNumber = savedInstanceState.getString("cardCvvNumber");

		} else {
			isMolPaySdkPayment = false;
			// The intent must carry finalPrice as numeric text. Double.parseDouble throws on null
			// or non-numeric input, which fails onCreate.
			finalPrice = Double.parseDouble(getIntent().getStringExtra("finalPrice"));
			if (getIntent().getStringExtra("walletAmountUsed") != null) {
				walletAmountUsed = Double.parseDouble(getIntent().getStringExtra("walletAmountUsed"));
			}
            walletUsed = getIntent().getBooleanExtra("isWalletUsed", false);
            Log.e("isWalletUsed",""+walletUsed);
            promoCode = "";
			CustomerContactData customerContactData = SharedPreferenceUtils
					.getNewCustomerContactData(PaymentActivity.this);
			if (customerContactData != null) {
				contactName = customerContactData.getName();
				contactNumber = customerContactData.getFullPhoneNumber();
				contactEmail = customerContactData.getEmail();
			}

			// A fresh start begins with empty order, channel and request ids and empty card
			// fields.
			orderId = "";
			channel = "";
			paymentRequestId = "";

			cardNumber = "";
			expiryMonth = "";
			expiryYear = "";
			cardHolderFirstName = "";
			cardHolderLastName = "";
			cardCvvNumber = "";
		}

		Log.d(logTag, "finalPrice: " + finalPrice);
		Log.d(logTag, "isWalletUsed: " + walletUsed);
		Log.d(logTag, "promoCode: " + promoCode);
		Log.d(logTag, "walletUsedAmount: " + walletAmountUsed);
		// Added after the card fields are settled, because addPaymentFragment copies them into the
		// new fragment.
		addPaymentFragment();
	
		// The tutorial overlay is shown until SharedPreferenceUtils reports it seen. Any error is
		// only logged and leaves the layout's default visibility and tutorialShown unchanged.
		try{
			boolean isTutorialVisited = SharedPreferenceUtils
					.isPaymentTutorialShown(PaymentActivity.this, false);
			if (!isTutorialVisited) {
				findViewById(R.id.payment_tutorial_framelayout).setVisibility(
						View.VISIBLE);
				tutorialShown = true;
			} else {
				findViewById(R.id.payment_tutorial_framelayout).setVisibility(
						View.GONE);
				tutorialShown = false;
			}
			
		}catch(Exception e){
			Log.e(logTag, "Exception while fetching payment tutorial screen : "+e);
		}
	}

	
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		// Clears drawable callbacks and child views across the whole layout, asks for a GC, then
		// lets cleanUp release fields if the activity is finishing.
		unbindDrawables2(findViewById(R.id.RootView));
		System.gc();
		cleanUp();
	}
	
	/*
	 *	All the views inside this parent views will have its 
	 *  all background unbinded. 
	 *  And children will be recursively called and unbinded.
	 */
	private void unbindDrawables2(View view) {
		// Children are visited before removeAllViews empties the group. An exception in one
		// subtree is caught and logged inside that recursive call, and the walk goes on with the
		// next sibling.
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawables2(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside unbindDrawables() : " + e);
		}
	}
	
	
	/**
	 * v is not read, so onBackPressed can pass null.
	 */
	public void hideTutorial(View v) {
		try {
			findViewById(R.id.payment_tutorial_framelayout).setVisibility(
					View.GONE);
			tutorialShown = false;
		} catch (Exception e) {
			Log.e(logTag, "Exception inside PaymentActivity() -> hideTutorial() : " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Hides the M2U overlay; onActivityResult also hides it on every result.
	 */
	public void hideM2UParentFrameLayout(View v) {
		try {
			findViewById(R.id.m2u_parent_framelayout).setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(logTag, "Exception inside PaymentActivity() -> hideM2UParentFrameLayout() : " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates a new PaymentFragment with the final price and the current card fields and adds it
	 * to payment_frame without replacing anything there. Within this class it is called only from
	 * onCreate.
	 */
	public void addPaymentFragment() {
		try {
			paymentFragment = new PaymentFragment();
			paymentFragment.setFinalPrice(finalPrice);
			paymentFragment.setCardNumber(cardNumber);
			paymentFragment.setExpiryMonth(expiryMonth);
			paymentFragment.setExpiryYear(expiryYear);
			paymentFragment.setCardHolderFirstName(cardHolderFirstName);
			paymentFragment.setCardHolderLastName(cardHolderLastName);
			paymentFragment.setCardCvvNumber(cardCvvNumber);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.payment_frame, paymentFragment);
			fragmentTransaction.commit();
		} catch (Exception e) {
			Log.e(logTag, "Exception inside addPaymentFragment() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Show progress dialog, creating it on first use.
	 */
	private void showProgressDialog(String message, DialogInterface.OnDismissListener listener) {
		// The dialog is cancelable, so a back press dismisses it and runs the listener, which
		// cancels the initiate call. The message and listener are applied only when the dialog is
		// not already showing.
		if (progressDialog == null) {
			progressDialog = new OverlayProgressDialog(this);
			progressDialog.setCancelable(true);
		}
		if (progressDialog != null && !progressDialog.isShowing()) {
			progressDialog.setMessage(message);
			if (listener != null) {
				progressDialog.setOnDismissListener(listener);
			}
			progressDialog.show();
		}

	}

	/**
	 * Dismiss progress dialog.
	 */
	private void dismissProgressDialog() {
		// Any exception while dismissing is ignored.
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Cancel initiate call.
	 */
	private void cancelInitiateCall() {
		// Does nothing when no call was made or it is already cancelled.
		if ((initiateCall != null) && (!initiateCall.isCanceled())) {
			initiateCall.cancel();
		}
	}

	/**
	 * Posts the PaymentBean to the payment service and passes a status-0 answer to
	 * handleInitiateResponse. Any other status shows the server's message. A null body, an HTTP
	 * error or a network failure shows the generic initiation error. The previous answer is
	 * cleared first, so later steps never read a stale one.
	 */
	private void initiatePayment2(PaymentBean paymentBean) {
		paymentInitiateResponse = null;
		if (!ActivityUtils.isConnectingToInternet(PaymentActivity.this)) {
			CommonUtils.displayErrorMessage(PaymentActivity.this,
					getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG), findViewById(R.id.error_msg_include), false);
			return;
		}

		DialogInterface.OnDismissListener listener = new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface arg0) {
				cancelInitiateCall();
			}
		};

		Log.d("bean*******",paymentBean.toString());
		showProgressDialog(getString(R.string.initiating_payment), listener);
		initiateCall = paymentRestClient.getPaymentServices().initiatePayment(paymentBean);
		Log.d("request url",initiateCall.request().url().toString());
		initiateCall.enqueue(new Callback<PaymentInitiateResponseContainer>() {

			@Override
			public void onResponse(Call<PaymentInitiateResponseContainer> call,
					Response<PaymentInitiateResponseContainer> response) {
				// A call cancelled through the dialog's dismiss listener returns here without
				// touching the UI.
				if (call.isCanceled()) {
					return;
				}
				Log.d("response*******",String.valueOf(response.body()));
				dismissProgressDialog();
				if (response != null) {
					if (response.isSuccessful()) {
						paymentInitiateResponse = response.body();
						if (paymentInitiateResponse != null) {
							if (paymentInitiateResponse.getStatusCode() == 0) {
								handleInitiateResponse(paymentInitiateResponse);
							} else {
								Log.d(logTag,"error code: " + paymentInitiateResponse.getStatusCode()+", error message: " + paymentInitiateResponse.getMessage());
								showErrorMessage(paymentInitiateResponse.getMessage());
							}
						} else {
							Log.d(logTag,"paymentInitiateResponseContainer is null");
							showErrorMessage(getString(R.string.error_msg_payment_initiation_failed));
						}
					} else {
						Log.d(logTag,"payment initiate response is not success");
						showErrorMessage(getString(R.string.error_msg_payment_initiation_failed));
					}
				} else {
					Log.d(logTag,"payment initiate response is null");
					showErrorMessage(getString(R.string.error_msg_payment_initiation_failed));
				}
			}

			@Override
			public void onFailure(Call<PaymentInitiateResponseContainer> call, Throwable t) {
				if (call.isCanceled()) {
					return;
				}
				dismissProgressDialog();
				Log.e(logTag, "initiatePayment onFailure()", t);
				showErrorMessage(getString(R.string.error_msg_payment_initiation_failed));
			}
		});
	}

	private void showErrorMessage(String errorMessage) {
		CommonUtils.displayErrorMessage(PaymentActivity.this, errorMessage, findViewById(R.id.error_msg_include),
				false);
	}

	/**
	 * Records the server's payment id and then routes. SDK answers go by gateway code, ignoring
	 * case: the MolPay SDK code or braintree, and anything else is an error. Other answers start
	 * Android Pay when it is pending and selected type 5 is chosen, the M2U plugin for the M2U
	 * option code, and the web view otherwise.
	 */
	private void handleInitiateResponse(PaymentInitiateResponseContainer initiateResponse) {
		// Reset for each answer so that a flag left by an earlier MolPay attempt cannot make a web
		// result be parsed as an SDK result.
		isMolPaySdkPayment = false;
		paymentRequestId = String.valueOf(initiateResponse.getPaymentBeanId());
		Log.e("paymentrequestId",paymentRequestId);
		PaymentProcessValidator paymentProcessValidator = new PaymentProcessValidator(initiateResponse);
		if (initiateResponse.isSdk()) {
			// payment through sdk payment
			if (paymentProcessValidator.isPaymentInitiateResponseParamsExists()) {
				PaymentInitiateResponseParams initiateResponseParams = paymentProcessValidator.getParams();
				String paymentGatewayCode = initiateResponseParams.getPaymentGatewayCode();
				if (paymentGatewayCode.equalsIgnoreCase("molpaysdk")) {
					isMolPaySdkPayment = true;
					initiateMolPaySdkPayment(paymentProcessValidator);
				} else if (paymentGatewayCode.equalsIgnoreCase("braintree")) {
					initiateBrainTreePayment(paymentProcessValidator);
				} else {
					// invalid payment gateway code, display error message
					showErrorMessage(getString(R.string.error_msg_payment_process_failed));
				}
			} else {
				// paymentInitiateResponse null, display error message
				showErrorMessage(getString(R.string.error_msg_payment_process_failed));
			}
		} else {
			// payment through webview, or Android Pay when it is pending and selected
			if(androidPayPending && paymentFragment.getCurrentSelectedPaymentType() == 5){
				androidPayPending = false;
				InitiateAndroidPay(paymentProcessValidator);
			}else if("maybank2u".equals(initiateResponse.getPaymentOptionCode())){
				// The M2U amount is the fragment's current final amount as a float, not a value
				// from the server's answer.
				initM2USDK(paymentRequestId, paymentFragment.getFinalAmount().floatValue());
			}else{
				initiateWebPayment(paymentProcessValidator);	
			}
		}
	}

	/**
	 * Opens the web view with the server's payment, success and failure URLs. Without response
	 * params it shows the process-failed error instead.
	 */
	private void initiateWebPayment(PaymentProcessValidator paymentProcessValidator) {
		CTBLog.header(logTag, "initiateWebPayment");
		Log.d("paymentProcessValidator",paymentProcessValidator.toString());
		if (paymentProcessValidator.isPaymentInitiateResponseParamsExists()) {
			Log.d("before****","feqhfl");
			PaymentInitiateResponseParams responseParams = paymentProcessValidator.getParams();
			Log.d("params***********",responseParams.toString());
			// Initiate Webview Payment
			String paymentUrl = responseParams.getPaymentUrl();
			String successUrl = responseParams.getPaymentSuccessUrl();
			String failureUrl = responseParams.getPaymentFailureUrl();
			openPaymentWebView(paymentUrl, successUrl, failureUrl, true);

		} else {
			// paymentInitiateResponse null, display error message
			showErrorMessage(getString(R.string.error_msg_payment_process_failed));
		}
	}

	/**
	 * Needs a non-empty client token from the server. It then tokenizes the card fields last set
	 * by onBraintreePaymentListener in BrainTreePaymentServiceAsyncTask, which later opens the web
	 * view.
	 */
	private void initiateBrainTreePayment(PaymentProcessValidator paymentProcessValidator) {
		CTBLog.header(logTag, "initializeBrainTreePayment");

		if (paymentProcessValidator.isPaymentInitiateResponseParamsExists()) {
			PaymentInitiateResponseParams responseParams = paymentProcessValidator.getParams();
			String clientToken = responseParams.getClientToken();
			if (!CommonUtils.isEmpty(clientToken)) {
				// Initiate Brain Tree Payment
				String paymentUrl = responseParams.getPaymentUrl();
				String successUrl = responseParams.getPaymentSuccessUrl();
				String failureUrl = responseParams.getPaymentFailureUrl();

				new BrainTreePaymentServiceAsyncTask(PaymentActivity.this, paymentUrl, successUrl, failureUrl,
						clientToken, paymentRequestId, cardNumber, expiryDate, cardCvvNumber).execute();
			} else {
				// clientToken null, display error message
				showErrorMessage(getString(R.string.error_msg_payment_process_failed));
			}
		} else {
			// paymentInitiateResponse null, display error message
			showErrorMessage(getString(R.string.error_msg_payment_process_failed));
		}
	}

	/**
	 * Builds the parameter map for MOLPayActivity: the order id is paymentRequestId, channel and
	 * amount come from the server's params, and the billing details come from the contact fields.
	 * The result comes back under webPaymentRequestCode, where isMolPaySdkPayment marks it as an
	 * SDK result.
	 */
	private void initiateMolPaySdkPayment(PaymentProcessValidator paymentProcessValidator) {
		CTBLog.header(logTag, "Payment getting Initiate by  ***** MolPay SDK *****");
		if (paymentProcessValidator.isPaymentInitiateResponseParamsExists()) {
			PaymentInitiateResponseParams responseParams = paymentProcessValidator.getParams();
			isMolPaySdkPayment = true;
			// Initiate MolPay SDK Payment
			orderId = paymentRequestId;
			channel = responseParams.getPaymentOptionCode(); 
			CTBLog.debug(logTag, "molpay sdk channel: " + channel);
			String molpayMerchantId = responseParams.getMerchantId();
			String verificationKey = responseParams.getVerifyKey();

			Intent intent = new Intent(PaymentActivity.this, MOLPayActivity.class);

			Map<String, String> map = new HashMap<String, String>();
			map.put("mp_merchant_ID", molpayMerchantId);
			map.put("mp_app_name", "YOUR_MOLPAY_APP_NAME");
			map.put("mp_verification_key", verificationKey);
			map.put("mp_username", "YOUR_MOLPAY_USERNAME");
			map.put("mp_password", "YOUR_MOLPAY_PASSWORD");
			map.put("mp_order_ID", orderId);
			map.put("mp_bill_name", contactName);
			map.put("mp_bill_description", "Payment to Example Coaches");
			map.put("mp_bill_mobile", contactNumber);
			map.put("mp_bill_email", contactEmail);
			map.put("mp_channel", channel);
			map.put("mp_currency", "MYR");
			map.put("mp_country", "MY");
			map.put("mp_amount", responseParams.getPaymentAmount());

			// The map goes in as a Serializable extra, which HashMap is.
			intent.putExtra("paymentDetails", (Serializable) map);
			startActivityForResult(intent, webPaymentRequestCode);
		} else {
			// paymentInitiateResponse null, display error message
			showErrorMessage(getString(R.string.error_msg_payment_process_failed));
		}
	}

	/**
	 * Builds a payment reference from the itinerary and trip ids and reads the stored promo bean,
	 * whose code is used only when valid and applicable. With isCodSelected it stores the address
	 * and opens MakeBookingActivity with the COD fragment's date, time and charge, and makes no
	 * payment request. Otherwise it builds a PaymentBean from the fragment's rounded final amount,
	 * the original total fare and the wallet amount, stores it, and starts initiatePayment2.
	 * Exceptions are only logged.
	 */
	@Override
	public void onClickBackListener(String paymentTypeCode, Boolean isCodSelected, boolean isBraintree) {

		try {
			String paymentReferenceNumber = ActivityUtils.generatePaymentReferenceNumber(PaymentActivity.this,
					itineraryId, holdSeatDetails.getTripId());
			Double totalFare = Double.valueOf(holdSeatDetails.getOperatorFareSplitUp().getTotalFare());
			Double originalTotalFare = Double.valueOf(holdSeatDetails.getOperatorFareSplitUp().getTotalFare());

			PromoCodeValidationBean promoCodeValidationBean = SharedPreferenceUtils.getPromoCodeValidationBeanData(PaymentActivity.this);
			if (promoCodeValidationBean != null && promoCodeValidationBean.isValidPromoCode() && promoCodeValidationBean.isApplicable()) {
				promoCode = promoCodeValidationBean.getPromoCode();
				if (promoCodeValidationBean.getDiscountAmount() > 0) {
					totalFare = totalFare - promoCodeValidationBean.getDiscountAmount();
				}

			}

			if(isCodSelected){
				SharedPreferenceUtils.storeSelectedAddress(PaymentActivity.this, selectedAddress);
				Intent animationIntent = new Intent(PaymentActivity.this, MakeBookingActivity.class);
				animationIntent.putExtra("isCodSelected", isCodSelected);
				animationIntent.putExtra("isWalletUsed", walletUsed);
				animationIntent.putExtra("dateTime", codFragment.getSelectedDateTime());
				animationIntent.putExtra("date", codFragment.getSelectedDate());
				animationIntent.putExtra("time", codFragment.getSelectedTime());
				animationIntent.putExtra("charge", codFragment.getCharge());
				startActivity(animationIntent);
			}else{
				SearchCriteriaData searchCriteriaData = SharedPreferenceUtils.getSearchCriteriaData(PaymentActivity.this);
				int noOfPax = Integer.valueOf(searchCriteriaData.getNoOfPax());
				
				PaymentBean paymentBean = ActivityUtils.preparePaymentBean(userSession,
						CommonUtils.round(paymentFragment.getFinalAmount()), contactName, contactNumber, contactEmail,
						paymentTypeCode, paymentReferenceNumber, promoCode, originalTotalFare, noOfPax,
						mainCountry.getMainCurrency(), mainCountry.getCountryCode(), promoCodeValidationBean,
						walletAmountUsed,searchCriteriaData.getFromCityName(),searchCriteriaData.getToCityName(),searchCriteriaData.getDepDate());
				
				// Route ids and operator code come from the promo bean. When that bean is null or
				// an id is not a number, the exception is logged and the bean goes out without
				// these three values.
				try{
				
				int fromCityId=Integer.parseInt(promoCodeValidationBean.getFromCityId());
				int toCityId=Integer.parseInt(promoCodeValidationBean.getToCityId());
				String operatorCode =promoCodeValidationBean.getOperatorCode();
				
				paymentBean.setFromCityId(fromCityId);
				paymentBean.setToCityId(toCityId);
				paymentBean.setOperatorCode(operatorCode);
				}
				catch(Exception E){
					
					Log.e(logTag,"Exception while setting params"+E);
					}
				// Stored before the request so later steps can load it, for example
				// M2UPaymentServiceAsyncTask reading its payment type.
				SharedPreferenceUtils.storePaymentBeanData(PaymentActivity.this, paymentBean, false);
				initiatePayment2(paymentBean);
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside onClickBackListener() : " + e);
			e.printStackTrace();
		}

	}

	/**
	 * Builds and stores the same kind of PaymentBean as the card path, using the payment option's
	 * code as the type. It then sends a PayPal vault request with the nonce and account details.
	 * The answer arrives in this activity's onSuccess or onError under REQUEST_CODE_PAYPAL_VAULT,
	 * and no network shows the offline message.
	 */
	@Override
	public void onPayPalVaultListener(String paymentTypeCode, String email, String nonce, PaymentOptions paymentOptions,
			String mobileNumber, boolean isRememberAccount, boolean isCodSelected) {
		try {
			String paypalPaymentType = paymentOptions.getCode();
			String paymentReferenceNumber = ActivityUtils.generatePaymentReferenceNumber(PaymentActivity.this,
					itineraryId, holdSeatDetails.getTripId());
			Double totalFare = Double.valueOf(holdSeatDetails.getOperatorFareSplitUp().getTotalFare());
			Double originalTotalFare = Double.valueOf(holdSeatDetails.getOperatorFareSplitUp().getTotalFare());

			PromoCodeValidationBean promoCodeValidationBean = SharedPreferenceUtils.getPromoCodeValidationBeanData(PaymentActivity.this);
			if (promoCodeValidationBean != null && promoCodeValidationBean.isValidPromoCode() && promoCodeValidationBean.isApplicable()) {
				promoCode = promoCodeValidationBean.getPromoCode();
				if (promoCodeValidationBean.getDiscountAmount() > 0) {
					totalFare = totalFare - promoCodeValidationBean.getDiscountAmount();
				}

			}
			SearchCriteriaData searchCriteriaData = SharedPreferenceUtils.getSearchCriteriaData(PaymentActivity.this);
			int noOfPax = Integer.valueOf(searchCriteriaData.getNoOfPax());
			PaymentBean paymentBean = ActivityUtils.preparePaymentBean(userSession,
					CommonUtils.round(paymentFragment.getFinalAmount()), contactName, contactNumber, contactEmail,
					paypalPaymentType, paymentReferenceNumber, promoCode, originalTotalFare, noOfPax,
					mainCountry.getMainCurrency(), mainCountry.getCountryCode(), promoCodeValidationBean,
					walletAmountUsed,searchCriteriaData.getFromCityName(),searchCriteriaData.getToCityName(),searchCriteriaData.getDepDate());
			paymentBean.setCurrency(mainCountry.getMainCurrency());

			SharedPreferenceUtils.storePaymentBeanData(PaymentActivity.this, paymentBean, false);
			if (ActivityUtils.isConnectingToInternet(PaymentActivity.this)) {
				CTBService.getInitiatePayPalVaultPaymnetService(
						RequestBuilder.buildPayPalVaultPaymentRequest(paymentTypeCode, email, nonce, paymentBean,
								mobileNumber, isRememberAccount, isCodSelected),
						RequestCodes.REQUEST_CODE_PAYPAL_VAULT, PaymentActivity.this, PaymentActivity.this);
			} else {
				CommonUtils.displayErrorMessage(PaymentActivity.this,
						getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG), findViewById(R.id.error_msg_include),
						false);
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside onPayPalVaultListener() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the card number, combined expiry and security code for
	 * BrainTreePaymentServiceAsyncTask, then runs the normal initiate path; the server's answer
	 * picks the gateway.
	 */
	@Override
	public void onBraintreePaymentListener(PaymentOptions paymentOptions, String cardNumber, String expiryDate,
			String securityNumber) {
		try {
			this.cardNumber = cardNumber;
			this.expiryDate = expiryDate;
			this.cardCvvNumber = securityNumber;
			onClickBackListener(paymentOptions.getCode(), false,true);
		} catch (Exception e) {
			Log.e(logTag, "Exception inside onBraintreePaymentListener() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Called as the user edits the card form. The values stay in fields so addPaymentFragment and
	 * onSaveInstanceState can use them.
	 */
	@Override
	public void onCardDetailsState(String cardNumber, String monthId, String yearId, String firstName, String lastName,
			String securityCode) {
		this.cardNumber = cardNumber;
		expiryMonth = monthId;
		expiryYear = yearId;
		cardHolderFirstName = firstName;
		cardHolderLastName = lastName;
		cardCvvNumber = securityCode;
	}
	
	/**
	 * Marks Android Pay as pending and initiates with the payment type "braintree".
	 * handleInitiateResponse then calls InitiateAndroidPay when selected type 5 is chosen.
	 */
	@Override
	public void onAdroidPayListener() {
		
		androidPayPending = true;
		onClickBackListener("braintree", false,false);
	}

	/**
	 * Requests the masked wallet under request code 10 for a cart priced at the fragment's final
	 * amount, and onActivityResult continues with the full wallet. The braintree field must
	 * already be set by InitiateAndroidPay.
	 */
	@Override
	public void onPayWithAndroidPay() {
		// Cart with the final amount, used for the masked and full wallet requests
		androidPayCart = Cart.newBuilder().setCurrencyCode("SGD").setTotalPrice(paymentFragment.getFinalAmount().toString()).build();

		braintree.performAndroidPayMaskedWalletRequest(this, 10, androidPayCart);
	}

	/**
	 * Resets the price to its default, adds a new CODFragment for the held seat, and preselects
	 * the newest saved address.
	 */
	@Override
	public void addCashCODFragment() {
		try {
			onDefaultFinalPrice();
			selectedAddress = null;
			codFragment = new CODFragment();
			codFragment.setHoldDSeatDetails(holdSeatDetails);
			FragmentManager fragmentManager = getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.cod_frame, codFragment);
			fragmentTransaction.commit();
			
			// Runs after the fragment is committed. A non-null but empty list makes get(-1) throw,
			// which the catch logs, leaving no address selected.
			if(codAddresses!=null){
				selectedAddress=codAddresses.get(codAddresses.size()-1);
				selectedAddressIndex=codAddresses.size() - 1;
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside addPaymentFragment() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * Removes the CODFragment found in cod_frame; the codFragment field still refers to it
	 * afterwards.
	 */
	@Override
	public void removeCashCODFragment() {
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.cod_frame);
		if (fragment != null && fragment instanceof CODFragment) {
			getSupportFragmentManager().beginTransaction()
					.remove((getSupportFragmentManager().findFragmentById(R.id.cod_frame))).commit();
		}
	}
	
	/**
	 * Delivery charge from the COD fragment; addCashCODFragment must have run first.
	 */
	public Double getCharge(){
		return codFragment.getCharge();
	}

	/**
	 * With no history it opens the new-address form. Otherwise it rebuilds the adapter from
	 * codAddresses on every call and marks selectedAddressIndex as chosen.
	 */
	@Override
	public void ShowCODAddress() {
		if (codAddresses == null) {
			addressFrame.setVisibility(View.VISIBLE);
		} else {
			List<CustomItemData> codAddressList = new ArrayList<CustomItemData>();
			CustomItemData itemData;
			for (Address address : codAddresses) {
				itemData = new CustomItemData();
				itemData.setHeader(false);
				itemData.setHeaderName("");
				itemData.setItemName(address.getAddress1() + ", " + address.getAddress2() + ", " + address.getState()
						+ ", " + address.getCity() + ", " + address.getPostCode());
				itemData.setSelected(false);
				codAddressList.add(itemData);
			}

			addressAdapter = new AddressListAdapter(this, R.layout.address_list_row_layout, codAddressList);
			historyListView.setAdapter(addressAdapter);
			historyFrame.setVisibility(View.VISIBLE);
			addressAdapter.setSelectedPosition(selectedAddressIndex);
			addressAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Needs a chosen address, otherwise it shows an error. The summary shows the fragment's final
	 * amount in the country's price format, "line1, line2", the city, "postcode-state", the COD
	 * date and time, and the contact number.
	 */
	@Override
	public void ShowCODPopUp() {
		if (selectedAddress == null) {
			CommonUtils.displayErrorMessage(PaymentActivity.this,
					getString(R.string.COD_ENTER_DELIVERY_ADDRESS), findViewById(R.id.error_msg_include),
					false);
		} else {
			confirmCodPopup.setVisibility(View.VISIBLE);

			priceView.setText(
					CommonUtils.getUIFormatPrice(true, paymentFragment.getFinalAmount().toString(), mainCountry));
			codDeliveryAddressView.setText(selectedAddress.getAddress1() + ", " + selectedAddress.getAddress2());
			codDeliveryCityView.setText(selectedAddress.getCity());
			codDeliveryStateView.setText(selectedAddress.getPostCode() + "-" + selectedAddress.getState());
			codDeliveryDateView.setText(codFragment.getSelectedDate());
			codDeliveryTimeView.setText(codFragment.getSelectedTime());
			codDeliveryPhoneView.setText(contactNumber);
		}
	}

	/**
	 * Opens Webview for payment process
	 *
	 * @param paymentUrl
	 *            : baseurl of payment details
	 */
	private void openPaymentWebView(String paymentUrl, String successUrl, String failureUrl,
			boolean showPageLoadProgressBar) {

		// The extras carry the three URLs and the progress-bar flag. The result returns under
		// webPaymentRequestCode and is settled by PaymentServiceAsyncTask, and a failure to start
		// shows the process-failed error.
		try {
			CTBLog.debug(logTag, "paymentUrl: " + paymentUrl);
			CTBLog.debug(logTag, "successUrl: " + successUrl);
			CTBLog.debug(logTag, "failureUrl: " + failureUrl);

			// call web view activity and load payment details
			Intent intent = new Intent(this, WebPaymentActivity.class);
			intent.putExtra("url", paymentUrl);
			intent.putExtra("successURL", successUrl);
			intent.putExtra("failurURL", failureUrl);
			intent.putExtra("showPageLoadProgressBar", showPageLoadProgressBar);
			startActivityForResult(intent, webPaymentRequestCode);
		} catch (Exception e) {
			CTBLog.logException(logTag, e);
			showErrorMessage(getString(R.string.error_msg_payment_process_failed));
		}

	}

	/**
	 * Configures the M2U Webscreen with the payment id and amount and starts it under
	 * m2uRequestCode. An exception is only logged, so no screen opens and no message is shown.
	 */
	public void initM2USDK(String paymentId, float amount) {
		try {
			Webscreen webscreen=new Webscreen();
			webscreen.initWebViewURL("https://www.maybank2u.com.my/mbb/Mobile/m2uMerchantLogin.do?sendString=Login", "ABB", true, amount, false, "", true, paymentId, "https://secure.example/payment-gateway/payment/rsp/maybank");
			Intent i = webscreen.show(PaymentActivity.this);
			startActivityForResult(i, m2uRequestCode);
		} catch (Exception e) {
			Log.e(logTag, "Exception inside initM2USDK() : " + e.getMessage());
		}
	}

	/**
	 * Handles only the PayPal vault answer. errorCode 0 with status "0" records the returned
	 * payment request id and settles the payment through PaymentServiceAsyncTask as if a web view
	 * had returned SUCCESS. Other cases show the error description, the error message, or the
	 * generic message when that message is empty.
	 */
	@Override
	public void onSuccess(ResponseContainer resContainer) {
		try {
			if (resContainer.getRequestCode() == RequestCodes.REQUEST_CODE_PAYPAL_VAULT) {
				PayPalVaultPaymentInitiateResponseContainer payPalVaultPaymentInitiateResponseContainer = (PayPalVaultPaymentInitiateResponseContainer) resContainer;
				if (payPalVaultPaymentInitiateResponseContainer != null) {
					if (payPalVaultPaymentInitiateResponseContainer.getErrorCode() == 0) {
						if (payPalVaultPaymentInitiateResponseContainer.getStatus().equals("0")) {
							
							// This intent carries no success URL, so PaymentServiceAsyncTask
							// stores no transaction id here but still sends the promo
							// check-and-update.
							Intent intent = new Intent();
							intent.putExtra("paymentWebviewResponse", "SUCCESS");
							paymentRequestId = payPalVaultPaymentInitiateResponseContainer.getPaymentRequestId();
							new PaymentServiceAsyncTask(this, isMolPaySdkPayment, intent).execute();			
						} else {
							CommonUtils.displayErrorMessage(PaymentActivity.this,
									payPalVaultPaymentInitiateResponseContainer.getErrorDescription(),
									findViewById(R.id.error_msg_include), false);
							return;
						}
					} else {
						if (!CommonUtils.isNullOrEmpty(payPalVaultPaymentInitiateResponseContainer.getErrorMessage())) {
							CommonUtils.displayErrorMessage(PaymentActivity.this,
									payPalVaultPaymentInitiateResponseContainer.getErrorMessage(),
									findViewById(R.id.error_msg_include), false);
							return;
						} else {
							CommonUtils.displayErrorMessage(PaymentActivity.this,
									getString(R.string.GENERIC_ERROR_MSG), findViewById(R.id.error_msg_include),
									false);
							return;
						}

					}
				}
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside onSuccess() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * SERVICE_DOWN and CONNECTION_TIMEOUT error codes get their own messages. A null container or
	 * any other code gets the generic message, as does an exception in this method.
	 */
	@Override
	public void onError(ResponseContainer resContainer, RequestCodes requestCode) {
		try {
			boolean isGenericErrorMsg = true;
			if (resContainer != null) {
				if (resContainer.getErrorCode() == ResponseCodes.SERVICE_DOWN.getResponseValue()) {
					isGenericErrorMsg = false;
					CommonUtils.displayErrorMessage(PaymentActivity.this,
							getString(R.string.SERVICE_TEMP_UNAVAILABLE), findViewById(R.id.error_msg_include),
							false);
				} else if (resContainer.getErrorCode() == ResponseCodes.CONNECTION_TIMEOUT.getResponseValue()) {
					isGenericErrorMsg = false;
					CommonUtils.displayErrorMessage(PaymentActivity.this,
							getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include),
							false);
				}
			}
			if (isGenericErrorMsg) {
				CommonUtils.displayErrorMessage(PaymentActivity.this, getString(R.string.GENERIC_ERROR_MSG),
						findViewById(R.id.error_msg_include), false);
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside onError() : " + e);
			e.printStackTrace();
			CommonUtils.displayErrorMessage(PaymentActivity.this, getString(R.string.GENERIC_ERROR_MSG),
					findViewById(R.id.error_msg_include), false);
		}
	}

	/**
	 * Hides the M2U overlay first, then dispatches. OK results go to PaymentServiceAsyncTask for
	 * the web and MolPay code, and to M2UPaymentServiceAsyncTask for M2U. Code 10 requests the
	 * full wallet under code 20 using the masked wallet's transaction id, and code 20 asks
	 * braintree for the nonce. A cancelled or unknown result shows the process-failed error.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		findViewById(R.id.m2u_parent_framelayout).setVisibility(View.GONE);
		try {
			if (resultCode == Activity.RESULT_OK && requestCode == webPaymentRequestCode) {
				new PaymentServiceAsyncTask(PaymentActivity.this, isMolPaySdkPayment, data).execute();
			} else if (resultCode == Activity.RESULT_OK && requestCode == m2uRequestCode) {
				new M2UPaymentServiceAsyncTask(PaymentActivity.this, data).execute();
			} else if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
				// masked wallet result: request the full wallet
				MaskedWallet maskedWallet = data.getParcelableExtra(WalletConstants.EXTRA_MASKED_WALLET);
				String googleTransID=maskedWallet.getGoogleTransactionId();
				braintree.performAndroidPayFullWalletRequest(this, 20, androidPayCart, googleTransID);
			} else if (requestCode == 20 && resultCode == Activity.RESULT_OK) {
				// full wallet result: obtain the payment nonce
				braintree.getNonceFromAndroidPayFullWalletResponse(resultCode, data);
			} else {
				showErrorMessage(getString(R.string.error_msg_payment_process_failed));
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside onActivityResult() -> WEBVIEW_PAYMENT_REQUEST_CODE : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * With isFullErrorMessage and a non-null message, the text is shown as it is. Otherwise only
	 * the part after "errorMsg=" is kept and each "%20" becomes a space, so
	 * "code=1&errorMsg=Card%20declined" shows "Card declined". A missing marker, an empty tail,
	 * the text "null" or a null message shows the generic payment-failure text.
	 */
	private void showPaymentFailure(String errorMessage, boolean isFullErrorMessage) {
		try {
			if (isFullErrorMessage && errorMessage != null) {
				CommonUtils.displayErrorMessage(PaymentActivity.this, errorMessage,
						findViewById(R.id.error_msg_include), false);
			} else {
				String minimiseErrorMessage = "";
				if (errorMessage != null) {
					String errorParam = "errorMsg=";
					int index = errorMessage.indexOf(errorParam);
					if (index != -1) {
						index = index + errorParam.length();				
						minimiseErrorMessage = errorMessage.substring(index);
					}
				}
				if(CommonUtils.isNullOrEmpty(minimiseErrorMessage) || minimiseErrorMessage.equalsIgnoreCase("null")){
					CommonUtils.displayErrorMessage(PaymentActivity.this,
							getString(R.string.PAYMENT_FAIL_GENERIC_ERROR_MSG), findViewById(R.id.error_msg_include),
							false);
				}else{
					minimiseErrorMessage = minimiseErrorMessage.replace("%20", " ");
					CommonUtils.displayErrorMessage(PaymentActivity.this, minimiseErrorMessage,
							findViewById(R.id.error_msg_include), false);
				}
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside paymentFailedErrorMsg() : " + e);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see android.app.Activity#onBackPressed()
	 */
	@Override
	public void onBackPressed() {
		// Each back press closes one layer, in this order: the tutorial, the address history, the
		// address form. Only when none of them is shown does the screen close.
		try{
			if(tutorialShown){
				hideTutorial(null);
			} else if(historyFrame.getVisibility()==View.VISIBLE){
				historyFrame.setVisibility(View.GONE);
			} else if(addressFrame.getVisibility()==View.VISIBLE){
				addressFrame.setVisibility(View.GONE);
			} else{
				super.onBackPressed();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * v is not read; this hides the error panel that displayErrorMessage is given throughout this
	 * class.
	 */
	public void dismissError(View v) {
		try {
			findViewById(R.id.error_msg_include).setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(logTag, "Exception inside PaymentActivity() -> dismissError() : " + e);
			e.printStackTrace();
		}
	}

	public void dismissInfo(View v) {
		try {
			findViewById(R.id.info_msg_include).setVisibility(View.GONE);
		} catch (Exception e) {
			Log.e(logTag, "Exception inside PaymentActivity() -> dismissInfo() : " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Settles a web view, MolPay SDK or PayPal vault result. onPreExecute reads the result on the
	 * UI thread and sets paymentSucceeded, and doInBackground posts one backend call back to the
	 * UI thread. That call's onSuccess or onError opens MakeBookingActivity when the payment
	 * succeeded, while onPostExecute reports a failure.
	 */
	public class PaymentServiceAsyncTask extends AsyncTask<Void, Void, Void> implements OnServiceCompleteListener {

		private Context context;
		private Dialog progressDialog;
		private boolean paymentSucceeded;
		private boolean isMolPaySdk = false;
		private String errorMessage = "";
		private Intent resultIntent;
		/**
		 * dbUpdateRequest is built only on the MolPay path, and promoUpdateRequest only on a
		 * successful web or vault path. Each is also stored through SharedPreferenceUtils and
		 * cleared there once its call answers with errorCode 0.
		 */
		private PaymentDBUpdateRequestBean dbUpdateRequest = null;
		private CheckAndUpdateRequestBean promoUpdateRequest = null;

		public PaymentServiceAsyncTask(Context context, boolean isMolPaySdk, Intent resultIntent) {
			this.context = context;
			this.isMolPaySdk = isMolPaySdk;
			this.resultIntent = resultIntent;
			// Untitled progress dialog on a transparent window, shown in onPreExecute and
			// cancelled on failure or in finishAndOpenBooking.
			this.progressDialog = new Dialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog_progress_layout);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView progressText = (TextView) progressDialog.findViewById(R.id.progressdialog_textview);
			progressText.setText(getString(R.string.loading));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// These locals, errorMessage among them, shadow the task's fields. The errorMessage
			// field is set only through PaymentServiceAsyncTask.this or this.
			String paymentStatus = "";
			String status_code = "";
			String errorMessage = "";
			String nbcb = "";
			try {
				progressDialog.show();

				if (isMolPaySdk) {
					Log.i(logTag, "MolPay SDK -> Payment Response");

					// Parses the transactionResult JSON. status_code "00" means success and
					// becomes "0"; any other code becomes "-1" and keeps err_desc. A missing
					// status_code, missing JSON or any parse error also gives "-1". amount and
					// txn_ID feed the DB update and the stored transaction id.
					try {
						String transactionResult = resultIntent.getStringExtra("transactionResult");
						JsonParser parser = new JsonParser();
						JsonObject obj = (JsonObject) parser.parse(transactionResult);
						Log.e("paymentresult", obj.toString());
						JsonElement je = obj.get("status_code");
						if (je != null) {
							status_code = je.getAsString();
							paymentStatus = obj.get("amount").getAsString();
							nbcb = obj.get("txn_ID").getAsString();
							if ("00".equals(status_code)) {
								status_code = "0";
								paymentSucceeded = true;
							} else {
								errorMessage = obj.get("err_desc").getAsString();
								status_code = "-1";
								paymentSucceeded = false;
								if (!CommonUtils.isNullOrEmpty(errorMessage)) {
									// The "errorMsg=" prefix lets showPaymentFailure, called with
									// isFullErrorMessage false, cut the description back out.
									PaymentServiceAsyncTask.this.errorMessage = "errorMsg=" + errorMessage;
								}
							}
						} else {
							status_code = "-1";
							paymentSucceeded = false;
						}

					} catch (Exception e) {
						status_code = "-1";
						paymentSucceeded = false;
					}

					// The DB update request is built only when an amount was read, so a result
					// without status_code skips it. The status, amount and error text are sent
					// whether or not the payment succeeded.
					if (!CommonUtils.isNullOrEmpty(paymentStatus)) {
						dbUpdateRequest = ActivityUtils.preparePaymentDBUpdateRequestBean(PaymentActivity.this,
								paymentStatus, channel, status_code, nbcb, paymentRequestId, errorMessage);
						SharedPreferenceUtils.storePaymentDBUpdateRequestData(context, dbUpdateRequest, false);
					}

					if (!CommonUtils.isNullOrEmpty(nbcb)) {
						SharedPreferenceUtils.storePaymentTransactionId(context, nbcb, false);
					} else {
						Log.e(logTag, "Transaction Id is null or empty from MOLPay SDK");
					}
				} else {
					Log.i(logTag, "Payment Service -> Payment Response");
					// A web or vault result must carry paymentWebviewResponse, and any value other
					// than SUCCESS becomes the error text for showPaymentFailure. A missing extra
					// throws into the outer catch, which leaves paymentSucceeded false and ends in
					// the generic failure message.
					String webViewResponse = resultIntent.getStringExtra("paymentWebviewResponse");
					if (webViewResponse.equals("SUCCESS")) {
						paymentSucceeded = true;
						promoUpdateRequest = ActivityUtils.prepareCheckAndUpdateRequestBean(PaymentActivity.this,
								paymentRequestId);
						SharedPreferenceUtils.storeCheckAndUpdatePromoRequestData(context, promoUpdateRequest, false);

						String successUrl = resultIntent.getStringExtra("paymentSuccessUrl");
						if (successUrl != null && !CommonUtils.isNullOrEmpty(successUrl)) {
							// The transaction id is the "t" parameter of the success URL, as
							// parsed by ActivityUtils.processPaymentParams.
							String transactionId = (String) ActivityUtils.processPaymentParams(successUrl).get("t");
							if (!CommonUtils.isNullOrEmpty(transactionId)) {
								SharedPreferenceUtils.storePaymentTransactionId(context, transactionId, false);
							} else {
								Log.e(logTag, "Transaction Id is missing in WebView Payment Success URL");
							}
						}
					} else {
						paymentSucceeded = false;
						this.errorMessage = webViewResponse;
					}
				}
			} catch (Exception e) {
				Log.e(logTag, "Exception inside PaymentServiceAsyncTask -> onPreExecute() : " + e);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Only posts a Runnable to the UI thread, where CTBService is started, and returns at
			// once, so onPostExecute can run before the service answers. A MolPay result with a DB
			// update request sends that request; otherwise a successful payment sends the promo
			// check-and-update, and a failed payment sends nothing.
			PaymentActivity.this.runOnUiThread(new Runnable() {

				public void run() {
					if (isMolPaySdk && dbUpdateRequest != null) {
						CTBService.getPaymentDBUpdateService(RequestBuilder.buildPaymentDBUpdateRequest(dbUpdateRequest),
								RequestCodes.REQUEST_CODE_PAYMENT_DB_UPDATE, PaymentServiceAsyncTask.this.context,
								PaymentServiceAsyncTask.this);
					} else if (paymentSucceeded) {
						CTBService.getCheckAndUpdatePromoService(
								RequestBuilder.buildCheckAndUpdatePromo(promoUpdateRequest),
								RequestCodes.REQUEST_CODE_CHECK_AND_UPDATE_PROMO, PaymentServiceAsyncTask.this.context,
								PaymentServiceAsyncTask.this);
					}
				}
			});
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Success is left to the service callbacks; only failure is reported here, and the
			// dialog is cancelled with it.
			if (!paymentSucceeded) {
				progressDialog.cancel();
				showPaymentFailure(errorMessage, false);
			}
		}

		/**
		 * Clears the stored DB update or promo request once its call answers with errorCode 0. It
		 * then opens booking only if the payment succeeded, so a failed MolPay payment ends here
		 * without further UI.
		 */
		@Override
		public void onSuccess(ResponseContainer resContainer) {
			Log.d(logTag, "Inside onSuccess");

			if (resContainer.getRequestCode() == RequestCodes.REQUEST_CODE_PAYMENT_DB_UPDATE) {
				PaymentDBUpdateResponseContainer paymentResContainer = (PaymentDBUpdateResponseContainer) resContainer;
				Log.e("paymentResContainer", paymentResContainer.toString());
				if (paymentResContainer != null) {
					if (paymentResContainer.getErrorCode() == 0) {
						SharedPreferenceUtils.storePaymentDBUpdateRequestData(context, null, true);
					}
				}
			} else if (resContainer.getRequestCode() == RequestCodes.REQUEST_CODE_CHECK_AND_UPDATE_PROMO) {
				PromoCodeValidationResponseContainer promoResContainer = (PromoCodeValidationResponseContainer) resContainer;
				if (promoResContainer != null && promoResContainer.getErrorCode() == 0) {
					if (SharedPreferenceUtils.getCheckAndUpdatePromoRequestData(context) != null) {
						SharedPreferenceUtils.storeCheckAndUpdatePromoRequestData(context, null, true);
					}
				}
			}

			if (paymentSucceeded) {
				finishAndOpenBooking();
			}
		}

		/**
		 * Logs which request failed but still opens booking for a succeeded payment; the stored
		 * request stays in place.
		 */
		@Override
		public void onError(ResponseContainer resContainer, RequestCodes requestCode) {
			if (isMolPaySdk) {
				Log.d(logTag, "Inside onError -> Something went wrong with REQUEST_CODE_PAYMENT_DB_UPDATE");
			} else {
				Log.d(logTag, "Inside onError -> Something went wrong with REQUEST_CODE_CHECK_AND_UPDATE_PROMO");
			}

			if (paymentSucceeded) {
				finishAndOpenBooking();
			}
		}

		/**
		 * Cancels the dialog and, for a succeeded payment, opens MakeBookingActivity with the
		 * wallet flag. This activity is not finished here.
		 */
		private void finishAndOpenBooking() {
			if (progressDialog != null) {
				progressDialog.cancel();
			}

			if (paymentSucceeded) {
				Intent animationIntent = new Intent(context, MakeBookingActivity.class);
				animationIntent.putExtra("isWalletUsed", walletUsed);
				startActivity(animationIntent);
			}
		}
	}
	
	/**
	 * Settles an M2U plugin result. onPreExecute reads returnKey, and doInBackground asks the
	 * payment status service when the transaction is complete. The XML onSuccess maps that answer
	 * to a status and sends a DB update, whose onSuccess opens booking or shows the failure.
	 */
	public class M2UPaymentServiceAsyncTask extends AsyncTask<Void, Void, Void> implements OnServiceCompleteListener, OnServiceXMLCompleteListener {

		private Context context;
		private Dialog progressDialog;
		
		private boolean transactionComplete;
		private boolean paymentSucceeded;
		private String bankCode="maybank";
		private Intent resultIntent;
		private String errorMessage = "";
		

		public M2UPaymentServiceAsyncTask(Context context, Intent resultIntent) {
			this.context = context;
			this.transactionComplete = false;
			this.paymentSucceeded = false;
			this.resultIntent = resultIntent;
			
			this.progressDialog = new Dialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog_progress_layout);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView progressText = (TextView) progressDialog.findViewById(R.id.progressdialog_textview);
			progressText.setText(getString(R.string.processing_payment));
			
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// returnKey "c", in any case, marks the transaction complete, and any other value sets
			// the incomplete message. A missing key leaves transactionComplete false with an empty
			// message.
			String returnKey = resultIntent.getStringExtra("returnKey");
			if(returnKey != null){
				if("c".equalsIgnoreCase(returnKey)){
					transactionComplete = true;
				}else{
					errorMessage = "Your transaction is incomplete";
					transactionComplete = false;
				}					
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			// CTBService is started from the worker thread, and its answer arrives through the XML
			// onSuccess below.
			if(transactionComplete){
                CTBService.getPaymentStatusService(RequestBuilder.buildPaymentStatusRequest(bankCode, paymentRequestId), RequestCodes.REQUEST_CODE_PAYMENT_STATUS, context, M2UPaymentServiceAsyncTask.this);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
			// An incomplete transaction is reported here with its full message; a completed one
			// waits for the status answer.
			if(!transactionComplete){
				showPaymentFailure(errorMessage,true);
			}
		}

		@Override
		public void onSuccess(String response, RequestCodes requestCode) {
			String status_code = "";
			PaymentDBUpdateRequestBean dbUpdateRequest = null;
			
			if(requestCode == RequestCodes.REQUEST_CODE_PAYMENT_STATUS){
				Log.e(logTag, "response from payment status api : " + response);
				// Success requires the response to equal the exact literal here, trailing newline
				// included, ignoring case. Any other text, or null, gives status "-1".
				if(response != null && response.equalsIgnoreCase("Successfull\n")){
					paymentSucceeded = true;
					status_code = "0";
				}else{
					paymentSucceeded = false;
					status_code = "-1";	
				}
				// The promo check-and-update request is stored for both outcomes but is not sent
				// by this task.
				CheckAndUpdateRequestBean promoUpdateRequest = ActivityUtils.prepareCheckAndUpdateRequestBean(context, paymentRequestId);
				SharedPreferenceUtils.storeCheckAndUpdatePromoRequestData(context, promoUpdateRequest, false);
                // The amount reported is the total fare less a positive discount from a valid
                // stored promo, rounded by CommonUtils.round. A fare of 50 with a discount of 5
                // reports 45. The promo's applicable flag is not checked on this path.
                double totalFare = Double.valueOf(fareSplitUp.getTotalFare());
                PromoCodeValidationBean promoCodeValidationBean = SharedPreferenceUtils
                        .getPromoCodeValidationBeanData(context);
                if (promoCodeValidationBean != null && promoCodeValidationBean.isValidPromoCode()) {
                    promoCode = promoCodeValidationBean.getPromoCode();
                    if (promoCodeValidationBean.getDiscountAmount() > 0) {
                        totalFare = totalFare - promoCodeValidationBean.getDiscountAmount();
                    }
                }
                
                PaymentBean paymentBean = SharedPreferenceUtils.getPaymentBeanData(PaymentActivity.this);
                // channel comes from the stored PaymentBean's payment type and overwrites the
                // activity field.
                channel = paymentBean.getPaymentType();
                String paymentStatus = String.valueOf(CommonUtils.round(totalFare));
                String nbcb = "";
                String enErrorMessage = this.errorMessage;
				dbUpdateRequest = ActivityUtils.preparePaymentDBUpdateRequestBean(PaymentActivity.this,
						paymentStatus, channel, status_code, nbcb, paymentRequestId, enErrorMessage);
				
				SharedPreferenceUtils.storePaymentDBUpdateRequestData(context, dbUpdateRequest, false);
				CTBService.getPaymentDBUpdateService(RequestBuilder.buildPaymentDBUpdateRequest(dbUpdateRequest),
						RequestCodes.REQUEST_CODE_PAYMENT_DB_UPDATE, M2UPaymentServiceAsyncTask.this.context,
						M2UPaymentServiceAsyncTask.this);
			}
			
		}

		/**
		 * Only logs: no DB update is sent, and no message or booking follows.
		 */
		@Override
		public void onError(String response, RequestCodes requestCode) {
			Log.e(logTag, "Exception inside OnServiceXMLCompleteListener -> onError()");
		}

		/**
		 * Clears the stored DB update request on errorCode 0, then opens booking or shows the
		 * generic payment-failure text depending on the earlier status answer.
		 */
		@Override
		public void onSuccess(ResponseContainer resContainer) {
			if (resContainer.getRequestCode() == RequestCodes.REQUEST_CODE_PAYMENT_DB_UPDATE) {
				PaymentDBUpdateResponseContainer paymentResContainer = (PaymentDBUpdateResponseContainer) resContainer;

				if (paymentResContainer != null) {
					if (paymentResContainer.getErrorCode() == 0) {
						SharedPreferenceUtils.storePaymentDBUpdateRequestData(context, null, true);
					}
				}
			}
			
			if (paymentSucceeded) {
				Intent animationIntent = new Intent(context, MakeBookingActivity.class);
				animationIntent.putExtra("isWalletUsed", walletUsed);
				startActivity(animationIntent);
			}else{
				showPaymentFailure(getString(R.string.PAYMENT_FAIL_GENERIC_ERROR_MSG), true);
            }
		
		}

		/**
		 * Only logs; the stored DB update request stays and nothing is shown.
		 */
		@Override
		public void onError(ResponseContainer resContainer, RequestCodes requestCode) {
			Log.e(logTag, "Exception inside OnServiceCompleteListener -> onError()");		
		}

	}

	/**
	 * Tokenizes the card with a Braintree instance for the server's client token. When the nonce
	 * arrives, it opens the web view at paymentUrl/nonce/paymentRequestId. The progress dialog
	 * stays up until the nonce listener runs.
	 */
	public class BrainTreePaymentServiceAsyncTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		private Dialog progressDialog;
		private String paymentUrl;
		private String successUrl;
		private String failureUrl;
		private String clientToken;
		private String paymentRequestId;
		private String cardNumber;
		private String expiryDate;
		private String cardCvv;

		public BrainTreePaymentServiceAsyncTask(Context context, String paymentUrl, String successUrl, String failureUrl,
				String clientToken, String paymentRequestId, String cardNumber, String expiryDate, String cardCvv) {
			this.context = context;
			this.paymentUrl = paymentUrl;
			this.successUrl = successUrl;
			this.failureUrl = failureUrl;
			this.clientToken = clientToken;
			this.paymentRequestId = paymentRequestId;
			this.cardNumber = cardNumber;
			this.expiryDate = expiryDate;
			this.cardCvv = cardCvv;
			progressDialog = new Dialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog_progress_layout);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView progressText = (TextView) progressDialog.findViewById(R.id.progressdialog_textview);
			progressText.setText(getString(R.string.loading));
		}

		/**
		 * This task's own Braintree instance, separate from the activity's braintree field used
		 * for Android Pay.
		 */
		Braintree braintree;

		Braintree.PaymentMethodNonceListener nonceListener = new Braintree.PaymentMethodNonceListener() {

			@Override
			public void onPaymentMethodNonce(String paymentMethodNonce) {
				try {
					Log.d(logTag, "BrainTree -> paymentMethodNonce : " + paymentMethodNonce);
					// A base P, nonce N and request id 42 give P/N/42, and the success and failure
					// URLs pass through unchanged.
					String paymentLoadUrl = BrainTreePaymentServiceAsyncTask.this.paymentUrl + "/"
							+ paymentMethodNonce + "/"
							+ BrainTreePaymentServiceAsyncTask.this.paymentRequestId;
					openPaymentWebView(paymentLoadUrl, BrainTreePaymentServiceAsyncTask.this.successUrl,
							BrainTreePaymentServiceAsyncTask.this.failureUrl, true);
				} catch (Exception e) {
					Log.e(logTag, "Exception inside Braintree -> paymentMethodNonceListener() : " + e);
					e.printStackTrace();
				}
				progressDialog.cancel();
			}
		};

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
			// The nonce listener is registered here, before tokenize runs in doInBackground.
			braintree = Braintree.getInstance(context, clientToken);
			braintree.addListener(nonceListener);
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Uses the combined expiry string from onBraintreePaymentListener, not the separate
			// month and year fields.
			CardBuilder cardBuilder = new CardBuilder().cardNumber(cardNumber).expirationDate(expiryDate).cvv(cardCvv);

			braintree.tokenize(cardBuilder);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Shows a progress dialog and opens the web view for the nonce set by onPaymentMethodCreated,
	 * with the success and failure URLs from the initiate answer.
	 */
	public class AndroidPayPaymentServiceAsyncTask extends AsyncTask<Void, Void, Void> {

		private Context context;
		private Dialog progressDialog;
		private String baseUrl;
		private String successUrl;
		private String failureUrl;
		private String paymentRequestId;
		

		public AndroidPayPaymentServiceAsyncTask(Context context, String baseUrl, String successUrl, String failureUrl, String paymentRequestId) {
			this.context = context;
			this.baseUrl = baseUrl;
			this.successUrl = successUrl;
			this.failureUrl = failureUrl;
			this.paymentRequestId = paymentRequestId;
			progressDialog = new Dialog(context);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setContentView(R.layout.dialog_progress_layout);
			progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			TextView progressText = (TextView) progressDialog.findViewById(R.id.progressdialog_textview);
			progressText.setText(getString(R.string.loading));
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// cardNonce is read from the activity when this runs. A base P, nonce N and request id
			// 42 give P/N/42.
			String paymentLoadUrl=baseUrl+"/" + cardNonce + "/" + paymentRequestId;
			PaymentActivity.this.openPaymentWebView(paymentLoadUrl, AndroidPayPaymentServiceAsyncTask.this.successUrl,
					AndroidPayPaymentServiceAsyncTask.this.failureUrl, true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

	/**
	 * Only an Android Pay card is handled. Its nonce is kept in cardNonce, and the URLs from the
	 * last initiate answer start AndroidPayPaymentServiceAsyncTask. Other payment method types are
	 * ignored, and missing params show the process-failed error.
	 */
	@Override
	public void onPaymentMethodCreated(PaymentMethod paymentMethod) {
		if (paymentMethod instanceof AndroidPayCard) {
			cardNonce = ((AndroidPayCard) paymentMethod).getNonce();
			PaymentProcessValidator paymentProcessValidator = new PaymentProcessValidator(paymentInitiateResponse);
			if (paymentProcessValidator.isPaymentInitiateResponseParamsExists()) {
				PaymentInitiateResponseParams responseParams = paymentProcessValidator.getParams();
				String paymentUrl = responseParams.getPaymentUrl();
				String successUrl = responseParams.getPaymentSuccessUrl();
				String failureUrl = responseParams.getPaymentFailureUrl();
				new AndroidPayPaymentServiceAsyncTask(PaymentActivity.this, paymentUrl, successUrl, failureUrl,
						paymentRequestId).execute();
			} else {
				// paymentInitiateResponse null, display error message
				showErrorMessage(getString(R.string.error_msg_payment_process_failed));
			}

		}
	}
	
	/**
	 * These three pass the COD fragment's price and style changes through to PaymentFragment,
	 * which onCreate has already added.
	 */
	@Override
	public void onChangeFinalPrice(Double price){
		paymentFragment.onChangeFinalPrice(price);
	}
	
	@Override
	public void onDefaultFinalPrice(){
		paymentFragment.onDefaultFinalPrice();
	}
	
	@Override
	public void onChangeButtonStyle(boolean isConvient){
		paymentFragment.onChangeButtonStyle(isConvient);
	}
	
	/**
	 * Sets up Braintree with the server's client token and asks whether Android Pay can be used.
	 * When it is ready and enabled, the braintree field is set, androidPayPending goes true and
	 * the fragment shows the Android Pay option, whose tap calls onPayWithAndroidPay. Not ready,
	 * not enabled, failed setup or an exception makes the fragment show its normal options. A
	 * missing token or missing params shows the process-failed error.
	 */
	public void InitiateAndroidPay(PaymentProcessValidator paymentProcessValidator) {
		if (paymentProcessValidator.isPaymentInitiateResponseParamsExists()) {
			PaymentInitiateResponseParams responseParams = paymentProcessValidator.getParams();
			String clientToken = responseParams.getClientToken();
			if (!CommonUtils.isEmpty(clientToken)) {

				try {
					Braintree.setup(this, clientToken, new Braintree.BraintreeSetupFinishedListener() {

						@Override
						public void onBraintreeSetupFinished(boolean setupSuccessful, Braintree braintree,
								String errorMessage, Exception exception) {
							if (setupSuccessful) {
								// Set the braintree object so the payment
								// fragment can use it if the user chooses
								// to use android pay
								PaymentActivity.this.braintree = braintree;
								// checks to ensure android pay is able to
								// be used before displaying the payment
								// button
								PaymentActivity.this.braintree.checkAndroidPayIsReadyToPay(PaymentActivity.this,
										new Braintree.BraintreeResponseListener() {

											@Override
											public void onResponse(Object responseObject) {
												checkAndroidPayReady((Boolean) responseObject);

											}

											protected void checkAndroidPayReady(Boolean isReady) {
												if (isReady) {
													if (PaymentActivity.this.braintree.isAndroidPayEnabled()) {
														androidPayPending = true;
														paymentFragment.setAndroidPay();

													} else {
														paymentFragment.setPaymentOptions();
													}

												} else {
													paymentFragment.setPaymentOptions();
												}

											}

										});
							} else {
								paymentFragment.setPaymentOptions();
							}
						}

					});
				} catch (Exception e) {
					paymentFragment.setPaymentOptions();
				}

			} else {
				showErrorMessage(getString(R.string.error_msg_payment_process_failed));
			}
		} else {
			showErrorMessage(getString(R.string.error_msg_payment_process_failed));
		}

	}
			
	/**
	 * Fields are released and the pending initiate call is cancelled only when the activity is
	 * finishing, not when it is destroyed for recreation. The progress dialog is dismissed in both
	 * cases, and any exception is logged.
	 */
	private void cleanUp() {
		try {
			if (isFinishing()) {
				if (paymentFragment != null) {
					paymentFragment = null;
				}
				if (itineraryId != null) {
					itineraryId = null;
				}
				if (holdSeatDetails != null) {
					holdSeatDetails = null;
				}
				if (promoCode != null) {
					promoCode = null;
				}
				if (fareSplitUp != null) {
					fareSplitUp = null;
				}
				if (finalPrice != null) {
					finalPrice = null;
				}
				if (promoCode != null) {
					promoCode = null;
				}
				if (contactName != null) {
					contactName = null;
				}
				if (contactNumber != null) {
					contactNumber = null;
				}
				if (contactEmail != null) {
					contactEmail = null;
				}
				if (orderId != null) {
					orderId = null;
				}
				if (channel != null) {
					channel = null;
				}
				if (paymentRequestId != null) {
					paymentRequestId = null;
				}
				if (cardNumber != null) {
					cardNumber = null;
				}
				if (expiryMonth != null) {
					expiryMonth = null;
				}
				if (expiryYear != null) {
					expiryYear = null;
				}
				if (cardHolderFirstName != null) {
					cardHolderFirstName = null;
				}
				if (cardHolderLastName != null) {
					cardHolderLastName = null;
				}
				if (cardCvvNumber != null) {
					cardCvvNumber = null;
				}
				if (expiryDate != null) {
					expiryDate = null;
				}
				
				cancelInitiateCall();
			}
			dismissProgressDialog();
		} catch (Exception e) {
			Log.e(logTag, "Exception inside clean() : " + e);
			e.printStackTrace();
		}
	}
}
