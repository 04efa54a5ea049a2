/*
 * Robolectric tests of the background tasks behind trip results and saved passengers. Trips from
 * two searches are stored with StoreTripsTask and read back through QueryTripsResult, which takes
 * a price range, sort key, direction and operator filters. Passengers are stored with
 * StorePassengerDetailsTask, listed or searched with GetAllPassengerTask, and changed or deleted
 * with ModifyORDeletePassengerTask. Each task reports to a Done listener, which the test polls
 * until a list has been delivered.
 */
package com.telbevio.mobileapp.asynctasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.Journey;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.CustomItemData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.constant.SortType;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Trips of a search stored and read back sorted and filtered; saved passengers stored, changed and deleted. */
@RunWith(RobolectricTestRunner.class)
public class TripsAndPassengersTasksTest {

    /**
     * The application context, used for every task, preference and resource call here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** What a task hands back to its screen. */
    static class Done implements OnQueryCompleteListener {
        /**
         * Set only on success; an error throws instead.
         */
        boolean done;
        List<Responsible> result;

        @Override
        public void onTaskSuccess(List<Responsible> response, int clientArgument) {
            result = response;
            done = true;
        }

        @Override
        public void onTaskError(String errorDescription, int clientArgument) {
            // An error fails the test at once instead of setting done.
            throw new AssertionError("task failed: " + errorDescription);
        }

        Done await() {
            // Polls the flag, and returns this so the result can be read in the same expression.
            AppTesting.waitUntil(() -> done);
            return this;
        }
    }

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void startBackEnd() {
        AppTesting.startBackEnd();
    }

    private List<Responsible> query(float min, float max, List<CustomItemData> filters, String sort, boolean ascending) {
        Done done = new Done();
        // The same ascending flag is passed for both of the last two arguments.
        new QueryTripsResult(context, done, 1, min, max, filters, sort, ascending, ascending).execute();
        return done.await().result;
    }

    private static String fareAndDeparture(Responsible trip) {
        // Joins the fare with the departure time from index 11 on. "16.0 22:00" means a fare of
        // 16.0 and a departure at 22:00.
        return ((Trips) trip).getTripFare() + " " + ((Trips) trip).getDepartTime().substring(11);
    }

    @Test
    public void storedTripsComeBackSortedAndFiltered() throws Exception {
        Done cleared = new Done();
        // Clears stored search results first, so the count below starts from what this test
        // stores.
        ActivityUtils.clearTripsSearchResults(context, cleared, 1, CTBApplication.getHelper());
        cleared.await();
        ArrayList<Trips> trips = new ArrayList<>(Journey.search(2, 1, Journey.date(2)));
        trips.addAll(Journey.search(2, 4, Journey.date(3)));
        for (Trips trip : trips) {
            // Each trip's fare is set to its adult MYR fare, which the price range and price sort
            // then work on.
            trip.setTripFare(trip.getCurrencyVsFareDetails().get("MYR").getAdultFare());
        }
        new StoreTripsTask(new Done(), 2).execute(trips.toArray(new Trips[0]));
        // Country and filter data are stored as well, derived from these same trips.
        SharedPreferenceUtils.storeCountries(context, Journey.MALAYSIA, Arrays.asList(Journey.MALAYSIA), 1);
        SharedPreferenceUtils.storeFilterData(context, ActivityUtils.fetchFilterData(trips, Journey.MALAYSIA), false);
        // Polls until all six trips from the two searches are stored.
        AppTesting.waitUntil(() -> CTBApplication.getHelper().getRuntimeTripsDao().countOf() == 6);

        // The range 16 to 54 spans the cheapest and dearest fares, so all six trips come back.
        List<Responsible> byPrice = query(16, 54, null, SortType.PRICE.getSortTypeValue(), true);
        assertEquals(6, byPrice.size());
        assertEquals("16.0 22:00", fareAndDeparture(byPrice.get(0)));
        // The fare reads back as "54.0", while the MYR detail below keeps two decimals, as in
        // "16.00".
        assertEquals("54.0", ((Trips) byPrice.get(5)).getTripFare());
        // Pickup points and per-currency fares come back with the trip.
        assertEquals(2, ((Trips) byPrice.get(0)).getPickupPointDetails().size());
        assertEquals("16.00", ((Trips) byPrice.get(0)).getCurrencyVsFareDetails().get("MYR").getAdultFare());
        List<Responsible> latestFirst = query(16, 54, null, SortType.TIME.getSortTypeValue(), false);
        // Sorted latest first, the 16.0 trip leads again, since it also leaves latest, at 22:00.
        assertEquals("16.0 22:00", fareAndDeparture(latestFirst.get(0)));

        String operators = context.getString(R.string.operators);
        CustomItemData header = new CustomItemData();
        header.setHeader(true);
        header.setHeaderName(operators);
        CustomItemData sriLintas = new CustomItemData();
        // The item carries the same header name as the header row, which ties it to the operators
        // group.
        sriLintas.setHeaderName(operators);
        sriLintas.setItemName("Sri Lintas Express");
        sriLintas.setSelected(true);
        // Narrowing the range to 10 to 30 and choosing one operator leaves a single trip.
        List<Responsible> cheapSriLintas = query(10, 30, Arrays.asList(header, sriLintas), SortType.PRICE.getSortTypeValue(), true);
        assertEquals(1, cheapSriLintas.size());
        // The trip id is the operator code, the two search arguments and the date with its dashes
        // removed.
        assertEquals("SLX-2-4-" + Journey.date(3).replace("-", ""), ((Trips) cheapSriLintas.get(0)).getTripId());
    }

    private static Passenger passenger(String name, String meals) {
        Passenger passenger = new Passenger();
        passenger.setPassengerName(name);
        passenger.setPassengerMeals(meals);
        return passenger;
    }

    private static List<String> names(List<Responsible> passengers) {
        List<String> names = new ArrayList<>();
        for (Responsible passenger : passengers) {
            names.add(((Passenger) passenger).getPassengerName() + ":" + ((Passenger) passenger).getPassengerMeals());
        }
        return names;
    }

    @Test
    public void passengersAreStoredOnceByNameChangedAndDeleted() throws Exception {
        // Empties the passenger table directly, so the lists below contain only these passengers.
        CTBApplication.getHelper().getPassengerDetailsDao().deleteBuilder().delete();
        new StorePassengerDetailsTask(new Done(), 1, Arrays.asList(passenger("Aisha Rahman", "Veg"), passenger("Tan Wei Ming", null)))
                .execute().get();
        // Storing the same name again replaces its meal rather than adding a second row.
        new StorePassengerDetailsTask(new Done(), 1, Arrays.asList(passenger("Aisha Rahman", "Non-Veg"))).execute().get();

        Done all = new Done();
        new GetAllPassengerTask(all, 1).execute("");
        // An empty search returns every passenger, with the re-stored one last.
        assertEquals(Arrays.asList("Tan Wei Ming:null", "Aisha Rahman:Non-Veg"), names(all.await().result));
        Done found = new Done();
        // A search term matches part of a name.
        new GetAllPassengerTask(found, 1).execute("Wei");
        assertEquals(Arrays.asList("Tan Wei Ming:null"), names(found.await().result));

        Passenger tan = (Passenger) found.result.get(0);
        tan.setPassengerMeals("Veg");
        Done modified = new Done();
        // With the flags false and true, the task changes the passenger and returns the list
        // showing the new meal.
        new ModifyORDeletePassengerTask(modified, 1, false, true).execute(tan);
        assertTrue(names(modified.await().result).contains("Tan Wei Ming:Veg"));
        Done deleted = new Done();
        // With the flags true and false, the task deletes the passenger, leaving only the other
        // one.
        new ModifyORDeletePassengerTask(deleted, 1, true, false).execute(tan);
        assertEquals(Arrays.asList("Aisha Rahman:Non-Veg"), names(deleted.await().result));
    }
}
