/*
 * Represents one group header row and can travel between Android components through a Parcel. It
 * holds a selection flag, a header label, a fare string and one PassengerChildObject.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, so adding a
 * field means changing both together.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * class PassengerGroupObject to hold group object
 * 
 *
 */
public class PassengerGroupObject implements Parcelable {

	/**
	 * These defaults apply only to the no-arg constructor; objects rebuilt from a Parcel take
	 * whatever was written, which may be null for the strings.
	 */
	private boolean isSelected = false;
	private String headerName = "";
	private PassengerChildObject passengerChildObject;
	private String passengerHeaderFare;
	
	protected PassengerGroupObject(Parcel in) {
		// The flag goes out as byte 1 or 0, and any nonzero byte reads back as true.
		isSelected = in.readByte() != 0;
		headerName = in.readString();
		// The class loader lets the parcel resolve the nested child type when it is unpacked.
		passengerChildObject = in.readParcelable(PassengerChildObject.class.getClassLoader());
		passengerHeaderFare = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte((byte) (isSelected ? 1 : 0));
		dest.writeString(headerName);
		dest.writeParcelable(passengerChildObject, flags);
		dest.writeString(passengerHeaderFare);
	}

	@Override
	public int describeContents() {
		// Zero means the parcelled contents hold no file descriptors.
		return 0;
	}

	public static final Creator<PassengerGroupObject> CREATOR = new Creator<PassengerGroupObject>() {
		@Override
		public PassengerGroupObject createFromParcel(Parcel in) {
			return new PassengerGroupObject(in);
		}

		@Override
		public PassengerGroupObject[] newArray(int size) {
			return new PassengerGroupObject[size];
		}
	};

	public String getPassengerHeaderFare() {
		return passengerHeaderFare;
	}

	public void setPassengerHeaderFare(String passengerHeaderFare) {
		this.passengerHeaderFare = passengerHeaderFare;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getHeaderName() {
		return headerName;
	}

	public void setHeaderName(String headerName) {
		this.headerName = headerName;
	}

	public PassengerChildObject getPassengerChildObject() {
		return passengerChildObject;
	}

	public void setPassengerChildObject(PassengerChildObject passengerChildObject) {
		this.passengerChildObject = passengerChildObject;
	}

	public PassengerGroupObject() {
	}
	
	@Override
	public String toString() {
		return "PassengerGroupObject [isSelected=" + isSelected
				+ ", headerName=" + headerName + ", passengerChildObject="
				+ passengerChildObject + "]";
	}
}
