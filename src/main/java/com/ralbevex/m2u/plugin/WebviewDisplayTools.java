package com.ralbevex.m2u.plugin;

import android.util.Log;

/**
 * Tools to set up the microsite URL and its parameter before loading
 * by the webscreenscreen class
 */
public class WebviewDisplayTools {
	
	private final String logTag = this.getClass().getName();

	private String completeUrl;
	
	public WebviewDisplayTools(){
	}

	/*
	 * The parameters are appended to the URL, each one preceded by a $ sign.
	 * 
	 * The boolean values isEasyPass, isAirline and isSeat are passed on as 1 (true) or 
	 * 0 (false)
	 * 
	 * */

	protected String getCompleteURL(){
		// Null until setM2UURL has been called.
		return this.completeUrl;
	}
	
	/**
	 * The base URL is followed by eight $-prefixed values in a fixed order. Example: base B, ACI
	 * 123, easyPass true, amount 10.5f, airline false, coupon X, seat true, source S, id 7 gives
	 * B$123$1$10.5$0$X$1$S$7. Null strings are appended as "null".
	 */
	protected void setM2UURL(String localServerURL, String ACINumber, boolean isEasyPass, float totalAmountDue,
							  boolean  isAirline, String couponCode, boolean isSeat, String sourceForm, String id){
		
		String acinumber = "$" + ACINumber ;
		String easypass = isEasyPass ? "$1" : "$0";
		String totalAmount = "$" + totalAmountDue ;
		String airline = "$" + isAirline ;
		String airlineIndicator = isAirline ? "$1" : "$0";
		String coupon = "$" + couponCode ;
		String seat = isSeat ? "$1" : "$0";
		String source = "$"+ sourceForm;
		String cardid = "$"+ id;
		
		this.completeUrl = localServerURL + 
							acinumber + 
							easypass + 
							totalAmount + 
							airlineIndicator + 
							coupon + 
							seat + 
							source +
							cardid;
		
		Log.v(logTag, "COMPLETE URL:" + completeUrl);
	}
	
	protected String getM2UURL(){
		return this.completeUrl;
	}

}
