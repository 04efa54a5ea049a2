/*
 * Builds the booking result screen from state the host sets through the setters before the view is
 * created: status code, booking details, passenger list, promo code, final amount, QR data,
 * partner promotion and COD date and time. onCreate reads the stored payment data and builds the
 * passenger adapter. onCreateView then picks one of three layouts by status: a no-connection
 * failure with a retry button that calls back to the host activity, a success view with trip,
 * price and reference details, or a plain failure. On success it may start a background banner
 * download whose result comes back through onTaskSuccess or onTaskError, while click listeners
 * open support email and phone, store listings and promotion terms.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnBookingTryAgainClickListener;
import com.telbevio.mobileapp.activity.MakeBookingActivity;
import com.telbevio.mobileapp.adapter.PassengerAdapter;
import com.telbevio.mobileapp.asynctasks.GetPromotionsBannerAsyncTask;
import com.telbevio.mobileapp.domains.BookingConfirmationPaxDetails;
import com.telbevio.mobileapp.domains.BookingDetails;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.GCMRegIdDBInsertResponseContainer;
import com.telbevio.mobileapp.domains.PaymentBean;
import com.telbevio.mobileapp.domains.PromotionsData;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.BookingStatuCode;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnImageDownloadCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.AppFlyer;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as the listener for the banner download (image callbacks) and for service responses, so
 * those results arrive on this fragment.
 */
public class MakeBookingFragment extends Fragment implements
		OnImageDownloadCompleteListener, OnServiceCompleteListener {

	/**
	 * Uses the runtime class name, so a subclass logs under its own name.
	 */
	private final String logTag = this.getClass().getName();

	private TextView operatorNameTextView, sourceNameTextView,
			pickupPointNameTextView, pickupPointDepartDateTextView,
			pickupPointDepartTimeTextView, destinationNameTextView,
			dropoffPointNameTextView, dropoffArrivalDateTextView,
			dropoffArrivalTimeTextView, noOfPaxTextView, priceTextView,
			bookingIdTextView, bookingPnrTextView, contactEmailTextView,
			contactNumberTextView, bookingFailureMsgTextView;

	/**
	 * qrCodeAsByteArray holds the QR data as a String, which ActivityUtils turns into a bitmap;
	 * paidAmount is copied from finalPaidAmount when the success view is built.
	 */
	private String promoCode, finalPaidAmount, paidAmount,qrCodeAsByteArray;
	/**
	 * Compared against BookingStatuCode status codes in onCreateView and in the email listener, so
	 * it must be set before the view is created.
	 */
	private int bookingStatus;
	private ListView passengerListView;
	private PassengerAdapter passengerAdapter;
	private BookingDetails bookingDetails;
	private List<BookingConfirmationPaxDetails> paxDetailsList;
	private PaymentBean paymentBean;
	private LinearLayout successLayout, failureLayout, dropoffDateTimeLayout,
			partnerPromotionsLayout;
	private Button tryAgainButton;
	private ImageView partnerPromotionsImageView, qrCodeImageView;
	private TextView partnerPromotionsTandcTextView;
	/**
	 * When true, the exit/continue button is hidden instead of opening the host's dialog.
	 */
	private boolean bookingHistory = false;
	private OnBookingTryAgainClickListener tryAgainListener;
	private PromotionsData partnerPromotionsData;
	/**
	 * Set to true to show the COD message, which uses codTime and codDate as the pickup time and
	 * date text.
	 */
	private boolean codSelected;
	private String codDate;
	private String codTime;
	
	public String getCodDate() {
		return codDate;
	}

	public void setCodDate(String codDate) {
		this.codDate = codDate;
	}

	public String getCodTime() {
		return codTime;
	}

	public void setCodTime(String codTime) {
		this.codTime = codTime;
	}

	/**
	 * Loaded from shared preferences on each onCreateView; the success branch overwrites its main
	 * currency before formatting the price.
	 */
	private Country mainCountry;

	public Boolean getCodSelected() {
		return codSelected;
	}

	/**
	 * The parameter is unboxed into a primitive field, so passing null throws a
	 * NullPointerException.
	 */
	public void setCodSelected(Boolean codSelected) {
		this.codSelected = codSelected;
	}

	public int getBookingStatus() {
		return bookingStatus;
	}

	public void setBookingStatus(int bookingStatus) {
		this.bookingStatus = bookingStatus;
	}

	public BookingDetails getBookingDetails() {
		return bookingDetails;
	}

	public void setBookingDetails(BookingDetails bookingDetails) {
		this.bookingDetails = bookingDetails;
	}

	public List<BookingConfirmationPaxDetails> getPaxDetailsList() {
		return paxDetailsList;
	}

	public void setPaxDetailsList(
			List<BookingConfirmationPaxDetails> paxDetailsList) {
		this.paxDetailsList = paxDetailsList;
	}

	public boolean isBookingHistory() {
		return bookingHistory;
	}

	public void setBookingHistory(boolean bookingHistory) {
		this.bookingHistory = bookingHistory;
	}

	public String getPromoCode() {
		return promoCode;
	}

	public void setPromoCode(String promoCode) {
		this.promoCode = promoCode;
	}

	/**
	 * The same value backs both the displayed price and the amount sent with the confirmation
	 * event.
	 */
	public String getFinalPaidAmout() {
		return finalPaidAmount;
	}

	public void setFinalPaidAmout(String finalPaidAmout) {
		this.finalPaidAmount = finalPaidAmout;
	}

	public PromotionsData getPartnerPromotionsData() {
		return partnerPromotionsData;
	}

	public void setPartnerPromotionsData(PromotionsData partnerPromotionsData) {
		this.partnerPromotionsData = partnerPromotionsData;
	}

	public String getQrCodeAsByteArray() {
		return qrCodeAsByteArray;
	}

	public void setQrCodeAsByteArray(String qrCodeAsByteArray) {
		this.qrCodeAsByteArray = qrCodeAsByteArray;
	}

	@Override
	public void onDestroyView() {
		// Clearing the drawables lets the image views drop their bitmaps once the view hierarchy
		// is gone, while the fragment itself may live on.
		super.onDestroyView();
		
		if (partnerPromotionsImageView != null) {
			partnerPromotionsImageView.setImageDrawable(null);
		}
		
		if (qrCodeImageView != null) {
			qrCodeImageView.setImageDrawable(null);
		}
	}

	@Override
	public void onDestroy() {
		// Drops the booking, payment, promotion and QR references, so the getters return null
		// after destruction.
		super.onDestroy();
		if (bookingDetails != null) {
			bookingDetails = null;
		}
		if (paxDetailsList != null) {
			paxDetailsList = null;
		}
		if (paymentBean != null) {
			paymentBean = null;
		}
		if (promoCode != null) {
			promoCode = null;
		}
		if (finalPaidAmount != null) {
			finalPaidAmount = null;
		}
		if (partnerPromotionsData != null) {
			partnerPromotionsData = null;
		}
		if (qrCodeAsByteArray != null) {
			qrCodeAsByteArray = null;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per creation; used for the transaction id line and for the support email
		// subject.
		paymentBean = SharedPreferenceUtils.getPaymentBeanData(getActivity());
		// The adapter is built with whatever list the field holds at this moment, so
		// setPaxDetailsList must be called before the fragment is created for passengers to
		// appear.
		passengerAdapter = new PassengerAdapter(getActivity(),
				R.layout.booking_confirmation_expandable_listview_child_layout,
				paxDetailsList);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnBookingTryAgainClickListener; otherwise the cast
			// failure is rethrown with a message naming the activity.
			tryAgainListener = (OnBookingTryAgainClickListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnBookingTryAgainClickListener");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflator, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated without a parent; the view is returned to the framework at the end of this
		// method.
		View bookingConfirmationScreenLayout = inflator.inflate(
				R.layout.make_booking_fragment_layout, null);

		mainCountry = SharedPreferenceUtils.getMainCountry(getContext());

		failureLayout = (LinearLayout) bookingConfirmationScreenLayout
				.findViewById(R.id.failure_linearlayout);
		successLayout = (LinearLayout) bookingConfirmationScreenLayout
				.findViewById(R.id.success_linearlayout);
		TextView bookingStatusTextView = (TextView) bookingConfirmationScreenLayout
				.findViewById(R.id.booking_status_textview);
		bookingStatusTextView.setTypeface(CommonUtils
				.getFontStyleForBoldText(getActivity()));

		// Exit/Continue button
		if (bookingHistory) {
			((ImageButton) bookingConfirmationScreenLayout
					.findViewById(R.id.exit_continue_Button))
					.setVisibility(View.GONE);
		} else {
			((ImageButton) bookingConfirmationScreenLayout
					.findViewById(R.id.exit_continue_Button))
					.setOnClickListener(dialogClickListener);
		}

		// List view for passenger details.
		passengerListView = (ListView) bookingConfirmationScreenLayout
				.findViewById(R.id.passenger_listview);
		passengerListView.setAdapter(passengerAdapter);

		// Three cases: a no-connection status shows the retry layout, a success status shows the
		// full booking, and every other status shows the plain failure layout with retry hidden.
		if (bookingStatus == BookingStatuCode.No_Internet_Connection
				.getStatusCode()) {

			successLayout.setVisibility(View.GONE);
			failureLayout.setVisibility(View.VISIBLE);
			passengerListView.setVisibility(View.GONE);

			// try again button for case of n/W failure
			tryAgainButton = (Button) bookingConfirmationScreenLayout
					.findViewById(R.id.try_again_button);
			tryAgainButton.setTypeface(CommonUtils
					.getFontStyleForMediumText(getActivity()));
			tryAgainButton.setOnClickListener(retryClickListener);

			((TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.bottom_msg_1_textview))
					.setText(getString(R.string.contact_us));

		} else if (bookingStatus == BookingStatuCode.Booking_Success
				.getStatusCode()) {

			failureLayout.setVisibility(View.GONE);
			successLayout.setVisibility(View.VISIBLE);
			passengerListView.setVisibility(View.VISIBLE);
            
			//QR code
			qrCodeImageView = (ImageView) bookingConfirmationScreenLayout
					.findViewById(R.id.qr_code_imageview);

			// The QR view is hidden when no data was set; if the data is present but yields no
			// bitmap, the view is left as the layout defines it.
			if (qrCodeAsByteArray != null) {
				// convert QR code data into bitmap
				Bitmap qrBitmap = ActivityUtils.getQRCodeImage(qrCodeAsByteArray);
				if (qrBitmap != null) {
					qrCodeImageView.setVisibility(View.VISIBLE);
					qrCodeImageView.setImageBitmap(qrBitmap);
				}
			} else {
				qrCodeImageView.setVisibility(View.GONE);
			}
			
			partnerPromotionsLayout = (LinearLayout) bookingConfirmationScreenLayout
					.findViewById(R.id.partner_promotions_linearlayout);
			partnerPromotionsImageView = (ImageView) bookingConfirmationScreenLayout
					.findViewById(R.id.partner_promotions_imageview);
			partnerPromotionsImageView
					.setOnClickListener(partnerPromoClickListener);
			partnerPromotionsTandcTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.partner_promotions_tandc_textview);
			partnerPromotionsTandcTextView.setOnClickListener(termsClickListener);

			// The banner is only shown when the promotion has a non-empty description, which is
			// used as the image URL.
			if (partnerPromotionsData != null && !CommonUtils.isNullOrEmpty(partnerPromotionsData.getPromoCodeDesc())) {

				partnerPromotionsLayout.setVisibility(View.VISIBLE);

				String imageURL = partnerPromotionsData.getPromoCodeDesc();

				// start ASYNK to download image
				GetPromotionsBannerAsyncTask getPromotionsBannerAsyncTask = new GetPromotionsBannerAsyncTask(
						getActivity(), this, 1);
				// This fragment is passed as the listener, so the download result lands in
				// onTaskSuccess or onTaskError, which rely on the layout fields assigned just
				// above.
				getPromotionsBannerAsyncTask.execute(imageURL);

				partnerPromotionsTandcTextView.setTypeface(CommonUtils
						.getFontStyleForMediumText(getActivity()));
			}else{
				partnerPromotionsLayout.setVisibility(View.GONE);			
			}
			// Booking PNR text view.
			bookingPnrTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.booking_pnr_textview);
			// bookingDetails must be non-null on a success status, since it is read here without a
			// check.
			bookingPnrTextView.setText(bookingDetails.getPnr());

			// operator name
			if (!CommonUtils.isNullOrEmpty(bookingDetails.getOperator())) {
				operatorNameTextView = (TextView) bookingConfirmationScreenLayout
						.findViewById(R.id.operator_name_textview);
				operatorNameTextView
						.setText(getString(R.string.bus_operator)
								+ " " + bookingDetails.getOperator());
			}

			// source name
			sourceNameTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.source_name_textview);
			sourceNameTextView.setText(bookingDetails.getFrom());

			// pickup point details
			pickupPointNameTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.pickup_point_name_textview);
			pickupPointDepartDateTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.pickup_point_depart_date_textview);
			pickupPointDepartTimeTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.pickup_point_depart_time_textview);

			// With no pickup time the date/time row is made invisible, which keeps its space in
			// the layout; the drop-off row below uses GONE instead.
			if (!CommonUtils.isNullOrEmpty(bookingDetails.getPickupTime())) {

				// Date and time formating.
				Date pickupTimeDate = null;
				Calendar startCal = Calendar.getInstance();
				String picketTime = "";
				String pickupDate = "";
				try {

					pickupTimeDate = CTBConstants.WS_DATE_FORMAT
							.parse(bookingDetails.getPickupTime());

					picketTime = CTBConstants.TIME_FORMAT
							.format(pickupTimeDate);

					pickupDate = CTBConstants.APP_DATE_FORMAT.format(
							pickupTimeDate).toString();
					startCal.setTime(pickupTimeDate);

					// Shows the third dash-separated part of the app-formatted date, the month
					// name from the Calendar, then the first part; for a formatted value "a-b-c"
					// the text is "c <month> a".
					String dateTemp[] = pickupDate.split("-");
					pickupPointDepartDateTextView.setText(dateTemp[2] + " "
							+ CommonUtils.getMonthName(getActivity(), 
									startCal.get(Calendar.MONTH)) + " "
							+ dateTemp[0]);
					pickupPointDepartTimeTextView.setText(picketTime);
				} catch (ParseException e) {
					// On a parse failure the date and time views keep the text they had and only a
					// log entry is written.
					Log.e(this.logTag, "Exceptione occur while  date formating : " + e);
					e.printStackTrace();
				}

			} else {
				LinearLayout pickupPointdateTimelinearLayout = (LinearLayout) bookingConfirmationScreenLayout
						.findViewById(R.id.pickup_point_date_time_linearlayout);
				pickupPointdateTimelinearLayout.setVisibility(View.INVISIBLE);
			}

			if (!CommonUtils.isNullOrEmpty(bookingDetails.getPickupPoint())) {
				pickupPointNameTextView
						.setText(bookingDetails.getPickupPoint());
			}

			// destination name
			destinationNameTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.destination_name_textview);
			destinationNameTextView.setText(bookingDetails.getTo());

			// drop-off point
			dropoffPointNameTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.dropoff_point_name_textview);// dropoff-point
																	// Name
			dropoffDateTimeLayout = (LinearLayout) bookingConfirmationScreenLayout
					.findViewById(R.id.dropoff_point_date_time_linearlayout);// Arrival/droffOFF
																				// time
			dropoffArrivalDateTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.dropoff_point_arival_date_textview);// dropOff
																			// date
			dropoffArrivalTimeTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.dropoff_point_arival_time_textview);// dropOff
																			// time
			// dropOff Time
			if (!CommonUtils.isNullOrEmpty(bookingDetails.getDropoffTime())) {

				// Date and time formating.
				Date dropOffDate = null;
				Calendar startCal = Calendar.getInstance();
				String startTime = "";
				String startDate[] = new String[3];
				try {

					// Same parse and format steps as the pickup time; the drop-off point name is
					// set in both branches, while the date and time row is removed entirely when
					// no drop-off time exists.
					dropOffDate = CTBConstants.WS_DATE_FORMAT
							.parse(bookingDetails.getDropoffTime());

					startTime = CTBConstants.TIME_FORMAT.format(dropOffDate);

					startDate = CTBConstants.APP_DATE_FORMAT
							.format(dropOffDate).toString().split("-");
					startCal.setTime(dropOffDate);

				} catch (ParseException e) {
					Log.e(this.logTag, "Exceptione occur while  date formating : " + e);
					e.printStackTrace();
				}

				dropoffPointNameTextView
						.setText(bookingDetails.getDropoffPoint());
				// Builds the date text the same way as the pickup date: third part, month name,
				// first part.
				dropoffArrivalDateTextView.setText(startDate[2]
						+ " "
						+ CommonUtils.getMonthName(getActivity(), 
								startCal.get(Calendar.MONTH)) + " "
						+ startDate[0]);
				dropoffArrivalTimeTextView.setText(startTime);

			} else {
				dropoffPointNameTextView
						.setText(bookingDetails.getDropoffPoint());
				dropoffDateTimeLayout.setVisibility(View.GONE);
			}

			// no of passenger
			noOfPaxTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.no_of_pax_textview);
			// paxDetailsList must be non-null here; its size is shown as the passenger count.
			noOfPaxTextView.setText(getString(R.string.number_of_pax)
					+ " " + this.paxDetailsList.size());

			// price
			priceTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.price_textview);
			if (!CommonUtils.isNullOrEmpty(promoCode)) {
				CommonUtils.isNullOrEmpty(finalPaidAmount);
			}			
			
			String amount = getString(R.string.booking_price);
			// The fare split-up currency replaces the stored main currency so the price is
			// formatted in the booking's own currency.
			mainCountry.setMainCurrency(bookingDetails.getFareSplitUp().getCurrency());
			paidAmount = finalPaidAmount;
			priceTextView.setText(amount + " "
					+ CommonUtils.getUIFormatPrice(true, finalPaidAmount,mainCountry));

			// Sent each time the success view is built, using the same amount and promo code shown
			// on screen.
			AppFlyer.sendBookingConfirmationEvent(getActivity(),
					bookingDetails, paxDetailsList, paidAmount, promoCode,
					mainCountry);

			// booking id
			bookingIdTextView = (TextView) bookingConfirmationScreenLayout
					.findViewById(R.id.booking_id_textview);
			// Without stored payment data the transaction id view keeps its layout text.
			if (paymentBean != null) {
				bookingIdTextView.setText(getString(R.string.transaction_id)
						+ " " + paymentBean.getPaymentReferenceNumber());
			}

			// This condition for offline or COD booking
			if (bookingDetails.isBookingOffline() || codSelected) {

				((ImageView) bookingConfirmationScreenLayout
						.findViewById(R.id.booking_status_icon))
						.setVisibility(View.GONE);
				((TextView) bookingConfirmationScreenLayout
						.findViewById(R.id.booking_status_success_textview))
						.setVisibility(View.GONE);
				
				((LinearLayout) bookingConfirmationScreenLayout
						.findViewById(R.id.offline_msg_linear_layout))
						.setVisibility(View.VISIBLE);

				// booking reference id
				((LinearLayout) bookingConfirmationScreenLayout
						.findViewById(R.id.booking_ref_id))
						.setVisibility(View.GONE);
				((TextView) bookingConfirmationScreenLayout
						.findViewById(R.id.booking_number_label_textview))
						.setText(R.string.booking_ref_id);
				
				//Customised setting for COD Booking
				if (codSelected) {
					
                   
					((TextView) bookingConfirmationScreenLayout
							.findViewById(R.id.processing_booking_msg_textview))
							.setText(getString(R.string.COD_BOOKING_INFORMATION));

					((TextView) bookingConfirmationScreenLayout
							.findViewById(R.id.processing_booking_header_textview))
							.setText(getString(R.string.COD_HEADER_BOOKING));

					((TextView) bookingConfirmationScreenLayout
							.findViewById(R.id.booking_number_label_textview))
							.setText(getString(R.string.cod_info_ticket) + " "
									+ codTime + " on " + codDate + ".");

					((TextView) bookingConfirmationScreenLayout
							.findViewById(R.id.booking_pnr_textview))
							.setVisibility(View.GONE);

					((LinearLayout) bookingConfirmationScreenLayout
							.findViewById(R.id.ref_layout))
							.setVisibility(View.GONE);
					
					((TextView) bookingConfirmationScreenLayout
							.findViewById(R.id.booking_ref_id_value_textview))
							.setVisibility(View.GONE);

					((TextView) bookingConfirmationScreenLayout
							.findViewById(R.id.msg_offline_2))
							.setVisibility(View.GONE);

				}
				
				// booking reference number
				if (paxDetailsList != null && !paxDetailsList.isEmpty()) {
					// The first passenger's itinerary id is used as the booking reference and also
					// overwrites the PNR set earlier; an empty id blanks both views, and an empty
					// or null list leaves them unchanged.
					final String orderId = paxDetailsList.get(0).getItineraryId();
					if (!CommonUtils.isNullOrEmpty(orderId)) {
						
						((TextView) bookingConfirmationScreenLayout
								.findViewById(R.id.booking_ref_id_value_textview))
								.setText(orderId);
						((TextView) bookingConfirmationScreenLayout
								.findViewById(R.id.booking_pnr_textview))
								.setText(orderId);

					} else {
						((TextView) bookingConfirmationScreenLayout
								.findViewById(R.id.booking_ref_id_value_textview))
								.setText("");
						((TextView) bookingConfirmationScreenLayout
								.findViewById(R.id.booking_pnr_textview))
								.setText("");
					}
				}
				
				((TextView) bookingConfirmationScreenLayout
						.findViewById(R.id.bottom_msg_1_textview))
						.setText(R.string.any_inquiries_please_email_us_at);
				
				// Offline and COD bookings show neither a QR code nor a transaction id.
				qrCodeImageView.setVisibility(View.GONE);
				
				bookingIdTextView.setVisibility(View.GONE);
			} else {

				((LinearLayout) bookingConfirmationScreenLayout
						.findViewById(R.id.offline_msg_linear_layout))
						.setVisibility(View.GONE);
			}
		} else {

				// Any status other than success or no connection lands here; the retry button is
				// hidden because only the no-connection case offers a retry.
				successLayout.setVisibility(View.GONE);
				failureLayout.setVisibility(View.VISIBLE);
				passengerListView.setVisibility(View.GONE);

				bookingFailureMsgTextView = (TextView) bookingConfirmationScreenLayout
						.findViewById(R.id.booking_failur_error_msg_textview);
				bookingFailureMsgTextView.setTypeface(CommonUtils
						.getFontStyleForMediumText(getActivity()));
				bookingFailureMsgTextView
						.setText(getActivity().getResources().getString(
								R.string.booking_failur_msg));
	
				((Button) bookingConfirmationScreenLayout
						.findViewById(R.id.try_again_button))
						.setVisibility(View.GONE);
	
				((TextView) bookingConfirmationScreenLayout
						.findViewById(R.id.bottom_msg_1_textview))
						.setText(getActivity().getResources().getString(R.string.contact_us));
				
		}

		// contact number and Email
		contactEmailTextView = (TextView) bookingConfirmationScreenLayout
				.findViewById(R.id.contact_us_email_id_textview);
		// The contact email and number are shown for every status, underlined to look clickable.
		contactEmailTextView.setTypeface(CommonUtils
				.getFontStyleForBoldText(getActivity()));
		contactEmailTextView.setText(CommonUtils
				.formatTextWithUnderLine(getResources().getString(
						R.string.contact_email_id)));
		contactEmailTextView.setOnClickListener(emailClickListener);

		contactNumberTextView = (TextView) bookingConfirmationScreenLayout
				.findViewById(R.id.contact_us_number_textview);
		contactNumberTextView.setTypeface(CommonUtils
				.getFontStyleForBoldText(getActivity()));
		contactNumberTextView.setText(CommonUtils
				.formatTextWithUnderLine(getResources().getString(
						R.string.contact_number)));
		contactNumberTextView.setOnClickListener(callSupportClickListener);

		return bookingConfirmationScreenLayout;
	}

	@Override
	public void onSuccess(ResponseContainer responseContainer) {

		// Only the push-notification confirmation response is handled; the container is cast to
		// its concrete type to read the database update flag, and other request codes are ignored.
		if (responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_PUSH_NOTIFICATION_BOOKING_CONFIRMATION) {
			GCMRegIdDBInsertResponseContainer container = (GCMRegIdDBInsertResponseContainer) responseContainer;
			if (container != null) {
				Log.i(this.logTag,
						"REQUEST_CODE_PUSH_NOTIFICATION_BOOKING_CONFIRMATION -> DB Update Status : "
								+ container.isDBUpdateDone());
			}
		}
	}

	@Override
	public void onError(ResponseContainer responseContainer,
			RequestCodes requestCode) {
	}

	/**
	 * Casts the host to MakeBookingActivity, so this listener only works when the fragment is
	 * hosted by that activity.
	 */
	OnClickListener dialogClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			((MakeBookingActivity) getActivity()).showDialogBox();
		}
	};

	OnClickListener callSupportClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Delegates dialing the support number to ActivityUtils.
			ActivityUtils.callToCustomerSupport(getActivity());
		}
	};

	OnClickListener emailClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			String supportEmailId = getActivity().getResources().getString(
					R.string.contact_email_id);
			String emailSubject = "";

			// Picks the subject: a failed booking with a payment reference gives "Booking Error [
			// ref ]", any other status with an offline booking gives "Enquiry - Booking <ref>",
			// and all remaining cases, including missing payment data, send an empty subject.
			if (paymentBean != null) {
				if (bookingStatus == BookingStatuCode.Booking_Fail
						.getStatusCode()) {
					if (!CommonUtils.isNullOrEmpty(paymentBean
							.getPaymentReferenceNumber())) {
						emailSubject = "Booking Error"
								+ " [ "
								+ paymentBean.getPaymentReferenceNumber()
								+ " ]";
					}
				} else {
					// bookingDetails is read for every non-failure status here, including no
					// connection, so it must be set whenever payment data exists.
					if (bookingDetails.isBookingOffline()) {
						emailSubject = "Enquiry - Booking <"
								+ paymentBean.getPaymentReferenceNumber() + ">";
					}
				}
			}
			ActivityUtils.openEmailClient(getActivity(), supportEmailId,
					emailSubject);
		}
	};

	OnClickListener retryClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Hands the retry back to the host activity captured in onAttach.
			tryAgainListener.onBookingTryAgainClick();
		}
	};

	@Override
	public void onTaskSuccess(Bitmap bitmap, int bookingStatusCode) {

		// The banner callbacks do nothing once the promotion data has been cleared.
		if (partnerPromotionsData == null) {
			return;
		}

		if (bitmap == null) {
			Log.e(this.logTag, "Partner Promotion banner url "
					+ partnerPromotionsData.getPromoCodeDesc()
					+ " is not valid");
			// A null bitmap counts as a failed download: it is logged and the whole promotion
			// block is hidden.
			partnerPromotionsLayout.setVisibility(View.GONE);
		} else {
			partnerPromotionsImageView.setImageBitmap(bitmap);
		}
	}

	@Override
	public void onTaskError(String message, int bookingStatusCode) {

		// Same guard as onTaskSuccess; any task error hides the promotion block after logging its
		// URL.
		if (partnerPromotionsData == null) {
			return;
		}

		 Log.e(this.logTag, "Partner Promotion banner url " + partnerPromotionsData.getPromoCodeDesc() + " is not valid");
		 partnerPromotionsLayout.setVisibility(View.GONE);
	}

	OnClickListener partnerPromoClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			if (partnerPromotionsData != null) {
				// pick the partner app by promotion title
				if (!CommonUtils.isNullOrEmpty(partnerPromotionsData.getTitle())) {
					// Titles are matched ignoring case against two fixed strings, each mapped to a
					// store listing; a non-empty title matching neither does nothing, while an
					// empty title falls back to the first listing.
					if ("MyTeksi promo"
							.equalsIgnoreCase(partnerPromotionsData.getTitle())) {
						ActivityUtils.openPartnerAppIntoGooglePlay(
								getActivity(),
								"com.myteksi.passenger");
					} else if ("Grab Car Promo"
							.equalsIgnoreCase(partnerPromotionsData.getTitle())) {
						ActivityUtils.openPartnerAppIntoGooglePlay(
								getActivity(),
								"com.grabtaxi.passenger");
					}
				}
				else
				{
					ActivityUtils.openPartnerAppIntoGooglePlay(getActivity(), "com.myteksi.passenger");
				}
			}

		}
	};

	OnClickListener termsClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (partnerPromotionsData != null) {

				// Terms are only opened when a link is present; the window title is the promotion
				// title, or "Promotion" when the title is empty.
				if (!CommonUtils.isNullOrEmpty(partnerPromotionsData
						.getTermsAndConditions())) {
					String openWindowTitle = "Promotion";
					if (!CommonUtils.isNullOrEmpty(partnerPromotionsData
							.getTitle())) {
						openWindowTitle = partnerPromotionsData.getTitle();
					}
					ActivityUtils.openUrl(getActivity(),
							partnerPromotionsData.getTermsAndConditions(),
							openWindowTitle);
				}
			}
		}
	};
}
