/*
 * Gson response that adds pinId and extendedMessage to LoginResponseContainer; both stay null when
 * their JSON keys are absent.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class GenerateOTPResponseContainer extends LoginResponseContainer
{
	@SerializedName("pinId")
	private String pinId;
	
	@SerializedName("extendedMessage")
	private String extendedMessage;

	public String getPinId() 
	{
		return pinId;
	}

	public void setPinId(String pinId) 
	{
		this.pinId = pinId;
	}

	public String getExtendedMessage() {
		return extendedMessage;
	}

	public void setExtendedMessage(String extendedMessage) {
		this.extendedMessage = extendedMessage;
	}

	/**
	 * Reads message and status directly from the parent's fields and quotes every value, so a null
	 * shows as 'null'.
	 */
	@Override
	public String toString() {
		return "GenerateOTPResponseContainer{" +
				"message='" + message + '\'' +
				", status='" + status + '\'' +
				", pinId='" + pinId + '\'' +
				", extendedMessage='" + extendedMessage + '\'' +
				'}';
	}
}
