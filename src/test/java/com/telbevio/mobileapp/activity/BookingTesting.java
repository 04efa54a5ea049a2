/*
 * Gives booking tests the stored state that the search screens would leave. searchTrip stores a
 * country with currency MYR and tomorrow's search criteria, then finds the operator's trip through
 * the REST client. pickPoints opens the pick-up/drop-off screen with that trip, as the result
 * screen does, and confirms a choice. nextStarted waits for whatever screen the activity then
 * starts.
 */
package com.telbevio.mobileapp.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.services.WsRestClient;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Calendar;

/** The state the search screens leave for the booking screens (criteria, currency, a trip), and the pick-up/drop-off step. */
final class BookingTesting {

    private BookingTesting() {
    }

    /** Stores a search of tomorrow's Kuala Lumpur - Penang trips for the number of passengers; returns the operator's trip. */
    static Trips searchTrip(String operatorCode, int pax) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        Country country = new Country();
        // Only the main currency is set on the country; its other fields stay empty.
        country.setMainCurrency("MYR");
        SharedPreferenceUtils.storeSelectedCountry(context, country);
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        SearchCriteriaData criteria = new SearchCriteriaData();
        criteria.setFromCityId("2");
        criteria.setFromCityName("Kuala Lumpur");
        criteria.setToCityId("3");
        criteria.setToCityName("Penang");
        // The date is formatted with the app's own date format, so the stored criteria and the
        // search request agree.
        criteria.setDepDate(CTBConstants.APP_DATE_FORMAT.format(tomorrow.getTime()));
        criteria.setNoOfPax(String.valueOf(pax));
        SharedPreferenceUtils.storeSearchCriteriaData(context, criteria, false);
        for (Trips trip : new WsRestClient().getWebServices().getTrips("2", "3", criteria.getDepDate(), criteria.getNoOfPax())
                .execute().body().getOnwardTrips()) {
            // Unlike Journey.choose, the first trip with the operator's code is returned; no match
            // fails the test with an AssertionError.
            if (trip.getOperatorCode().equals(operatorCode)) {
                return trip;
            }
        }
        throw new AssertionError("no trip of " + operatorCode);
    }

    /** Opens the pick-up/drop-off screen as the search result does, chooses the points by position and confirms. */
    static PickupDropoffPointActivity pickPoints(Trips trip, int pickup, int dropoff) {
        Bundle bundle = new Bundle();
        // The trip travels as a parcelable inside a bundle under the "bundle" extra.
        bundle.putParcelable("selectedTrip", trip);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PickupDropoffPointActivity.class).putExtra("bundle", bundle);
        PickupDropoffPointActivity activity = Robolectric.buildActivity(PickupDropoffPointActivity.class, intent).setup().get();
        ListView pickups = activity.findViewById(R.id.pickup_point_listview);
        ListView dropoffs = activity.findViewById(R.id.drop_off_point_listview);
        // The wait covers only the pick-up list; points are chosen by position, so 0 picks the
        // first one listed.
        AppTesting.waitUntil(() -> pickups.getAdapter().getCount() > 0);
        pickups.performItemClick(null, pickup, 0);
        dropoffs.performItemClick(null, dropoff, 0);
        activity.findViewById(R.id.confirm_button).performClick();
        return activity;
    }

    /** Waits for the activity to start another screen and returns its intent. */
    static Intent nextStarted(Activity activity) {
        Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that ended the wait;
        // getNextStartedActivity takes it from the queue, so polling again would not see it.
        AppTesting.waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }
}
