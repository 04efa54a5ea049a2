/*
 * Attaches a numeric code to each connection failure kind.
 */
package com.telbevio.mobileapp.domains.constant;

public enum ResponseCodes {

	/**
	 * The numbers do not follow declaration order, since 105 comes before 100, so use
	 * getResponseValue and not ordinal().
	 */
	CONNECTION_TIMEOUT(105),
	
	NO_INTERNET_CONNECTION(100),
	
	SERVICE_DOWN(110);
	
	private int responseValue;
	
	private ResponseCodes(int responseValue){
		this.responseValue = responseValue;
	}
	public int getResponseValue() {
		return responseValue;
	}
	public void setResponseValue(int responseValue) {
		this.responseValue = responseValue;
	}
}
