/*
 * Tests the booking-confirmation screen after a seat is held and a payment is started on the test
 * back end. initiatePayment builds and stores the payment bean and posts it directly to the
 * payment service, so MakeBookingActivity only has to confirm the booking. One test pays entirely
 * from the wallet and looks for the new reference in the booking history screen. The other starts
 * with every network down, checks the failure layout, and retries once a network is connected.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.telbevio.backend.BackEnd;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.PaymentBean;
import com.telbevio.mobileapp.domains.PaymentInitiateResponseContainer;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.services.PaymentRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MakeBookingActivityTest {

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    /** The payment PaymentActivity initiates for the held seats, of the fare less the promo cash used. */
    private PaymentInitiateResponseContainer initiatePayment(Activity caller, User user, HoldSeatResponseContainer held,
            double walletAmount) throws Exception {
        // The amount charged is the 20.0 fare less the wallet cash: a walletAmount of 20.0 gives
        // 0.0, and 0 gives 20.0. The payment reference is built from the itinerary id and the
        // first held trip id.
        PaymentBean bean = ActivityUtils.preparePaymentBean(user, 20.0 - walletAmount, "Aisha Rahman", "+60123456789",
                "aisha@example.com", "netbanking", ActivityUtils.generatePaymentReferenceNumber(caller, held.getItineraryId(),
                        held.getHoldSeatResponseDetailsList().get(0).getTripId()), "", 20.0, 1, "MYR", "MY", null,
                walletAmount, "Kuala Lumpur", "Melaka", SharedPreferenceUtils.getSearchCriteriaData(caller).getDepDate());
        // Stored before the call, so the booking screen can read the same bean back from
        // preferences.
        SharedPreferenceUtils.storePaymentBeanData(caller, bean, false);
        PaymentInitiateResponseContainer initiated = new PaymentRestClient().getPaymentServices().initiatePayment(bean).execute().body();
        // Status code 0 is taken as success; any other value fails the test here.
        assertEquals(0, initiated.getStatusCode());
        return initiated;
    }

    private static String shown(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aBookingPaidFromTheWalletIsConfirmedAndListedInUpcomingHistory() throws Exception {
        Activity caller = BookingFunnel.anActivity();
        User user = BookingFunnel.signIn(caller, "aisha@example.com", "secret123");
        HoldSeatResponseContainer held = BookingFunnel.holdSeat(caller, user, "SLX", 5);
        initiatePayment(caller, user, held, 20.0);

        // isWalletUsed tells the screen that the payment was made with promo cash.
        MakeBookingActivity booking = Robolectric.buildActivity(MakeBookingActivity.class,
                new Intent(caller, MakeBookingActivity.class).putExtra("isWalletUsed", true)).setup().get();
        // The confirmation views exist only after the booking call returns, so the test waits for
        // the reference field.
        AppTesting.waitUntil(() -> booking.findViewById(R.id.booking_pnr_textview) != null);
        String reference = shown(booking, R.id.booking_pnr_textview);
        assertTrue(reference.startsWith("CTB"));
        // With 20.0 taken from the wallet, the charged amount is 0.0, shown as MYR 0.00.
        assertEquals("Amount paid: MYR 0.00", shown(booking, R.id.price_textview));

        // The history list is read from preferences, so it holds the new booking only if the
        // confirmation screen stored it there.
        Intent historyIntent = new Intent(caller, BookingHistoryActivity.class)
                .putParcelableArrayListExtra("bookingHistoryDataList", SharedPreferenceUtils.getBookingHistoryData(caller));
        BookingHistoryActivity history = Robolectric.buildActivity(BookingHistoryActivity.class, historyIntent).setup().get();
        AppTesting.waitUntil(() -> history.findViewById(R.id.booking_history_listview) != null);
        AdapterView<ListAdapter> list = history.findViewById(R.id.booking_history_listview);
        boolean listed = false;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            BookingConfirmationResponseContainer item = (BookingConfirmationResponseContainer) list.getAdapter().getItem(i);
            // ORs over every row instead of breaking early. The check passes if the first booking
            // detail of any row carries the reference.
            listed |= reference.equals(item.getBookingDetailsList().get(0).getPnr());
        }
        assertTrue(listed);
    }

    @Test
    public void aBookingThatFailedOffersTryAgain() throws Exception {
        Activity caller = BookingFunnel.anActivity();
        // With a null user and, below, a wallet amount of 0, the full 20.0 is charged.
        HoldSeatResponseContainer held = BookingFunnel.holdSeat(caller, null, "SLX", 5);
        // Marks the payment as paid on the back end by its bean id before the booking screen
        // opens.
        BackEnd.markPaid(String.valueOf(initiatePayment(caller, null, held, 0).getPaymentBeanId()));
        ConnectivityManager connectivity = (ConnectivityManager) caller.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] networks = connectivity.getAllNetworkInfo();
        // Sets every network to disconnected so the booking screen's first attempt fails.
        for (NetworkInfo network : networks) {
            shadowOf(network).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }

        MakeBookingActivity booking = Robolectric.buildActivity(MakeBookingActivity.class,
                new Intent(caller, MakeBookingActivity.class)).setup().get();
        AppTesting.waitUntil(() -> booking.findViewById(R.id.try_again_button) != null);
        assertEquals(View.VISIBLE, booking.findViewById(R.id.failure_linearlayout).getVisibility());

        // Reconnecting only the first network is enough for the retry to succeed.
        shadowOf(networks[0]).setConnectionStatus(NetworkInfo.State.CONNECTED);
        booking.findViewById(R.id.try_again_button).performClick();
        // Try again runs the booking again; the success layout then shows a CTB reference.
        AppTesting.waitUntil(() -> booking.findViewById(R.id.success_linearlayout).getVisibility() == View.VISIBLE);
        assertTrue(shown(booking, R.id.booking_pnr_textview).startsWith("CTB"));
    }
}
