/*
 * Carries a price range and a list of custom filter items between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor must handle the fields in the same
 * order: minPrice, then maxPrice, then the typed list. That order matters because a parcel stores
 * no field names.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ApplyFilterCustomData implements Parcelable {

	private float maxPrice;
	private float minPrice;
	/**
	 * Written with writeTypedList and read back through CustomItemData.CREATOR, so each element
	 * must itself be a Parcelable with a matching creator.
	 */
	private List<CustomItemData> customFilterDataList;

	public ApplyFilterCustomData() {
	}

	public float getMinPrice() {
		return minPrice;
	}

	public void setMinPrice(float minPrice) {
		this.minPrice = minPrice;
	}

	public float getMaxPrice() {
		return maxPrice;
	}

	public void setMaxPrice(float maxPrice) {
		this.maxPrice = maxPrice;
	}

	public List<CustomItemData> getCustomFilterDataList() {
		return customFilterDataList;
	}

	public void setCustomFilterDataList(List<CustomItemData> customFilterDataList) {
		this.customFilterDataList = customFilterDataList;
	}

	@Override
	public String toString() {
		return "ApplyFilterCustomData [minPrice=" + minPrice + ", maxPrice=" + maxPrice + ", customFilterDataList="
				+ customFilterDataList + "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, final int flags) {
		out.writeFloat(minPrice);
		out.writeFloat(maxPrice);
		out.writeTypedList(customFilterDataList);
	}

	public static final Parcelable.Creator<ApplyFilterCustomData> CREATOR = new Parcelable.Creator<ApplyFilterCustomData>() {
		@Override
		public ApplyFilterCustomData createFromParcel(Parcel in) {
			return new ApplyFilterCustomData(in);
		}

		@Override
		public ApplyFilterCustomData[] newArray(int size) {
			return new ApplyFilterCustomData[size];
		}
	};

	/**
	 * Rebuilds an instance for CREATOR. The reads consume values in exactly the order
	 * writeToParcel wrote them, so swapping the two readFloat lines would silently swap minPrice
	 * and maxPrice.
	 */
	private ApplyFilterCustomData(Parcel in) {
		minPrice = in.readFloat();
		maxPrice = in.readFloat();
		// The field has no initializer, so it is still null here and a fresh list is created for
		// readTypedList to fill.
		if(customFilterDataList == null) {
			customFilterDataList = new ArrayList<CustomItemData>();
		}
		in.readTypedList(customFilterDataList,CustomItemData.CREATOR);
		
	}

}
