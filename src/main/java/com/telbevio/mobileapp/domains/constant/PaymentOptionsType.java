/*
 * Maps each payment option to the string value stored with it, read through
 * getPaymentOptionTypeValue.
 */
package com.telbevio.mobileapp.domains.constant;

public enum PaymentOptionsType {
	/**
	 * The stored values use mixed casing, such as "payPal" and "netbanking", so a comparison must
	 * match the exact text.
	 */
	DEBIT_CREDIT("credit"),
	ONLINE_BANKING("netbanking"),
	PAYPAL("payPal"),
	CASH("cashcard"),
	ANDROID_PAY("androidPay");
	
	private String paymentOptionTypeValue;
	
	private PaymentOptionsType(String paymentOptionTypeValue){
		this.paymentOptionTypeValue = paymentOptionTypeValue;
	}
	
	public String getPaymentOptionTypeValue() {
		return paymentOptionTypeValue;
	}
	public void setPaymentOptionTypeValue(String paymentOptionTypeValue) {
		this.paymentOptionTypeValue = paymentOptionTypeValue;
	}
	
}
