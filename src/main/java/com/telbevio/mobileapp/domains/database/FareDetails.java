/*
 * Holds the fares for one trip as a row in fare_details. The fare fields are also filled from JSON
 * through Gson. Each row points to a Trips row through the trip_id foreign column. The
 * per-passenger fares and the currency stay as strings, while filterFare is a Float that can be
 * null.
 */
package com.telbevio.mobileapp.domains.database;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fare_details")
public class FareDetails {

	/**
	 * ORMLite fills this key on insert, so it is 0 before the row is saved.
	 */
	@DatabaseField (columnName = "id", generatedId = true)
	private int id;

	@DatabaseField(columnName = "fare_details_id")
	private int fareDetailsId;

	/**
	 * As a foreign field, only the Trips id is stored in trip_id. foreignAutoRefresh makes ORMLite
	 * load that Trips row whenever a FareDetails is queried, which adds a lookup per row.
	 */
	@DatabaseField(columnName = "trip_id",
    		       foreign = true,
    		       foreignAutoRefresh = true)
	private Trips trip;

	/**
	 * Fares are kept as text, so any arithmetic or comparison needs the caller to parse them
	 * first.
	 */
	@SerializedName(value = "adultFare")
	@DatabaseField(columnName = "adult_fare")
	private String adultFare;

	@SerializedName(value = "childFare")
	@DatabaseField(columnName = "child_fare")
	private String childFare;

	@SerializedName(value = "disabledFare")
	@DatabaseField(columnName = "disable_fare")
	private String disabledFare;

	@SerializedName(value = "seniorCitizenFare")
	@DatabaseField(columnName = "senior_citizen_fare")
	private String seniorCitizenFare;

	@SerializedName(value = "currency")
	@DatabaseField(columnName = "currency")
	private String currency;

	/**
	 * A boxed Float, so a missing JSON value or an empty column gives null, and unboxing it into a
	 * float would throw.
	 */
	@SerializedName(value = "filterFare")
	@DatabaseField(columnName = "filter_fare")
	private Float filterFare;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getFareDetailsId() {
		return fareDetailsId;
	}

	public void setFareDetailsId(int fareDetailsId) {
		this.fareDetailsId = fareDetailsId;
	}

	public String getAdultFare() {
		return adultFare;
	}

	public void setAdultFare(String adultFare) {
		this.adultFare = adultFare;
	}

	public String getChildFare() {
		return childFare;
	}

	public void setChildFare(String childFare) {
		this.childFare = childFare;
	}

	public String getDisabledFare() {
		return disabledFare;
	}

	public void setDisabledFare(String disabledFare) {
		this.disabledFare = disabledFare;
	}

	public String getSeniorCitizenFare() {
		return seniorCitizenFare;
	}

	public void setSeniorCitizenFare(String seniorCitizenFare) {
		this.seniorCitizenFare = seniorCitizenFare;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public Trips getTrip() {
		return trip;
	}

	public void setTrip(Trips trip) {
		this.trip = trip;
	}

	public Float getFilterFare() {
		return filterFare;
	}

	public void setFilterFare(Float filterFare) {
		this.filterFare = filterFare;
	}

	/**
	 * The text leaves out trip and filterFare, so two objects that differ only in those fields
	 * print the same.
	 */
	@Override
	public String toString() {
		return "FareDetails{" +
				"id=" + id +
				", fareDetailsId=" + fareDetailsId +
				", adultFare='" + adultFare + '\'' +
				", childFare='" + childFare + '\'' +
				", disabledFare='" + disabledFare + '\'' +
				", seniorCitizenFare='" + seniorCitizenFare + '\'' +
				", currency='" + currency + '\'' +
				'}';
	}
}
