/*
 * Checks the screen where a trip's pickup and drop-off points are chosen. BookingTesting searches
 * a trip, picks point indexes and reads the next started intent. Depending on the trip, confirming
 * leads either straight to PassengerActivity or first to SeatMapActivity. A seat-map request that
 * was cancelled can be sent again from the confirm button.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.SeatMapContainer;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PickupDropoffPointActivityTest {

    @BeforeClass
    public static void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void restoreBackEnd() {
        AppTesting.startBackEnd();
    }

    @Test
    public void chosenPointsLeadToTheSeatMapOrStraightToThePassengers() throws Exception {
        Trips perdana = BookingTesting.searchTrip("PBX", 1);
        PickupDropoffPointActivity activity = BookingTesting.pickPoints(perdana, 1, 1);
        Intent started = BookingTesting.nextStarted(activity);
        assertEquals(PassengerActivity.class.getName(), started.getComponent().getClassName());
        // This trip goes straight to the passengers, with isSeatMapAllow false in the bundle
        // extra.
        assertEquals(false, started.getBundleExtra("bundle").getBoolean("isSeatMapAllow"));
        // The stored selection holds the points at index 1 of each list, which are the ones picked
        // above.
        TripSelectionData selection = SharedPreferenceUtils.getSelectedTripData(activity);
        assertEquals(perdana.getPickupPointDetails().get(1).getPickupPointName(), selection.getPickupPointDetails().getPickupPointName());
        assertEquals(perdana.getDropoffPointDetails().get(1).getDropOffPointName(), selection.getDropoffPointDetails().getDropOffPointName());

        activity = BookingTesting.pickPoints(BookingTesting.searchTrip("SLX", 1), 0, 0);
        started = BookingTesting.nextStarted(activity);
        assertEquals(SeatMapActivity.class.getName(), started.getComponent().getClassName());
        SeatMapContainer seatMap = started.getBundleExtra("bundle").getParcelable("SeatMapContainer");
        // The seat map arrives as a parcelable in the bundle, and its lower deck has four entries.
        assertEquals(4, seatMap.getLowerDeck().size());
    }

    @Test
    public void aCancelledSeatMapRequestCanBeSentAgain() throws Exception {
        PickupDropoffPointActivity activity = BookingTesting.pickPoints(BookingTesting.searchTrip("SLX", 1), 0, 0);
        // Cancels the latest dialog the screen shows after the points are picked; after that,
        // nothing has been started.
        ShadowDialog.getLatestDialog().cancel();
        AppTesting.idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Clicking confirm again sends the request anew, and this time it reaches SeatMapActivity.
        activity.findViewById(R.id.confirm_button).performClick();
        assertEquals(SeatMapActivity.class.getName(), BookingTesting.nextStarted(activity).getComponent().getClassName());
    }
}
