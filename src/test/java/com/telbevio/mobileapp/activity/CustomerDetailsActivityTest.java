/*
 * Tests the contact-details screen of the booking flow, starting from a seat already held on the
 * test back end. Before each test, a plain Activity serves as the Context under which the selected
 * trip, the single adult passenger and the hold-seat response are written to shared preferences,
 * which the screen reads on setup. One test makes the stored login session disagree with the back
 * end. It checks that the screen refreshes the wallet, validates the contact fields and starts
 * payment with the wallet applied. The other test checks promo-code handling.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.PassengerChildObject;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.domains.constant.PassengerType;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.services.LoginRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.BasicAuth;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class CustomerDetailsActivityTest {

    /**
     * Plain Activity used only as the Context for writing the shared-preference data that the
     * screen under test reads.
     */
    private Activity previous;

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void holdASeat() throws Exception {
        AppTesting.startBackEnd();
        previous = Robolectric.buildActivity(Activity.class).setup().get();
        // what the search, pick-up and passenger screens leave: 1 adult, Kuala Lumpur to Penang tomorrow (MYR 38.00)
        Trips trip = BookingTesting.searchTrip("SLX", 1);
        // Copies the searched trip's fields, with its first pick-up and drop-off points, into the
        // selection the screen reads back from preferences.
        TripSelectionData selected = new TripSelectionData();
        selected.setTripId(trip.getTripId());
        selected.setTripIdentifier(trip.getTripIdentifier());
        selected.setOperatorCode(trip.getOperatorCode());
        selected.setOperatorName(trip.getOperatorName());
        selected.setFrom(trip.getFromCity());
        selected.setTo(trip.getToCity());
        selected.setDepartDate(trip.getDepartTime());
        selected.setPickupPointDetails(trip.getPickupPointDetails().get(0));
        selected.setDropoffPointDetails(trip.getDropoffPointDetails().get(0));
        selected.setCurrencyVsFareDetails(trip.getCurrencyVsFareDetails());
        SharedPreferenceUtils.storeSelectedTripData(previous, selected, false);
        PassengerChildObject passenger = new PassengerChildObject();
        passenger.setPassengerName("Nur Aina");
        passenger.setPassengerId("900101145678");
        passenger.setPassengerType(PassengerType.ADULT.getPassengerTypeValue());
        PassengerGroupObject group = new PassengerGroupObject();
        group.setPassengerChildObject(passenger);
        List<PassengerGroupObject> passengers = new ArrayList<>();
        passengers.add(group);
        SharedPreferenceUtils.storePassengerData(previous, passengers, false);
        // Holds the seat through the real service, so the hold-seat response comes from the back
        // end. prepareHoldSeat gets the same passenger list just stored. onError does nothing, so
        // a failed hold leaves the preference unset.
        CTBService.holdSeatService(RequestBuilder.buildHoldSeatRequest(previous, ActivityUtils.prepareHoldSeat(previous, passengers, null)),
                RequestCodes.REQUEST_CODE_HOLDSEAT, previous, new OnServiceCompleteListener() {
                    @Override
                    public void onSuccess(ResponseContainer response) {
                        SharedPreferenceUtils.storeHoldSeatResponseContainerData(previous, (HoldSeatResponseContainer) response, false);
                    }

                    @Override
                    public void onError(ResponseContainer response, RequestCodes requestCode) {
                    }
                });
        // The service answers asynchronously, so setup only ends once the success callback has
        // stored the hold-seat response.
        AppTesting.waitUntil(() -> SharedPreferenceUtils.getHoldSeatResponseContainerData(previous) != null);
    }

    @Test
    public void checksTheContactDetailsThenStartsThePaymentWithTheRefreshedWalletUsed() throws Exception {
        // the stored session is stale: the back end holds MYR 25.00 promo cash (20.00 per booking) for Aisha
        Response<UserDetails> login = BasicAuth.loginService(LoginServices.class, "aisha@example.com", "secret123").login().execute();
        // Logs in directly to get the real user details, then turns them into JSON so single
        // fields can be overwritten.
        JsonObject stale = new Gson().toJsonTree(login.body().getUserDetails()).getAsJsonObject();
        // Writes 5.0 as both balance and maxPurchaseAmount, so the stored wallet differs from the
        // back end's 25.00 and 20.00.
        stale.getAsJsonObject("userPromotionalWallet").addProperty("balance", 5.0);
        stale.getAsJsonObject("userPromotionalWallet").addProperty("maxPurchaseAmount", 5.0);
        // The session token is taken from the login response header, so the edited session can
        // still be used against the back end.
        stale.addProperty("token", login.headers().get(LoginRestClient.SESSION_HEADER));
        SharedPreferenceUtils.storeUserSession(previous, new Gson().fromJson(stale, User.class));

        CustomerDetailsActivity activity = Robolectric.buildActivity(CustomerDetailsActivity.class).setup().get();
        // Passes only once the screen has replaced the stored session with one whose wallet
        // balance is the back end's 25.0.
        AppTesting.waitUntil(() -> SharedPreferenceUtils.getUserSession(activity).getUserPromotionalWallet().getBalance() == 25.0);
        AppTesting.idle();
        // The fare of 38.00 less the 20.00 of promo cash one booking may use gives 18.00.
        assertEquals("MYR 18.00", text(activity, R.id.amount_payable_value_textview));

        // An empty contact name gives the name error.
        type(activity, R.id.contact_name_edittext, "");
        click(activity, R.id.continue_button);
        assertEquals("Please enter a valid contact name", text(activity, R.id.error_msg_textview));
        type(activity, R.id.contact_name_edittext, "Aisha Rahman");
        // "aisha@" has nothing after the at sign and is refused.
        type(activity, R.id.contact_email_edittext, "aisha@");
        click(activity, R.id.continue_button);
        assertEquals("Please enter a valid e-mail address", text(activity, R.id.error_msg_textview));
        // No activity was started, so both failed checks kept the user on this screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.contact_email_edittext, "aisha@example.com");
        click(activity, R.id.continue_button);
        // getNextStartedActivity also removes the intent from Robolectric's queue, so it can be
        // read only once.
        Intent payment = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
        // The extras carry the amounts as strings in Java's double format: "18.0" for the payable
        // 18.00 and "20.0" for the wallet cash used.
        assertEquals("18.0", payment.getStringExtra("finalPrice"));
        assertEquals("20.0", payment.getStringExtra("walletAmountUsed"));
        assertTrue(payment.getBooleanExtra("isWalletUsed", false));
    }

    @Test
    public void refusesAnUnknownPromoCodeAndDiscountsAValidOne() {
        // Without the stale-session edit, the amount payable is the full fare of 38.00 from setup.
        CustomerDetailsActivity activity = Robolectric.buildActivity(CustomerDetailsActivity.class).setup().get();
        AppTesting.idle();
        assertEquals("MYR 38.00", text(activity, R.id.amount_payable_value_textview));

        type(activity, R.id.promo_code_edittext, "NOSUCHCODE");
        click(activity, R.id.promo_code_button);
        // The promo check is asynchronous, so the test waits for the info message and then checks
        // that the price is unchanged.
        AppTesting.waitUntil(() -> "Invalid promo code".equals(text(activity, R.id.info_msg_textview)));
        assertEquals("MYR 38.00", text(activity, R.id.amount_payable_value_textview));

        type(activity, R.id.promo_code_edittext, "SAVE10");
        click(activity, R.id.promo_code_button);
        // SAVE10 takes a tenth off: 38.00 less 3.80 gives 34.20.
        AppTesting.waitUntil(() -> "MYR 34.20".equals(text(activity, R.id.amount_payable_value_textview)));
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Idles after the click so any work the click posted runs before the caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        AppTesting.idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
