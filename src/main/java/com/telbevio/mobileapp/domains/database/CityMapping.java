/*
 * Represents one source-to-destination link as an ORMLite row in t_source_destination_mapping,
 * filled from JSON through Gson's snake_case names. It can cross Android component boundaries as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the same three values
 * in the same order, and CREATOR ties them together. The request code is carried only in memory.
 * No equals or hashCode is defined, so two mappings are equal only when they are the same object.
 */
package com.telbevio.mobileapp.domains.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable (tableName = "t_source_destination_mapping")
public class CityMapping implements Parcelable, Responsible{

	// The JSON key and the column name are both "source_city_id", so server data and stored rows
	// use the same name.
	@SerializedName (value = "source_city_id")
	@DatabaseField (columnName = "source_city_id")
	int sourceCityId;

	@SerializedName (value = "destination_city_id")
	@DatabaseField (columnName = "destination_city_id")
	int destinationCityId;

	@SerializedName (value = "destination_city_name")
	@DatabaseField (columnName = "destination_city_name")
	String destinationCityName;

	// Transient keeps this field out of Gson output, and it is not parcelled, so it is null after
	// createFromParcel.
	private transient RequestCodes requestCode;

	public CityMapping() {
		super();
	}


	public int getSourceCityId() {
		return sourceCityId;
	}


	public void setSourceCityId(int sourceCityId) {
		this.sourceCityId = sourceCityId;
	}


	public int getDestinationCityId() {
		return destinationCityId;
	}


	public void setDestinationCityId(int destinationCityId) {
		this.destinationCityId = destinationCityId;
	}


	public String getDestinationCityName() {
		return destinationCityName;
	}


	public void setDestinationCityName(String destinationCityName) {
		this.destinationCityName = destinationCityName;
	}

	@Override
	public void setRequestCode(RequestCodes requestCode) {
		this.requestCode = requestCode;
	}

	@Override
	public RequestCodes getRequestCode() {
		return this.requestCode;
	}
	@Override
	public String toString() {
		return "CityMapping [sourceCityId=" + sourceCityId + ", destinationCityId=" + destinationCityId
				+ ", destinationCityName=" + destinationCityName + "]";
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here is int, int, string. The private constructor reads in exactly this order,
		// so reordering only one side would corrupt the values.
		dest.writeInt(sourceCityId);
		dest.writeInt(destinationCityId);
		dest.writeString(destinationCityName);
	}
	public static final Parcelable.Creator<CityMapping> CREATOR = new Creator<CityMapping>() {

		@Override
		public CityMapping[] newArray(int size) {
			return new CityMapping[size];
		}

		@Override
		public CityMapping createFromParcel(Parcel source) {
			return new CityMapping(source);
		}
	};

	// Only reached through CREATOR.createFromParcel, so instances from a Parcel skip the public
	// no-argument constructor.
	private CityMapping(Parcel in) {
		sourceCityId = in.readInt();
		destinationCityId = in.readInt();
		destinationCityName = in.readString();
	}
}
