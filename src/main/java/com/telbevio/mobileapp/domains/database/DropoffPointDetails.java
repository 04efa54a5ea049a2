/*
 * Stores a drop-off point's name, id and arrival time as a row in dropoff_point_details. The last
 * three fields also bind to JSON keys through Gson. Each row gets its own key from ORMLite,
 * separate from any id that comes from the server.
 */
package com.telbevio.mobileapp.domains.database;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable (tableName = "dropoff_point_details")
public class DropoffPointDetails {

	// generatedId means ORMLite assigns this value on insert, so it stays 0 on objects parsed from
	// JSON until they are saved.
	@DatabaseField (columnName = "id", generatedId = true)
	private int id;

	// This column has no @SerializedName, so JSON parsing leaves it at 0 unless a key matches the
	// field name. The caller must set it before saving.
	@DatabaseField(columnName = "dropoff_point_details_id")
	private int dropoffPointDetailsId;

	@SerializedName(value = "arrivalTime")
	@DatabaseField(columnName = "arrival_time")
	private String arrivalTime;

	// The drop-off point id is kept as a String, not an int, so any text the server sends is
	// stored unchanged.
	@SerializedName(value = "dropOffPointName")
	@DatabaseField(columnName = "dropoff_point_name")
	private String dropOffPointName;

	@SerializedName(value = "dropOffPointId")
	@DatabaseField(columnName = "dropoff_point_id")
	private String dropOffPointId;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDropoffPointDetailsId() {
		return dropoffPointDetailsId;
	}

	public void setDropoffPointDetailsId(int dropoffPointDetailsId) {
		this.dropoffPointDetailsId = dropoffPointDetailsId;
	}

	public String getArrivalTime() {
		return arrivalTime;
	}

	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}


	public String getDropOffPointName() {
		return dropOffPointName;
	}

	public void setDropOffPointName(String dropOffPointName) {
		this.dropOffPointName = dropOffPointName;
	}

	public String getDropOffPointId() {
		return dropOffPointId;
	}

	public void setDropOffPointId(String dropOffPointId) {
		this.dropOffPointId = dropOffPointId;
	}



	// Prints only the three JSON-backed fields and leaves out both ids.
	@Override
	public String toString() {
		return "DropoffPointDetails [arrivalTime=" + arrivalTime + ", dropOffPointName=" + dropOffPointName
				+ ", dropOffPointId=" + dropOffPointId + "]";
	}
}
