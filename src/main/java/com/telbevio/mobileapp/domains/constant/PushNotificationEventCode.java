/*
 * Kinds of push notification event, each carrying a string code spelled exactly like its constant,
 * so HISTORY.getEventCode() gives "HISTORY". Matching a received code against these values ties a
 * notification to the app action it triggers.
 */
package com.telbevio.mobileapp.domains.constant;

public enum PushNotificationEventCode {

	DEFAULT_MSG("DEFAULT_MSG"),
	HISTORY("HISTORY"),
	BOOKING_CONFIRMATION("BOOKING_CONFIRMATION"),
	PROMOTIONS("PROMOTIONS"),
	PROMO_CASH_FUND_IN("PROMO_CASH_FUND_IN"),
	OPEN_URL("OPEN_URL"),
	RATE_APP("RATE_APP");

	private String eventCode;

	private PushNotificationEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	public String getEventCode() {
		return eventCode;
	}
}
