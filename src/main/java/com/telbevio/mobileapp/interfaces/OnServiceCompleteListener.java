/*
 * Receives a ResponseContainer on success, or on error that container plus the failed call's
 * RequestCodes value.
 */
package com.telbevio.mobileapp.interfaces;

import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestCodes;

public interface OnServiceCompleteListener {
	
	public void onSuccess(ResponseContainer response);
	
	public void onError(ResponseContainer response, RequestCodes requestCode);

}
