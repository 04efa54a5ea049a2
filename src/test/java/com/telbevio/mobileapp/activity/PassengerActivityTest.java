/*
 * Tests the passenger screen for a trip without a seat map, opened with the intent the pick-up and
 * drop-off screen starts. Saved passengers live in an ORMLite table whose rows are deleted before
 * each test, so counts start from zero, and savedCount and savedNames read that table inside
 * waitUntil polls. The tests cover form validation, holding seats for two passengers and releasing
 * the hold when the screen comes back into view. They also cover picking, editing and deleting a
 * saved passenger from the list the form offers.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.customviews.HorizontalListView;
import com.telbevio.mobileapp.domains.database.Passenger;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.j256.ormlite.dao.Dao;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PassengerActivityTest {

    /**
     * DAO over the saved-passenger table of the app's database helper, fetched again in setup
     * before each test.
     */
    private Dao<Passenger, Integer> savedPassengers;

    @BeforeClass
    public static void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void restoreBackEndAndForgetSavedPassengers() throws Exception {
        AppTesting.startBackEnd();
        savedPassengers = CTBApplication.getHelper().getPassengerDetailsDao();
        // Empties the table so rows from an earlier test do not show up in the offered list or the
        // counts.
        savedPassengers.delete(savedPassengers.queryForAll());
    }

    /** Opens the passenger screen of a Perdana trip (no seat map) as the pick-up/drop-off screen does. */
    private ActivityController<PassengerActivity> open(int pax) throws Exception {
        // Searches a PBX trip for pax passengers, picks the first pick-up and drop-off points, and
        // reuses the intent that screen started.
        PickupDropoffPointActivity caller = BookingTesting.pickPoints(BookingTesting.searchTrip("PBX", pax), 0, 0);
        ActivityController<PassengerActivity> controller =
                Robolectric.buildActivity(PassengerActivity.class, BookingTesting.nextStarted(caller)).setup();
        // The list appears after setup, so the helper waits for it before returning the
        // controller.
        AppTesting.waitUntil(() -> controller.get().findViewById(R.id.passenger_expandablelistview) != null);
        return controller;
    }

    private static View form(PassengerActivity activity) {
        return activity.findViewById(R.id.add_passenger_frame);
    }

    /** Fills in the open passenger form and confirms it; returns the error shown, if any. */
    private static String enter(PassengerActivity activity, String name, String phone) {
        ((EditText) form(activity).findViewById(R.id.passenger_name_text)).setText(name);
        ((EditText) form(activity).findViewById(R.id.contact_number_edittext)).setText(phone);
        form(activity).findViewById(R.id.confirm_button).performClick();
        AppTesting.idle();
        View error = activity.findViewById(R.id.error_msg_include);
        // Returns null when the error include is not visible, so null means the entry was
        // accepted.
        return error.getVisibility() == View.VISIBLE ? ((TextView) error.findViewById(R.id.error_msg_textview)).getText().toString() : null;
    }

    @Test
    public void passengerFormRefusesAMissingOrBadNameAndPhone() throws Exception {
        PassengerActivity activity = open(1).get();
        AppTesting.waitUntil(() -> form(activity).findViewById(R.id.passenger_name_text) != null);
        // Each call changes one thing. A blank name and a name with a digit are refused while the
        // phone is valid. Then a valid name with a phone starting with 0 is refused, whereas
        // "123456789" is accepted in the next test.
        assertEquals("Please enter the passenger name", enter(activity, " ", "123456789"));
        assertEquals("The name may contain letters only", enter(activity, "A1", "123456789"));
        assertEquals("Please enter a valid passenger phone number", enter(activity, "Aisha Rahman", "0123456789"));
    }

    @Test
    public void holdsTheSeatsOfTheSavedPassengersAndUnlocksThemWhenTheScreenComesBack() throws Exception {
        ActivityController<PassengerActivity> controller = open(2);
        PassengerActivity activity = controller.get();
        // Taps the tutorial overlay before using the list beneath it.
        activity.findViewById(R.id.passenger_tutorial_framelayout).performClick();
        ListView passengers = activity.findViewById(R.id.passenger_expandablelistview);
        String[][] entries = {{"Aisha Rahman", "123456789"}, {"Tan Wei Ming", ""}};
        for (int i = 0; i < entries.length; i++) {
            // Opens the form for the passenger row at position i.
            passengers.performItemClick(null, i, 0);
            AppTesting.idle();
            // The second passenger has no phone number and is still accepted.
            assertEquals(null, enter(activity, entries[i][0], entries[i][1]));
        }
        // The confirm button of the passenger frame, not the form's, sends the whole list and
        // holds the seats.
        activity.findViewById(R.id.passenger_frame).findViewById(R.id.confirm_button).performClick();

        assertEquals(CustomerDetailsActivity.class.getName(), BookingTesting.nextStarted(activity).getComponent().getClassName());
        // A hold-seat key in the stored response shows the seats were held before the next screen
        // started.
        assertNotNull(SharedPreferenceUtils.getHoldSeatResponseContainerData(activity).getHoldSeatResponseDetailsList().get(0).getHoldSeatKey());
        // Both entered passengers are written to the table, so the test polls until two rows
        // exist.
        AppTesting.waitUntil(() -> savedCount() == 2);

        // Pausing and resuming brings the screen back into view, which releases the hold and
        // clears the stored response.
        controller.pause().resume();
        AppTesting.waitUntil(() -> SharedPreferenceUtils.getHoldSeatResponseContainerData(activity) == null);
        assertFalse(activity.isFinishing()); // an unlock that fails takes the screen back
    }

    @Test
    public void savedPassengerIsOfferedModifiedAndDeleted() throws Exception {
        Passenger saved = new Passenger();
        saved.setPassengerName("Aisha Rahman");
        saved.setPassengerId("");
        saved.setPassengerMeals("");
        saved.setPassengerPhoneCode("60");
        saved.setPassengerPhoneNumber("123456789");
        // A saved row with phone code 60 and number 123456789, which the form must offer and fill
        // in.
        savedPassengers.create(saved);
        PassengerActivity activity = open(1).get();
        AppTesting.waitUntil(() -> form(activity).findViewById(R.id.master_passenger_listview) != null);
        HorizontalListView offered = form(activity).findViewById(R.id.master_passenger_listview);
        // Once it has loaded, the offered list shows one child for the single saved row.
        AppTesting.waitUntil(() -> offered.getChildCount() == 1 && offered.getVisibility() == View.VISIBLE);

        offered.getChildAt(0).performClick();
        assertEquals("Aisha Rahman", ((EditText) form(activity).findViewById(R.id.passenger_name_text)).getText().toString());
        assertEquals("123456789", ((EditText) form(activity).findViewById(R.id.contact_number_edittext)).getText().toString());

        // A long press opens a dialog whose neutral button opens the edit form for the row.
        offered.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ((EditText) form(activity).findViewById(R.id.passenger_name_editText)).setText("Aisha Binti Rahman");
        form(activity).findViewById(R.id.update_passenger).performClick();
        // savedNames matches only while the table holds exactly one row, so the edit must change
        // that row rather than add one.
        AppTesting.waitUntil(() -> "Aisha Binti Rahman".equals(savedNames()));

        // The negative button deletes the row, and the list hides once no saved passengers are
        // left.
        offered.getChildAt(0).performLongClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTesting.waitUntil(() -> savedCount() == 0 && offered.getVisibility() == View.GONE);
    }

    /**
     * Wraps the DAO's checked exception so the count can be polled from a lambda.
     */
    private long savedCount() {
        try {
            return savedPassengers.countOf();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Returns the name only when exactly one row exists, and null otherwise.
     */
    private String savedNames() {
        try {
            List<Passenger> all = savedPassengers.queryForAll();
            return all.size() == 1 ? all.get(0).getPassengerName() : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
