package com.telbevio.mobileapp.domains.constant;

/**
 * Lists the three request body formats: JSON, XML and MAP.
 */
public enum RequestFormat {
	JSON, XML, MAP
}
