/*
 * Checks that trip, passenger and booking data built from JSON with Gson comes back intact after
 * being written into an Android Parcel and read again, as happens when it is passed between
 * screens. The trip goes through a whole Bundle under the key a screen would use, while the
 * passenger and booking go straight through their own CREATOR via throughAParcel. Each check
 * compares a field read back with its value in the source JSON.
 */
package com.telbevio.mobileapp.domains;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** A trip from the search result passed between screens keeps its fares per currency, points and meals. */
@RunWith(RobolectricTestRunner.class)
public class TripsParcelTest {

    /**
     * One trip with fares under two currency keys, one pickup point, one dropoff point and one
     * meal; the SGD fare has no childFare, so the map holds entries with different fields filled.
     */
    private static final String TRIP_JSON = "{\"operatorCode\":\"OP1\",\"tripId\":\"T1\",\"departTime\":\"2026-12-20 08:30\","
            + "\"currencyVsFareDetails\":{\"MYR\":{\"adultFare\":\"35.00\",\"childFare\":\"20.00\",\"currency\":\"MYR\"},"
            + "\"SGD\":{\"adultFare\":\"11.50\",\"currency\":\"SGD\"}},"
            + "\"pickupPointDetails\":[{\"pickupPointId\":\"P1\",\"pickupPointName\":\"TBS\",\"departureTime\":\"2026-12-20 08:30\"}],"
            + "\"dropoffPointDetails\":[{\"dropOffPointId\":\"D1\",\"dropOffPointName\":\"Golden Mile\"}],"
            + "\"meals\":[{\"optionCode\":\"V\",\"optionName\":\"Vegetarian\"}],\"codAllowed\":true}";

    @Test
    public void tripSurvivesTheBundleBetweenScreens() {
        ArrayList<Trips> trips = new ArrayList<>();
        trips.add(new Gson().fromJson(TRIP_JSON, Trips.class));
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("onwardTripsList", trips);

        // The Bundle is written and then read back from position 0; without the rewind the read
        // would start after the data just written.
        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Trips' class loader is passed so the Bundle can find the Trips class when it rebuilds
        // the list.
        Bundle read = parcel.readBundle(Trips.class.getClassLoader());
        Trips trip = read.<Trips>getParcelableArrayList("onwardTripsList").get(0);

        assertEquals("T1", trip.getTripId());
        assertEquals("35.00", trip.getCurrencyVsFareDetails().get("MYR").getAdultFare());
        assertEquals("11.50", trip.getCurrencyVsFareDetails().get("SGD").getAdultFare());
        assertEquals("TBS", trip.getPickupPointDetails().get(0).getPickupPointName());
        assertEquals("Golden Mile", trip.getDropoffPointDetails().get(0).getDropOffPointName());
        assertEquals("Vegetarian", trip.getMeals().get(0).getOptionName());
        assertTrue(trip.getCodAllowed());
    }

    /**
     * Writes the value, rewinds to the start and rebuilds a new object with the creator, so the
     * creator must read fields in the order writeToParcel wrote them.
     */
    private static <T extends Parcelable> T throughAParcel(T value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        value.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return creator.createFromParcel(parcel);
    }

    /** A passenger's details and a booking kept on the device keep what was entered when passed on. */
    @Test
    public void passengerDetailsAndGuestBookingsSurviveTheParcel() {
        // Gson accepts the unquoted names and single quotes here because fromJson reads leniently.
        PassengerChildObject passenger = new Gson().fromJson("{passengerName:'Aisha',gender:'Female',nationality:'Malaysian',"
                + "dateOfBirth:'1990-01-01',passportExpiryDate:'2030-06-30',paxId:2}", PassengerChildObject.class);
        PassengerChildObject read = throughAParcel(passenger, PassengerChildObject.CREATOR);
        assertEquals("Female", read.getGender());
        assertEquals("Malaysian", read.getNationality());
        assertEquals("1990-01-01", read.getDateOfBirth());
        assertEquals("2030-06-30", read.getPassportExpiryDate());
        assertEquals(2, read.getPaxId());

        BookingConfirmationResponseContainer booking = new Gson().fromJson("{isGuessBooking:true}", BookingConfirmationResponseContainer.class);
        assertTrue(throughAParcel(booking, BookingConfirmationResponseContainer.CREATOR).isGuessBooking());
    }
}
