/*
 * Builds the Request objects the app sends to its backend services, one static factory per call,
 * with no state shared between them. Each factory fills either a String map of parameters or a
 * JSONObject, then sets the HTTP method, the payload format where needed, and the web service type
 * (middle layer, payment or web) the request targets. JSON builders wrap their work in a catch-all
 * that logs the error and still returns the Request, so on failure the caller gets an object
 * missing whatever setters had not yet run. Some builders read saved search, trip, passenger and
 * country data through SharedPreferenceUtils instead of taking it as arguments, so that data must
 * be stored before they are called. buildFormPostData is the one helper that turns a parameter map
 * into a URL-encoded form body.
 */
package com.telbevio.mobileapp.utils;

import android.content.Context;
import android.util.Log;

import com.telbevio.mobileapp.domains.CODBookingRequest;
import com.telbevio.mobileapp.domains.CharterRequestBean;
import com.telbevio.mobileapp.domains.CheckAndUpdateRequestBean;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.EnrollAffiliateRequest;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.HoldSeatRequest;
import com.telbevio.mobileapp.domains.PassengerDetails;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.PaymentBean;
import com.telbevio.mobileapp.domains.PaymentDBUpdateRequestBean;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.Request;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.UserPromoCodeGenerationRequest;
import com.telbevio.mobileapp.domains.constant.RequestFormat;
import com.telbevio.mobileapp.domains.constant.RequestMethod;
import com.telbevio.mobileapp.domains.constant.WebServiceType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no fields, so each call builds a fresh Request from its arguments and, for a few methods,
 * from saved preferences.
 */
public class RequestBuilder {

	/**
	 * Posts the device serial, affiliate code, email and registration id as JSON to the middle
	 * layer. With Android's org.json, putting a null value removes the key, so a null getter
	 * simply leaves that field out of the body.
	 */
	public static Request buildEnrollAffiliateRequest(
			EnrollAffiliateRequest enrollAffiliateRequest) {
		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("mobileSerialNumber",
					enrollAffiliateRequest.getMobileSerialNumber());
			reqJson.put("affiliateCode",
					enrollAffiliateRequest.getAffiliateCode());
			reqJson.put("emailId", enrollAffiliateRequest.getEmailId());
			reqJson.put("registrationId",
					enrollAffiliateRequest.getRegistrationId());

			// The params are attached only after every put has succeeded. A JSONException from a
			// put jumps to the catch and leaves the Request with no params, format, method or
			// service type.
			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildGCMRegistrationRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Sends a charter enquiry as a map-based POST to the WEB service type, not the middle layer.
	 * The required fields are put unchecked, so nulls pass through as map values. Only remarks,
	 * return date and return time are dropped when null or empty, which lets a one-way enquiry
	 * omit the return leg.
	 */
	public static Request buildCharterRequest(CharterRequestBean bean) {
		Request request = new Request();

		HashMap<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("name", bean.getName());
		requestParams.put("number", bean.getNumber());
		requestParams.put("email", bean.getEmail());
		requestParams.put("enqType", bean.getEnqType());

		requestParams.put("from", bean.getFrom());
		requestParams.put("to", bean.getTo());
		requestParams.put("departDate", bean.getDepartDate());
		requestParams.put("departTime", bean.getDepartTime());
		requestParams.put("busUse", bean.getBusUse());
		requestParams.put("comfortLevel", bean.getComfortLevel());

		if (!CommonUtils.isNullOrEmpty(bean.getRemarks())) {

			requestParams.put("remarks", bean.getRemarks());
		}

		requestParams.put("paxNumber", bean.getPaxNumber());

		if (!CommonUtils.isNullOrEmpty(bean.getReturnDate())) {

			requestParams.put("returnDate", bean.getReturnDate());
		}
		if (!CommonUtils.isNullOrEmpty(bean.getReturnTime())) {

			requestParams.put("returnTime", bean.getReturnTime());
		}

		// No request format is set here, unlike the JSON builders, so the Request keeps whatever
		// format its own class defaults to.
		request.setRequestParams(requestParams);
		request.setRequestMethod(RequestMethod.POST);
		request.setWebServiceType(WebServiceType.WEB.getWebServiceTypeValue());

		return request;
	}

	/**
	 * Registers the device's push registration id with the middle layer. status comes from a
	 * boolean getter, so it is stored as a JSON boolean rather than a string.
	 */
	public static Request buildGCMRegistrationRequest(
			GCMRegistrationRequestBean gcmRegistrationRequestBean) {
		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("registrationId",
					gcmRegistrationRequestBean.getRegistrationId());
			reqJson.put("emailId", gcmRegistrationRequestBean.getEmailId());
			reqJson.put("mobileOS", gcmRegistrationRequestBean.getMobileOS());
			reqJson.put("status", gcmRegistrationRequestBean.isStatus());
			reqJson.put("mobileSerialNumber",
					gcmRegistrationRequestBean.getMobileSerialNumber());

			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildGCMRegistrationRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * The body has the shape {"versionNumber":..,"mobileSerialNumber":..,"emailId":..}, and a key
	 * is left out when its argument is null.
	 */
	public static Request buildSyncRequest(String mobileAppVersion,
			String deviceSerialNumber, String emailId) {
		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("versionNumber", mobileAppVersion);
			reqJson.put("mobileSerialNumber", deviceSerialNumber);
			reqJson.put("emailId", emailId);

			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildSyncRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * A GET with an empty parameter map, so the request carries no query values. buildFormPostData
	 * turns this empty map into an empty string.
	 */
	public static Request buildAllCitiesRequest() {
		Request request = new Request();

		HashMap<String, String> requestParams = new HashMap<String, String>();

		request.setRequestParams(requestParams);
		request.setRequestMethod(RequestMethod.GET);
		request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
				.getWebServiceTypeValue());

		return request;
	}

	/**
	 * The body is identical to buildAllCitiesRequest: an empty GET to the middle layer. Nothing in
	 * the Request itself tells the two apart.
	 */
	public static Request buildSourceDestinationPairsRequest() {
		Request request = new Request();

		HashMap<String, String> requestParams = new HashMap<String, String>();

		request.setRequestParams(requestParams);
		request.setRequestMethod(RequestMethod.GET);
		request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
				.getWebServiceTypeValue());

		return request;
	}

	/**
	 * A GET trip search. The date key is the hyphenated "depart-date", unlike the camelCase keys
	 * used elsewhere, so changing it changes the query the server receives. Values are copied
	 * as-is from SearchCriteriaData, so the date must already be in the string form the server
	 * expects.
	 */
	public static Request buildSearchRequest(SearchCriteriaData searchCriteria) {
		Request request = new Request();

		HashMap<String, String> requestParams = new HashMap<String, String>();

		requestParams.put("from", searchCriteria.getFromCityId());
		requestParams.put("to", searchCriteria.getToCityId());
		requestParams.put("depart-date", searchCriteria.getDepDate());
		requestParams.put("pax", searchCriteria.getNoOfPax());

		request.setRequestParams(requestParams);
		request.setRequestMethod(RequestMethod.GET);
		request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
				.getWebServiceTypeValue());

		return request;
	}

	/**
	 * Builds a seat map query that combines the saved search criteria and the saved trip selection
	 * with the trip id, operator code and bus type passed in.
	 */
	public static Request buildSeatMapRequest(Context context, String tripId,
			String operatorCode, String busType) {
		Request request = new Request();

		SearchCriteriaData searchCriteria = SharedPreferenceUtils
				.getSearchCriteriaData(context);
		TripSelectionData tripSelectionData = SharedPreferenceUtils
				.getSelectedTripData(context);

		HashMap<String, String> requestParams = new HashMap<String, String>();
		// When no search criteria are saved, the city, date, pax and trip from/to keys are all
		// skipped, and only tripId, operatorCode and busType are sent. When criteria exist, the
		// selected trip is read as well, so it must also have been saved. Otherwise getFrom()
		// throws a NullPointerException, which this method does not catch.
		if(searchCriteria != null){
		requestParams.put("fromCityId", searchCriteria.getFromCityId());
		requestParams.put("toCityId", searchCriteria.getToCityId());
		requestParams.put("date", searchCriteria.getDepDate());
		requestParams.put("pax", searchCriteria.getNoOfPax());
		requestParams.put("from", tripSelectionData.getFrom());
		requestParams.put("to", tripSelectionData.getTo());}
		requestParams.put("tripId", tripId);
		requestParams.put("operatorCode", operatorCode);
		// A null busType is sent as an empty string so the key is always present; in a form body
		// it becomes "busType=".
		if (busType != null)
			requestParams.put("busType", busType);
		else
			requestParams.put("busType", "");

		request.setRequestParams(requestParams);
		request.setRequestMethod(RequestMethod.GET);
		request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
				.getWebServiceTypeValue());

		return request;
	}

	/**
	 * Releases a held seat by posting the operator code and the seat hold key as JSON to the
	 * middle layer.
	 */
	public static Request buildSeatUnlockRequest(String operatorCode,
			String seatholdKey) {
		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("operatorCode", operatorCode);
			reqJson.put("seatHoldKey", seatholdKey);

			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildSeatUnlockRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Builds the hold-seat JSON from the HoldSeatRequest plus saved state. The saved main country
	 * supplies the fare currency, and the saved passenger groups decide how many passengers are
	 * sent and supply their membership numbers.
	 */
	public static Request buildHoldSeatRequest(Context context, HoldSeatRequest holdSeat) {

		// This call runs before the try, so any exception it throws is not caught here. A null
		// country only matters later, when a fare split-up is present and getMainCurrency is
		// called on it.
		Country country = SharedPreferenceUtils.getMainCountry(context);

		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();

			reqJson.put("fromCityId", holdSeat.getFromCityId());
			reqJson.put("toCityId", holdSeat.getToCityId());
			reqJson.put("departDate", holdSeat.getDepartDate());
			reqJson.put("departPickupPoint", holdSeat.getDepartPickupPoint());
			reqJson.put("departPickupPointCode",
					holdSeat.getDepartPickupPointCode());
			reqJson.put("departPickupTime", holdSeat.getDepartPickupTime());
			reqJson.put("departDropoffPoint", holdSeat.getDepartDropoffPoint());
			reqJson.put("departDropoffPointCode",
					holdSeat.getDepartDropoffPointCode());
			reqJson.put("departTripId", holdSeat.getDepartTripId());
			reqJson.put("from", holdSeat.getFrom());
			reqJson.put("to", holdSeat.getTo());

			// Drop-off time and arrival date travel together. Both are put only when a drop-off
			// time exists, and in that case the arrival date is put even if it is empty.
			if (!CommonUtils.isNullOrEmpty(holdSeat.getDepartDropoffTime())) {
				reqJson.put("departDropoffTime",
						holdSeat.getDepartDropoffTime());
				reqJson.put("departArrivalDate",
						holdSeat.getDepartArrivalDate());
			}

			if (!CommonUtils.isNullOrEmpty(holdSeat.getUserId())) {
				reqJson.put("userId", holdSeat.getUserId());
				Log.e("holsuserid2", holdSeat.getUserId());
			}

			reqJson.put("departOperatorCode", holdSeat.getDepartOperatorCode());
			reqJson.put("departOperatorName", holdSeat.getDepartOperatorName());
			reqJson.put("name", holdSeat.getName());
			reqJson.put("departTripCode", holdSeat.getTripIdentifier());

			// fareSplitUp is a one-element array holding the seat fare and the currency of the
			// saved main country, not a currency taken from the request. With no split-up list the
			// key is absent.
			JSONArray reqJSONArray = new JSONArray();
			JSONObject reqJSONObj = new JSONObject();

			if (holdSeat.getFareSplitUpList() != null) {
				reqJSONObj.put("seatFare", holdSeat.getFareSplitUpList()
						.getSeatFare());
				reqJSONObj.put("currency", country.getMainCurrency());

				reqJSONArray.put(reqJSONObj);
				reqJson.put("fareSplitUp", reqJSONArray);
			}

			// The loop below runs pGO.size() times and reads the HoldSeatRequest's passenger list
			// at the same index. That list must therefore have at least as many entries as the
			// saved groups, or get(i) throws, and the catch returns a Request without params.
			List<PassengerGroupObject> pGO = SharedPreferenceUtils
					.getPassengerData(context);

			// The first passenger's phone becomes the booking contact number. The passenger list
			// must be non-empty, because get(0) is called unconditionally.
			List<PassengerDetails> paxDetails = holdSeat.getPaxDetailsList();
			if (!CommonUtils.isNullOrEmpty(paxDetails.get(0)
					.getPaxPhoneNumber())) {
				reqJson.put("contactNumber", holdSeat.getPaxDetailsList()
						.get(0).getPaxPhoneNumber());
			}

			JSONArray reqPassengerArray = new JSONArray();

			for (int i = 0; i < pGO.size(); i++) {
				PassengerDetails passenger = holdSeat
						.getPaxDetailsList().get(i);
				JSONObject reqPassengerDetailsObj = new JSONObject();

				reqPassengerDetailsObj.put("departTicketPrice",
						passenger.getDepartTicketPrice());
				reqPassengerDetailsObj.put("category",
						passenger.getCategory());
				reqPassengerDetailsObj.put("name", passenger.getName());
				reqPassengerDetailsObj.put("departSeatNo",
						passenger.getDepartSeatNo());
				// contactId and, further down, idExpiryDate are always the literal "NA" rather
				// than values read from the passenger.
				reqPassengerDetailsObj.put("contactId", "NA");

				if (!CommonUtils.isNullOrEmpty(passenger.getPaxPhoneNumber())) {
					reqPassengerDetailsObj.put("paxPhoneNumber",
							passenger.getPaxPhoneNumber());
				}

				// Gender is mapped by exact, case-sensitive match: "Male" becomes "m" and "Female"
				// becomes "f". Any other value, such as "male", leaves the gender key out.
				if (!CommonUtils.isNullOrEmpty(passenger.getGender())) {

					if (passenger.getGender().equals("Male")) {
						reqPassengerDetailsObj.put("gender", "m");
					}
					if (passenger.getGender().equals("Female")) {
						reqPassengerDetailsObj.put("gender", "f");
					}

				}

				reqPassengerDetailsObj.put("paxNationality",
						passenger.getPaxNationality());
				reqPassengerDetailsObj.put("idExpiryDate", "NA");
				reqPassengerDetailsObj.put("paxDob", passenger.getPaxDob());
				reqPassengerDetailsObj.put("paxIdType", passenger.getPaxId());

				// The membership number comes from the saved passenger group at the same index i.
				// Passenger order in preferences and in the HoldSeatRequest must therefore match,
				// or numbers attach to the wrong person.
				if (!CommonUtils.isNullOrEmpty(pGO.get(i)
						.getPassengerChildObject().getMembershipNumber())) {

					reqPassengerDetailsObj.put("departMembershipNumber", pGO
							.get(i).getPassengerChildObject()
							.getMembershipNumber());

				}

				reqPassengerArray.put(reqPassengerDetailsObj);
			}

			reqJson.put("paxDetailsList", reqPassengerArray);

			// A missing registration id is only logged and its key omitted; the hold request is
			// still built and returned normally.
			if (!CommonUtils.isNullOrEmpty(holdSeat.getGcmRegId())) {
				reqJson.put("mobileRegistrationId", holdSeat.getGcmRegId());
			} else {
				Log.e("RequestBuilder", "GCM RegID is null or empty");
			}

			reqJson.put("mobileSerialNumber", holdSeat.getMobileSerialNumber());

			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildHoldSeatRequest() : + e");
			e.printStackTrace();
		}

		return request;

	}

	/**
	 * Asks the payment service for the conversion factor between two currency codes, posted as
	 * JSON with the keys fromCurrencyCode and toCurrencyCode.
	 */
	public static Request buildCurrencyConversionFactorRequest(
			String fromCurrenyCode, String toCurrencyCode) {

		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("fromCurrencyCode", fromCurrenyCode);
			reqJson.put("toCurrencyCode", toCurrencyCode);
			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.PAYMENT_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildCurrencyConversionFactorRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Posts a promo code validation to the payment service. The bean's toString is logged before
	 * the try, so a null bean throws a NullPointerException to the caller instead of being caught.
	 */
	public static Request buildPromoCodeValidationRequest(
			PromoCodeValidationBean promoCodeValidationBean) {
		Request request = new Request();
		JSONObject reqJson = new JSONObject();
		Log.e("promoCodeValidation", promoCodeValidationBean.toString());
		try {
			reqJson.put("currency", promoCodeValidationBean.getCurrency());
			reqJson.put("promoCode", promoCodeValidationBean.getPromoCode());
			reqJson.put("amount", promoCodeValidationBean.getAmount());
			reqJson.put("operatorCode",
					promoCodeValidationBean.getOperatorCode());
			reqJson.put("fromCityId", promoCodeValidationBean.getFromCityId());
			reqJson.put("toCityId", promoCodeValidationBean.getToCityId());
			reqJson.put("userEmailId",
					promoCodeValidationBean.getUserEmailId());
			reqJson.put("mobileSerialNumber",
					promoCodeValidationBean.getMobileSerialNumber());
			reqJson.put("numberOfPax", promoCodeValidationBean.getNumberOfPax());

			request.setWebServiceType(WebServiceType.PAYMENT_WS
					.getWebServiceTypeValue());
			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			// The depart date is narrowed to a java.sql.Date, whose toString is yyyy-mm-dd. When
			// the JSON is written, org.json renders such a non-JSON object through toString, so
			// the time of day is dropped and only the calendar date reaches the server.
			if (promoCodeValidationBean.getDepartDate() != null) {
				Date date = new Date(
						promoCodeValidationBean.getDepartDate().getTime());
				reqJson.put("departJourneyDate", date);
			}
		} catch (Exception e) {
			Log.d("RequestBuilder",
					"Exception inside buildPromoCodeValidationRequest() : "
							+ e);
			e.printStackTrace();
		}
		return request;
	}

	/**
	 * An empty GET to the payment service; the service type alone distinguishes it from the other
	 * empty GETs above.
	 */
	public static Request buildPaymentOptionsRequest() {
		Request request = new Request();

		HashMap<String, String> requestParams = new HashMap<String, String>();

		request.setRequestParams(requestParams);
		request.setRequestMethod(RequestMethod.GET);
		request.setWebServiceType(WebServiceType.PAYMENT_WS
				.getWebServiceTypeValue());

		return request;
	}

	/**
	 * Records a payment outcome with the payment service. Reference number, transaction id,
	 * gateway, status, date and amount are always put. Request id, email and serial are added only
	 * when non-empty.
	 */
	public static Request buildPaymentDBUpdateRequest(
			PaymentDBUpdateRequestBean paymentDBUpdateRequestBean) {
		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("paymentReferenceNumber",
					paymentDBUpdateRequestBean.getPaymentReferenceNumber());
			reqJson.put("transactionId",
					paymentDBUpdateRequestBean.getTransactionId());
			reqJson.put("paymentGateway",
					paymentDBUpdateRequestBean.getPaymentGateway());
			reqJson.put("paymentStatus",
					paymentDBUpdateRequestBean.getPaymentStatus());
            // The date is formatted in the device's default time zone as yyyy-MM-dd'T'HH:mm:ss.SSS
            // followed by a numeric offset such as +0800. A null payment date makes format throw,
            // and the catch then returns a Request without params.
            SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            reqJson.put("paymentDate",sd.format(paymentDBUpdateRequestBean.getPaymentDate()));
			reqJson.put("paymentAmount",
					paymentDBUpdateRequestBean.getPaymentAmount());

			if (!CommonUtils.isNullOrEmpty(paymentDBUpdateRequestBean
					.getPaymentRequestId()))
				reqJson.put("paymentRequestId",
						paymentDBUpdateRequestBean.getPaymentRequestId());

			if (!CommonUtils.isNullOrEmpty(paymentDBUpdateRequestBean
					.getUserEmailId()))
				reqJson.put("userEmailId",
						paymentDBUpdateRequestBean.getUserEmailId());

			if (!CommonUtils.isNullOrEmpty(paymentDBUpdateRequestBean
					.getMobileSerialNumber())) {
				reqJson.put("mobileSerialNumber",
						paymentDBUpdateRequestBean.getMobileSerialNumber());
			}

			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.PAYMENT_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildDBUpdatePaymentRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Starts a payment on the payment service. The PromoCodeValidationBean is only checked for
	 * null: its presence switches on the cashback fields, which are themselves read from the
	 * PaymentBean.
	 */
	public static Request buildInitiatePaymentRequest(PaymentBean paymentRequest, PromoCodeValidationBean promoCodeValidationBean) {
		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();

			reqJson.put("amount", paymentRequest.getAmount());
			reqJson.put("currency", paymentRequest.getCurrency());
			reqJson.put("customerName", paymentRequest.getCustomerName());
			reqJson.put("customerPhone", paymentRequest.getCustomerPhone());
			reqJson.put("customerAddress", paymentRequest.getCustomerAddress());
			reqJson.put("customerEmail", paymentRequest.getCustomerEmail());
			reqJson.put("countryCode", paymentRequest.getCountryCode());
			reqJson.put("paymentDescription",
					paymentRequest.getPaymentDescription());
			reqJson.put("paymentType", paymentRequest.getPaymentType());
			reqJson.put("paymentReferenceNumber",
					paymentRequest.getPaymentReferenceNumber());
			reqJson.put("ctbKey", paymentRequest.getCtbKey());
			reqJson.put("promoCode", paymentRequest.getPromoCode());
			reqJson.put("actualAmount", paymentRequest.getActualAmount());
			reqJson.put("numberOfPax", paymentRequest.getNumberOfPax());

            // Wallet spending is sent only for a logged-in user with a positive amount. For
            // example, with userId set and walletAmountUsed 0, the body carries userId but no
            // walletAmountUsed.
            if (paymentRequest.getUserId() != null && paymentRequest.getWalletAmountUsed() > 0) {
                reqJson.put("walletAmountUsed", paymentRequest.getWalletAmountUsed());
            }
            if(paymentRequest.getUserId() != null){
                reqJson.put("userId", paymentRequest.getUserId());
            }
            // With a promo bean present, cashbackKey and instantCashback are sent for every user,
            // while walletCashback is sent only when userId is non-null.
            if(promoCodeValidationBean != null){
                reqJson.put("cashbackKey", paymentRequest.getCashbackKey());
                reqJson.put("instantCashback", paymentRequest.getInstantCashback());
                if(paymentRequest.getUserId() != null) {
                    reqJson.put("walletCashback", paymentRequest.getWalletCashback());
                }
            }

			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.PAYMENT_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildInitiatePaymentRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Turns a String map into an application/x-www-form-urlencoded body: each key and value is
	 * UTF-8 URL-encoded and joined as key=value, with '&' between pairs. For example, {"from":"A
	 * B","pax":"2"} yields "from=A+B&pax=2" or "pax=2&from=A+B", since HashMap iteration order is
	 * not fixed. A null map and an empty map both give "".
	 */
	public static String buildFormPostData(HashMap<String, String> params) {
		String result = "";

		if (params == null) {
			return "";
		}

		Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, String> entry = iterator.next();
			// A null key or value throws a NullPointerException at toString(), which is not
			// caught. Only UnsupportedEncodingException is caught, and UTF-8 is a charset every
			// Java platform must support.
			try {
				result += URLEncoder.encode(entry.getKey().toString(), "UTF-8")
						+ "="
						+ URLEncoder.encode(entry.getValue().toString(),
								"UTF-8") + "&";
			} catch (UnsupportedEncodingException e) {

				e.printStackTrace();
			}

		}

		// Each pair was appended with a trailing '&', so one character is cut here. The length
		// check keeps an empty map from reaching substring(0, -1).
		if (result.length() > 0) {
			// Remove the last character
			result = result.substring(0, result.length() - 1);
		}

		return result;
	}

    /**
     * Posts a cash-on-delivery booking for an existing itinerary to the middle layer, with
     * walletUsed recording whether the wallet was chosen.
     */
    public static Request buildCODMakeBookingRequest(CODBookingRequest codBookingRequest, boolean isWalletSelected) {
        Request request = new Request();

        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("walletUsed",isWalletSelected);
            reqJson.put("itineraryId", codBookingRequest.getItineraryId());
            reqJson.put("customerName", codBookingRequest.getCustomerName());
            reqJson.put("customerEmail", codBookingRequest.getCustomerEmail());
            reqJson.put("phoneNumber", codBookingRequest.getPhoneNumber());
            reqJson.put("customerAddress1", codBookingRequest.getCustomerAddress1());
            reqJson.put("customerAddress2",codBookingRequest.getCustomerAddress2());
            reqJson.put("city",codBookingRequest.getCity());
            reqJson.put("state",codBookingRequest.getState());
            reqJson.put("pinCode",codBookingRequest.getPinCode());
            reqJson.put("deliveryDate",codBookingRequest.getDeliveryDate());
            reqJson.put("desiredDeliveryDuration",codBookingRequest.getDesiredDeliveryDuration());
            // Each amount is turned into a String by appending "" and passed through
            // CommonUtils.getUIFormatPrice. As a result, actualAmount and amountToBePaid are sent
            // as the helper's formatted strings, not as JSON numbers.
            String actualAmount=CommonUtils.getUIFormatPrice(false,codBookingRequest.getActualAmount()+"",null);
            reqJson.put("actualAmount",actualAmount);
            reqJson.put("currency",codBookingRequest.getCurrency());
            String finalFee=CommonUtils.getUIFormatPrice(false,codBookingRequest.getAmountToBePaid()+"",null);
            reqJson.put("amountToBePaid",finalFee);
            reqJson.put("promoCode",codBookingRequest.getPromoCode());

            request.setRequestParamsJson(reqJson);
            request.setRequestFormat(RequestFormat.JSON);
            request.setRequestMethod(RequestMethod.POST);
            request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
                    .getWebServiceTypeValue());

        } catch (Exception e) {
            Log.e("RequestBuilder",
                    "Exception inside buildCODMakeBookingRequest() : + e");
            e.printStackTrace();
        }

        return request;
    }

	/**
	 * Confirms a booking after a hold. The same HoldSeatRequest type now carries the hold key and
	 * itinerary id along with email and contact number, posted as JSON to the middle layer.
	 */
	public static Request buildMakeBookingRequest(
			HoldSeatRequest makeBookingRequest, boolean walletUsed) {
		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();
            Log.e("iswalletUsedBoking",walletUsed+"");
            reqJson.put("walletUsed",walletUsed);
			reqJson.put("fromCityId", makeBookingRequest.getFromCityId());
			reqJson.put("toCityId", makeBookingRequest.getToCityId());
			reqJson.put("departDate", makeBookingRequest.getDepartDate());
			reqJson.put("departPickupPoint",
					makeBookingRequest.getDepartPickupPoint());
			reqJson.put("departPickupPointCode",
					makeBookingRequest.getDepartPickupPointCode());
			reqJson.put("departPickupTime",
					makeBookingRequest.getDepartPickupTime());

			// Drop-off point, code and time are each optional here, unlike in
			// buildHoldSeatRequest, where the point and code are always put.
			if (!CommonUtils.isNullOrEmpty(makeBookingRequest
					.getDepartDropoffPoint())) {
				reqJson.put("departDropoffPoint",
						makeBookingRequest.getDepartDropoffPoint());
			}
			if (!CommonUtils.isNullOrEmpty(makeBookingRequest
					.getDepartDropoffPointCode())) {
				reqJson.put("departDropoffPointCode",
						makeBookingRequest.getDepartDropoffPointCode());
			}

			if (!CommonUtils.isNullOrEmpty(makeBookingRequest
					.getDepartDropoffTime())) {
				reqJson.put("departDropoffTime",
						makeBookingRequest.getDepartDropoffTime());
				reqJson.put("departArrivalDate",
						makeBookingRequest.getDepartDropoffTime());
			}

			if (!CommonUtils.isNullOrEmpty(makeBookingRequest.getUserId())) {
				reqJson.put("userId", makeBookingRequest.getUserId());
			}

			reqJson.put("departTripId", makeBookingRequest.getDepartTripId());
			reqJson.put("departOperatorCode",
					makeBookingRequest.getDepartOperatorCode());
			reqJson.put("departOperatorName",
					makeBookingRequest.getDepartOperatorName());
			reqJson.put("name", makeBookingRequest.getName());
			reqJson.put("itineraryId", makeBookingRequest.getItineraryId());
			reqJson.put("from", makeBookingRequest.getFrom());
			reqJson.put("to", makeBookingRequest.getTo());
			reqJson.put("departHoldSeatKey",
					makeBookingRequest.getDepartHoldSeatKey());
			reqJson.put("emailId", makeBookingRequest.getEmailId());
			reqJson.put("contactNumber", makeBookingRequest.getContactNumber());

			JSONArray reqJSONArray = new JSONArray();
			JSONObject reqJSONObj = new JSONObject();

			// Unlike the hold request, the fare currency here is taken from the fare split-up
			// itself, not from the saved main country.
			if (makeBookingRequest.getFareSplitUpList() != null) {
				reqJSONObj.put("seatFare", makeBookingRequest
						.getFareSplitUpList().getSeatFare());
				reqJSONObj.put("currency",
						makeBookingRequest.getFareSplitUpList().getCurrency());

				reqJSONArray.put(reqJSONObj);
				reqJson.put("fareSplitUp", reqJSONArray);
			} else {
				Log.d("buildHoldSeatRequest",
						"holdSeat.getFareSplitUpList() : + holdSeat.getFareSplitUpList()");
			}

			// Every passenger in the request's own list is sent, but only with price, category,
			// name, seat and contact id. Gender, nationality, birth date and ID fields from the
			// hold are not repeated, and a null list throws into the catch.
			JSONArray reqPassengerArray = new JSONArray();

			for (PassengerDetails passenger : makeBookingRequest
					.getPaxDetailsList()) {
				JSONObject reqPassengerDetailsObj = new JSONObject();

				reqPassengerDetailsObj.put("departTicketPrice",
						passenger.getDepartTicketPrice());
				reqPassengerDetailsObj.put("category",
						passenger.getCategory());
				reqPassengerDetailsObj.put("name", passenger.getName());
				reqPassengerDetailsObj.put("departSeatNo",
						passenger.getDepartSeatNo());
				reqPassengerDetailsObj.put("contactId",
						passenger.getContactId());

				reqPassengerArray.put(reqPassengerDetailsObj);
			}

			reqJson.put("paxDetailsList", reqPassengerArray);

			if (!CommonUtils.isNullOrEmpty(makeBookingRequest.getGcmRegId())) {
				reqJson.put("mobileRegistrationId",
						makeBookingRequest.getGcmRegId());
			} else {
				Log.e("RequestBuilder", "GCM RegID is null or empty");
			}

			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildMakeBookingRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * Fetches promotions with a GET to the payment service. The serial number is read from
	 * ActivityUtils.getIMEI(context) rather than passed in.
	 */
	public static Request buildPromotionsRequest(String emailId,
			String currency, Context context) {
		Request request = new Request();

		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("emailId", emailId);
		requestParams.put("mobileSerialNumber",
				ActivityUtils.getIMEI(context));
		requestParams.put("currency", currency);

		request.setRequestParams(requestParams);
		request.setRequestMethod(RequestMethod.GET);
		request.setWebServiceType(WebServiceType.PAYMENT_WS
				.getWebServiceTypeValue());

		return request;
	}

	/**
	 * Asks the payment service to generate a promo code tied to an itinerary. Both the user's
	 * email and the booking email are sent, since the two can differ.
	 */
	public static Request buildUserPromoCodeGenerationRequest(
			UserPromoCodeGenerationRequest userPromoCodeGenerationRequest) {
		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("userEmailId",
					userPromoCodeGenerationRequest.getUserEmailId());
			reqJson.put("itineraryId",
					userPromoCodeGenerationRequest.getItineraryId());
			reqJson.put("bookingEmailId",
					userPromoCodeGenerationRequest.getBookingEmailId());
			reqJson.put("mobileSerialNumber",
					userPromoCodeGenerationRequest.getMobileSerialNumber());
			reqJson.put("registrationId",
					userPromoCodeGenerationRequest.getRegistrationId());

			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.PAYMENT_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildUserPromoCodeGenerationRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * A GET that carries only those of the three ids that are non-empty. With all three empty, the
	 * parameter map is empty and the query has no values.
	 */
	public static Request buildCheckAndUpdatePromo(
			CheckAndUpdateRequestBean checkAndUpdateRequest) {

		Request request = new Request();
        try {
            HashMap<String, String> requestParams = new HashMap<String, String>();

            if (!CommonUtils.isNullOrEmpty(checkAndUpdateRequest.getUserEmailId())) {
                requestParams.put("userEmailId", checkAndUpdateRequest.getUserEmailId());
            }
            if (!CommonUtils.isNullOrEmpty(checkAndUpdateRequest.getMobileSerialNumber())) {
                requestParams.put("mobileSerialNumber", checkAndUpdateRequest.getMobileSerialNumber());
            }
            if (!CommonUtils.isNullOrEmpty(checkAndUpdateRequest.getPaymentRequestId())) {
                requestParams.put("paymentRequestId", checkAndUpdateRequest.getPaymentRequestId());
            }

            request.setRequestParams(requestParams);
            request.setRequestMethod(RequestMethod.GET);
            request.setWebServiceType(WebServiceType.PAYMENT_WS.getWebServiceTypeValue());
        } catch (Exception e) {
            Log.e("RequestBuilder", "Exception inside buildCheckAndUpdatePromo() : + e");
            e.printStackTrace();
        }
		return request;
	}

	/**
	 * The int ids are sent as JSON numbers, while journeyDate and operatorCode go as strings
	 * exactly as passed.
	 */
	public static Request buildParnterPromotionsRequest(int partnerId,
			String journeyDate, String operatorCode, int itineraryId,
			int fromCityId, int toCityId) {
		Request request = new Request();

		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("partnerId", partnerId);
			reqJson.put("journeyDate", journeyDate);
			reqJson.put("operatorCode", operatorCode);
			reqJson.put("itineraryId", itineraryId);
			reqJson.put("fromCityId", fromCityId);
			reqJson.put("toCityId", toCityId);
			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.PAYMENT_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildPartnerPromotionsRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

	/**
	 * language must be non-null, because equals is called on it before the try, so a null argument
	 * throws to the caller.
	 */
	public static Request buildUberPromotionsRequest(String emailId,
			String contactNumber, String paymentReferenceNumber,
			String passengerName, String serialNumber, String language) {

		Request request = new Request();

        // Maps the language code to a locale: "ms" becomes "ms_MY", "ch" becomes "zh_CN", and
        // anything else, including "en", becomes "en_US".
        String locale = "en_US";
		if(language.equals("ms"))
            locale = "ms_MY";
        else if (language.equals("ch"))
            locale = "zh_CN";
		try {
			JSONObject reqJson = new JSONObject();
			reqJson.put("email", emailId);
			reqJson.put("contactNumber", contactNumber);
			reqJson.put("paymentRefNumber", paymentReferenceNumber);
			reqJson.put("passengerName", passengerName);
			reqJson.put("mobileSerialNumber", serialNumber);
			// An empty language omits the key entirely, while any other unrecognised code still
			// sends "en_US".
			if(!language.equals("")) {
                reqJson.put("language", locale);
            }
			request.setRequestParamsJson(reqJson);
			request.setRequestFormat(RequestFormat.JSON);
			request.setRequestMethod(RequestMethod.POST);
			request.setWebServiceType(WebServiceType.PAYMENT_WS
					.getWebServiceTypeValue());

		} catch (Exception e) {
			Log.e("RequestBuilder",
					"Exception inside buildUberPromotionsRequest() : + e");
			e.printStackTrace();
		}

		return request;
	}

    /**
     * Builds a nested body. User fields sit at the top level, and the payment fields sit under
     * "paymentBean" as a nested object, with the card token and the two boolean flags beside it.
     * Unlike buildInitiatePaymentRequest, no wallet or cashback fields are sent, and the last name
     * is included only when non-empty.
     */
    public static Request buildPayPalVaultPaymentRequest(String userId, String userFirstName, String userLastName, PaymentBean paymentBean, String cardToken, boolean isLiEnabled, boolean isCitbsEnabled) {
        Request request = new Request();

        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("userId",userId);
            reqJson.put("firstName",userFirstName);
            if(!CommonUtils.isNullOrEmpty(userLastName))
                reqJson.put("lastName",userLastName);
            JSONObject paymentJSON = new JSONObject();
            paymentJSON.put("amount", paymentBean.getAmount());
            paymentJSON.put("currency",paymentBean.getCurrency());
            paymentJSON.put("customerName", paymentBean.getCustomerName());
            paymentJSON.put("customerPhone", paymentBean.getCustomerPhone());
            paymentJSON.put("customerAddress", paymentBean.getCustomerAddress());
            paymentJSON.put("customerEmail", paymentBean.getCustomerEmail());
            paymentJSON.put("countryCode", paymentBean.getCountryCode());
            paymentJSON.put("paymentDescription",paymentBean.getPaymentDescription());
            paymentJSON.put("paymentType", paymentBean.getPaymentType());
            paymentJSON.put("paymentReferenceNumber",paymentBean.getPaymentReferenceNumber());
            paymentJSON.put("ctbKey", paymentBean.getCtbKey());
            paymentJSON.put("promoCode", paymentBean.getPromoCode());
            paymentJSON.put("actualAmount", paymentBean.getActualAmount());
            paymentJSON.put("numberOfPax", paymentBean.getNumberOfPax());

            reqJson.put("paymentBean",paymentJSON);
            reqJson.put("cctkn", cardToken);
            reqJson.put("li", isLiEnabled);
            reqJson.put("citbs", isCitbsEnabled);
            request.setRequestParamsJson(reqJson);
            request.setRequestFormat(RequestFormat.JSON);
            request.setRequestMethod(RequestMethod.POST);
            request.setWebServiceType(WebServiceType.PAYMENT_WS
                    .getWebServiceTypeValue());

        } catch (Exception e) {
            Log.e("RequestBuilder", "Exception inside buildPayPalVaultPaymentRequest() : + e");
            e.printStackTrace();
        }

        return request;
    }

    /**
     * A GET to the payment service that asks for a payment's status by gateway and payment request
     * id; both values are put even when null.
     */
    public static Request buildPaymentStatusRequest(String gateWay,String paymentRequestId){
        Request request = new Request();

        HashMap<String, String> requestParams = new HashMap<String, String>();

        requestParams.put("gateway", gateWay);
        requestParams.put("paymentRequestId", paymentRequestId);


        request.setRequestParams(requestParams);
        request.setRequestMethod(RequestMethod.GET);
        request.setWebServiceType(WebServiceType.PAYMENT_WS
                .getWebServiceTypeValue());

        return request;
    }

    /**
     * The registration fields go into the String map, yet the format is set to JSON, unlike the
     * map-based GET builders, which leave it unset. How the map is serialized is left to the code
     * that sends the Request.
     */
    public static Request buildRegisterRequest(String name, String password, String email){
        Request request = new Request();

        HashMap<String, String> requestParams = new HashMap<String, String>();

        requestParams.put("name", name);
        requestParams.put("password", password);
        requestParams.put("email", email);

        request.setRequestParams(requestParams);
        request.setRequestFormat(RequestFormat.JSON);
        request.setRequestMethod(RequestMethod.POST);
        request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS.getWebServiceTypeValue());

        return request;
    }

    /**
     * Requests a one-time password for a phone number, using the same map-plus-JSON-format shape
     * as buildRegisterRequest.
     */
    public static Request buildGenerateOTPRequest(String phoneNumberCountryCode, String phoneNumber){
        Request request = new Request();

        HashMap<String, String> requestParams = new HashMap<String, String>();

        requestParams.put("phoneNumberCountryCode", phoneNumberCountryCode);
        requestParams.put("phoneNumber", phoneNumber);

        request.setRequestParams(requestParams);
        request.setRequestFormat(RequestFormat.JSON);
        request.setRequestMethod(RequestMethod.POST);
        request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS.getWebServiceTypeValue());

        return request;
    }

    /**
     * Carries the same phone fields as buildGenerateOTPRequest plus the pinId and the verification
     * code, posted to the middle layer in the same map-plus-JSON-format shape.
     */
    public static Request buildVerifyWalletRequest(String phoneNumberCountryCode, String phoneNumber, String pinId, String walletVerificationCode){
        Request request = new Request();

        HashMap<String, String> requestParams = new HashMap<String, String>();

        requestParams.put("phoneNumberCountryCode", phoneNumberCountryCode);
        requestParams.put("phoneNumber", phoneNumber);
        requestParams.put("pinId", pinId);
        requestParams.put("walletVerificationCode", walletVerificationCode);

        request.setRequestParams(requestParams);
        request.setRequestFormat(RequestFormat.JSON);
        request.setRequestMethod(RequestMethod.POST);
        request.setWebServiceType(WebServiceType.MIDDLE_LAYER_WS.getWebServiceTypeValue());

        return request;
    }
}
