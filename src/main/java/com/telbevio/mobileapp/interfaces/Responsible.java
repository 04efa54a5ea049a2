package com.telbevio.mobileapp.interfaces;

import com.telbevio.mobileapp.domains.constant.RequestCodes;

// implemented by response objects to carry the request code
public interface Responsible {

	RequestCodes getRequestCode();

	/**
	 * The setter lets the request code be attached after the object is built.
	 */
	void setRequestCode(RequestCodes requestCodes);

}
