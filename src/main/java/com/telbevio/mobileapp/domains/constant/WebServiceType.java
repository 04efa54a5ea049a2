/*
 * Maps each web service kind to its string value.
 */
package com.telbevio.mobileapp.domains.constant;

public enum WebServiceType {

	/**
	 * The value "MIDDLE_WS" differs from the constant name, while "WEB" matches its name.
	 */
	MIDDLE_LAYER_WS("MIDDLE_WS"),
	PAYMENT_WS("PAYMENT_WS"),
	WEB("WEB");
	
	private String webServiceTypeValue;

	private WebServiceType(String webServiceTypeValue){
		this.webServiceTypeValue = webServiceTypeValue;
	}
	public String getWebServiceTypeValue() {
		return webServiceTypeValue;
	}

	public void setWebServiceTypeValue(String webServiceTypeValue) {
		this.webServiceTypeValue = webServiceTypeValue;
	}
}
