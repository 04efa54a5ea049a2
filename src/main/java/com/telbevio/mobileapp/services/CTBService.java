/*
 * Starts backend calls through static methods. Each method fills a ServiceRequest with an endpoint
 * method, a path prefix, a RequestCodes value and, for typed calls, the response class to parse
 * into. Typed calls run on a ServiceThread and report a ResponseContainer to an
 * OnServiceCompleteListener. Raw calls run on a ServiceThreadForXML and hand a String to an
 * OnServiceXMLCompleteListener. Every method stores the thread it started in one of two static
 * fields, replacing the previous one, so abortCTBServiceCall can reach at most the latest thread
 * of each kind.
 */
package com.telbevio.mobileapp.services;

import android.content.Context;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.CitiesResponseContainer;
import com.telbevio.mobileapp.domains.CurrecnyConversionFactorResponseContainer;
import com.telbevio.mobileapp.domains.EnrollAffiliateResponseContainer;
import com.telbevio.mobileapp.domains.GCMRegIdDBInsertResponseContainer;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.PartnerPromotionsResponseContainer;
import com.telbevio.mobileapp.domains.PayPalVaultPaymentInitiateResponseContainer;
import com.telbevio.mobileapp.domains.PaymentDBUpdateResponseContainer;
import com.telbevio.mobileapp.domains.PaymentOptionsResponseContainer;
import com.telbevio.mobileapp.domains.PromoCodeValidationResponseContainer;
import com.telbevio.mobileapp.domains.PromotionPartnerResponseContainer;
import com.telbevio.mobileapp.domains.PromotionsResponseContainer;
import com.telbevio.mobileapp.domains.Request;
import com.telbevio.mobileapp.domains.SeatUnlockResponseContainer;
import com.telbevio.mobileapp.domains.SourceDestinationPairsResponseContainer;
import com.telbevio.mobileapp.domains.SyncResponseContainer;
import com.telbevio.mobileapp.domains.TripsResponseContainer;
import com.telbevio.mobileapp.domains.UberPromoCodeResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceXMLCompleteListener;

/**
 * Holds no instance state; every call and the tracking of running threads are static and shared by
 * all callers in the process.
 */
@SuppressWarnings("unchecked")
public class CTBService {

	/**
	 * Latest typed-response thread. Each typed method overwrites it, so an earlier thread that is
	 * still running can no longer be reached for abort through this class.
	 */
	protected static ServiceThread currentServiceThread;
	
	/**
	 * Latest raw-string thread, written only by charterService, getSeatMapService and
	 * getPaymentStatusService.
	 */
	protected static ServiceThreadForXML currentServiceThreadXML;
	
	/**
	 * Targets affiliate/enroll under the root path and parses into
	 * EnrollAffiliateResponseContainer; the caller decides through showLoadingIndicator whether
	 * the validating-affiliate indicator is requested.
	 */
	public static void enrollAffiliateService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener, boolean showLoadingIndicator) {
		
		// The ServiceRequest takes the caller's Request and Context; the setters below choose the
		// endpoint method, the path prefix, the response class and the request code echoed back to
		// the listener.
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("affiliate/enroll");
		serviceRequest.setPath("/");
		serviceRequest.setResponsibleClass(EnrollAffiliateResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		// The message is resolved from resources even when showLoadingIndicator is false.
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, showLoadingIndicator, context.getString(R.string.validating_affiliate_code));
		// The thread is started before it is stored, so within each method the field is assigned a
		// thread that is already executing.
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Raw-string call to rent-a-bus with the indicator flag fixed to true. No response class is
	 * set because the XML listener receives a String.
	 */
	public static void charterService(Request request, RequestCodes requestCode, Context context, OnServiceXMLCompleteListener onServiceXMLCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("rent-a-bus");
		serviceRequest.setPath("/");
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThreadForXML serviceThreadForXML = new ServiceThreadForXML(context, onServiceXMLCompleteListener, true, context.getString(R.string.sending_charter_request));
		serviceThreadForXML.execute(serviceRequest);
		
		currentServiceThreadXML = serviceThreadForXML;
		
	}
    
    /**
     * Background call to mobileAppSync, parsed into SyncResponseContainer, with the indicator flag
     * false and an empty message, so no resource string is read.
     */
    public static void syncService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
        
        ServiceRequest serviceRequest = new ServiceRequest(request, context);
        serviceRequest.setMethod("mobileAppSync");
        serviceRequest.setPath("/");
        serviceRequest.setResponsibleClass(SyncResponseContainer.class);
        serviceRequest.setRequestCode(requestCode);
        
        ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, "");
        serviceThread.execute(serviceRequest);
        
        currentServiceThread = serviceThread;
        
    }
    
    /**
     * Calls pushNotification/registration and parses into GCMRegIdDBInsertResponseContainer, with
     * the indicator off and an empty message like syncService.
     */
    public static void getGCMRegistrationService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
        
        ServiceRequest serviceRequest = new ServiceRequest(request, context);
        serviceRequest.setMethod("pushNotification/registration");
        serviceRequest.setPath("/");
        serviceRequest.setResponsibleClass(GCMRegIdDBInsertResponseContainer.class);
        serviceRequest.setRequestCode(requestCode);
        
        ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, "");
        serviceThread.execute(serviceRequest);
        
        currentServiceThread = serviceThread;
        
    }
	
	/**
	 * Fetches the cities endpoint into CitiesResponseContainer with the indicator off.
	 */
	public static void allCitiesService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("cities");
		serviceRequest.setPath("/");
		serviceRequest.setResponsibleClass(CitiesResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, "");
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls cities/sourceDestinationPairs into SourceDestinationPairsResponseContainer, indicator
	 * off.
	 */
	public static void sourceDestinationPairsService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("cities/sourceDestinationPairs");
		serviceRequest.setPath("/");
		serviceRequest.setResponsibleClass(SourceDestinationPairsResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, "");
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls trips/v2 into TripsResponseContainer. A searching message is passed even though the
	 * indicator flag is false.
	 */
	public static void searchService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("trips/v2");
		serviceRequest.setPath("/");
		serviceRequest.setResponsibleClass(TripsResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, context.getString(R.string.searching));
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}

	/**
	 * Raw-string call to seatMap/v2 with the indicator on. The parameter requestCodes is a single
	 * value, set like requestCode elsewhere.
	 */
	public static void getSeatMapService(Request request, RequestCodes requestCodes, Context context, OnServiceXMLCompleteListener onServiceXMLCompleteListener) {

		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("seatMap/v2");
		serviceRequest.setPath("/");
		serviceRequest.setRequestCode(requestCodes);
		
		ServiceThreadForXML serviceThreadForXML = new ServiceThreadForXML(context, onServiceXMLCompleteListener, true, context.getString(R.string.fetching_seat_map));
		serviceThreadForXML.execute(serviceRequest);

		currentServiceThreadXML = serviceThreadForXML;
		
	}
    
    /**
     * Calls seatUnlock into SeatUnlockResponseContainer with the indicator on and the generic
     * loading text.
     */
    public static void seatUnlockService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
        
        ServiceRequest serviceRequest = new ServiceRequest(request, context);
        serviceRequest.setMethod("seatUnlock");
        serviceRequest.setPath("/");
        serviceRequest.setResponsibleClass(SeatUnlockResponseContainer.class);
        serviceRequest.setRequestCode(requestCode);
        
        ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, true, context.getString(R.string.loading));
        serviceThread.execute(serviceRequest);
        
        currentServiceThread = serviceThread;
        
    }
	
	/**
	 * Calls holdSeat/v2 into HoldSeatResponseContainer with the holding-seat indicator on.
	 */
	public static void holdSeatService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("holdSeat/v2");
		serviceRequest.setPath("/");
		serviceRequest.setResponsibleClass(HoldSeatResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, true, context.getString(R.string.holding_seat));
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls getConversionFactor into CurrecnyConversionFactorResponseContainer with the indicator
	 * off. It uses the /ctb-payment/payment/ prefix, shared with getPaymentOptionsService,
	 * getPaymentDBUpdateService and getInitiatePayPalVaultPaymnetService, instead of the root
	 * path.
	 */
	public static void getCurrecnyConversionFactorService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("getConversionFactor");
		serviceRequest.setPath("/ctb-payment/payment/");
		serviceRequest.setResponsibleClass(CurrecnyConversionFactorResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, "");
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls options-with-currency into PaymentOptionsResponseContainer; a fetching-payment-options
	 * message is supplied while the indicator flag is false.
	 */
	public static void getPaymentOptionsService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("options-with-currency");
		serviceRequest.setPath("/ctb-payment/payment/");
		serviceRequest.setResponsibleClass(PaymentOptionsResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, context.getString(R.string.fetching_payment_options));
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls checkPromo under /ctb-payment/ into PromoCodeValidationResponseContainer.
	 * getUserPromoCodeGenertionService and getCheckAndUpdatePromoService use the same response
	 * class, so the class alone does not identify which of the three calls answered.
	 */
	public static void getPromoCodeValidationService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener, boolean showLoadingIndicator) {
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("checkPromo");
		serviceRequest.setPath("/ctb-payment/");
		serviceRequest.setResponsibleClass(PromoCodeValidationResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, showLoadingIndicator, context.getString(R.string.validating_promo_code));
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls dbUpdate into PaymentDBUpdateResponseContainer; the loading message is supplied with
	 * the indicator flag false.
	 */
	public static void getPaymentDBUpdateService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("dbUpdate");
		serviceRequest.setPath("/ctb-payment/payment/");
		serviceRequest.setResponsibleClass(PaymentDBUpdateResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, context.getString(R.string.loading));
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls makeBooking/v2 into BookingConfirmationResponseContainer with the indicator on.
	 */
	public static void getMakeBookingService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);

		serviceRequest.setMethod("makeBooking/v2");
		serviceRequest.setPath("/");
		serviceRequest.setResponsibleClass(BookingConfirmationResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		// Five-argument ServiceThread constructor with a trailing true. getCODMakeBookingService,
		// getPartnerPromotions, getUberPromotions and getUberPromoCode pass the same trailing
		// true.
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, true, context.getString(R.string.making_booking), true);
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Matches getMakeBookingService in every argument except the makeBooking/cod-booking method,
	 * so both calls report a BookingConfirmationResponseContainer.
	 */
	public static void getCODMakeBookingService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);

		serviceRequest.setMethod("makeBooking/cod-booking");
		serviceRequest.setPath("/");
		serviceRequest.setResponsibleClass(BookingConfirmationResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, true, context.getString(R.string.making_booking), true);
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls checkPromo/promotions into PromotionsResponseContainer; the caller chooses whether the
	 * fetching-promotions indicator is requested.
	 */
	public static void getPromotionsService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener, boolean showLoadingIndicator) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("checkPromo/promotions");
		serviceRequest.setPath("/ctb-payment/");
		serviceRequest.setResponsibleClass(PromotionsResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, showLoadingIndicator, context.getString(R.string.fetching_promotions));
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls checkPromo/assignUserPromoCode into PromoCodeValidationResponseContainer with the
	 * indicator off and an empty message.
	 */
	public static void getUserPromoCodeGenertionService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("checkPromo/assignUserPromoCode");
		serviceRequest.setPath("/ctb-payment/");
		serviceRequest.setResponsibleClass(PromoCodeValidationResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, "");
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls checkPromo/checkAndUpdatePromo into PromoCodeValidationResponseContainer, indicator
	 * off, empty message.
	 */
	public static void getCheckAndUpdatePromoService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("checkPromo/checkAndUpdatePromo");
		serviceRequest.setPath("/ctb-payment/");
		serviceRequest.setResponsibleClass(PromoCodeValidationResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, false, "");
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Calls checkPromo/getPartnerPromoCode into PartnerPromotionsResponseContainer. It reuses the
	 * making-booking text when the caller turns the indicator on.
	 */
	public static void getPartnerPromotions(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener, boolean showLoadingIndicator) {
	
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("checkPromo/getPartnerPromoCode");
		serviceRequest.setPath("/ctb-payment/");
		serviceRequest.setResponsibleClass(PartnerPromotionsResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, showLoadingIndicator, context.getString(R.string.making_booking), true);
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}

	/**
	 * Calls checkPromo/getValidThirdPartyPromo into PromotionPartnerResponseContainer, a different
	 * class from the PartnerPromotionsResponseContainer used by getPartnerPromotions. It also uses
	 * the making-booking text.
	 */
	public static void getUberPromotions(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener, boolean showLoadingIndicator) {

		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("checkPromo/getValidThirdPartyPromo");
		serviceRequest.setPath("/ctb-payment/");
		serviceRequest.setResponsibleClass(PromotionPartnerResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);

		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, showLoadingIndicator, context.getString(R.string.making_booking), true);
		serviceThread.execute(serviceRequest);

		currentServiceThread = serviceThread;

	}

	/**
	 * Calls checkPromo/getThirdPartyPromocode into UberPromoCodeResponseContainer with the generic
	 * loading text and a caller-chosen indicator.
	 */
	public static void getUberPromoCode(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener, boolean showLoadingIndicator) {

		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("checkPromo/getThirdPartyPromocode");
		serviceRequest.setPath("/ctb-payment/");
		serviceRequest.setResponsibleClass(UberPromoCodeResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);

		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, showLoadingIndicator, context.getString(R.string.loading), true);
		serviceThread.execute(serviceRequest);

		currentServiceThread = serviceThread;

	}

	/**
	 * Calls credit-card-payment under /ctb-payment/payment/ into
	 * PayPalVaultPaymentInitiateResponseContainer with the indicator on.
	 */
	public static void getInitiatePayPalVaultPaymnetService(Request request, RequestCodes requestCode, Context context, OnServiceCompleteListener onServiceCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("credit-card-payment");
		serviceRequest.setPath("/ctb-payment/payment/");
		serviceRequest.setResponsibleClass(PayPalVaultPaymentInitiateResponseContainer.class);
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThread serviceThread = new ServiceThread(context, onServiceCompleteListener, true, context.getString(R.string.loading));
		serviceThread.execute(serviceRequest);
		
		currentServiceThread = serviceThread;
		
	}
	
	/**
	 * Raw-string call to checkStatus under /ctb-payment/. It is the only XML call that passes
	 * false for the indicator flag.
	 */
	public static void getPaymentStatusService(Request request, RequestCodes requestCode, Context context, OnServiceXMLCompleteListener onServiceXMLCompleteListener) {
		
		ServiceRequest serviceRequest = new ServiceRequest(request, context);
		serviceRequest.setMethod("checkStatus");
		serviceRequest.setPath("/ctb-payment/");
		serviceRequest.setRequestCode(requestCode);
		
		ServiceThreadForXML serviceThreadForXML = new ServiceThreadForXML(context, onServiceXMLCompleteListener, false, context.getString(R.string.processing_payment));
		serviceThreadForXML.execute(serviceRequest);
		
		currentServiceThreadXML = serviceThreadForXML;
		
	}
	
	/**
	 * Stops the latest thread of each kind by calling abortThread and then cancel(true). The
	 * fields are not cleared, so a later call repeats both steps on threads that already finished
	 * or were cancelled. A thread already replaced in a field is not reached.
	 */
	public static void abortCTBServiceCall() {
		
		// Null until the first typed call in this process, so calling abort before any request
		// does nothing for this kind.
		if(null != currentServiceThread) {
			
			currentServiceThread.abortThread();
			
			currentServiceThread.cancel(true);
			
		}
		
		// Checked on its own, so a pending raw-string thread is stopped even when no typed thread
		// was ever started.
		if(null != currentServiceThreadXML) {
			
			currentServiceThreadXML.abortThread();
			
			currentServiceThreadXML.cancel(true);
			
		}
		
	}
	
}
