/*
 * Sends analytics for the app's booking flow. Each send method builds a JSONObject of properties,
 * tracks it on the shared Mixpanel instance from CTBApplication, and then passes the same event
 * name to Facebook App Events. Most event names join an EventCategory value and an EventName value
 * with " - ". The update methods write people-profile properties instead of events. Some send
 * methods call them too, so a search, a selected trip or a booking also refreshes the matching
 * last_* profile fields. Exceptions are caught and logged inside every method.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.domains.BookingConfirmationPaxDetails;
import com.telbevio.mobileapp.domains.BookingDetails;
import com.telbevio.mobileapp.domains.PickupPointDetails;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.facebook.appevents.AppEventsLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONObject;

/**
 * All members are static and the class keeps no state of its own. Every call goes through
 * CTBApplication.getMixpanelAPIInstance().
 */
public class Mixpanel {

	public static void sendAppInstallvent(Context context) {
		try {
			
			// Install, open and affiliate events use the bare category text as their name, with no
			// " - " suffix.
			String eventName = EventCategory.APP_INSTALL.getEventCategory();
			JSONObject properties = new JSONObject();
			// Tags the install with a fixed platform label, so it is the only property this event
			// sends.
			properties.put("App", "CTB-ANDROID");

			// logFacebookEvent runs only after track succeeds, so an exception from track also
			// skips the Facebook event. The same order holds in the other send methods inside
			// their try blocks.
			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendAppInstallvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendAppOpenEvent(Context context) {
		try {
			
			String eventName = EventCategory.APP_OPEN.getEventCategory();
			JSONObject properties = new JSONObject();
			properties.put("App-Open-DateTime", CommonUtils.currentDateTime());

			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendAppOpenEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendAffiliateEnrollEvent(Context context, String affiliateCode, String mobileSerialNumber,
			String affiliateDialogSeenCounter) {
		try {

			String eventName = EventCategory.AFFILIATE_ENROLL.getEventCategory();
			JSONObject properties = new JSONObject();
			properties.put("affiliateCode", affiliateCode);
			properties.put("mobileSerialNumber", mobileSerialNumber);
			// The seen counter arrives as a String and is stored as a string property, not a
			// number.
			properties.put("affiliateDialogSeenCounter", affiliateDialogSeenCounter);
			// The enroll time is the formatted string from CommonUtils.currentDateTime(), taken
			// when the event is built.
			properties.put("affiliateEnrollTime", CommonUtils.currentDateTime());

			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending AffiliateEnrollEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void updateUserProfileName(Context context, String fullName, String mobileNum) {
		try {

			// Identifies the people profile by the device IMEI before setting fields. The other
			// identify calls in this class use the same IMEI, so their fields meet on one profile.
			CTBApplication.getMixpanelAPIInstance().getPeople().identify(ActivityUtils.getIMEI(context));
			// $name and $phone are Mixpanel's reserved profile property names.
			CTBApplication.getMixpanelAPIInstance().getPeople().set("$name", fullName);
			CTBApplication.getMixpanelAPIInstance().getPeople().set("$phone", mobileNum);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while updateUserProfileName() : " + e);
			e.printStackTrace();
		}
	}

	public static void updateMixpanelUserProfile(Context context, String registerationId) {
		try {

			CTBApplication.getMixpanelAPIInstance().getPeople().identify(ActivityUtils.getIMEI(context));
			String email = ActivityUtils.getEmail(context);
			// $email is set only when the device returns a non-empty address, so a missing email
			// never overwrites a stored one with a blank value.
			if (!CommonUtils.isNullOrEmpty(email)) {
				CTBApplication.getMixpanelAPIInstance().getPeople().set("$email", email);
			}
			// The push registration id is set on the same IMEI-identified profile.
			CTBApplication.getMixpanelAPIInstance().getPeople().setPushRegistrationId(registerationId);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while updateMixpanelUserProfile() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendFBLoginEvent(Context context, String fbId, String fullName, String email) {
		try {

			// The name is the category text, then " - ", then the event-name text. Facebook
			// receives exactly the same string.
			String eventName = EventCategory.SIGN_IN.getEventCategory() + " - "
					+ EventName.FB_LOGIN.getEventName();
			JSONObject properties = new JSONObject();
			properties.put("userId", fbId);
			properties.put("userName", fullName);
			properties.put("emailId", email);

			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendFBLoginEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendSearchEngineEvent(Context context, Boolean isNoTripAvailable, SearchCriteriaData mSearchData) {
		try {
			
			String eventName;
			// isNoTripAvailable is a Boolean object, so a null value throws NullPointerException
			// when unboxed. The catch then logs it and no event is sent.
			if (isNoTripAvailable) {
				eventName = EventCategory.SEARCH_ENGINE.getEventCategory() + " - "
						+ EventName.NO_TRIP_AVAILABLE.getEventName();
			} else {
				eventName = EventCategory.SEARCH_ENGINE.getEventCategory() + " - "
						+ EventName.CLICKED_ON_SEARCH.getEventName();
			}

			JSONObject properties = new JSONObject();
			// mSearchData must be non-null. A null value throws here and the catch logs it before
			// anything is tracked.
			properties.put("from", mSearchData.getFromCityName());
			properties.put("to", mSearchData.getToCityName());
			properties.put("depDate", mSearchData.getDepDate());
			properties.put("noOfPax", mSearchData.getNoOfPax());

			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			// Writes the same from, to and date values to the profile. This happens only after
			// track succeeds.
			updateUserLastSearchData(mSearchData.getFromCityName(), mSearchData.getToCityName(), mSearchData.getDepDate());
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendSearchEngineEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendSearchResultEvent(Context context, Trips trip) {
		try {

			String eventName = EventCategory.SEARCH_RESULT.getEventCategory() + " - "
					+ EventName.SELECTED_TRIP.getEventName();

			JSONObject properties = new JSONObject();
			properties.put("tripId", trip.getTripId());
			properties.put("operatorName", trip.getOperatorName());

			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);

			String departureTime = "";
			// The inner try keeps a bad departure time from ending the method. On ParseException
			// departureTime stays empty and the operator name is still recorded.
			try {
				// Only the first pickup point is read, and only when the list is non-null and
				// non-empty and that point has a non-empty departure time. Otherwise departureTime
				// stays the empty string.
				if (trip.getPickupPointDetails() != null && trip.getPickupPointDetails().size() > 0 && !CommonUtils.isNullOrEmpty(((PickupPointDetails) trip.getPickupPointDetails().get(0)).getDepartureTime())) {
					// Parses the text with CTBConstants.WS_DATE_FORMAT and reformats it with
					// CTBConstants.TIME_FORMAT, keeping only the display time.
					departureTime = CTBConstants.TIME_FORMAT.format(CTBConstants.WS_DATE_FORMAT.parse(((PickupPointDetails) trip.getPickupPointDetails().get(0)).getDepartureTime()));
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			updateUserLastSelectedTrip(trip.getOperatorName(), departureTime);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendSearchResultEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendPickUpDropOffEvent(Context context, TripSelectionData mTripData) {
		try {
			
			String eventName = EventCategory.PICKUP_DROPOFF.getEventCategory() + " - "
					+ EventName.SELECTED_PICKUP_AND_DROPOFF_POINT.getEventName();

			JSONObject properties = new JSONObject();
			// Both the pickup and the drop-off details must be non-null. A null here throws before
			// track runs, and the catch logs it with no event sent.
			properties.put("pickUpPoint", mTripData.getPickupPointDetails().getPickupPointName());
			properties.put("dropOffPoint", mTripData.getDropoffPointDetails().getDropOffPointName());

			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendPickUpDropOffEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendPromoCodeEvent(Context context, PromoCodeValidationBean validationBean, TripSelectionData mTripData) {
		try {
			
			String eventName = EventCategory.PROMOTIONS.getEventCategory() + " - "
					+ EventName.APPLY_PROMO_CODE.getEventName();

			JSONObject properties = new JSONObject();
			properties.put("promoCode", validationBean.getPromoCode());
			// The discount is sent as its String.valueOf text rather than as a number.
			properties.put("discount", String.valueOf(validationBean.getDiscountAmount()));
			properties.put("tripId", mTripData.getTripId());
			properties.put("operatorName", mTripData.getOperatorName());
			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendPromoCodeEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendCustomerDetailsEvent(Context context, String fullName, String mobileNum, String emailId, String promoCode) {
		try {
			
			String eventName = EventCategory.CUSTOMER_CONTACT_DETAILS.getEventCategory() + " - "
					+ EventName.CUSTOMER_CONTACT_DETAILS.getEventName();

			JSONObject properties = new JSONObject();
			properties.put("customerBookingEmailId", emailId);
			// The promo code is added only when non-empty, so the property is left out rather than
			// sent blank. The payment and booking events follow the same rule.
			if (!CommonUtils.isNullOrEmpty(promoCode)) {
				properties.put("promoCode", promoCode);
			}
			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendCustomerDetailsEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendPaymentEvent(Context context, String paymentType, String paymentCode, String amount, String promoCode) {
		try {
			
			String eventName = EventCategory.PAYMENT.getEventCategory() + " - "
					+ EventName.SELECTED_PAYMENT_OPTIONS.getEventName();

			JSONObject properties = new JSONObject();
			properties.put("paymentOptionsType", paymentType);
			properties.put("paymentCode", paymentCode);
			// The amount is passed as the caller's string, unlike sendBookingConfirmationEvent,
			// which parses its amount into a double for the charge.
			properties.put("paymentAmount", amount);
			if (!CommonUtils.isNullOrEmpty(promoCode)) {
				properties.put("promoCode", promoCode);
			}

			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendPaymentEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendShareOnFBEvent(Context context, String pnr) {
		try {

			String eventName = EventCategory.BOOKING_CONFIRMATION.getEventCategory() + " - "
					+ EventName.SHARE_ON_FB.getEventName();

			JSONObject properties = new JSONObject();
			properties.put("pnr", pnr);

			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);

			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendShareOnFBEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void sendBookingConfirmationEvent(Context context, BookingDetails bookingDetails, ArrayList<BookingConfirmationPaxDetails> paxList,
			String txnAmount, String promoCode) {
		// Declared outside the try so that logFacebookEvent, called after the catch, can still use
		// it.
		String eventName = null;
		try {
			
			eventName = EventCategory.BOOKING_CONFIRMATION.getEventCategory() + " - "
					+ EventName.BOOKING_CONFIRMATION.getEventName();

			JSONObject properties = new JSONObject();
			properties.put("pnr", bookingDetails.getPnr());
			properties.put("tripId", bookingDetails.getTripId());
			properties.put("from", bookingDetails.getFrom());
			properties.put("to", bookingDetails.getTo());

			if (!CommonUtils.isNullOrEmpty(promoCode)) {
				properties.put("promoCode", promoCode);
			}

			// The same properties object goes to both track and trackCharge, so the charge carries
			// the pnr, trip id, route and any promo code.
			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);

			CTBApplication.getMixpanelAPIInstance().getPeople().identify(ActivityUtils.getIMEI(context));
			// txnAmount must parse as a double; for example, "45.50" gives 45.5. A null or
			// non-numeric value throws, which skips the charge and the last-booking update, but
			// the event tracked above has already been sent.
			double revenue = Double.parseDouble(txnAmount);
			CTBApplication.getMixpanelAPIInstance().getPeople().trackCharge(revenue, properties);
			
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy, HH:mm a");
			
			// The zone set on dateFormat governs both the parse of the travel date and the
			// formatting of the current time below.
			dateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Kuala_Lumpur"));
			String travelDateTime = dateFormat.parse(bookingDetails.getTravelDate()).toString();
			// The travel date is parsed with pattern yyyy-MM-dd HH:mm and sent as Date.toString(),
			// which prints in the JVM default zone. The completion time is formatted with
			// dateFormat in the zone set above. A travel date in any other shape throws
			// ParseException, which the catch logs.
			updateUserLastBookingData(bookingDetails.getFrom(), bookingDetails.getTo(), bookingDetails.getOperator(), dateFormat.parse(bookingDetails.getTravelDate()).toString(), 
					dateFormat.format(Calendar.getInstance().getTime()).toString());

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendBookingConfirmationEvent() : " + e);
			e.printStackTrace();
		}
		
		// Runs outside the try, so Facebook is still called when tracking, amount parsing or date
		// parsing fails.
		logFacebookEvent(context, eventName);
	}

	public static void sendChatWindowOpenEvent(Context context, String screenName) {
		try {
			
			String eventName = EventCategory.CHAT_WINDOWS.getEventCategory() + " - "
					+ EventName.CHAT_WINDOWS_OPEN.getEventName();

			JSONObject properties = new JSONObject();
			// screenName is stored as given, with no null or empty check.
			properties.put("screenName", screenName);

			CTBApplication.getMixpanelAPIInstance().track(eventName, properties);
			logFacebookEvent(context, eventName);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while sending sendChatWindowOpenEvent() : " + e);
			e.printStackTrace();
		}
	}

	public static void updateUserProfileSetting(Context context, String country, String currency, String appLanguage) {
		try {

			// Calls no identify itself, so the values land on whatever identity the shared
			// instance already holds.
			CTBApplication.getMixpanelAPIInstance().getPeople().set("app_language", appLanguage);
			CTBApplication.getMixpanelAPIInstance().getPeople().set("app_country", country);
			CTBApplication.getMixpanelAPIInstance().getPeople().set("app_currency", currency);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while updateUserProfileSetting() : " + e);
			e.printStackTrace();
		}
	}

	public static void updateUserLastSearchData(String fromCity, String toCity, String depDate) {
		try {

			// Called by sendSearchEngineEvent after tracking, and also public for direct use.
			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_search_from", fromCity);
			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_search_to", toCity);
			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_search_dep_date", depDate);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while updateUserLastSearchData() : " + e);
			e.printStackTrace();
		}
	}

	public static void updateUserLastSelectedTrip(String tripProvider, String depTime) {
		try {

			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_selected_trip_operator_name", tripProvider);
			// depTime may be the empty string when sendSearchResultEvent could not read a
			// departure time.
			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_selected_trip_depart_time", depTime);
		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while updateUserLastSelectedTrip() : " + e);
			e.printStackTrace();
		}
	}

	public static void updateUserLastBookingData(String bookingFrom, String bookingTo, String bookingTripProvider, String travelDate, String bookingCompletionTime) {
		try {

			// The fields are set one call at a time, so if one call throws, the fields after it
			// are not written.
			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_booking_from", bookingFrom);
			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_booking_to", bookingTo);
			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_booking_operatorName", bookingTripProvider);
			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_booking_travel_date", travelDate);
			CTBApplication.getMixpanelAPIInstance().getPeople().set("last_booking_completion_date", bookingCompletionTime);

		} catch (Exception e) {
			Log.e("Mixpanel", "Exception occured while updateUserLastBookingData() : " + e);
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates a new AppEventsLogger on each call and sends only the event name, none of the
	 * Mixpanel properties. Failures are logged under a separate tag and not rethrown.
	 */
	private static void logFacebookEvent(Context context, String eventName){
		
		try{
			AppEventsLogger logger = AppEventsLogger.newLogger(context);			
			logger.logEvent(eventName);
		}catch(Exception e){
			Log.e("Facebook", "Exception occured while sendFacebookEvent() : " + e);
		}
	}
}
