/*
 * Holds five text values, four fare amounts and a currency, which Gson fills from JSON keys of the
 * same names or callers set through setters, and which travel between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor move the five strings in one fixed
 * order, and CREATOR sends unparcelling through that constructor.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FareDetails implements Parcelable {

	/**
	 * Each value stays a String, so a missing JSON key leaves it null, and any sum must parse it
	 * first.
	 */
	@SerializedName("adultFare")
	private String adultFare;
	@SerializedName("childFare")
	private String childFare;
	@SerializedName("disabledFare")
	private String disabledFare;
	@SerializedName("seniorCitizenFare")
	private String seniorCitizenFare;
	@SerializedName("currency")
	private String currency;

	public FareDetails() {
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

	@Override
	public String toString() {
		return "FareDetails [adultFare=" + adultFare + ", childFare="
				+ childFare + ", disabledFare=" + disabledFare
				+ ", seniorCitizenFare=" + seniorCitizenFare + ", currency="
				+ currency + "]";
	}

	/**
	 * Android calls this when unparcelling; newArray only allocates an array filled with nulls.
	 */
	public static final Creator<FareDetails> CREATOR = new Creator<FareDetails>() {
		public FareDetails createFromParcel(Parcel in) {
			return new FareDetails(in);
		}

		public FareDetails[] newArray(int size) {
			return new FareDetails[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order must match the reads in the private constructor exactly; since all five
		// are strings, swapping two lines would silently swap those values instead of failing.
		dest.writeString(this.adultFare);
		dest.writeString(this.childFare);
		dest.writeString(this.disabledFare);
		dest.writeString(this.seniorCitizenFare);
		dest.writeString(this.currency);

	}

	private FareDetails(Parcel in) {

		this.adultFare = in.readString();
		this.childFare = in.readString();
		this.disabledFare = in.readString();
		this.seniorCitizenFare = in.readString();
		this.currency = in.readString();
	}
}
