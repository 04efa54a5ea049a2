/*
 * Maps each event category constant to the display label stored with it, read through
 * getEventCategory.
 */
package com.telbevio.mobileapp.domains.constant;

public enum EventCategory {

	SIGN_IN ("SIGN IN"),
	MAIN_MENU ("Main Menu"),
	SEARCH_ENGINE ("Search Engine"),
	SEARCH_RESULT ("Search Result"),
	FILTER ("Filter"),
	PICKUP_DROPOFF ("PickUp-DropOff"),
	SEAT_MAP ("Seat Map"),
	PASSENGER ("Passenger"),
	CUSTOMER_CONTACT_DETAILS ("Customer Contact Details"),
	PROMOTIONS ("Promotions"),
	PAYMENT ("Payment"),
	BOOKING_CONFIRMATION ("Booking Confirmation"),
	CHAT_WINDOWS ("Chat Windows"),
	APP_OPEN ("App Open"),
	APP_INSTALL ("App-Install"),
	AFFILIATE_ENROLL ("Affiliate_Enroll"),
	USER_SETTINGS ("User Settings");

	/**
	 * Each enum constant is a single instance shared by the whole process, so setEventCategory
	 * changes the label for every caller until the process ends.
	 */
	private String eventCategory;

	private EventCategory(String eventCategory) {
		this.eventCategory = eventCategory;
	}

	public String getEventCategory() {
		return eventCategory;
	}

	public void setEventCategory(String eventCategory) {
		this.eventCategory = eventCategory;
	}
}
