/*
 * Represents a city as an ORMLite row in t_cities and as a Gson-mapped object, and can be passed
 * between Android components as a Parcelable. Only cityId, cityName and cityCode are columns. The
 * recent-search flag travels through parcels but is not stored in the table. Equality and hashing
 * use the city name alone.
 */
package com.telbevio.mobileapp.domains.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable (tableName = "t_cities")
public class Cities implements Parcelable, Responsible{
	
	@SerializedName (value = "cityId")
    @DatabaseField (columnName = "cityId")
    int cityId;
	
	@SerializedName (value = "cityName")
    @DatabaseField (columnName = "cityName")
    String cityName;
	
	@SerializedName (value = "cityCode")
    @DatabaseField (columnName = "cityCode")
    String cityCode;
    // This field has no @DatabaseField, so ORMLite stores nothing for it. It also has no
    // @SerializedName, so Gson would use the field name itself as its key.
    boolean isRecentSearchCityList;
    
    // Being transient keeps Gson from writing this field, and writeToParcel skips it too, so a
    // copy rebuilt from a parcel has a null request code.
    private transient RequestCodes requestCode;
    
	public Cities() {
		super();
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	
	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	
	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}
	
	public boolean isRecentSearchCityList() {
		return isRecentSearchCityList;
	}

	public void setRecentSearchCityList(boolean isRecentSearchCityList) {
		this.isRecentSearchCityList = isRecentSearchCityList;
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
		return "Cities [cityId=" + cityId + ", cityName=" + cityName + ", cityCode=" + cityCode
				+ ", isRecentSearchCityList=" + isRecentSearchCityList + "]";
	}
	
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(cityId);
		dest.writeString(cityName);
		dest.writeString(cityCode);
		// The flag is written as one byte, 1 for true and 0 for false, and the constructor reads
		// any non-zero byte back as true.
		dest.writeByte((byte) (isRecentSearchCityList ? 1 : 0));
	}
	
	public static final Parcelable.Creator<Cities> CREATOR = new Creator<Cities>() {
		
		@Override
		public Cities[] newArray(int size) {
			return new Cities[size];
		}
		
		@Override
		public Cities createFromParcel(Parcel source) {
			return new Cities(source);
		}
	};
	
	
	// Reads an int, two strings and a byte in the same order writeToParcel wrote them. Changing
	// one side without the other shifts every later value.
	private Cities(Parcel in) {
		cityId = in.readInt();
		cityName = in.readString();
		cityCode = in.readString();
		isRecentSearchCityList = in.readByte()!=0;
	}
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes cityName alone so the hash agrees with equals. A null name gives 31*1+0 = 31;
		// otherwise the result is 31 plus the name's hashCode.
		result = prime * result + ((cityName == null) ? 0 : cityName.hashCode());
		return result;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Cities other = (Cities) obj;
		// Two Cities with different ids or codes but the same name are equal, and two with null
		// names are equal too.
		if (cityName == null) {
			if (other.cityName != null)
				return false;
		} else if (!cityName.equals(other.cityName))
			return false;
		return true;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
}
