/*
 * Static helpers that report booking-funnel steps to AppsFlyer through trackEvent. Each builds an
 * event name, usually an EventCategory and an EventName joined by " - ", fills a HashMap of
 * attributes from the given domain objects, and sends it. The share and booking confirmation
 * events are instead tracked under AppsFlyer's af_share and af_purchase names. Every method
 * catches any Exception and logs it, so a bad input drops that event without reaching the caller.
 * No state is kept between calls.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.telbevio.mobileapp.domains.BookingConfirmationPaxDetails;
import com.telbevio.mobileapp.domains.BookingDetails;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppFlyer {

    //AFFILIATE_ENROLL
    public static void sendAffiliateEnrollEvent(Context context, String affiliateCode, String mobileSerialNumber, String counter) {
        // The event name is the category alone, with no EventName suffix.
        try {
            String eventName = EventCategory.AFFILIATE_ENROLL.getEventCategory();

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("affiliateCode", affiliateCode);
            eventValue.put("mobileSerialNumber", mobileSerialNumber);
            eventValue.put("affiliateDialogSeenCounter", counter);
            // Stamped at call time with CommonUtils.currentDateTime.
            eventValue.put("affiliateEnrollTime", CommonUtils.currentDateTime());

            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        } catch (Exception e) {
            Log.e("AppFlyer", "Exception occured while sending AffiliateEnrollEvent() : " + e);
            e.printStackTrace();
        }
    }

    //SEARCH_ENGINE
    public static void sendSearchEngineEvent(Context context, Boolean noTripsAvailable, SearchCriteriaData searchCriteriaData) {

        try {
            String eventName = null;
            // The Boolean is unboxed here, so a null value throws, and the catch drops the event.
            if (noTripsAvailable) {
                eventName = EventCategory.SEARCH_ENGINE.getEventCategory() + " - " + EventName.NO_TRIP_AVAILABLE.getEventName();
            } else {
                eventName = EventCategory.SEARCH_ENGINE.getEventCategory() + " - " + EventName.CLICKED_ON_SEARCH.getEventName();
            }

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("from", searchCriteriaData.getFromCityName());
            eventValue.put("to", searchCriteriaData.getToCityName());
            eventValue.put("depDate", searchCriteriaData.getDepDate());
            eventValue.put("noOfPax", searchCriteriaData.getNoOfPax());

            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        } catch (Exception e) {
            Log.e("AppFlyer", "Exception occured while sending sendSearchEngineEvent() : " + e);
            e.printStackTrace();
        }
    }


    //PICKUP_DROPOFF
    public static void sendPickUpDropOffEvent(Context context, TripSelectionData tripSelectionData) {

        try {
            String eventName = EventCategory.PICKUP_DROPOFF.getEventCategory() + " - " +
                    EventName.SELECTED_PICKUP_AND_DROPOFF_POINT.getEventName();

            Map<String, Object> eventValue = new HashMap<String, Object>();
            // If either point's details are null, the call chain throws and no event is sent.
            eventValue.put("pickUpPoint", tripSelectionData.getPickupPointDetails().getPickupPointName());
            eventValue.put("dropOffPoint", tripSelectionData.getDropoffPointDetails().getDropOffPointName());

            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        } catch (Exception e) {
            Log.e("AppFlyer", "Exception occured while sending sendPickUpDropOffEvent() : " + e);
            e.printStackTrace();
        }
    }


    //PROMOTIONS
    public static void sendPromoCodeEvent(Context context, PromoCodeValidationBean promoCodeValidationBean, TripSelectionData tripSelectionData) {

        try {
            String eventName = EventCategory.PROMOTIONS.getEventCategory() + " - " + EventName.APPLY_PROMO_CODE.getEventName();

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("promoCode", promoCodeValidationBean.getPromoCode());
            // The discount amount is sent as a String, not as a number.
            eventValue.put("discount", String.valueOf(promoCodeValidationBean.getDiscountAmount()));
            eventValue.put("tripId", tripSelectionData.getTripId());
            eventValue.put("operatorName", tripSelectionData.getOperatorName());

            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        } catch (Exception e) {
            Log.e("AppFlyer", "Exception occured while sending sendPromoCodeEvent() : " + e);
            e.printStackTrace();
        }
    }


   // CUSTOMER_CONTACT_DETAILS
    public static void sendCustomerDetailsEvent(Context context,String name,String phone,String email, String promoCode) {

        try {
            String eventName = EventCategory.CUSTOMER_CONTACT_DETAILS.getEventCategory() + " - " + EventName.CUSTOMER_CONTACT_DETAILS.getEventName();

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("customerBookingEmailId", email);
            eventValue.put("name", name);
            eventValue.put("phone", phone);
            // Sent only when CommonUtils.isNullOrEmpty says the code is present, so empty codes
            // never appear as an attribute.
            if(!CommonUtils.isNullOrEmpty(promoCode)){
                eventValue.put("promoCode",promoCode);
            }

            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        } catch (Exception e) {
            Log.e("AppFlyer", "Exception occured while sending sendCustomerDetailsEvent() : " + e);
            e.printStackTrace();
        }
    }


    // PAYMENT
    public static void sendPaymentEvent(Context context,String paymentType,String paymentMethodCode,String paymentAmount, String promoCode) {

        try {
            String eventName = EventCategory.PAYMENT.getEventCategory() + " - " + EventName.SELECTED_PAYMENT_OPTIONS.getEventName();

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("paymentOptionsType", paymentType);
            eventValue.put("paymentCode", paymentMethodCode);
            eventValue.put("paymentAmount", paymentAmount);
            // Same optional-promo rule as in the customer details event; the amount is passed on
            // as the caller's String.
            if(!CommonUtils.isNullOrEmpty(promoCode)){
                eventValue.put("promoCode",promoCode);
            }

            AppsFlyerLib.getInstance().trackEvent(context, eventName, eventValue);

        } catch (Exception e) {
            Log.e("AppFlyer", "Exception occured while sending sendPaymentEvent() : " + e);
            e.printStackTrace();
        }
    }


    // BOOKING_CONFIRMATION -> SHARE_ON_FB
    public static void sendShareOnFBEvent(Context context, String pnr) {

        try {
            // The name built here does not reach AppsFlyer; the event is tracked as af_share, with
            // the PNR as its only attribute.
            String eventName = EventCategory.BOOKING_CONFIRMATION.getEventCategory() + " - " + EventName.SHARE_ON_FB.getEventName();

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("pnr", pnr);

            AppsFlyerLib.getInstance().trackEvent(context, "af_share", eventValue);

        } catch (Exception e) {
            Log.e("AppFlyer", "Exception occured while sending sendShareOnFBEvent() : " + e);
            e.printStackTrace();
        }
    }



    //BOOKING_CONFIRMATION
    public static void sendBookingConfirmationEvent(Context context, BookingDetails bookingDetails, List<BookingConfirmationPaxDetails> passengerDetails, String totalPaidAfterDiscount, String promoCode, Country country) {

        try {
            // As with the share event, the tracked name is af_purchase rather than this composed
            // string.
            String eventName = EventCategory.BOOKING_CONFIRMATION.getEventCategory() + " - " + EventName.BOOKING_CONFIRMATION.getEventName();

            // One pattern serves both to parse the travel date and to format the booking time, so
            // getTravelDate must match "yyyy-MM-dd HH:mm"; otherwise parse throws and the whole
            // event is dropped.
            SimpleDateFormat currentDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // parseFloat throws on non-numeric text, and the catch then drops the event; "125.50",
            // for example, becomes 125.5f.
            Log.e("finalPaidAmountttt",""+Float.parseFloat(totalPaidAfterDiscount));

            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("pnr", bookingDetails.getPnr());
            eventValue.put("tripId", bookingDetails.getTripId());
            eventValue.put("af_destination_a", bookingDetails.getFrom());
            eventValue.put("af_destination_b", bookingDetails.getTo());
            // Revenue goes out as a Float parsed from the caller's string, whereas most other
            // values in this class are sent as given.
            eventValue.put("af_revenue", Float.parseFloat(totalPaidAfterDiscount));
            // The currency is left out when no country is known.
            if(country != null){
                eventValue.put("af_currency", country.getMainCurrency());
            }
            // The quantity is the number of passenger entries; a null list throws and drops the
            // event.
            eventValue.put("af_quantity", passengerDetails.size());
            // af_date_a is sent as a parsed Date object, while booking_date below is a formatted
            // String.
            eventValue.put("af_date_a", currentDateFormat.parse(bookingDetails.getTravelDate()));
            // The current time is formatted in the device's default time zone.
            eventValue.put("booking_date", currentDateFormat.format(Calendar.getInstance().getTime()).toString());
            eventValue.put("operator_name", bookingDetails.getOperator());
            if(!CommonUtils.isNullOrEmpty(promoCode)){
                eventValue.put("promoCode",promoCode);
            }

            AppsFlyerLib.getInstance().trackEvent(context, "af_purchase", eventValue);

        } catch (Exception e) {
            Log.e("Appflyer", "Exception occured while sending sendBookingConfirmationEvent() : " + e);
            e.printStackTrace();
        }
    }
}
