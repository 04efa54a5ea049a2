/*
 * Carries the outcome of one payment attempt as a plain mutable bean, with no serialization
 * annotations or validation. Its fields are a reference, transaction id, gateway, status, date,
 * amount, error text, request id, user email and device serial. Every field starts as null, or 0.0
 * for the amount, until its setter runs.
 */
package com.telbevio.mobileapp.domains;

import java.util.Date;

public class PaymentDBUpdateRequestBean {

	private String paymentReferenceNumber;
	private String transactionId;
	private String paymentGateway;
	private String paymentStatus;
	/**
	 * java.util.Date is mutable, and the getter and setter pass the same reference through, so a
	 * caller changing the Date it passed in or got back also changes this bean.
	 */
	private Date paymentDate;
	/**
	 * A double, so an amount such as 0.1 is stored in binary floating point and may not be exact
	 * to the cent.
	 */
	private double paymentAmount;
	private String errorDesc;
	private String paymentRequestId;
	private String userEmailId;
	private String mobileSerialNumber;
	

	public String getPaymentReferenceNumber() {
		return paymentReferenceNumber;
	}

	public void setPaymentReferenceNumber(String paymentReferenceNumber) {
		this.paymentReferenceNumber = paymentReferenceNumber;
	}
	
	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getPaymentGateway() {
		return paymentGateway;
	}

	public void setPaymentGateway(String paymentGateway) {
		this.paymentGateway = paymentGateway;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public Date getPaymentDate() {
		return paymentDate;
	}

	public void setPaymentDate(Date paymentDate) {
		this.paymentDate = paymentDate;
	}

	public double getPaymentAmount() {
		return paymentAmount;
	}

	public void setPaymentAmount(double paymentAmount) {
		this.paymentAmount = paymentAmount;
	}

	public String getErrorDesc() {
		return errorDesc;
	}

	public void setErrorDesc(String errorDesc) {
		this.errorDesc = errorDesc;
	}

	public String getPaymentRequestId() {
		return paymentRequestId;
	}

	public void setPaymentRequestId(String paymentRequestId) {
		this.paymentRequestId = paymentRequestId;
	}

	/**
	 * @return the userEmailId
	 */
	public String getUserEmailId() {
		return userEmailId;
	}

	/**
	 * @param userEmailId the userEmailId to set
	 */
	public void setUserEmailId(String userEmailId) {
		this.userEmailId = userEmailId;
	}

	/**
	 * @return the mobileSerialNumber
	 */
	public String getMobileSerialNumber() {
		return mobileSerialNumber;
	}

	/**
	 * @param mobileSerialNumber the mobileSerialNumber to set
	 */
	public void setMobileSerialNumber(String mobileSerialNumber) {
		this.mobileSerialNumber = mobileSerialNumber;
	}

	@Override
	public String toString() {
		// Concatenation prints unset fields as null, prints the date through Date.toString, and
		// prints an amount that was never set as paymentAmount=0.0.
		return "PaymentDBUpdateRequestBean [paymentReferenceNumber="
				+ paymentReferenceNumber + ", transactionId=" + transactionId
				+ ", paymentGateway=" + paymentGateway + ", paymentStatus="
				+ paymentStatus + ", paymentDate=" + paymentDate
				+ ", paymentAmount=" + paymentAmount + ", errorDesc="
				+ errorDesc + ", paymentRequestId=" + paymentRequestId
				+ ", userEmailId=" + userEmailId + ", mobileSerialNumber="
				+ mobileSerialNumber + "]";
	}
}
