/*
 * Tests the seat map screen reached from the pickup and drop-off screen. Seats are told apart by
 * the drawable each grid cell's icon was created from, clicks choose seats, and the confirm button
 * returns the chosen seat labels. One test checks the seat limit for the passenger count and that
 * the caller stores the returned seats. The other checks that seats chosen on both decks survive
 * repeated taps on the deck buttons.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SeatMapActivityTest {

    @BeforeClass
    public static void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void restoreBackEnd() {
        AppTesting.startBackEnd();
    }

    @Test
    public void showsBookedAndFreeSeatsAndReturnsAsManySeatsAsPassengers() throws Exception {
        PickupDropoffPointActivity caller = BookingTesting.pickPoints(BookingTesting.searchTrip("SLX", 2), 0, 0);
        Intent request = BookingTesting.nextStarted(caller);
        SeatMapActivity activity = Robolectric.buildActivity(SeatMapActivity.class, request).setup().get();
        GridView grid = activity.findViewById(R.id.seatmap_gridview);
        // Once loaded, the SLX trip's grid has 40 cells.
        AppTesting.waitUntil(() -> grid.getAdapter().getCount() == 40);

        List<Integer> free = new ArrayList<>();
        List<Integer> booked = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View seat = grid.getAdapter().getView(i, null, grid).findViewById(R.id.icon);
            int art = shadowOf(seat.getBackground()).getCreatedFromResId();
            (art == R.drawable.seats_empty ? free : art == R.drawable.seats_red ? booked : new ArrayList<Integer>()).add(i);
        }
        // Of the 40 cells, 30 are empty or red seats; cells with any other art go into a throwaway
        // list and are ignored. At least three free seats are needed for the clicks below.
        assertTrue(free.size() > 2 && !booked.isEmpty() && free.size() + booked.size() == 30);

        // A booked seat is tapped first, then three free seats for a two-passenger search. The
        // third free seat is refused with the message below.
        grid.performItemClick(null, booked.get(0), 0);
        grid.performItemClick(null, free.get(0), 0);
        grid.performItemClick(null, free.get(1), 0);
        grid.performItemClick(null, free.get(2), 0);
        TextView error = activity.findViewById(R.id.error_msg_textview);
        assertEquals("You can select only 2 seat(s).", error.getText().toString());

        activity.findViewById(R.id.confirm_button).performClick();
        // Confirm finishes with RESULT_OK and exactly two seat labels.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String[] seats = shadowOf(activity).getResultIntent().getStringArrayExtra("seat");
        assertEquals(2, seats.length);
        // The result is handed to the caller together with its original request intent. The caller
        // then starts PassengerActivity and stores the seats in the order they were returned.
        shadowOf(caller).receiveResult(request, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
        assertEquals(PassengerActivity.class.getName(), BookingTesting.nextStarted(caller).getComponent().getClassName());
        assertArrayEquals(seats, SharedPreferenceUtils.getSelectedSeatData(caller).toArray());
    }

    /** Chooses the first free seat of the deck shown; returns its row. */
    private static int chooseAFreeSeat(GridView grid) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View seat = grid.getAdapter().getView(i, null, grid).findViewById(R.id.icon);
            if (shadowOf(seat.getBackground()).getCreatedFromResId() == R.drawable.seats_empty) {
                grid.performItemClick(null, i, 0);
                // The row is 1-based: with 5 columns, index 12 gives 12 / 5 + 1 = 3.
                return i / grid.getNumColumns() + 1;
            }
        }
        // Fails the test if the deck shown has no empty seat.
        throw new AssertionError("no free seat");
    }

    @Test
    public void keepsTheSeatsOfBothDecksWhenADeckButtonIsTappedAgain() throws Exception {
        PickupDropoffPointActivity caller = BookingTesting.pickPoints(BookingTesting.searchTrip("GLC", 2), 0, 0);
        SeatMapActivity activity = Robolectric.buildActivity(SeatMapActivity.class, BookingTesting.nextStarted(caller)).setup().get();
        GridView grid = activity.findViewById(R.id.seatmap_gridview);
        // The GLC trip first shows 20 cells.
        AppTesting.waitUntil(() -> grid.getAdapter().getCount() == 20);
        int lowerRow = chooseAFreeSeat(grid);
        // Tapping the lower deck button again, then the upper one, must keep the lower seat
        // chosen.
        activity.findViewById(R.id.lower_deck_button).performClick();
        activity.findViewById(R.id.upper_deck_button).performClick();
        AppTesting.waitUntil(() -> grid.getAdapter().getCount() == 40);
        // The upper seat's label is expected to be five rows past its grid row, hence the +5.
        int upperRow = chooseAFreeSeat(grid) + 5;
        // Tapping the upper deck button again while that deck is shown must keep both seats.
        activity.findViewById(R.id.upper_deck_button).performClick();
        AppTesting.idle();

        activity.findViewById(R.id.confirm_button).performClick();
        String[] seats = shadowOf(activity).getResultIntent().getStringArrayExtra("seat");
        // The lower seat comes first and the upper one second, each a row number followed by A, B
        // or C; the label itself serves as the failure message.
        assertTrue(seats[0], seats[0].matches(lowerRow + "[ABC]"));
        assertTrue(seats[1], seats[1].matches(upperRow + "[ABC]"));
    }
}
