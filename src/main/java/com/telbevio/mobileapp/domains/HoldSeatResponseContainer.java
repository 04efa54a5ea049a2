/*
 * Gson response that adds a list of per-trip hold results, an itinerary id and passenger details
 * to ResponseContainer. The JSON keys holdSeatDetails and passengerDetails differ from the field
 * names, and a missing key leaves its list null rather than empty.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HoldSeatResponseContainer extends ResponseContainer
{
	/**
	 * Gson parses each object in the JSON array as one HoldSeatResponseDetails entry.
	 */
	@SerializedName("holdSeatDetails")
	private List<HoldSeatResponseDetails> holdSeatResponseDetailsList;
	@SerializedName("itineraryId")
	private String itineraryId;
	@SerializedName("passengerDetails")
	private List<PassengerDetails> passengerDetailsList;
	
	/**
	 * Returns the list Gson built, which may be null, so check it before iterating.
	 */
	public List<HoldSeatResponseDetails> getHoldSeatResponseDetailsList() 
	{
		return holdSeatResponseDetailsList;
	}

	public void setHoldSeatResponseDetailsList(List<HoldSeatResponseDetails> holdSeatResponseDetailsList) {
		this.holdSeatResponseDetailsList = holdSeatResponseDetailsList;
	}

	public String getItineraryId() {
		return itineraryId;
	}

	public void setItineraryId(String itineraryId) {
		this.itineraryId = itineraryId;
	}

	public List<PassengerDetails> getPassengerDetailsList() {
		return passengerDetailsList;
	}

	public void setPassengerDetailsList(List<PassengerDetails> passengerDetailsList) {
		this.passengerDetailsList = passengerDetailsList;
	}

	@Override
	public String toString() {
		return "HoldSeatResponseContainer [holdSeatResponseDetailsList=" + holdSeatResponseDetailsList + ", itineraryId=" + itineraryId
				+ ", passengerDetailsList=" + passengerDetailsList + "]";
	}
}
