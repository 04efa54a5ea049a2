/*
 * Plain bean of five values tied to a device registration, filled through setters and printed in
 * full by toString; nothing is validated, so any field may be null or empty.
 */
package com.telbevio.mobileapp.domains;

public class GCMRegistrationRequestBean {
	private String registrationId;
	private String mobileOS;
	private String mobileSerialNumber;
	private String emailId;
	/**
	 * A primitive boolean, so it is false until setStatus is called.
	 */
	private boolean status;

	public String getRegistrationId() {
		return registrationId;
	}

	public void setRegistrationId(String registrationId) {
		this.registrationId = registrationId;
	}

	public String getMobileOS() {
		return mobileOS;
	}

	public void setMobileOS(String mobileOS) {
		this.mobileOS = mobileOS;
	}

	public String getMobileSerialNumber() {
		return mobileSerialNumber;
	}

	public void setMobileSerialNumber(String mobileSerialNumber) {
		this.mobileSerialNumber = mobileSerialNumber;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}
	
	public boolean isStatus() {
		return status;
	}

	public void setStatus(boolean status) {
		this.status = status;
	}

	/**
	 * Prints emailId and mobileSerialNumber as they are, so log lines built from it carry both
	 * unmasked.
	 */
	@Override
	public String toString() {
		return "GCMRegistrationRequestBean [registrationId=" + registrationId + ", mobileOS=" + mobileOS + ", mobileSerialNumber="
				+ mobileSerialNumber + ", emailId=" + emailId + ", status=" + status + "]";
	}
}
