package com.telbevio.mobileapp.domains;

import java.io.Serializable;
import java.util.Map;

/**
 * Domain class to hold the initiate payment response
 * 
 * 
 */
public class PaymentInitiateResponseContainer implements Serializable {
	
	/**
	 * A fixed serialVersionUID keeps Java serialization stable across field changes. Changing it
	 * makes streams written earlier fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 574063055609220812L;

	/**
	 * paymentBeanId
	 */
	private int paymentBeanId;

	/**
	 * itineraryId
	 */
	private int itineraryId;

	/**
	 * sdk
	 */
	private boolean sdk;

	/**
	 * paymentOptionCode
	 */
	private String paymentOptionCode;

	/**
	 * paymentGatewayCode
	 */
	private String paymentGatewayCode;

	/**
	 * params
	 */
	private Map<String, String> params;

	/**
	 * Both default when not set: statusCode to 0, message to null.
	 */
	private int statusCode;

	private String message;
	
	/**
	 * @return the statusCode
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * @param statusCode
	 *            the statusCode to set
	 */
	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	/**
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * @param message
	 *            the message to set
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * @return the paymentBeanId
	 */
	public int getPaymentBeanId() {
		return paymentBeanId;
	}

	/**
	 * @param paymentBeanId
	 *            the paymentBeanId to set
	 */
	public void setPaymentBeanId(int paymentBeanId) {
		this.paymentBeanId = paymentBeanId;
	}

	/**
	 * @return the itineraryId
	 */
	public int getItineraryId() {
		return itineraryId;
	}

	/**
	 * @param itineraryId
	 *            the itineraryId to set
	 */
	public void setItineraryId(int itineraryId) {
		this.itineraryId = itineraryId;
	}

	/**
	 * @return the sdk
	 */
	public boolean isSdk() {
		return sdk;
	}

	/**
	 * @param sdk
	 *            the sdk to set
	 */
	public void setSdk(boolean sdk) {
		this.sdk = sdk;
	}

	/**
	 * @return the paymentOptionCode
	 */
	public String getPaymentOptionCode() {
		return paymentOptionCode;
	}

	/**
	 * @param paymentOptionCode
	 *            the paymentOptionCode to set
	 */
	public void setPaymentOptionCode(String paymentOptionCode) {
		this.paymentOptionCode = paymentOptionCode;
	}

	/**
	 * @return the paymentGatewayCode
	 */
	public String getPaymentGatewayCode() {
		return paymentGatewayCode;
	}

	/**
	 * @param paymentGatewayCode
	 *            the paymentGatewayCode to set
	 */
	public void setPaymentGatewayCode(String paymentGatewayCode) {
		this.paymentGatewayCode = paymentGatewayCode;
	}

	/**
	 * @return the params
	 */
	public Map<String, String> getParams() {
		return params;
	}

	/**
	 * @param params
	 *            the params to set
	 */
	public void setParams(Map<String, String> params) {
		// Serializing this object also serializes the map, so the runtime Map must itself be
		// Serializable or writeObject throws NotSerializableException.
		this.params = params;
	}

	@Override
	public String toString() {
		// The label reads InitiatePaymentResponse rather than the class name. params is printed in
		// full.
		return "InitiatePaymentResponse [paymentBeanId=" + paymentBeanId
				+ ", itineraryId=" + itineraryId + ", isSdk=" + sdk
				+ ", paymentOptionCode=" + paymentOptionCode
				+ ", paymentGatewayCode=" + paymentGatewayCode + ", params="
				+ params + ", statusCode=" + statusCode + ", message="
				+ message + "]";
	}
}
