/*
 * Maps the two meal preferences to the short text labels "Non-Veg" and "Veg".
 */
package com.telbevio.mobileapp.domains.constant;

public enum PassengerMealsType {

	NON_VEGETARIAN ("Non-Veg"),
	VEGETARIAN ("Veg");

	private String passengerMealTypeValue;
	
	private PassengerMealsType(String passengerMealTypeValue){
		this.passengerMealTypeValue = passengerMealTypeValue;
	}
	
	public String getPassengerMealTypeValue() {
		return passengerMealTypeValue;
	}
	/**
	 * Changing the label here affects every user of that constant, because enum instances are
	 * shared.
	 */
	public void setPassengerMealTypeValue(String passengerMealTypeValue) {
		this.passengerMealTypeValue = passengerMealTypeValue;
	}
}
