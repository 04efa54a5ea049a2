/*
 * Builds, with the app's own REST client and SharedPreferenceUtils, the state a user leaves after
 * searching and choosing a trip, so tests can open later screens directly. choose stores the
 * search criteria and a one-country list, then runs search for the day. It turns the operator's
 * trip into a TripSelectionData with selection, stores one passenger per category and stores a
 * null seat choice. date gives the departure day that the criteria and the search share.
 */
package com.telbevio.mobileapp;

import android.content.Context;

import com.google.gson.Gson;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.PassengerChildObject;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.services.WsRestClient;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A trip searched on the back end and chosen as the screens store it: search criteria, country, trip and passengers. */
public final class Journey {

    /**
     * Parsed by Gson from lenient JSON with unquoted names and single quotes; the one instance is
     * stored both as the selected country and as the only country in the list.
     */
    public static final Country MALAYSIA = new Gson().fromJson("{name:'Malaysia',countryCode:'MY',mainCurrency:'MYR'}", Country.class);

    private Journey() {
    }

    public static String date(int daysAhead) {
        // LocalDate.toString gives the ISO year-month-day form, which is the date string the trip
        // search is sent.
        return LocalDate.now().plusDays(daysAhead).toString();
    }

    /** The trips of a day between two cities, as the search engine asks for them. */
    public static List<Trips> search(int from, int to, String date) throws Exception {
        // City ids are sent as strings and the passenger count is fixed at "1"; an unsuccessful
        // response makes body() null, so the call ends in an exception.
        return new WsRestClient().getWebServices().getTrips("" + from, "" + to, date, "1").execute().body().getOnwardTrips();
    }

    /** The trip as the app keeps it once chosen, with its first pick-up and drop-off points. */
    public static TripSelectionData selection(Trips trip) {
        TripSelectionData selection = new TripSelectionData();
        selection.setTripId(trip.getTripId());
        selection.setOperatorCode(trip.getOperatorCode());
        selection.setOperatorName(trip.getOperatorName());
        // Only the first pick-up and drop-off points are kept; a trip with an empty list of either
        // throws here.
        selection.setPickupPointDetails(trip.getPickupPointDetails().get(0));
        selection.setDropoffPointDetails(trip.getDropoffPointDetails().get(0));
        selection.setDepartDate(trip.getDepartTime());
        selection.setFrom(trip.getFromCity());
        selection.setTo(trip.getToCity());
        selection.setCurrencyVsFareDetails(trip.getCurrencyVsFareDetails());
        selection.setTripIdentifier(trip.getTripIdentifier());
        return selection;
    }

    /** Searches, picks the operator's trip and its first stops, and stores one passenger per category (A, C, S, O). */
    public static Trips choose(Context context, String operator, int from, int to, int daysAhead, String... categories) throws Exception {
        SearchCriteriaData criteria = new SearchCriteriaData();
        criteria.setFromCityId("" + from);
        criteria.setToCityId("" + to);
        criteria.setFromCityName("From " + from);
        criteria.setToCityName("To " + to);
        criteria.setDepDate(date(daysAhead));
        // The passenger count is the number of categories, e.g. choose(..., "A", "C") stores "2".
        criteria.setNoOfPax("" + categories.length);
        SharedPreferenceUtils.storeSearchCriteriaData(context, criteria, false);
        SharedPreferenceUtils.storeCountries(context, MALAYSIA, Arrays.asList(MALAYSIA), 1);
        Trips trip = null;
        // Every trip is scanned and the last one whose operator code matches wins, so with two
        // trips of that operator the later one in the list is chosen.
        for (Trips t : search(from, to, criteria.getDepDate())) {
            trip = operator.equals(t.getOperatorCode()) ? t : trip;
        }
        SharedPreferenceUtils.storeSelectedTripData(context, selection(trip), false);
        ArrayList<PassengerGroupObject> passengers = new ArrayList<>();
        for (String category : categories) {
            PassengerChildObject child = new PassengerChildObject();
            child.setPassengerName("Passenger " + category);
            child.setPassengerType(category);
            child.setGender("Female");
            PassengerGroupObject group = new PassengerGroupObject();
            group.setPassengerChildObject(child);
            passengers.add(group);
        }
        SharedPreferenceUtils.storePassengerData(context, passengers, false);
        SharedPreferenceUtils.storeSelectedSeatData(context, null, true);
        return trip;
    }
}
