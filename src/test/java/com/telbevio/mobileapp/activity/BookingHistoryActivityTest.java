/*
 * Tests the booking history and my-trips screens against the running back end, for a user signed
 * in through BookingFunnel. listed waits until the list view exists with the expected row count,
 * and pnr reads the booking reference of a row. The tests switch between upcoming and past
 * bookings, open a row, and recreate the activity.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BookingHistoryActivityTest {

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    private static AdapterView<ListAdapter> listed(Activity activity, int count) {
        // The list may not exist yet, and the wait ends only at the exact count, not at any
        // non-empty one.
        AppTesting.waitUntil(() -> activity.findViewById(R.id.booking_history_listview) != null
                && ((AdapterView<?>) activity.findViewById(R.id.booking_history_listview)).getAdapter().getCount() == count);
        return activity.findViewById(R.id.booking_history_listview);
    }

    private static String pnr(AdapterView<ListAdapter> list, int position) {
        // Each row holds a booking container; only the PNR of its first booking details is read.
        return ((BookingConfirmationResponseContainer) list.getAdapter().getItem(position)).getBookingDetailsList().get(0).getPnr();
    }

    @Test
    public void listsUpcomingAndPastBookingsOfTheSignedInUserAndOpensOne() throws Exception {
        Activity caller = BookingFunnel.anActivity();
        BookingFunnel.syncCountry(caller);
        BookingFunnel.signIn(caller, "aisha@example.com", "secret123");

        BookingHistoryActivity history = Robolectric.buildActivity(BookingHistoryActivity.class,
                new Intent(caller, BookingHistoryActivity.class)).setup().get();
        String upcoming = pnr(listed(history, 1), 0);
        history.findViewById(R.id.past_button).performClick();
        // Both tabs hold one row, so the count alone cannot show the switch; the wait is for the
        // PNR to change.
        AppTesting.waitUntil(() -> !pnr(listed(history, 1), 0).equals(upcoming));
        AdapterView<ListAdapter> past = listed(history, 1);
        String pastReference = pnr(past, 0);
        assertNotEquals(upcoming, pastReference);

        // getView builds a fresh row for position 0, so the click has a view to pass, as a tap
        // would.
        past.performItemClick(past.getAdapter().getView(0, null, past), 0, 0);
        // Opening a row shows its details in the same activity, so the PNR view is looked up on
        // history.
        AppTesting.waitUntil(() -> history.findViewById(R.id.booking_pnr_textview) != null);
        assertEquals(pastReference, ((TextView) history.findViewById(R.id.booking_pnr_textview)).getText().toString());
    }

    @Test
    public void myTripsListsTheUsersBookings() throws Exception {
        Activity caller = BookingFunnel.anActivity();
        BookingFunnel.signIn(caller, "aisha@example.com", "secret123");

        MyTripsActivity trips = Robolectric.buildActivity(MyTripsActivity.class, new Intent(caller, MyTripsActivity.class)).setup().get();
        AdapterView<ListAdapter> list = listed(trips, 2);
        // My trips lists two rows here, and they must be different bookings.
        assertNotEquals(pnr(list, 0), pnr(list, 1));
    }

    @Test
    public void aRecreatedHistoryListsTheBookingsAgain() throws Exception {
        Activity caller = BookingFunnel.anActivity();
        BookingFunnel.syncCountry(caller);
        BookingFunnel.signIn(caller, "aisha@example.com", "secret123");
        ActivityController<BookingHistoryActivity> history = Robolectric.buildActivity(BookingHistoryActivity.class,
                new Intent(caller, BookingHistoryActivity.class)).setup();
        String upcoming = pnr(listed(history.get(), 1), 0);

        // recreate takes the activity down and up again, so get() returns the new instance, which
        // must list the same upcoming booking.
        history.recreate();
        assertEquals(upcoming, pnr(listed(history.get(), 1), 0));
    }
}
