/*
 * Delivers a list of Responsible results or an error text, echoing the caller's int.
 */
package com.telbevio.mobileapp.interfaces;

import java.util.List;

public interface OnQueryCompleteListener {
	
	public void onTaskSuccess(List<Responsible> response, int clientArgument);
	
	public void onTaskError(String errorDescription, int clientArgument);
	
}
