package com.telbevio.mobileapp.domains;

import java.util.HashMap;

/**
 * Domain class to hold the fare split up details
 * 
 * 
 */
public class PaymentFareSplitUp {

	/**
	 * string variable to hold the Group left value
	 */
	private String groupLeft;

	/**
	 * string variable to hold group right value
	 */
	private String groupRight;

	/**
	 * hashmap to hold child details
	 */
	HashMap<String, String> childObject = new HashMap<String, String>();

	/**
	 * @return the groupLeft
	 */
	public String getGroupLeft() {
		return groupLeft;
	}

	/**
	 * @param groupLeft
	 *            the groupLeft to set
	 */
	public void setGroupLeft(String groupLeft) {
		this.groupLeft = groupLeft;
	}

	/**
	 * @return the groupRight
	 */
	public String getGroupRight() {
		return groupRight;
	}

	/**
	 * @param groupRight
	 *            the groupRight to set
	 */
	public void setGroupRight(String groupRight) {
		this.groupRight = groupRight;
	}

	/**
	 * @return the childObject
	 */
	public HashMap<String, String> getChildObject() {
		// Starts as an empty map and returns the same instance, so callers can fill it in place.
		// It is null only after setChildObject(null).
		return childObject;
	}

	/**
	 * @param childObject
	 *            the childObject to set
	 */
	public void setChildObject(HashMap<String, String> childObject) {
		// Replaces the reference; maps obtained earlier from getChildObject still point to the old
		// instance.
		this.childObject = childObject;
	}

}
