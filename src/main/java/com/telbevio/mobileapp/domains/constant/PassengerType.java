/*
 * Maps passenger categories to one-letter codes, read through getPassengerTypeValue.
 */
package com.telbevio.mobileapp.domains.constant;

public enum PassengerType {

	ADULT ("A"),
	CHILD ("C"),
	/**
	 * The code for DISABLE is "O", not its first letter, so a code cannot be derived from the
	 * constant name.
	 */
	DISABLE ("O"),
	SENIORCITIZEN ("S");

	private String passengerTypeValue;
	private PassengerType(String passengerTypeValue){
		this.passengerTypeValue = passengerTypeValue;
	}
	
	public String getPassengerTypeValue() {
		return passengerTypeValue;
	}

	public void setPassengerTypeValue(String passengerTypeValue) {
		this.passengerTypeValue = passengerTypeValue;
	}
	
}
