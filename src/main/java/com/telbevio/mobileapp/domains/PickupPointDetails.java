/*
 * Describes a pickup point by name, departure time and id, filled by Gson from JSON and passed
 * between Android components as a Parcelable. Equality and hashing look only at the name. Two
 * points with the same name but different times or ids therefore count as one in sets and as map
 * keys. Parcel writing and reading both go in the order name, departure time, id.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * Domain class to hold the details of a pickup point
 * 
 */
public class PickupPointDetails implements Parcelable {
	
	@SerializedName("pickupPointName")
	private String pickupPointName;
	
	@SerializedName("departureTime")
	private String departureTime;
	
	@SerializedName("pickupPointId")
	private String pickupPointId;

	public String getPickupPointName() {
		return pickupPointName;
	}

	public void setPickupPointName(String pickupPointName) {
		this.pickupPointName = pickupPointName;
	}

	public String getDepartureTime() {
		return departureTime;
	}

	public void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	/**
	 * @return the pickupPointId
	 */
	public String getPickupPointId() {
		return pickupPointId;
	}

	/**
	 * @param pickupPointId the pickupPointId to set
	 */
	public void setPickupPointId(String pickupPointId) {
		this.pickupPointId = pickupPointId;
	}

	@Override
    public String toString() {
        return "PickupPointDetails [pickupPointName=" + pickupPointName
                + ", departureTime=" + departureTime + ", pickupPointId="
                + pickupPointId + "]";
    }

	@Override
    public int hashCode() {
        // Only the name contributes, so a null name gives 31 * 1 + 0 = 31, and the name "A" gives
        // 31 + 65 = 96.
        final int prime = 31;
        int result = 1;
        result = prime * result
                + ((pickupPointName == null) ? 0 : pickupPointName.hashCode());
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
        PickupPointDetails other = (PickupPointDetails) obj;
        // Two null names count as equal, and a null name never equals a non-null one.
        if (pickupPointName == null) {
            if (other.pickupPointName != null)
                return false;
        } else if (!pickupPointName.equals(other.pickupPointName))
            return false;
        return true;
    }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// This order must stay in step with the private Parcel constructor below.
		out.writeString(pickupPointName);
		out.writeString(departureTime);
		out.writeString(pickupPointId);
	}
	
	public static final Parcelable.Creator<PickupPointDetails> CREATOR = new Parcelable.Creator<PickupPointDetails>() {
		public PickupPointDetails createFromParcel(Parcel in) {
			return new PickupPointDetails(in);
		}

		public PickupPointDetails[] newArray(int size) {
			return new PickupPointDetails[size];
		}
	};
	

	/**
	 * Private, so only CREATOR can rebuild an instance from a Parcel.
	 */
	private PickupPointDetails(Parcel in) {
		pickupPointName = in.readString();
		departureTime = in.readString();
		pickupPointId = in.readString();
	}

	/**
	 * This public no-arg constructor lets callers, and Gson, create an empty instance with every
	 * field null.
	 */
	public PickupPointDetails() {
		// do nothing
	}
}
