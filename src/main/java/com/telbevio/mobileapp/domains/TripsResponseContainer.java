/*
 * Wraps a Gson-decoded reply whose onwardTrips key holds the list of Trips; the list stays null
 * when the key is absent, and toString prints it through each Trips.toString.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TripsResponseContainer extends ResponseContainer {

	@SerializedName("onwardTrips")
	private ArrayList<Trips> onwardTrips;

	
	public ArrayList<Trips> getOnwardTrips() {
		return onwardTrips;
	}

	public void setOnwardTrips(ArrayList<Trips> onwardTrips) {
		this.onwardTrips = onwardTrips;
	}


	@Override
	public String toString() {
		return "TripsResponseContainer [onwardTrips=" + onwardTrips + "]";
	}


}
