package com.telbevio.mobileapp.domains.constant;

/**
 * Lists the four request methods: GET, POST, PUT and DELETE.
 */
public enum RequestMethod {
	GET, POST, PUT, DELETE
}
