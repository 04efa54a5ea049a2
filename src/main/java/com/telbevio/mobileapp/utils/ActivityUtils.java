package com.telbevio.mobileapp.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.activity.WebViewActivity;
import com.telbevio.mobileapp.asynctasks.ClearTableTask;
import com.telbevio.mobileapp.asynctasks.ClearTripsSearchResultsTableTask;
import com.telbevio.mobileapp.domains.Address;
import com.telbevio.mobileapp.domains.CODBookingRequest;
import com.telbevio.mobileapp.domains.CheckAndUpdateRequestBean;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomerContactData;
import com.telbevio.mobileapp.domains.DropoffPointDetails;
import com.telbevio.mobileapp.domains.FareSplitUp;
import com.telbevio.mobileapp.domains.FilterData;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.HoldSeatRequest;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.HoldSeatResponseDetails;
import com.telbevio.mobileapp.domains.MolPaySDKPaymentBean;
import com.telbevio.mobileapp.domains.Operator;
import com.telbevio.mobileapp.domains.PassengerDetails;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.PaymentBean;
import com.telbevio.mobileapp.domains.PaymentDBUpdateRequestBean;
import com.telbevio.mobileapp.domains.PickupPointDetails;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.SeatMapContainer;
import com.telbevio.mobileapp.domains.SeatMapContainerHeader;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserPromoCodeGenerationRequest;
import com.telbevio.mobileapp.domains.constant.PassengerType;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.j256.ormlite.dao.Dao;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * 
 * @Desc Utility class for performing common activity level operations
 * 
 */
public class ActivityUtils {
	public static PaymentDBUpdateRequestBean preparePaymentDBUpdateRequestBean(
			Context context, String paymentAmount, String paymentGateway,
			String paymentStatus, String transactionId,
			String paymentRequestId, String failureReason) {
		PaymentDBUpdateRequestBean paymentDBUpdateRequestBean = new PaymentDBUpdateRequestBean();
		// The amount is parsed first. A null or non-numeric amount throws here, and the bean comes
		// back with no fields set.
		try {
			// Updating amount
			paymentDBUpdateRequestBean.setPaymentAmount(Double
					.valueOf(paymentAmount));
			// Updating date
			Date paymentDate = getCurrentDateWithKLTimeZone();
			if (null == paymentDate) {
				paymentDate = Calendar.getInstance().getTime();
			}
			paymentDBUpdateRequestBean.setPaymentDate(paymentDate);
			// Updating payment gateway
			paymentDBUpdateRequestBean.setPaymentGateway(paymentGateway);
			// Updating reference number
			paymentDBUpdateRequestBean.setPaymentReferenceNumber(SharedPreferenceUtils
					.getPaymentBeanData(context).getPaymentReferenceNumber());
			// Updating status
			paymentDBUpdateRequestBean.setPaymentStatus(paymentStatus);
			// Updating transaction ID
			paymentDBUpdateRequestBean.setTransactionId(transactionId);
			// Updating payment request ID
			paymentDBUpdateRequestBean.setPaymentRequestId(paymentRequestId);
			// Updating failure reason
			if (!CommonUtils.isNullOrEmpty(failureReason)) {
				// An error description is sent only for a non-empty failure reason.
				paymentDBUpdateRequestBean.setErrorDesc(failureReason);
			}
			// Obtain the Custom RegistrationBean
			GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils
					.getGCMRegistrationRequestBean(context);
			// Email and serial number are added only when a GCM registration bean has been saved.
			// Otherwise they stay unset.
			if (null != gcmRegistrationRequestBean) {
				// Updating email ID
				paymentDBUpdateRequestBean.setUserEmailId(gcmRegistrationRequestBean
						.getEmailId());
				// Updating mobile serial number
				paymentDBUpdateRequestBean.setMobileSerialNumber(gcmRegistrationRequestBean
						.getMobileSerialNumber());
			}
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside preparePaymentDBUpdateRequestBean() : "
							+ e.getMessage());
		}
		return paymentDBUpdateRequestBean;
	}

	public static CheckAndUpdateRequestBean prepareCheckAndUpdateRequestBean(
			Context context, String paymentRequestId) {
		CheckAndUpdateRequestBean checkAndUpdateRequestBean = new CheckAndUpdateRequestBean();
		try {
			// Updating payment request ID
			checkAndUpdateRequestBean.setPaymentRequestId(paymentRequestId);
			// Obtain the Custom RegistrationBean
			GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils
					.getGCMRegistrationRequestBean(context);
			if (null != gcmRegistrationRequestBean) {
				// Updating email ID
				checkAndUpdateRequestBean.setUserEmailId(gcmRegistrationRequestBean
						.getEmailId());
				// Updating mobile serial number
				checkAndUpdateRequestBean.setMobileSerialNumber(gcmRegistrationRequestBean
						.getMobileSerialNumber());
			}
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside prepareCheckAndUpdateRequestBean() : "
							+ e.getMessage());
		}
		return checkAndUpdateRequestBean;
	}

	/**
	 * This method is responsible to launch the dial with the Customer Support
	 * Phone Number
	 */
	public static void callToCustomerSupport(final Context context) {
		try {
			// Showing the dialog needs a context with a window, such as an Activity. A failure to
			// show is caught and logged.
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.customer_support_call_msg);

			CharSequence[] items = new CharSequence[3];
			items[0] = context.getString(R.string.call_my_num_text);
			items[1] = context.getString(R.string.call_sg_num_text);
			items[2] = context.getString(R.string.cancel);

			builder.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int item) {
					// Index 2 (cancel) matches no case and does nothing. The list dialog closes on
					// any tap.
					switch (item) {
					case 0: {
						makePhoneCall(context, "+60312345678");
						break;
					}
					case 1: {
						makePhoneCall(context, "+6561234567");
						break;
					}
					}
				}
			});

			AlertDialog alertDialog = builder.create();
			alertDialog.show();
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside callToCustomerSupport() : " + e);
			e.printStackTrace();
		}
	}

	public static String validateCardDetails(Context context, String cardNo,
			String cardExpMonth, String cardExpYear, String expName,
			String cardType, String cardCVV, boolean nameValidationRequired) {
		String errorMessage = "";
		try {
			// Checks run in a fixed order and only the first failing message is returned. An empty
			// string means every check passed. An exception is caught and also returns the empty
			// string.
			if (!CommonUtils.isNullOrEmpty(cardNo) && cardNo.length() >= 16
					&& cardNo.length() <= 20) {

				if (!CommonUtils.isNullOrEmpty(cardExpMonth)
						&& cardExpYear.length() >= 2) {

					if (!CommonUtils.isNullOrEmpty(cardExpYear)
							&& cardExpYear.length() >= 4) {

						// The holder name is required only when nameValidationRequired is true.
						// The CVV only needs at least 3 characters.
						if (CommonUtils.isNullOrEmpty(expName)
								&& nameValidationRequired) {
							errorMessage = context
									.getString(R.string.error_msg_please_enter_valid_card_holder_name);
						} else if (CommonUtils.isNullOrEmpty(cardCVV)
								|| cardCVV.length() < 3) {
							errorMessage = context
									.getString(R.string.error_msg_please_enter_valid_card_cvv_number);
						}
					} else {
						errorMessage = context
								.getString(R.string.error_msg_please_enter_valid_card_expiry_year);
					}
				} else {
					errorMessage = context
							.getString(R.string.error_msg_please_enter_valid_card_expiry_month);
				}
			} else {
				errorMessage = context
						.getString(R.string.error_msg_please_enter_valid_card_number);
			}
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside validateCardDetails() : " + e.getMessage());
		}
		return errorMessage;
	}

	/**
	 * This method is responsible to decode the base64 string into an image
	 */
	public static Bitmap getQRCodeImage(String imageBase64String) {
		Bitmap qrCodeBitmap = null;
		try {
			// Flag 0 is Base64.DEFAULT. Malformed Base64 throws and is caught, giving null, and
			// bytes that are not an image also give null from decodeByteArray.
			byte[] decodedByte = Base64.decode(imageBase64String, 0);
			qrCodeBitmap = BitmapFactory.decodeByteArray(decodedByte, 0,
					decodedByte.length);
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside getQRCodeImage() : " + e);
		}
		return qrCodeBitmap;
	}

	/**
	 * This method is responsible to launch the partner application, or open it
	 * in google play when it cannot be launched
	 */
	public static void openPartnerAppIntoGooglePlay(Context context, String applicationName) {
		try {
			// getLaunchIntentForPackage returns null when the package is not installed, so
			// startActivity throws and the store page is opened instead.
			context.startActivity(context
					.getPackageManager().getLaunchIntentForPackage(
							applicationName));
		} catch (Exception e) {
			try {
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + applicationName)));
			} catch (android.content.ActivityNotFoundException anfe) {
				// This last fallback is not caught. With no app able to view the link, the
				// exception reaches the caller.
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse("http://play.google.com/store/apps/details?id="
								+ applicationName)));
			}
		}
	}

	/**
	 * This method is responsible to return the KL Time Zone
	 */
	public static Date getCurrentDateWithKLTimeZone() {
		// Builds a Date whose fields, read in the device time zone, show the current Kuala Lumpur
		// wall-clock time, so the instant itself is shifted by the zone difference. For example,
		// with the device on UTC at 00:00 UTC and Kuala Lumpur at UTC+8, the result is the instant
		// 08:00 UTC. Null is returned only when an exception is caught, which is why callers fall
		// back to the device time.
		Date today = null;
		try {
			Calendar kualaLumpurCal = Calendar.getInstance(TimeZone
					.getTimeZone("Asia/Kuala_Lumpur"));
			Calendar cal = Calendar.getInstance();
			cal.set(Calendar.YEAR, kualaLumpurCal.get(Calendar.YEAR));
			cal.set(Calendar.MONTH, kualaLumpurCal.get(Calendar.MONTH));
			cal.set(Calendar.DAY_OF_MONTH,
					kualaLumpurCal.get(Calendar.DAY_OF_MONTH));
			cal.set(Calendar.HOUR_OF_DAY,
					kualaLumpurCal.get(Calendar.HOUR_OF_DAY));
			cal.set(Calendar.MINUTE, kualaLumpurCal.get(Calendar.MINUTE));
			cal.set(Calendar.SECOND, kualaLumpurCal.get(Calendar.SECOND));
			cal.set(Calendar.MILLISECOND,
					kualaLumpurCal.get(Calendar.MILLISECOND));
			today = cal.getTime();
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside getCurrentDateWithKLTimeZone() : " + e);
			e.printStackTrace();
		}
		return today;
	}

	/**
	 * This method builds the feed parameters for sharing a URL; no dialog is
	 * shown
	 */
	public static void publishFeedDialog(final Context context,
			final String caption, final String description, final String link,
			final String imageUrl,
            UserPromoCodeGenerationRequest userPromoCodeGenerationRequest,
            OnServiceCompleteListener onServiceCompleteListener) {
		try {
			Bundle params = new Bundle();
			params.putString("caption", caption);
			params.putString("description", description);
			params.putString("link", link);
			params.putString("picture", imageUrl);
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside shareUrlOnFB() : " + e);
			e.printStackTrace();
		}

	}

	/**
	 * This method is responsible to add the current selected city at the end
	 * of the recent searches list, removing any earlier occurrence of it and
	 * dropping the oldest entries
	 * 
	 * @param recentSearchCityList
	 *            The list of all recent cities
	 * @param selectedFromCity
	 *            Selected from city details
	 * @return The list of recent cityList added with current selected city
	 */
	public static List<Cities> updateRecentSearchCityList(Context context,
			Cities selectedFromCity, List<Cities> recentSearchCityList) {
		// The list is changed in place and the same reference is returned. A null list comes back
		// as null with no city added.
		if (null != recentSearchCityList) {
			try {
				if (!recentSearchCityList.isEmpty()) {
					int counter = 0;
					boolean swapped = false;
					// Uses Cities.equals, stops at the first match and removes only that index, so
					// a second equal entry further on stays in the list.
					for (Cities city : recentSearchCityList) {
						if (city.equals(selectedFromCity)) {
							swapped = true;
							break;
						}
						counter++;
					}
					if (swapped) {
						recentSearchCityList.remove(counter);
					}
					// At most four recent searches are kept before adding
					int operator = recentSearchCityList.size() - 4;
					if (operator == 0) {
						recentSearchCityList.remove(0);
					} else if (operator > 0) {
						List<Cities> latestCities = new ArrayList<Cities>(
								recentSearchCityList.subList(operator,
										recentSearchCityList.size()));
						recentSearchCityList.clear();
						recentSearchCityList.addAll(latestCities);
					}
					// Sets the flag on the caller's own city object before appending it, so the
					// newest search is always last. A null city throws here and is caught after
					// any trimming has already happened.
					selectedFromCity.setRecentSearchCityList(true);
					recentSearchCityList.add(selectedFromCity);
				} else {
					selectedFromCity.setRecentSearchCityList(true);
					recentSearchCityList.add(selectedFromCity);
				}
			} catch (Exception e) {
				Log.e(ActivityUtils.class.getSimpleName(),
						"Exception inside updateRecentSearchCityList() : " + e);
				e.printStackTrace();
			}
		}
		return recentSearchCityList;
	}

	/*
	 * Return the IMEI number, or the Android ID when it cannot be read
	 */
	public static String getIMEI(Context context) {
		String imei;
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			// getDeviceId can throw SecurityException without the phone-state permission. In that
			// case the Android ID is returned instead.
			imei = tm.getDeviceId();
		} catch (Exception e) {
			Log.e("ERROR", "unable to get imei " + e);
			imei = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		return imei;
	}

	/**
	 * @return e-mail of the signed in user, null when no user is signed in
	 */
	public static String getEmail(Context context) {
		User userSession = SharedPreferenceUtils.getUserSession(context);
		return userSession == null ? null : userSession.getEmail();
	}

	/**
	 * Populating GCMRegistrationRequestBean
	 * 
	 * @param registrationId
	 *            Registration ID
	 * @param status
	 *            status of the Customer
	 * @return GCMRegistrationRequestBean object
	 */
	public static GCMRegistrationRequestBean processGCMRegistrationRequestBean(
			Context context, String registrationId, boolean status) {
		GCMRegistrationRequestBean gcmRegistrationRequestBean = new GCMRegistrationRequestBean();
		try {
			String mobileOS = Build.VERSION.RELEASE;
			String emailId = UserUtils.getUserEmail(context, "");
			gcmRegistrationRequestBean.setEmailId(emailId);
			gcmRegistrationRequestBean.setMobileOS(mobileOS);
			gcmRegistrationRequestBean.setRegistrationId(registrationId);
			gcmRegistrationRequestBean.setStatus(status);
			// The serial number is the IMEI, or the Android ID when the IMEI cannot be read.
			gcmRegistrationRequestBean.setMobileSerialNumber(getIMEI(context));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return gcmRegistrationRequestBean;
	}

	/**
	 * Populating MolPaySDKPaymentBean
	 * 
	 * @param amount
	 *            Payment amount of the trip
	 * @param billEmail
	 *            Email ID of customer
	 * @param billMobile
	 *            Mobile Number of customer
	 * @param billName
	 *            Name of Customer
	 * @param channel
	 *            Payment Gateway Code
	 * @param merchantId
	 *            Merchant ID
	 * @param orderId
	 *            Payment Reference Number
	 * @param verifyKey
	 *            Verification key
	 * @return MolPaySDKPaymentBean object
	 */
	public static MolPaySDKPaymentBean processMolPaySDKPaymentBean(float amount,
			String billEmail, String billMobile, String billName,
			String channel, String merchantId, String orderId, String verifyKey) {
		MolPaySDKPaymentBean molPaySDKPaymentBean = new MolPaySDKPaymentBean();
		try {
			molPaySDKPaymentBean.setAmount(amount);
			// Country and currency are fixed to MY and MYR regardless of the channel passed in.
			molPaySDKPaymentBean.setAppName("travelapp");
			molPaySDKPaymentBean.setBillDesc("Payment to TravelApp");
			molPaySDKPaymentBean.setBillEmail(billEmail);
			molPaySDKPaymentBean.setBillMobile(billMobile);
			molPaySDKPaymentBean.setBillName(billName);
			molPaySDKPaymentBean.setChannel(channel);
			molPaySDKPaymentBean.setCountry("MY");
			molPaySDKPaymentBean.setCurrency("MYR");
			molPaySDKPaymentBean.setMerchantId(merchantId);
			molPaySDKPaymentBean.setOrderId(orderId);
			molPaySDKPaymentBean.setVerifyKey(verifyKey);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return molPaySDKPaymentBean;
	}

	/**
	 * This method is responsible to split the keys and values from the String
	 * which is received form redirect URL
	 */
	public static HashMap<String, String> processPaymentParams(
			String paymentReturnParams) {
		HashMap<String, String> redirectUrlParams = new HashMap<String, String>();
		try {
			// Values are not URL-decoded, and only the text between the first and second '=' is
			// kept. For example, "a=1&b=&c=x=y" gives {a=1, c=x}: b is dropped because it has no
			// value. A repeated key keeps its last value, and null input yields an empty map.
			String queryParts[] = paymentReturnParams.split("&");
			for (String queryPart : queryParts) {
				String params[] = queryPart.split("=");
				if (params.length > 1) {
					redirectUrlParams.put(params[0], params[1]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return redirectUrlParams;
	}

	/**
	 * Helper Method to check response coming in html string format
	 * 
	 * @param seatMapResponse
	 *            The seat map response
	 * @return {@link Boolean} : "true" if the seat map response coming in HTML
	 *         string format "false" if the seat map response not in HTML string
	 *         format
	 */
	public static boolean isResponseInHTML(String seatMapResponse) {
		boolean isSeatMapResponseHTML = false;
		try {
			// Only the first six characters are compared, ignoring case. Leading whitespace or a
			// doctype makes the result false, and input shorter than six characters or null throws
			// and is reported as false.
			String substr = seatMapResponse.substring(0, 6);
			if ("<html>".equalsIgnoreCase(substr)) {
				isSeatMapResponseHTML = true;
			} else {
				isSeatMapResponseHTML = false;
			}
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside isResponseInHTML() : " + e);
			e.printStackTrace();
		}
		return isSeatMapResponseHTML;
	}

	/**
	 * This method is responsible check the status of mobile device whether it
	 * is connected to the network
	 */
	public static boolean isConnectingToInternet(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (null != connectivityManager) {
				NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
				if (null != info) {
					for (int counter = 0; counter < info.length; counter++) {
						// True as soon as any network reports CONNECTED. This does not prove the
						// internet is reachable.
						if (info[counter].getState() == NetworkInfo.State.CONNECTED) {
							return true;
						}
					}
				}
			}
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside isConnectingToInternet() : " + e);
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * This method is responsible for initiating the dial procedure with the
	 * given telephone number
	 */
	public static void makePhoneCall(Context context, String customerCarePhoneNo) {
		try {
			Intent callIntent = new Intent(Intent.ACTION_CALL);
			callIntent.setData(Uri.parse("tel:" + customerCarePhoneNo));
			context.startActivity(callIntent);
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside makePhoneCall() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * This method is responsible for initiating the default email handler of
	 * the device with the user provided email ID to show in the TO field.
	 */
	public static void openEmailClient(Context context, String email,
			String defaultMessage) {
		try {
			Intent emailIntent = new Intent(Intent.ACTION_VIEW);
			StringBuilder stringBuilder = new StringBuilder("mailto:");
			// The address and subject are appended as given, with no encoding. A null email
			// becomes the text "null", and a null or empty message gives an empty subject.
			stringBuilder.append(email);
			stringBuilder.append("?subject=");
			if (CommonUtils.isNullOrEmpty(defaultMessage)) {
				defaultMessage = "";
			}
			stringBuilder.append(defaultMessage);
			emailIntent.setData(Uri.parse(new StringBuilder(stringBuilder
					.toString()).toString()));
			context.startActivity(emailIntent);
		} catch (Exception ex) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside openEmailClient() : " + ex);
			ex.printStackTrace();
		}
	}

	public static void share(Context context, String subjectContent,
			String textContent, String menuTitle) {
		try {
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			
			// Subject and text extras are added only when non-empty. A missing chooser title falls
			// back to the generic string resource.
			if(subjectContent !=null && !subjectContent.isEmpty())
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subjectContent);
			if(textContent !=null && !textContent.isEmpty())
			sharingIntent.putExtra(Intent.EXTRA_TEXT, textContent);
			
			if(menuTitle == null || menuTitle.isEmpty())
			{
				menuTitle = context.getString(R.string.GENERIC_SHARE_CHOOSER_TITLE);
			}
			context.startActivity(Intent.createChooser(sharingIntent, menuTitle));
		} catch (Exception ex) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside sharing message: " + textContent
							+ " | " + ex);
		}
	}

	/*
	 * This method is responsible to prepare the make booking request
	 * using SharedPreference data bean
	 */
	public static HoldSeatRequest prepareMakeBooking(Context context) {
		/*
		 * This object is for creating the Bus Package holder
		 */
		HoldSeatRequest makeBookingRequest = new HoldSeatRequest();
		/*
		 * This object will have SharedPreference data which is saved during User
		 * Signup or user login
		 */
		User userSession = SharedPreferenceUtils.getUserSession(context);
		try {
			/*
			 * This object will have formatting pattern to ISO Standard format
			 */
			SimpleDateFormat sourceDf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			sourceDf.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
			/*
			 * This object will have formatting pattern to fetch the Date Object
			 * from the given String pattern
			 */
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));

			HoldSeatResponseContainer holdSeatResponseContainer = SharedPreferenceUtils
					.getHoldSeatResponseContainerData(context);
			// Only the first hold-seat details entry is read. A missing container or empty list
			// aborts the request after the formatters are created.
			HoldSeatResponseDetails holdSeatResponseDetails = holdSeatResponseContainer
					.getHoldSeatResponseDetailsList().get(0);

			SearchCriteriaData searchCriteriaData = SharedPreferenceUtils
					.getSearchCriteriaData(context);
			TripSelectionData tripSelectionData = SharedPreferenceUtils
					.getSelectedTripData(context);
			PaymentBean paymentBean = SharedPreferenceUtils
					.getPaymentBeanData(context);
			// For Registered User
			if (null != userSession)
				makeBookingRequest.setUserId(userSession.getId());
			/*
			 * Call to all the setters for creating the Bus Package object for
			 * initiating Make Bookings Request
			 */
			makeBookingRequest.setFromCityId(searchCriteriaData.getFromCityId());
			makeBookingRequest.setToCityId(searchCriteriaData.getToCityId());

			// Setting depart dates and trip information
			makeBookingRequest.setDepartDate(sourceDf.format(sdf
					.parse(tripSelectionData.getDepartDate())));
			makeBookingRequest.setDepartTripId(tripSelectionData.getTripId());

			makeBookingRequest.setDepartPickupPoint(tripSelectionData
					.getPickupPointDetails().getPickupPointName());
			makeBookingRequest.setDepartPickupPointCode(tripSelectionData
					.getPickupPointDetails().getPickupPointId());
			makeBookingRequest.setDepartPickupTime(sourceDf.format(sdf
					.parse(tripSelectionData.getPickupPointDetails()
							.getDepartureTime())));
			if (null != tripSelectionData.getDropoffPointDetails()) {
				makeBookingRequest.setDepartDropoffPoint(tripSelectionData
						.getDropoffPointDetails().getDropOffPointName());
				makeBookingRequest.setDepartDropoffPointCode(tripSelectionData
						.getDropoffPointDetails().getDropOffPointId());
				if (!CommonUtils.isNullOrEmpty(tripSelectionData
						.getDropoffPointDetails().getArrivalTime()))
					makeBookingRequest.setDepartDropoffTime(sourceDf.format(sdf
							.parse(tripSelectionData.getDropoffPointDetails()
									.getArrivalTime())));
			}

			makeBookingRequest.setDepartOperatorCode(tripSelectionData
					.getOperatorCode());
			makeBookingRequest.setDepartOperatorName(tripSelectionData
					.getOperatorName());
			makeBookingRequest.setFareSplitUpList(holdSeatResponseDetails
					.getOperatorFareSplitUp());
			makeBookingRequest.setPaxDetailsList(holdSeatResponseContainer
					.getPassengerDetailsList());
			makeBookingRequest.setItineraryId(holdSeatResponseContainer
					.getItineraryId());

			// Updating from and to strings
			makeBookingRequest.setFrom(searchCriteriaData.getFromCityName());
			makeBookingRequest.setTo(searchCriteriaData.getToCityName());
			// Updating depart hold seat key
			makeBookingRequest.setDepartHoldSeatKey(holdSeatResponseDetails
					.getHoldSeatKey());
			// Updating the name
			makeBookingRequest.setName(paymentBean.getCustomerName());
			// Updating the email and phone number
			makeBookingRequest.setEmailId(paymentBean.getCustomerEmail());
			makeBookingRequest.setContactNumber(paymentBean.getCustomerPhone());
			// Obtain the Custom RegistrationBean
			GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils
					.getGCMRegistrationRequestBean(context);
			// The registration ID is sent only when non-empty, but the serial number is copied
			// whenever a registration bean exists.
			if (null != gcmRegistrationRequestBean) {
				if (!CommonUtils.isNullOrEmpty(gcmRegistrationRequestBean
						.getRegistrationId()))
					makeBookingRequest.setGcmRegId(gcmRegistrationRequestBean
							.getRegistrationId());
				else {
					Log.e(ActivityUtils.class.getSimpleName(),
							"GCM RegID is null or empty");
				}
				makeBookingRequest
						.setMobileSerialNumber(gcmRegistrationRequestBean
								.getMobileSerialNumber());
			}
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside prepareMakeBooking() : " + e);
			e.printStackTrace();
		}
		return makeBookingRequest;
	}

	/*
	 * This method is responsible to initiate the CODMakeBookingRequest
	 * using SharedPreference data bean
	 */
	public static CODBookingRequest prepareCODMakeBooking(Context context, String deliveryDate, String deliveryDuration,Double deliveryCharges) {
		/*
		 * This object is for creating the Bus Package holder
		 */
		CODBookingRequest makeBookingRequest = new CODBookingRequest();
		try {
			/*
			 * This object will have formatting pattern to ISO Standard format
			 */
			SimpleDateFormat sourceDf = new SimpleDateFormat(
					"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
			sourceDf.setTimeZone(TimeZone
					.getTimeZone("Asia/Kuala_Lumpur"));
			/*
			 * This object will have formatting pattern to fetch the Date Object
			 * from the given String pattern
			 */
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
			
			PromoCodeValidationBean promoCodeValidationBean = SharedPreferenceUtils
					.getPromoCodeValidationBeanData(context);
			
			Address selectedAddress = SharedPreferenceUtils.getSelectedAddress(context);

			HoldSeatResponseContainer holdSeatResponseContainer = SharedPreferenceUtils
					.getHoldSeatResponseContainerData(context);
			// Only the first hold-seat details entry is used. An empty list throws, so the
			// returned request is empty apart from defaults.
			HoldSeatResponseDetails holdSeatResponseDetails = holdSeatResponseContainer
					.getHoldSeatResponseDetailsList().get(0);

			SearchCriteriaData searchCriteriaData = SharedPreferenceUtils
					.getSearchCriteriaData(context);
			TripSelectionData tripSelectionData = SharedPreferenceUtils
					.getSelectedTripData(context);
			CustomerContactData customerContactData= SharedPreferenceUtils
					.getCustomerContactData(context);
			
			// actualAmount is always the hold-seat total fare, even when a promo code lowers the
			// amount to pay.
			makeBookingRequest.setActualAmount(Float.parseFloat(holdSeatResponseDetails.getOperatorFareSplitUp().getTotalFare()));

			if(promoCodeValidationBean!=null)
			{
				makeBookingRequest.setPromoCode(promoCodeValidationBean.getPromoCode());
				// With a promo code, the amount to pay is the promo bean's amount minus its
				// discount, and the hold-seat total fare is ignored. For example, "100.00" minus
				// 15.0 gives 85.0, and a delivery charge of 5.0 then makes it 90.0. Both values
				// are parsed as floats, so rounding follows float precision.
				makeBookingRequest.setAmountToBePaid(Float.parseFloat(promoCodeValidationBean.getAmount())-Float.parseFloat(String.valueOf(promoCodeValidationBean.getDiscountAmount())));
			}
			else
			{
				makeBookingRequest.setAmountToBePaid(Float.parseFloat(holdSeatResponseDetails.getOperatorFareSplitUp().getTotalFare()));
			}
			
			// A null deliveryCharges throws on unboxing. It is caught, and the itinerary, address
			// and contact fields below are then left unset.
			if(deliveryCharges>0)
			makeBookingRequest.setAmountToBePaid(makeBookingRequest.getAmountToBePaid()+Float.parseFloat(String.valueOf(deliveryCharges)));
			
			
			/*
			 * Call to all the setters for creating the Bus Package object for
			 * initiating Make Bookings Request
			 */
			// Updating the itinary ID
			makeBookingRequest.setItineraryId(holdSeatResponseContainer.getItineraryId());
			makeBookingRequest.setCity(selectedAddress.getCity());
			makeBookingRequest.setState(selectedAddress.getState());
			makeBookingRequest.setCustomerAddress1(selectedAddress.getAddress1());
			makeBookingRequest.setCustomerAddress2(selectedAddress.getAddress2());
			makeBookingRequest.setPinCode(selectedAddress.getPostCode());
			makeBookingRequest.setCustomerName(customerContactData.getName());
			makeBookingRequest.setPhoneNumber(customerContactData.getPhoneNumber());
			makeBookingRequest.setCustomerEmail(customerContactData.getEmail());
			makeBookingRequest.setCurrency(holdSeatResponseDetails.getOperatorFareSplitUp().getCurrency());
			makeBookingRequest.setDeliveryDate(deliveryDate);
			makeBookingRequest.setDesiredDeliveryDuration(deliveryDuration);
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside prepareMakeBooking() : " + e);
			e.printStackTrace();
		}
		return makeBookingRequest;
	}
	
	/*
	 * This method is responsible for generating the payment reference number
	 * from the prefix, the user ID, the trip selection data and the search
	 * criteria data
	 */
	public static String generatePaymentReferenceNumber(Context context, String prefix, String userID) {
		StringBuilder paymentReferenceBuilder = new StringBuilder();
		try {
			TripSelectionData tripSelectionData = SharedPreferenceUtils
					.getSelectedTripData(context);
			SearchCriteriaData searchCriteriaData = SharedPreferenceUtils
					.getSearchCriteriaData(context);
			paymentReferenceBuilder
					.append(prefix
							+ "-");
			paymentReferenceBuilder.append(userID
					+ "-");
			paymentReferenceBuilder
					.append(tripSelectionData.getOperatorCode());
			// depDate must contain at least three dash-separated parts. The second and third parts
			// (month and day for yyyy-MM-dd) are appended with no separator. For example, prefix
			// "P", user "42" and operator "XY" give "P-42-XY" followed by the month and day
			// digits. If the split has fewer parts, the partly built "P-42-XY" is returned.
			String formattedDepartDate[] = searchCriteriaData.getDepDate().split(
					"-");
			paymentReferenceBuilder.append(formattedDepartDate[1]);
			paymentReferenceBuilder.append(formattedDepartDate[2]);
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside generateCTBItineraryId() : " + e);
			e.printStackTrace();
		}

		return paymentReferenceBuilder.toString();
	}

	/**
	 * This method is responsible for validating the input EMAIL ID in proper
	 * Email format
	 * 
	 * @param emailID
	 *            The email ID to validate
	 * @return true if valid false otherwise
	 */
	public static boolean isEmailValid(String emailID) {
		boolean isValid = false;
		try {
			if (!CommonUtils.isNullOrEmpty(emailID)) {
				String expression = "([\\w\\-]([\\.\\w])+[\\w]+@([\\w\\-]+\\.)+[A-Za-z]{2,4})";
				CharSequence inputStr = emailID;
				Pattern pattern = Pattern.compile(expression);
				boolean matches = pattern.matcher(inputStr.toString().trim())
						.matches();
				if ((matches) || !(emailID.trim().length() > 0)) {
					isValid = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isValid;
	}

	/**
	 * Populating PromoCodeValidationBean
	 * 
	 * @param mainCurrency
	 *            Currency in which the transaction is going to be made
	 * @param promoCode
	 *            Unique identifier code
	 * @param amount
	 *            Amount of the transaction for which discount needs to be
	 *            provided
	 * @param operatorCode
	 *            Bus operator code from which the trip been planned
	 * @param fromCityCode
	 *            City code of the depart city for which the trip is planned
	 * @param toCityCode
	 *            City code of the destination city to which the trip is planned
	 * @param emailId
	 *            Email ID fo the user
	 * @param mobileSerialNumber
	 *            Mobile serial number of the user
	 * @param numberOfPax
	 *            Number of passengers
	 * @return PromoCodeValidationBean object
	 */
	public static PromoCodeValidationBean preparePromoCodeValidationRequestBean(
			String mainCurrency, String promoCode, String amount,
			String operatorCode, String fromCityCode, String toCityCode,
			String emailId, String mobileSerialNumber, int numberOfPax) {
		PromoCodeValidationBean promoCodeValidationBean = new PromoCodeValidationBean();
		try {
			// Cashback fields start at false and 0.0 so the request never carries values from an
			// earlier validation.
			promoCodeValidationBean.setHasCashback(false);
			promoCodeValidationBean.setCashBackAmount(0.0);
			promoCodeValidationBean.setInstantCashback(0.0);
			promoCodeValidationBean.setAmount(amount);
			promoCodeValidationBean.setPromoCode(promoCode);
			promoCodeValidationBean.setCurrency(mainCurrency);
			promoCodeValidationBean.setOperatorCode(operatorCode);
			promoCodeValidationBean.setFromCityId(fromCityCode);
			promoCodeValidationBean.setToCityId(toCityCode);
			promoCodeValidationBean.setUserEmailId(emailId);
			promoCodeValidationBean.setMobileSerialNumber(mobileSerialNumber);
			promoCodeValidationBean.setNumberOfPax(numberOfPax);
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside preparePromoCodeValidationRequestBean() : "
							+ e);
			e.printStackTrace();
		}
		return promoCodeValidationBean;
	}

	/**
	 * Populating PaymentBean
	 * 
	 * @param user
	 *            User who is doing the transaction
	 * @param amount
	 *            Total payment amount
	 * @param customerName
	 *            Name of the Customer
	 * @param customerPhone
	 *            Phone Number of the Customer
	 * @param customerEmail
	 *            Email ID of the Customer
	 * @param paymentType
	 *            Payment type
	 * @param paymentReferenceNumber
	 *            Payment reference number
	 * @param promoCode
	 *            Discount Promotional Code
	 * @param actualAmount
	 *            Actual amount which has to be paid by customer
	 * @param numberOfPax
	 *            Number of passengers
	 * @param currency
	 *            Currency code of the payment
	 * @param countryCode
	 *            Country Code in ISO 2 Format
	 * @param promoCodeValidationBean
	 *            {@link PromoCodeValidationBean} object
	 * @param walletAmountUsed
	 *            Amount used from the user wallet
	 * @param departFrom
	 * 						From city
	 * @param departTo
	 * 						To City
	 * @param departDate
	 * 						Travel date
	 * @return {@link PaymentBean} object
	 */
	public static PaymentBean preparePaymentBean(User user, Double amount,
			String customerName, String customerPhone, String customerEmail,
			String paymentType, String paymentReferenceNumber,
			String promoCode, Double actualAmount, int numberOfPax,
			String currency, String countryCode,
			PromoCodeValidationBean promoCodeValidationBean, Double walletAmountUsed, String departFrom, String departTo, String departDate) {
		PaymentBean paymentBean = new PaymentBean();
		try {
			// Updating wallet amount used
			paymentBean.setWalletAmountUsed(walletAmountUsed);
			// Updating amount
			paymentBean.setAmount(amount);
			// Updating country code
			paymentBean.setCountryCode(countryCode);
			// Updating payment reference number
			paymentBean.setPaymentReferenceNumber(paymentReferenceNumber);
			// Updating currency
			paymentBean.setCurrency(currency);
			// Updating customer address
			paymentBean.setCustomerAddress("123 Singapore");
			// Updating customer email ID
			paymentBean.setCustomerEmail(customerEmail);
			// Updating customer name
			paymentBean.setCustomerName(customerName);
			// Updating customer phone
			paymentBean.setCustomerPhone(customerPhone);
			// Updating payment description
			paymentBean.setPaymentDescription("Payment to TravelApp");
			// Updating payment type
			paymentBean.setPaymentType(paymentType);
			// Updating trips search details
			paymentBean.setTravelFrom(departFrom);
			paymentBean.setTravelTo(departTo);
			paymentBean.setTravelDate(departDate);
			// Updating ctb key
			String ctbKey = JavaMD5Hash.computeMD5(paymentReferenceNumber
					+ amount);
			// Updating cashback key
			String cashbackKey = JavaMD5Hash.computeMD5(amount
					+ "SECRET PRIVATE KEY");
			// Updating user ID
			if (null != user) {
				if (null != user.getId()) {
					paymentBean.setUserId(user.getId());
				}
			}
			// Updating cash back
			if (null != promoCodeValidationBean) {
				// Updating cash back key
				paymentBean.setCashbackKey(cashbackKey);
				// Updating instant cash back
				paymentBean.setInstantCashback(""
						+ promoCodeValidationBean.getInstantCashback());
				// Updating wallet cash back
				if (null != user) {
					if (null != user.getId()) {
						paymentBean.setWalletCashback(promoCodeValidationBean
								.getCashBackAmount());
					}
				}
			}
			// Updating ctb key
			paymentBean.setCtbKey(ctbKey);
			// Updating promo code
			paymentBean.setPromoCode(promoCode);
			// Updating actual amount
			paymentBean.setActualAmount(actualAmount);
			// Updating number of passengers
			paymentBean.setNumberOfPax(numberOfPax);
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside preparePaymentBean() : " + e);
			e.printStackTrace();
		}
		return paymentBean;
	}

	/**
	 * Populating HoldSeatRequest
	 * 
	 * @param context
	 *            Application Context
	 * @param passengerGroupObjectList
	 *            List of Passengers
	 * @param user
	 *            User doing the transaction
	 * @return {@link HoldSeatRequest} object
	 */
	public static HoldSeatRequest prepareHoldSeat(Context context,
			List<PassengerGroupObject> passengerGroupObjectList, User user) {
		// The country and formatters are created outside the try, but a null country only fails
		// later at the first fare lookup, which is inside the try.
		Country country = SharedPreferenceUtils.getMainCountry(context);
		SimpleDateFormat sourceDf = new SimpleDateFormat(
				"yyyy-MM-dd'T'HH:mm:ss.SSSZ");
		sourceDf.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
		/*
		 * This object will have formatting pattern to fetch the Date Object
		 * from the given String pattern
		 */
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		sdf.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));

		HoldSeatRequest holdSeatRequest = new HoldSeatRequest();
		try {
			SearchCriteriaData searchCriteriaData = SharedPreferenceUtils
					.getSearchCriteriaData(context);
			TripSelectionData tripSelectionData = SharedPreferenceUtils
					.getSelectedTripData(context);
			List<String> selectedSeatsList = SharedPreferenceUtils
					.getSelectedSeatData(context);
			// A null or empty seat list means seat numbers are left unset for every passenger
			// rather than failing.
			boolean isSeatSelectionNotAvailable = null == selectedSeatsList
					|| selectedSeatsList.size() <= 0;

			// Updating userID
			if (null != user) {
				holdSeatRequest.setUserId(user.getId());
			}

			// Updating trip identifier
			holdSeatRequest.setTripIdentifier(tripSelectionData
					.getTripIdentifier());

			// Updating cities ID
			holdSeatRequest.setFromCityId(searchCriteriaData.getFromCityId());
			holdSeatRequest.setToCityId(searchCriteriaData.getToCityId());

			// Updating city names
			holdSeatRequest.setFrom(tripSelectionData.getFrom());
			holdSeatRequest.setTo(tripSelectionData.getTo());

			// Updating depart details
			holdSeatRequest.setDepartDate(sourceDf.format(sdf
					.parse(tripSelectionData.getDepartDate())));
			holdSeatRequest.setDepartTripId(tripSelectionData.getTripId());

			holdSeatRequest.setDepartPickupPoint(tripSelectionData
					.getPickupPointDetails().getPickupPointName());
			holdSeatRequest.setDepartPickupPointCode(tripSelectionData
					.getPickupPointDetails().getPickupPointId());
			holdSeatRequest.setDepartPickupTime(sourceDf.format(sdf
					.parse(tripSelectionData.getPickupPointDetails()
							.getDepartureTime())));
			if (null != tripSelectionData.getDropoffPointDetails()) {
				holdSeatRequest.setDepartDropoffPoint(tripSelectionData
						.getDropoffPointDetails().getDropOffPointName());
				holdSeatRequest.setDepartDropoffPointCode(tripSelectionData
						.getDropoffPointDetails().getDropOffPointId());
				if (!CommonUtils.isNullOrEmpty(tripSelectionData
						.getDropoffPointDetails().getArrivalTime())) {
					// The same parsed arrival instant is used for both the drop-off time and the
					// arrival date. Both are skipped when no drop-off point is set or its arrival
					// time is empty.
					Date bookingArrivalDate = sdf.parse(tripSelectionData
							.getDropoffPointDetails().getArrivalTime());
					holdSeatRequest.setDepartDropoffTime(sourceDf
							.format(bookingArrivalDate));
					holdSeatRequest.setDepartArrivalDate(sourceDf
							.format(bookingArrivalDate));
				}
			}

			holdSeatRequest.setDepartOperatorCode(tripSelectionData
					.getOperatorCode());
			holdSeatRequest.setDepartOperatorName(tripSelectionData
					.getOperatorName());

			List<PassengerDetails> passengerDetailsList = new ArrayList<PassengerDetails>();
			float totalFare = 0f;

			int passengerCount = 0;
			// passengerCount indexes both the first-passenger name and the seat list, so seats
			// must be in the same order as passengers. A seat list shorter than the passenger list
			// throws inside the loop, and the request is returned without passenger details or
			// fares.
			for (PassengerGroupObject passengerGroupObject : passengerGroupObjectList) {
				if (passengerCount == 0) {
					// Updating customer name
					holdSeatRequest.setName(passengerGroupObject
							.getPassengerChildObject().getPassengerName());
				}
				PassengerDetails passengerDetails = new PassengerDetails();
				if (!CommonUtils.isNullOrEmpty(passengerGroupObject
						.getPassengerChildObject().getPassengerMealType())) {
					passengerDetails.setMeals(passengerGroupObject
							.getPassengerChildObject().getPassengerMealType());
				}
				if (!CommonUtils.isNullOrEmpty(passengerGroupObject
						.getPassengerChildObject().getPaxPhoneNumber())) {
					passengerDetails.setPaxPhoneNumber(passengerGroupObject
							.getPassengerChildObject().getPaxPhoneCode()
							+ passengerGroupObject.getPassengerChildObject()
									.getPaxPhoneNumber());
				}
				passengerDetails.setGender(passengerGroupObject
						.getPassengerChildObject().getGender());
				passengerDetails.setPaxNationality(passengerGroupObject
						.getPassengerChildObject().getNationality());
				passengerDetails.setPaxDob(passengerGroupObject
						.getPassengerChildObject().getDateOfBirth());
				passengerDetails.setPaxId(passengerGroupObject
						.getPassengerChildObject().getPaxId());
				passengerDetails.setName(passengerGroupObject
						.getPassengerChildObject().getPassengerName());
				passengerDetails.setCategory(passengerGroupObject
						.getPassengerChildObject().getPassengerType());
				passengerDetails.setContactId(passengerGroupObject
						.getPassengerChildObject().getPassengerId());
				// A passenger type that matches none of the four known types gets no ticket price
				// and adds nothing to totalFare. Each price is looked up by the main currency of
				// the country, so a missing currency entry throws and aborts the rest of the
				// request.
				if (passengerGroupObject.getPassengerChildObject()
						.getPassengerType()
						.equals(PassengerType.ADULT.getPassengerTypeValue())) {
					passengerDetails.setDepartTicketPrice(tripSelectionData
							.getCurrencyVsFareDetails()
							.get(country.getMainCurrency()).getAdultFare());
					totalFare += Float.parseFloat(tripSelectionData
							.getCurrencyVsFareDetails()
							.get(country.getMainCurrency()).getAdultFare());
				} else if (passengerGroupObject.getPassengerChildObject()
						.getPassengerType()
						.equals(PassengerType.CHILD.getPassengerTypeValue())) {
					passengerDetails.setDepartTicketPrice(tripSelectionData
							.getCurrencyVsFareDetails()
							.get(country.getMainCurrency()).getChildFare());
					totalFare += Float.parseFloat(tripSelectionData
							.getCurrencyVsFareDetails()
							.get(country.getMainCurrency()).getChildFare());
				} else if (passengerGroupObject.getPassengerChildObject()
						.getPassengerType()
						.equals(PassengerType.DISABLE.getPassengerTypeValue())) {
					passengerDetails.setDepartTicketPrice(tripSelectionData
							.getCurrencyVsFareDetails()
							.get(country.getMainCurrency()).getDisabledFare());
					totalFare += Float.parseFloat(tripSelectionData
							.getCurrencyVsFareDetails()
							.get(country.getMainCurrency()).getDisabledFare());
				} else if (passengerGroupObject.getPassengerChildObject()
						.getPassengerType()
						.equals(PassengerType.SENIORCITIZEN
								.getPassengerTypeValue())) {

					passengerDetails
							.setDepartTicketPrice(tripSelectionData
									.getCurrencyVsFareDetails()
									.get(country.getMainCurrency())
									.getSeniorCitizenFare());
					totalFare += Float.parseFloat(tripSelectionData
							.getCurrencyVsFareDetails()
							.get(country.getMainCurrency())
							.getSeniorCitizenFare());
				}
				if (!isSeatSelectionNotAvailable)
					passengerDetails.setDepartSeatNo(selectedSeatsList
							.get(passengerCount));

				passengerDetailsList.add(passengerDetails);
				passengerCount++;
			}

			FareSplitUp fareSplitUp = new FareSplitUp();
			// The total is stored through float string conversion. For example, two adults at 35.5
			// each give "71.0", not "71.00".
			fareSplitUp.setSeatFare("" + totalFare);
			fareSplitUp.setCurrency(country.getMainCurrency());
			holdSeatRequest.setFareSplitUpList(fareSplitUp);
			holdSeatRequest.setPaxDetailsList(passengerDetailsList);
			// Obtain the Custom RegistrationBean
			GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils
					.getGCMRegistrationRequestBean(context);
			if (null != gcmRegistrationRequestBean) {
				if (!CommonUtils.isNullOrEmpty(gcmRegistrationRequestBean
						.getRegistrationId()))
					holdSeatRequest.setGcmRegId(gcmRegistrationRequestBean
							.getRegistrationId());
				else {
					Log.e(ActivityUtils.class.getSimpleName(),
							"GCM RegID is null or empty");
				}
				holdSeatRequest
						.setMobileSerialNumber(gcmRegistrationRequestBean
								.getMobileSerialNumber());
			}
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside prepareHoldSeat() : " + e);
			e.printStackTrace();
		}
		return holdSeatRequest;
	}

	/**
	 * This method is responsible to fetch the Filter data using the TRIPS and
	 * CURRENCY
	 * 
	 * @param tripsList
	 *            The list of all trips
	 * @param country
	 *            Country object for fetching the Main Currency
	 */
	public static FilterData fetchFilterData(ArrayList<Trips> tripsList,
			Country country) {

		Set<Operator> tripOperatorNameSet = new HashSet<Operator>();
		Set<PickupPointDetails> tripPickupPointDetailsSet = new HashSet<PickupPointDetails>();
		Set<DropoffPointDetails> tripDropoffPointDetailsSet = new HashSet<DropoffPointDetails>();

		List<Operator> tripOperatorNameList = new ArrayList<Operator>();
		List<PickupPointDetails> tripPickupPointDetailsList = new ArrayList<PickupPointDetails>();
		List<DropoffPointDetails> tripDropoffPointDetailsList = new ArrayList<DropoffPointDetails>();

		FilterData filterData = null;
		try {
			filterData = new FilterData();
			// One fare slot per trip, filled with the adult fare in the main currency. An empty
			// trip list makes getMaxTripFare throw, so a FilterData with no fields set is
			// returned.
			float[] fareList = new float[tripsList.size()];
			int fareListCounter = 0;
			for (Trips trips : tripsList) {
				Operator operator = new Operator();
				operator.setOperatorName(trips.getOperatorName());
				// Operators, pickup points and drop-off points are de-duplicated by their equals
				// and hashCode. Each resulting list follows HashSet iteration order, not trip
				// order.
				tripOperatorNameSet.add(operator);

				for (int pickupCounter = 0; pickupCounter < trips
						.getPickupPointDetails().size(); pickupCounter++) {
					tripPickupPointDetailsSet.add(trips.getPickupPointDetails()
							.get(pickupCounter));
				}
				for (int dropoffCounter = 0; dropoffCounter < trips
						.getDropoffPointDetails().size(); dropoffCounter++) {
					tripDropoffPointDetailsSet.add(trips
							.getDropoffPointDetails().get(dropoffCounter));
				}
				fareList[fareListCounter] = Float.parseFloat(trips
						.getCurrencyVsFareDetails()
						.get(country.getMainCurrency()).getAdultFare());
				fareListCounter++;
			}
			for (Operator operator : tripOperatorNameSet) {
				tripOperatorNameList.add(operator);
			}
			for (PickupPointDetails pickupPointDetails : tripPickupPointDetailsSet) {
				tripPickupPointDetailsList.add(pickupPointDetails);
			}
			for (DropoffPointDetails dropoffPointDetails : tripDropoffPointDetailsSet) {
				tripDropoffPointDetailsList.add(dropoffPointDetails);
			}
			float[] maxTripFare = getMaxTripFare(fareList);
			filterData.setMinPrice(maxTripFare[0]);
			filterData.setMaxPrice(maxTripFare[1]);
			filterData.setOperatorList(tripOperatorNameList);
			filterData.setPickupPointDetailsList(tripPickupPointDetailsList);
			filterData.setDropoffPointDetailsList(tripDropoffPointDetailsList);
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside fetchFilterData() : " + e);
			e.printStackTrace();
		}
		return filterData;
	}

	/**
	 * This method is responsible to fetch the Maximum Trip Fare and Minimum
	 * Trip Fare
	 * 
	 * @param tripFareList
	 *            The fare list of all the trips
	 * @return Trip fare array with 2 values which indicate [0]: minimum trip
	 *         fare; [1]: maximum trip fare
	 */
	public static float[] getMaxTripFare(float[] tripFareList) {
		float[] tripFareMinAndMaxValues = new float[2];
		// The array must hold at least one fare, or this index throws. A single fare gives [x, x].
		// For example, {30, 12.5, 45} gives [12.5, 45].
		float min = tripFareList[0];
		float max = tripFareList[0];
		for (int counter = 1; counter < tripFareList.length; counter++) {

			if ((tripFareList[counter] > max)) {
				max = tripFareList[counter];
			}
			if ((tripFareList[counter] < min))
				min = tripFareList[counter];
		}
		tripFareMinAndMaxValues[0] = min;
		tripFareMinAndMaxValues[1] = max;
		return tripFareMinAndMaxValues;
	}

	/**
	 * Turns off external entity resolution on the given reader where the
	 * parser supports it
	 */
	private static void disableExternalEntities(XMLReader xmlReader) {
		try {
			// local names of elements, as Android's own parser gives them by default
			xmlReader.setFeature("http://xml.org/sax/features/namespaces", true);
			xmlReader.setFeature(
					"http://xml.org/sax/features/external-general-entities",
					false);
			xmlReader.setFeature(
					"http://xml.org/sax/features/external-parameter-entities",
					false);
		} catch (SAXException e) {
			// The parser does not support these features
		}
	}

	/**
	 * This method is responsible to return whether Seat Map data is available
	 * or not
	 * */
	public static SeatMapContainerHeader isSeatMapEmpty(String seatMapXML) {
		Log.e("seatmapresponse", seatMapXML);
		InputSource inputSource = null;
		try {
			// The XML is handed to the parser as UTF-8 bytes. An encoding declaration in the XML
			// naming a different charset would be read against these bytes.
			inputSource = new InputSource(new ByteArrayInputStream(
					seatMapXML.getBytes("UTF-8")));
			SeatMapXMLParserHeader seatMapXMLParserHeader = new SeatMapXMLParserHeader();
			final XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			// Entity handling must be configured before parse() is called for it to apply to this
			// document.
			disableExternalEntities(xmlReader);
			xmlReader.setContentHandler(seatMapXMLParserHeader);
			xmlReader.parse(inputSource);
			// Any parse or I/O failure falls through to the null return. Callers must treat null
			// as "no header parsed".
			return seatMapXMLParserHeader.getSeatMapContainerHeader();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Parses the seat Map XML and returns the pojo {@link SeatMapContainer}
	 * object which is parsed from seat Map XML
	 * 
	 * @param seatMapXML
	 *            Seat Map result String download from server
	 * @return {@link SeatMapContainer} object
	 */
	public static SeatMapContainer fetchSeatMap(String seatMapXML) {
		InputSource inputSource = null;
		try {
			inputSource = new InputSource(new ByteArrayInputStream(
					seatMapXML.getBytes("UTF-8")));
			SeatMapXMLParser seatMapXMLParser = new SeatMapXMLParser();
			final XMLReader xmlReader = SAXParserFactory.newInstance()
					.newSAXParser().getXMLReader();
			disableExternalEntities(xmlReader);
			xmlReader.setContentHandler(seatMapXMLParser);
			xmlReader.parse(inputSource);
			return seatMapXMLParser.getSeatMapContainer();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * clearTripsSearchResults - For deleting all the stored trips search
	 * results
	 * 
	 * @param context
	 *            Application Context
	 */
	public static void clearTripsSearchResults(Context context,
			OnQueryCompleteListener listener, int taskCode,
			ORMDatabaseHelper ormDatabaseHelper) {
		try {
			// The table is cleared asynchronously. Completion is reported through the listener
			// with taskCode, not when this method returns.
			new ClearTripsSearchResultsTableTask(context, listener,
					ormDatabaseHelper, taskCode, false).execute();
		} catch (Exception e) {
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside clearTripsSearchResults() : " + e);
			e.printStackTrace();
		}
	}

	/**
	 * clearCitiesFromDB - For deleting all the remaining old {@link Cities}
	 * data
	 * 
	 * @param context
	 *            Application Context
	 */
	public static void clearCitiesFromDB(Context context,
			OnQueryCompleteListener listener, int taskCode) {
		try {
			// Only SQLException from obtaining the DAO is caught. Failures while clearing are
			// reported by the task.
			Dao<?, ?> citiesDao = CTBApplication.getHelper()
					.getCitiesDao();
			new ClearTableTask(context, listener, taskCode, false)
					.execute(citiesDao);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * clearCityMappingsFromDB - For deleting all the remaining old city
	 * mapping data
	 * 
	 * @param context
	 *            Application Context
	 */
	public static void clearCityMappingsFromDB(Context context,
			OnQueryCompleteListener listener, int taskCode) {
		try {
			Dao<?, ?> cityMappingDao = CTBApplication
					.getHelper().getCityMappingDao();
			new ClearTableTask(context, listener, taskCode, false)
					.execute(cityMappingDao);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	public static List<String> getCardExpiryYearList() {
		List<String> cardExpYearStringArrayList = new ArrayList<String>();
		try {
			// Gives 16 entries, from the current year through 15 years later, as strings.
			int startYear = Calendar.getInstance().get(Calendar.YEAR);
			int endYear = startYear + 15;

			for (int year = startYear; year <= endYear; year++) {
				Integer cardExpYear = year;
				cardExpYearStringArrayList.add(cardExpYear.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(ActivityUtils.class.getSimpleName(),
					"Exception inside getCardExpiryYearList() : " + e);
		}
		return cardExpYearStringArrayList;
	}

	/**
	 * Date Validation format
	 * 
	 * 
	 * @param dob
	 *            The date string to be validated
	 */

	public  static boolean isValidDateFormat(String dob) {
		java.util.Date date = null;
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			date = sdf.parse(dob);
			// The round-trip check rejects input the lenient parser would roll over, such as a
			// month of 13, and non-padded forms like a single-digit month. A null dob throws
			// NullPointerException, which is not caught here.
			if (!dob.equals(sdf.format(date))) {
				date = null;
			}
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		return date != null;
	}

	/**
	 * This is helper method to request for hiding keyboard.
	 * 
	 * @param activity
	 *            The request for the Activity requires to hide the softkeys.
	 */

	public static void hideSoftKeyboard(Activity activity) {
		try {
			View v = activity.getCurrentFocus();
			if (v == null) {
				// With no focused view, a new unattached View supplies the window token. Any
				// failure is silently ignored.
				v = new View(activity);
			}
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Provides the App Version Name
	 * @param context {@link Context}
	 * @return {@link String}
	 */
	public static String getAppVersionName(Context context)
	{
		String version = "";
		try {
			PackageInfo pInfo = context.getPackageManager()
									.getPackageInfo(context.getPackageName(), 0);
			version = pInfo.versionName;
		} catch (Exception e) {
		}
		// An empty string means the package info could not be read.
		return version;
	}
	
	/**
	 * Provides the App Version Code
	 * @param context {@link Context}
	 * @return {@link Integer}
	 */
	public static int getAppVersionCode( Context context )
	{
		int versionCode = 0;
		try {
			PackageInfo pInfo = context.getPackageManager()
									.getPackageInfo(context.getPackageName(), 0);
			versionCode = pInfo.versionCode;
		} catch (Exception e) {
		}
		// Zero means the package info could not be read.
		return versionCode;
	}
	
	/**
	 * This method is responsible to open the Play Store for the app
	 * @param context {@link Context}
	 */
	public static void openPlayStore(Context context)
	{
		try
		{
			context.startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName())));
		}
		catch (ActivityNotFoundException e)
		{
			// Not caught. If no activity can open the web link either, ActivityNotFoundException
			// reaches the caller.
			context.startActivity(
					new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
		}
	}
	
	/**
	 * This method facilitates to open the
	 * Mobile Settings
	 * @param context {@link Context}
	 */
	public static void openNetworkSettings(Context context)
	{
		try {
			context.startActivity(
					new Intent(Settings.ACTION_SETTINGS));
		} catch (Exception e) {
		}
	}
	
	
	public static void openUrl(Context context, String url, String title)
	{
		Intent i = new Intent(context, WebViewActivity.class);
    	i.putExtra("url", url);
    	i.putExtra("title", title);

        context.startActivity(i);	
	}

	public static void openKonotorChatWindow(Activity activity, String screenName)
	{
		Mixpanel.sendChatWindowOpenEvent(activity, screenName);
		com.tordemex.konotor.Konotor.getInstance(activity).launchFeedbackScreen(activity);
	}
	
	public static String getNetworkType(Context context)
	{
		String networkType = "UNKNOWN";

		// A null ConnectivityManager is not handled and throws. No active network gives "UNKNOWN".
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		if ( activeNetwork == null ) return networkType;

		if ( activeNetwork.getType() == ConnectivityManager.TYPE_WIFI )
			return "WIFI";
		else if ( activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE )
			return getMobileNetworkType(activeNetwork.getSubtype());
		else
			return networkType;
		
	}
	
	public static String getDeviceId(Context context)
	{
		try
		{
			return Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
		}
		catch (Exception e)
		{
			// Null is returned when the Android ID cannot be read.
			return null;
		}
	}
	
	public static String getMobileNetworkType(int networkType)
	{
		switch (networkType)
		{
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		    return "1XRTT"; 

		case TelephonyManager.NETWORK_TYPE_CDMA:
		    return "CDMA/3G";

		case TelephonyManager.NETWORK_TYPE_EDGE:
		    return "EDGE";

		case TelephonyManager.NETWORK_TYPE_EHRPD:
		    return "EHRPD";

		case TelephonyManager.NETWORK_TYPE_EVDO_0:
		    return "EVDO_0";

		case TelephonyManager.NETWORK_TYPE_EVDO_A:
			return "EVDO_A";

		case TelephonyManager.NETWORK_TYPE_EVDO_B:
			return "EVDO_B";

		case TelephonyManager.NETWORK_TYPE_GPRS:
			return "GPRS";

		case TelephonyManager.NETWORK_TYPE_HSDPA:
			return "HSDPA";

		case TelephonyManager.NETWORK_TYPE_HSPA:
			return "HSPA";

		case TelephonyManager.NETWORK_TYPE_HSPAP:
			return "HSPAP";

		case TelephonyManager.NETWORK_TYPE_IDEN:
			return "IDEN";

		case TelephonyManager.NETWORK_TYPE_LTE:
			return "LTE";

		case TelephonyManager.NETWORK_TYPE_UMTS:
			return "UMTS";
			
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return "UNKNOWN";
		}
		// Any subtype not listed above, and TYPE_UNKNOWN, map to "UNKNOWN".
		return "UNKNOWN";
	}
}
