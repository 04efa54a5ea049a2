/*
 * Receives the raw response or error text as a String, tagged with the call's RequestCodes value.
 */
package com.telbevio.mobileapp.interfaces;

import com.telbevio.mobileapp.domains.constant.RequestCodes;

public interface OnServiceXMLCompleteListener {
	
	public void onSuccess(String response, RequestCodes requestCode);
	
	public void onError(String error, RequestCodes requestCode);

}
