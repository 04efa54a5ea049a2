/*
 * Gson model of one hold result: a status string, a trip id, a hold key, an operator error code
 * and message, and the operator's own FareSplitUp. Gson fills the nested fare object through
 * FareSplitUp's own SerializedName mappings. The status is free text, so callers compare strings.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

public class HoldSeatResponseDetails 
{
	@SerializedName("status")
	private String status;
	@SerializedName("tripId")
	private String tripId;
	/**
	 * The error code and message are separate strings and are not checked against status.
	 */
	@SerializedName("operatorErrorMessage")
	private String operatorErrorMessage;
	@SerializedName("holdSeatKey")
	private String holdSeatKey;
	@SerializedName("operatorErrorCode")
	private String operatorErrorCode;
	/**
	 * Null when the operatorFareSplitUp key is missing from the response.
	 */
	@SerializedName("operatorFareSplitUp")
	private FareSplitUp operatorFareSplitUp;
	
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getTripId() {
		return tripId;
	}
	public void setTripId(String tripId) {
		this.tripId = tripId;
	}
	public String getOperatorErrorMessage() {
		return operatorErrorMessage;
	}
	public void setOperatorErrorMessage(String operatorErrorMessage) {
		this.operatorErrorMessage = operatorErrorMessage;
	}
	public String getHoldSeatKey() {
		return holdSeatKey;
	}
	public void setHoldSeatKey(String holdSeatKey) {
		this.holdSeatKey = holdSeatKey;
	}
	public String getOperatorErrorCode() {
		return operatorErrorCode;
	}
	public void setOperatorErrorCode(String operatorErrorCode) {
		this.operatorErrorCode = operatorErrorCode;
	}
	
	public FareSplitUp getOperatorFareSplitUp() {
		return operatorFareSplitUp;
	}
	public void setOperatorFareSplitUp(FareSplitUp operatorFareSplitUp) {
		this.operatorFareSplitUp = operatorFareSplitUp;
	}
	/**
	 * Prints under the label HoldSeatDetails rather than the class name, and includes the output
	 * of the nested FareSplitUp's toString.
	 */
	@Override
	public String toString()
	{
		return "HoldSeatDetails [status=" + status + ", tripId=" + tripId + ", operatorErrorMessage=" + operatorErrorMessage + ", holdSeatKey="
				+ holdSeatKey + ", operatorErrorCode=" + operatorErrorCode + ", operatorFareSplitUp=" + operatorFareSplitUp + "]";
	}
}
