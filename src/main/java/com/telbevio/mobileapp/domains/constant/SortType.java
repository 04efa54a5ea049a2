/*
 * Maps the two sort orders, price and time, to string values equal to their constant names.
 */
package com.telbevio.mobileapp.domains.constant;

public enum SortType {

	PRICE("PRICE"),
	TIME("TIME");
	
	private String sortTypeValue;

	private SortType(String sortTypeValue) {
		this.sortTypeValue = sortTypeValue;
	}
	
	public String getSortTypeValue() {
		return sortTypeValue;
	}

	public void setSortTypeValue(String sortTypeValue) {
		this.sortTypeValue = sortTypeValue;
	}
}
