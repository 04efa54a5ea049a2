/*
 * Bundles a price range with operator, pickup-point and dropoff-point lists so the whole set can
 * cross Android component boundaries as a Parcelable. writeToParcel writes the two floats and then
 * the three lists, and the private Parcel constructor reads them back in that order through each
 * element type's CREATOR.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class FilterData implements Parcelable 
{
	/**
	 * minPrice and maxPrice are not checked against each other; a min above the max is stored as
	 * given.
	 */
	private float minPrice;
	private float maxPrice;
	private List<Operator> operatorList;
	private List<PickupPointDetails> pickupPointDetailsList;
	private List<DropoffPointDetails> dropoffPointDetailsList;
	
	public float getMinPrice() 
	{
		return minPrice;
	}
	
	public void setMinPrice(float minPrice) 
	{
		this.minPrice = minPrice;
	}
	
	public float getMaxPrice() 
	{
		return maxPrice;
	}
	
	public void setMaxPrice(float maxPrice) 
	{
		this.maxPrice = maxPrice;
	}
	
	/**
	 * Returns the stored list itself, so a caller's edits change this object.
	 */
	public List<Operator> getOperatorList() 
	{
		return operatorList;
	}
	
	public void setOperatorList(List<Operator> operatorList) 
	{
		this.operatorList = operatorList;
	}
	
	public List<PickupPointDetails> getPickupPointDetailsList() 
	{
		return pickupPointDetailsList;
	}
	
	public void setPickupPointDetailsList(List<PickupPointDetails> pickupPointDetailsList) 
	{
		this.pickupPointDetailsList = pickupPointDetailsList;
	}
	
	public List<DropoffPointDetails> getDropoffPointDetailsList() 
	{
		return dropoffPointDetailsList;
	}
	
	public void setDropoffPointDetailsList(List<DropoffPointDetails> dropoffPointDetailsList) 
	{
		this.dropoffPointDetailsList = dropoffPointDetailsList;
	}
	
	public FilterData()
	{
		
	}

	public static final Creator<FilterData> CREATOR = new Creator<FilterData>() 
	{
		public FilterData createFromParcel(Parcel in) 
		{
			return new FilterData(in);
		}

		public FilterData[] newArray(int size) 
		{
			return new FilterData[size];
		}
	};

	@Override
	public String toString() 
	{
		return "FilterData [minPrice=" + minPrice + ", maxPrice=" + maxPrice
				+ ", operatorList=" + operatorList
				+ ", pickupPointDetailsList=" + pickupPointDetailsList
				+ ", dropoffPointDetailsList=" + dropoffPointDetailsList + "]";
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) 
	{
		dest.writeFloat(this.minPrice);
		dest.writeFloat(this.maxPrice);
		// writeTypedList needs each element to be Parcelable, and it writes a null list as a
		// length of -1.
		dest.writeTypedList(this.operatorList);
		dest.writeTypedList(this.pickupPointDetailsList);
		dest.writeTypedList(this.dropoffPointDetailsList);
	}

	private FilterData(Parcel in) 
	{
	
		this.minPrice = in.readFloat();
		this.maxPrice = in.readFloat();
		// The fields are still null in a freshly built object, so each check creates a new list
		// for readTypedList to fill.
		if (operatorList == null) {
			operatorList = new ArrayList<Operator>();
		}
		// readTypedList adds one element per written entry, so a list that was written as null
		// comes back empty rather than null.
		in.readTypedList(operatorList, Operator.CREATOR);
		if (pickupPointDetailsList == null) {
			pickupPointDetailsList = new ArrayList<PickupPointDetails>();
		}
		in.readTypedList(pickupPointDetailsList, PickupPointDetails.CREATOR);
		if (dropoffPointDetailsList == null) {
			dropoffPointDetailsList = new ArrayList<DropoffPointDetails>();
		}
		in.readTypedList(dropoffPointDetailsList, DropoffPointDetails.CREATOR);
	}
}
