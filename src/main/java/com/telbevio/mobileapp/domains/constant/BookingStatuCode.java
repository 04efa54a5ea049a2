/*
 * Outcomes of a booking attempt, each tied to a fixed integer code that getStatusCode returns.
 */
package com.telbevio.mobileapp.domains.constant;

public enum BookingStatuCode {

	Booking_Success(0),
	Booking_Fail(1),
	No_Internet_Connection(100);

	private int statusCode;

	private BookingStatuCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public int getStatusCode() {
		return statusCode;
	}
}
