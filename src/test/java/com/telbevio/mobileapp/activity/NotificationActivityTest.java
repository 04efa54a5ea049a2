/*
 * Tests the screen that opens for a stored push message. tapContinue saves a message with an event
 * code and value, starts NotificationActivity, presses the dialog's right button and returns the
 * intent that was started. The test first fetches real booking history from the back end and
 * stores it, so a history event carrying a PNR can be matched to a stored booking. A promotions
 * event with an empty value must open the promotions screen.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.PushNotificationMessage;
import com.telbevio.mobileapp.domains.constant.PushNotificationEventCode;
import com.telbevio.mobileapp.services.WsRestClient;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class NotificationActivityTest {

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    /** Shows the stored push message and taps its continue button; returns the screen it opens. */
    private static Intent tapContinue(Activity caller, String eventCode, String eventValue) {
        PushNotificationMessage message = new PushNotificationMessage();
        message.setTitle("CatchThatBus");
        message.setShortMsg("Tap to see more");
        message.setEventCode(eventCode);
        message.setEventValue(eventValue);
        // Stored before the activity is built, since the intent that starts it carries no message.
        SharedPreferenceUtils.storePushNotificationMessage(caller, message, false);
        NotificationActivity notification = Robolectric.buildActivity(NotificationActivity.class,
                new Intent(caller, NotificationActivity.class)).setup().get();
        // The latest dialog is the one NotificationActivity showed during setup.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_right_button).performClick();
        AppTesting.idle();
        return shadowOf(notification).getNextStartedActivity();
    }

    @Test
    public void opensTheBookingHistoryOrThePromotionsAsTheMessageSays() throws Exception {
        Activity caller = BookingFunnel.anActivity();
        ArrayList<BookingConfirmationResponseContainer> bookings = new WsRestClient().getWebServices()
                .getBookingHistory("1001", "U", 0, 20).execute().body().getBookings();
        // Stored so the screen can look up the booking whose PNR the message carries.
        SharedPreferenceUtils.storeBookingHistoryData(caller, bookings, false);
        String pnr = bookings.get(0).getBookingDetailsList().get(0).getPnr();

        Intent history = tapContinue(caller, PushNotificationEventCode.HISTORY.getEventCode(), pnr);
        assertEquals(BookingHistoryActivity.class.getName(), history.getComponent().getClassName());
        assertTrue(history.getBooleanExtra("isPushNotificationEvent", false));
        // The chosen booking is passed as a parcelable extra, and its first detail must carry the
        // same PNR.
        BookingConfirmationResponseContainer selected = history.getParcelableExtra("selectedBookingHistory");
        assertEquals(pnr, selected.getBookingDetailsList().get(0).getPnr());

        Intent promotions = tapContinue(caller, PushNotificationEventCode.PROMOTIONS.getEventCode(), "");
        // Compared by class name as a string.
        assertEquals("com.telbevio.mobileapp.activity.PromotionsActivity", promotions.getComponent().getClassName());
    }
}
