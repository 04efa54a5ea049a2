package com.telbevio.mobileapp.domains;

import java.util.HashMap;

/**
 * Domain class to handle data for expandable lists
 * 
 * 
 */
public class PaymentExpandableListData {

	/**
	 * string variables to hold left list data
	 */
	private String headerLeft = "";

	/**
	 * string variable to hold right list data
	 */
	private String headerright = "";

	/**
	 * hashmap to hold child data
	 */
	private HashMap<String, String> childHashMap;

	/**
	 * @return the headerLeft
	 */
	public String getHeaderLeft() {
		return headerLeft;
	}

	/**
	 * @param headerLeft
	 *            the headerLeft to set
	 */
	public void setHeaderLeft(String headerLeft) {
		this.headerLeft = headerLeft;
	}

	/**
	 * @return the headerright
	 */
	public String getHeaderright() {
		return headerright;
	}

	/**
	 * @param headerright
	 *            the headerright to set
	 */
	public void setHeaderright(String headerright) {
		this.headerright = headerright;
	}

	/**
	 * @return the childHashMap
	 */
	public HashMap<String, String> getChildHashMap() {
		// Returns the stored map itself, not a copy. It is null until set, unlike the two header
		// strings, which start as "".
		return childHashMap;
	}

	/**
	 * @param childHashMap
	 *            the childHashMap to set
	 */
	public void setChildHashMap(HashMap<String, String> childHashMap) {
		// Keeps the caller's map by reference; later changes the caller makes show up here.
		this.childHashMap = childHashMap;
	}

	@Override
	public String toString() {
		return "PaymentExpandableListData [headerLeft=" + headerLeft
				+ ", headerright=" + headerright + ", childHashMap="
				+ childHashMap + "]";
	}

}
