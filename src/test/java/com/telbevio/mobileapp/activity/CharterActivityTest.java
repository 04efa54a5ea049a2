/*
 * Drives the charter request screen end to end under Robolectric against the test back end. It
 * fills every contact and trip field, checks that sending without a depart date is refused, then
 * picks a date from the calendar and a time from the list and sends again. The screen finishes
 * asynchronously, so the test polls isFinishing before reading the result code and extra.
 * firstSelectableDay walks the calendar's view tree to find a day the test can tap.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.squareup.timessquare.CalendarCellView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CharterActivityTest {

    @BeforeClass
    public static void startBackEnd() {
        AppTesting.startBackEnd();
    }

    /**
     * Runs the back-end start again before every test, on top of the class-level call.
     */
    @Before
    public void restoreBackEnd() {
        AppTesting.startBackEnd();
    }

    @Test
    public void charterRequestNeedsADepartDateAndIsAcknowledged() {
        CharterActivity activity = Robolectric.buildActivity(CharterActivity.class).setup().get();
        activity.findViewById(R.id.return_checkbox).performClick();
        int[] fields = {R.id.contact_name_edittext, R.id.contact_number_edittext, R.id.contact_email_edittext,
                R.id.num_of_pax_edittext, R.id.from_edittext, R.id.to_edittext};
        String[] values = {"Aisha Rahman", "60123456789", "aisha@example.com", "40", "Kuala Lumpur", "Penang"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) activity.findViewById(fields[i])).setText(values[i]);
        }
        activity.findViewById(R.id.send_button).performClick();
        // All six text fields are filled by now, so the depart date is the only thing missing, and
        // the screen must show this message instead of sending.
        assertEquals("Please select a depart date", ((TextView) activity.findViewById(R.id.error_msg_textview)).getText().toString());

        activity.findViewById(R.id.depart_date_relativelayout).performClick();
        // Runs the posted work so the calendar is laid out before its cells are searched.
        AppTesting.idle();
        firstSelectableDay(activity.findViewById(R.id.calendar_view)).performClick();
        activity.findViewById(R.id.depart_time_relativelayout).performClick();
        ((ListView) activity.findViewById(R.id.list)).performItemClick(null, 9, 0);
        assertEquals("09:00 AM", ((TextView) activity.findViewById(R.id.depart_time_textview)).getText().toString());
        activity.findViewById(R.id.send_button).performClick();

        // Sending is asynchronous, so the test waits for the screen to finish before reading the
        // result it set.
        AppTesting.waitUntil(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The default of -1 tells a missing "result" extra apart from the expected 0.
        assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("result", -1));
    }

    /**
     * Depth-first search in child order. It returns the first CalendarCellView whose isSelectable
     * is true, or null when the subtree holds none. The instanceof check in the loop condition
     * makes leaf views skip the loop.
     */
    private static View firstSelectableDay(View view) {
        if (view instanceof CalendarCellView && ((CalendarCellView) view).isSelectable()) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View day = firstSelectableDay(((ViewGroup) view).getChildAt(i));
            if (day != null) {
                return day;
            }
        }
        return null;
    }
}
