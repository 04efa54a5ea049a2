/*
 * Maps seat availability states to their display labels.
 */
package com.telbevio.mobileapp.domains.constant;

public enum TripSeatAvailableType {

	/**
	 * AVAILABLE stores "Available" in mixed case while the other two labels are all capitals, so a
	 * comparison on labels must respect case.
	 */
	AVAILABLE("Available"),
	SOLD_OUT("SOLD OUT"),
	FILLING_FAST("FILLING FAST");
	
	private String tripSeatAvailableType;

	private TripSeatAvailableType(String tripSeatAvailableType) {
		this.tripSeatAvailableType = tripSeatAvailableType;
	}

	public String getTripSeatAvailableType() {
		return tripSeatAvailableType;
	}

	public void setTripSeatAvailableType(String tripSeatAvailableType) {
		this.tripSeatAvailableType = tripSeatAvailableType;
	}
}
