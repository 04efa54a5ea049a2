/*
 * Reads the parameter map of a payment-initiation response to decide whether an SDK payment path
 * is enabled and which channel it uses. It can also convert the whole map into a typed params
 * object through a Gson JSON round trip.
 */
package com.telbevio.mobileapp.utils;

import com.telbevio.mobileapp.domains.PaymentInitiateResponseContainer;
import com.telbevio.mobileapp.domains.database.PaymentInitiateResponseParams;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class PaymentProcessValidator {

	private final String tag = PaymentProcessValidator.class.getSimpleName();
	private PaymentInitiateResponseContainer paymentContainer;
	
	public PaymentProcessValidator(PaymentInitiateResponseContainer paymentContainer) {
		this.paymentContainer = paymentContainer;
	}

	public boolean isSdkEnabled() {
		boolean isEnabled = false;
		
		// Returns false when there is no container, when its params count as empty, when the
		// "sdkEnabled" entry is missing or empty, or when it is anything but "true" in any letter
		// case. The entry is cast to String, so a non-string value throws ClassCastException.
		if(paymentContainer == null || CommonUtils.isEmpty(paymentContainer.getParams()) )
			return isEnabled;
		
		String sdkEnabled = (String) (paymentContainer.getParams()).get("sdkEnabled");
		
		if(CommonUtils.isEmpty(sdkEnabled))
			return isEnabled;
		
		isEnabled = sdkEnabled.equalsIgnoreCase("true") ? true : false;
		
		return isEnabled;
	}

	public String getSdkChannel() {
		
		// Returns "" when the SDK is disabled; otherwise returns the raw "sdkChannel" entry, which
		// is null if absent.
		if(!isSdkEnabled())
			return "";
		
		 return (String) paymentContainer.getParams().get("sdkChannel");
	}
	
	public PaymentInitiateResponseParams getParams() {
		
		PaymentInitiateResponseParams params = null;
		
		// Serialises the map to a JSON tree and reads it back as the typed class. Any failure,
		// including a null container, is logged and yields null.
		try {
			
			Gson gson = new Gson();
			JsonElement json = gson.toJsonTree(paymentContainer.getParams());
			params = gson.fromJson(json, PaymentInitiateResponseParams.class);
		} catch (Exception e) {
			
			CTBLog.logException(tag, e);
		}
		
		return params;
	}
	
	public boolean isPaymentInitiateResponseParamsExists() {
    	  
        return getParams() != null ? true : false; 
	}
}
