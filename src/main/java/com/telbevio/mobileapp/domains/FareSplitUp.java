/*
 * Carries one fare breakdown, made of text amounts plus an itinerary id and an int return flag,
 * which Gson maps from JSON and which passes between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must keep the same field order: nine strings,
 * with one int in ninth place. CREATOR hands each Parcel to that constructor, so a new field has
 * to go in at the same position in both methods.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FareSplitUp implements Parcelable {

	/**
	 * All amounts are Strings and nothing here checks that they are numeric; callers that add them
	 * must parse them first.
	 */
	@SerializedName("currency")
	private String currency;
	@SerializedName("totalFare")
	private String totalFare;
	@SerializedName("totalInsurance")
	private String totalInsurance;
	@SerializedName("totalDiscount")
	private String totalDiscount;
	@SerializedName("totalSurcharge")
	private String totalSurcharge;
	@SerializedName("seatFare")
	private String seatFare;
	@SerializedName("itineraryId")
	private String itineraryId;
	@SerializedName("operatorFee")
	private String operatorFee;
	/**
	 * An int, so Gson leaves it at 0 when the isReturn key is absent, unlike the String fields,
	 * which stay null.
	 */
	@SerializedName("isReturn")
	private int isReturn;
	@SerializedName("blueIceAmount")
	private String blueIceAmount;
	
	public FareSplitUp() {
	}

	public String getCurrency() {
		return currency;
	}
	public void setCurrency(String currency) {
		this.currency = currency;
	}
	public String getTotalFare() {
		return totalFare;
	}
	public void setTotalFare(String totalFare) {
		this.totalFare = totalFare;
	}
	public String getTotalInsurance() {
		return totalInsurance;
	}
	public void setTotalInsurance(String totalInsurance) {
		this.totalInsurance = totalInsurance;
	}
	public String getTotalDiscount() {
		return totalDiscount;
	}
	public void setTotalDiscount(String totalDiscount) {
		this.totalDiscount = totalDiscount;
	}
	public String getTotalSurcharge() {
		return totalSurcharge;
	}
	public void setTotalSurcharge(String totalSurcharge) {
		this.totalSurcharge = totalSurcharge;
	}
	public String getSeatFare() {
		return seatFare;
	}
	public void setSeatFare(String seatFare) {
		this.seatFare = seatFare;
	}
	
	public String getItineraryId() {
		return itineraryId;
	}
	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public String getOperatorFee() {
		return operatorFee;
	}
	public void setOperatorFee(String operatorFee) {
		this.operatorFee = operatorFee;
	}
	
	public int getIsReturn() {
		return isReturn;
	}
	public void setIsReturn(int isReturn) {
		this.isReturn = isReturn;
	}
	
	public String getBlueIceAmount() {
		return blueIceAmount;
	}
	public void setBlueIceAmount(String blueIceAmount) {
		this.blueIceAmount = blueIceAmount;
	}
	
	/**
	 * Unparcelling goes only through this creator and the private constructor; newArray returns an
	 * array of nulls.
	 */
	public static final Creator<FareSplitUp> CREATOR = new Creator<FareSplitUp>() {
		public FareSplitUp createFromParcel(Parcel in) {
			return new FareSplitUp(in);
		}

		public FareSplitUp[] newArray(int size) {
			return new FareSplitUp[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Null fields print as the word null, and isReturn prints as a bare number, for example
	 * isReturn=0.
	 */
	@Override
	public String toString() {
		return "FareSplitUp [currency=" + currency + ", totalFare="
				+ totalFare + ", totalInsurance=" + totalInsurance
				+ ", totalDiscount=" + totalDiscount + ", totalSurcharge="
				+ totalSurcharge + ", seatFare=" + seatFare + ", itineraryId="
				+ itineraryId + ", operatorFee=" + operatorFee + ", isReturn="
				+ isReturn + ", blueIceAmount=" + blueIceAmount + "]";
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.currency);
		dest.writeString(this.totalFare);
		dest.writeString(this.totalInsurance);
		dest.writeString(this.totalDiscount);
		dest.writeString(this.totalSurcharge);
		dest.writeString(this.seatFare);
		dest.writeString(this.itineraryId);
		dest.writeString(this.operatorFee);
		// This writeInt pairs with readInt in the constructor; reading it back with readString
		// would misalign every later field, here blueIceAmount.
		dest.writeInt(this.isReturn);
		dest.writeString(this.blueIceAmount);
	}

	private FareSplitUp(Parcel in) {

		this.currency = in.readString();
		this.totalFare = in.readString();
		this.totalInsurance = in.readString();
		this.totalDiscount = in.readString();
		this.totalSurcharge = in.readString();
		this.seatFare = in.readString();
		this.itineraryId = in.readString();
		this.operatorFee = in.readString();
		// Mirrors writeToParcel: the int is read ninth, between operatorFee and blueIceAmount.
		this.isReturn = in.readInt();
		this.blueIceAmount = in.readString();
		
	}

}
