/*
 * Shows the held seats' fare split, read from stored hold-seat and trip data, along with the
 * amount to pay, the payment options and a card form. onCreateView requests the options through
 * CTBService, and onSuccess keeps those of the main currency. setPaymentOptions lists them, plus a
 * cash-on-delivery entry at the end when the trip allows it. selectedOption indexes that list: any
 * position below paymentOptions.size() is a gateway, and the one equal to it is cash on delivery.
 * The host activity must implement OnCardPaymentClickListener and OnCallBackClickListener. It also
 * sets the base price, any added charge, the stored card fields and Android Pay readiness. The pay
 * button hands the chosen way of paying back to the host.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnCallBackClickListener;
import com.telbevio.mobileapp.actionlistener.OnCardPaymentClickListener;
import com.telbevio.mobileapp.adapter.FareSplitAdapter;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomPaymentFareSplitupData;
import com.telbevio.mobileapp.domains.FareDetails;
import com.telbevio.mobileapp.domains.FareSplitUp;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.PassengerDetails;
import com.telbevio.mobileapp.domains.PaymentOptions;
import com.telbevio.mobileapp.domains.PaymentOptionsResponseContainer;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.constant.PaymentOptionsType;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.PaymentUtils;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Payment options of the held seats with the fare split and the final amount; the card form.
 */
public class PaymentFragment extends Fragment implements OnServiceCompleteListener {

	private final String logTag = this.getClass().getName();

	/**
	 * Holds the base amount from setFinalPrice; it starts at zero, so an earlier
	 * onChangeFinalPrice adds the charge to zero.
	 */
	private Double finalPrice = 0.0d;
	/**
	 * Holds the shown amount, the base plus any charge. It is null until setFinalPrice, so that
	 * call should come before the view is created.
	 */
	private Double finalAmount;
	/**
	 * Card fields stored by the host; onCreateView puts them back into the form when the view is
	 * recreated.
	 */
	private String cardNumber, expiryMonth, expiryYear, cardHolderFirstName, cardHolderLastName, cardCvvNumber;
	/**
	 * Cleared by setPaymentOptions, so setAndroidPay only takes effect after the options have been
	 * listed.
	 */
	private boolean androidPayReady;

	private OnCardPaymentClickListener cardPaymentListener;
	private OnCallBackClickListener callBackListener;
	private Country mainCountry;
	private List<PaymentOptions> paymentOptions = new ArrayList<PaymentOptions>();
	/**
	 * Runs parallel to paymentOptions, with the cash-on-delivery name at the end when allowed.
	 */
	private List<String> optionNames = new ArrayList<String>();
	/**
	 * Position in optionNames, or -1 while nothing is chosen.
	 */
	private int selectedOption = -1;

	private TextView finalAmountView;
	private ListView optionsListView;
	private View cardFormLayout;
	private EditText cardNumberEdit, firstNameEdit, lastNameEdit, cvvEdit;
	private Spinner monthSpinner, yearSpinner;
	private Button payButton;

	public void setFinalPrice(Double finalPrice) {
		// Resets the shown amount too, dropping any added charge.
		this.finalPrice = finalPrice;
		this.finalAmount = finalPrice;
	}

	public Double getFinalAmount() {
		return finalAmount;
	}

	public void setCardNumber(String cardNumber) {
		this.cardNumber = cardNumber;
	}

	public void setExpiryMonth(String expiryMonth) {
		this.expiryMonth = expiryMonth;
	}

	public void setExpiryYear(String expiryYear) {
		this.expiryYear = expiryYear;
	}

	public void setCardHolderFirstName(String cardHolderFirstName) {
		this.cardHolderFirstName = cardHolderFirstName;
	}

	public void setCardHolderLastName(String cardHolderLastName) {
		this.cardHolderLastName = cardHolderLastName;
	}

	public void setCardCvvNumber(String cardCvvNumber) {
		this.cardCvvNumber = cardCvvNumber;
	}

	/**
	 * @return position of the selected option's type in {@link PaymentOptionsType} plus one, 0 for other gateways
	 */
	public int getCurrentSelectedPaymentType() {
		if (selectedOption < 0) {
			return 0;
		}
		// A position past the gateways is the cash-on-delivery entry and is matched as the CASH
		// type. Example: a code equal to the value of the type at ordinal 2 returns 3. No
		// selection and unknown codes both return 0.
		String code = selectedOption < paymentOptions.size() ? paymentOptions.get(selectedOption).getCode()
				: PaymentOptionsType.CASH.getPaymentOptionTypeValue();
		for (PaymentOptionsType type : PaymentOptionsType.values()) {
			if (type.getPaymentOptionTypeValue().equals(code)) {
				return type.ordinal() + 1;
			}
		}
		return 0;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the activity lacks either interface.
		cardPaymentListener = (OnCardPaymentClickListener) activity;
		callBackListener = (OnCallBackClickListener) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.payment_fragment_layout, container, false);
		// Read before the fare split and the amount, since both use it.
		mainCountry = SharedPreferenceUtils.getMainCountry(getActivity());

		ListView fareSplitListView = (ListView) view.findViewById(R.id.fare_split_listview);
		fareSplitListView.setAdapter(new FareSplitAdapter(getActivity(), R.layout.payment_fare_split_layout,
				getFareSplitList()));
		finalAmountView = (TextView) view.findViewById(R.id.final_amount_textview);
		finalAmountView.setTypeface(CommonUtils.getFontStyleForBoldText(getActivity()));
		showFinalAmount();

		cardFormLayout = view.findViewById(R.id.card_form_linearlayout);
		cardNumberEdit = (EditText) view.findViewById(R.id.card_number_edittext);
		firstNameEdit = (EditText) view.findViewById(R.id.card_holder_first_name_edittext);
		lastNameEdit = (EditText) view.findViewById(R.id.card_holder_last_name_edittext);
		cvvEdit = (EditText) view.findViewById(R.id.card_cvv_edittext);
		monthSpinner = (Spinner) view.findViewById(R.id.card_expiry_month_spinner);
		yearSpinner = (Spinner) view.findViewById(R.id.card_expiry_year_spinner);
		// The year spinner gets its entries here.
		List<String> years = ActivityUtils.getCardExpiryYearList();
		yearSpinner.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, years));
		cardNumberEdit.setText(cardNumber);
		firstNameEdit.setText(cardHolderFirstName);
		lastNameEdit.setText(cardHolderLastName);
		cvvEdit.setText(cardCvvNumber);
		if (!CommonUtils.isNullOrEmpty(expiryMonth)) {
			// Month "3" or "03" selects position 2; "0" is clamped to the first position. A
			// non-numeric month throws NumberFormatException.
			monthSpinner.setSelection(Math.max(0, Integer.parseInt(expiryMonth) - 1));
		}
		// A stored year not in the list leaves the spinner at its default.
		if (years.contains(expiryYear)) {
			yearSpinner.setSelection(years.indexOf(expiryYear));
		}

		optionsListView = (ListView) view.findViewById(R.id.payment_options_listview);
		optionsListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		optionsListView.setOnItemClickListener(optionClickListener);
		payButton = (Button) view.findViewById(R.id.pay_button);
		payButton.setOnClickListener(payClickListener);

		// Sent on each view creation; the answer comes to onSuccess or onError.
		CTBService.getPaymentOptionsService(RequestBuilder.buildPaymentOptionsRequest(),
				RequestCodes.REQUEST_CODE_PAYMENT_OPTIONS, getActivity(), this);
		return view;
	}

	/**
	 * Fare of each passenger category, the operator fee, and the promo discount and promo cash taken off
	 */
	private List<CustomPaymentFareSplitupData> getFareSplitList() {
		List<CustomPaymentFareSplitupData> rows = new ArrayList<CustomPaymentFareSplitupData>();
		// Any exception is logged and the rows built so far are returned. For example, a missing
		// fare for the main currency yields an empty split.
		try {
			HoldSeatResponseContainer holdSeat = SharedPreferenceUtils.getHoldSeatResponseContainerData(getActivity());
			TripSelectionData trip = SharedPreferenceUtils.getSelectedTripData(getActivity());
			FareDetails fares = trip.getCurrencyVsFareDetails().get(mainCountry.getMainCurrency());
			// Each row holds the passenger category code, its label and the fare per person as
			// text.
			String[][] categories = {{"A", getString(R.string.adult), fares.getAdultFare()},
					{"C", getString(R.string.child), fares.getChildFare()},
					{"S", getString(R.string.senior_citizen), fares.getSeniorCitizenFare()},
					{"O", getString(R.string.disabled), fares.getDisabledFare()}};
			for (String[] category : categories) {
				int count = 0;
				for (PassengerDetails passenger : holdSeat.getPassengerDetailsList()) {
					// Passengers whose category is not among these four codes are not shown.
					count += category[0].equals(passenger.getCategory()) ? 1 : 0;
				}
				if (count > 0) {
					// Example: a fare of "12.5" with 3 adults gives CommonUtils.round(12.5) times
					// 3, shown as "x 3".
					addFareRow(rows, category[1], "x " + count, CommonUtils.round(Float.parseFloat(category[2])) * count);
				}
			}
			// Only the first hold-seat detail's operator fee is shown.
			FareSplitUp fareSplitUp = holdSeat.getHoldSeatResponseDetailsList().get(0).getOperatorFareSplitUp();
			if (!CommonUtils.isNullOrZero(fareSplitUp.getOperatorFee())) {
				addFareRow(rows, getString(R.string.operator_fee), "", Double.parseDouble(fareSplitUp.getOperatorFee()));
			}
			if (PaymentUtils.isPromoDiscountApplied(getActivity())) {
				// The discount and the promo cash are added as negative amounts.
				addFareRow(rows, getString(R.string.promo_discount), "", -PaymentUtils.getPromoDiscountAppliedAmount(getActivity()));
			}
			if (PaymentUtils.isWalletApplied(getActivity())) {
				addFareRow(rows, getString(R.string.promo_cash), "", -PaymentUtils.getWalletAppliedAmount(getActivity()));
			}
		} catch (Exception e) {
			Log.e(logTag, "Exception inside getFareSplitList() : " + e);
		}
		return rows;
	}

	private void addFareRow(List<CustomPaymentFareSplitupData> rows, String left, String middle, double amount) {
		CustomPaymentFareSplitupData row = new CustomPaymentFareSplitupData();
		row.setLeftChild(left);
		row.setMiddleChild(middle);
		// The amount is stored as plain double text, for example -5.0 becomes "-5.0".
		row.setRightChild(String.valueOf(amount));
		rows.add(row);
	}

	private void showFinalAmount() {
		finalAmountView.setText(CommonUtils.getUIFormatPrice(true, String.valueOf(finalAmount), mainCountry));
	}

	@Override
	public void onSuccess(ResponseContainer responseContainer) {
		// isAdded drops answers that arrive once the fragment is detached; other request codes are
		// ignored.
		if (responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_PAYMENT_OPTIONS && isAdded()) {
			PaymentOptionsResponseContainer container = (PaymentOptionsResponseContainer) responseContainer;
			paymentOptions.clear();
			// With no list, or none for the main currency, no gateways remain, and only cash on
			// delivery can be listed.
			if (container.getPaymentOptionsList() != null
					&& container.getPaymentOptionsList().get(mainCountry.getMainCurrency()) != null) {
				paymentOptions.addAll(container.getPaymentOptionsList().get(mainCountry.getMainCurrency()));
			}
			setPaymentOptions();
		}
	}

	@Override
	public void onError(ResponseContainer responseContainer, RequestCodes requestCode) {
		if (!isAdded()) {
			return;
		}
		showError(getString(R.string.GENERIC_ERROR_MSG));
	}

	/**
	 * Lists the payment options, cash on delivery too where the trip allows it
	 */
	public void setPaymentOptions() {
		androidPayReady = false;
		optionNames.clear();
		for (PaymentOptions option : paymentOptions) {
			optionNames.add(option.getName());
		}
		// Appended last, so its position equals paymentOptions.size(), which isCashOnDelivery
		// relies on.
		if (SharedPreferenceUtils.getCODAllowed(getActivity())) {
			optionNames.add(getString(R.string.cash_on_delivery));
		}
		optionsListView.setAdapter(new ArrayAdapter<String>(getActivity(),
				android.R.layout.simple_list_item_single_choice, optionNames));
	}

	/**
	 * Android Pay can pay: the pay button goes to the wallet
	 */
	public void setAndroidPay() {
		androidPayReady = true;
	}

	public void onChangeFinalPrice(Double charge) {
		// The charge is not cumulative: charges of 2.0 then 3.0 give the base plus 3.0.
		finalAmount = finalPrice + charge;
		showFinalAmount();
	}

	public void onDefaultFinalPrice() {
		finalAmount = finalPrice;
		showFinalAmount();
	}

	public void onChangeButtonStyle(boolean isEnabled) {
		payButton.setEnabled(isEnabled);
	}

	private boolean isCashOnDelivery() {
		// Only true when the cash-on-delivery entry exists, since without it no position reaches
		// paymentOptions.size().
		return selectedOption == paymentOptions.size();
	}

	AdapterView.OnItemClickListener optionClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The previous choice is kept so that only a change into or out of cash on delivery
			// acts; clicking it again does nothing.
			boolean wasCashOnDelivery = selectedOption >= 0 && isCashOnDelivery();
			selectedOption = position;
			boolean card = getCurrentSelectedPaymentType() == PaymentOptionsType.DEBIT_CREDIT.ordinal() + 1;
			// The card form is shown only for the DEBIT_CREDIT type.
			cardFormLayout.setVisibility(card ? View.VISIBLE : View.GONE);
			if (isCashOnDelivery() && !wasCashOnDelivery) {
				payButton.setEnabled(false);
				cardPaymentListener.addCashCODFragment();
			} else if (!isCashOnDelivery() && wasCashOnDelivery) {
				cardPaymentListener.removeCashCODFragment();
				// Leaving cash on delivery drops its charge, back to the base price.
				onDefaultFinalPrice();
				payButton.setEnabled(true);
			}
		}
	};

	View.OnClickListener payClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (selectedOption < 0) {
				showError(getString(R.string.please_select));
				return;
			}
			int type = getCurrentSelectedPaymentType();
			// Checked before indexing paymentOptions, because the cash-on-delivery position is out
			// of its range.
			if (isCashOnDelivery()) {
				cardPaymentListener.ShowCODPopUp();
				return;
			}
			PaymentOptions option = paymentOptions.get(selectedOption);
			if (type == PaymentOptionsType.DEBIT_CREDIT.ordinal() + 1) {
				String number = cardNumberEdit.getText().toString().trim();
				String month = monthSpinner.getSelectedItem().toString();
				String year = yearSpinner.getSelectedItem().toString();
				String firstName = firstNameEdit.getText().toString().trim();
				String lastName = lastNameEdit.getText().toString().trim();
				String cvv = cvvEdit.getText().toString().trim();
				String errorMessage = ActivityUtils.validateCardDetails(getActivity(), number, month, year,
						(firstName + " " + lastName).trim(), option.getCode(), cvv, true);
				if (!CommonUtils.isNullOrEmpty(errorMessage)) {
					showError(errorMessage);
					return;
				}
				// The details go to the host for keeping before the payment call, which gets month
				// and year joined by a slash.
				cardPaymentListener.onCardDetailsState(number, month, year, firstName, lastName, cvv);
				cardPaymentListener.onBraintreePaymentListener(option, number, month + "/" + year, cvv);
			} else if (type == PaymentOptionsType.ANDROID_PAY.ordinal() + 1) {
				if (androidPayReady) {
					cardPaymentListener.onPayWithAndroidPay();
				} else {
					// When Android Pay has not been reported ready, onAdroidPayListener is called
					// instead of paying.
					cardPaymentListener.onAdroidPayListener();
				}
			} else {
				// Any other gateway is handed to the host by its code.
				callBackListener.onClickBackListener(option.getCode(), false, false);
			}
		}
	};

	private void showError(String message) {
		// Errors appear in the activity's error_msg_include view.
		CommonUtils.displayErrorMessage(getActivity(), message, getActivity().findViewById(R.id.error_msg_include), false);
	}
}
