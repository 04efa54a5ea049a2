/*
 * Runs the booking flow's preparation helpers in ActivityUtils together with RequestBuilder.
 * Journey.choose and SharedPreferenceUtils put a chosen trip, held seats, the payer and the
 * session into the app's preferences. The prepare methods read those into beans, and the build
 * methods turn the beans into a Request whose JSON parameters are then checked. Times come out as
 * the journey day with a +0800 offset. Keys are checked by recomputing them with JavaMD5Hash,
 * which is pinned first against a known digest.
 */
package com.telbevio.mobileapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.google.gson.Gson;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.Journey;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.PaymentBean;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.Request;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.constant.WebServiceType;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The requests the booking screens send: hold seat, promo check, payment and booking, with their dates, keys and amounts. */
@RunWith(RobolectricTestRunner.class)
public class RequestBuilderTest {

    /**
     * One Robolectric application context per test, used for every preference read and write in
     * that test.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Gson's lenient parsing accepts the unquoted keys and single quotes; only id and email are
     * set, and the other User fields keep Gson's defaults.
     */
    private final User aisha = new Gson().fromJson("{id:'1001',email:'aisha@example.com'}", User.class);

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Test
    public void holdSeatSumsTheFaresOfEachCategoryWithMalaysianTimes() throws Exception {
        // Stores the chosen trip in the preferences; getPassengerData and prepareHoldSeat read it,
        // so it must run before them. The asserted trip id shows "SLX", 2 and 1 reappearing in
        // departTripId.
        Journey.choose(context, "SLX", 2, 1, 2, "A", "C");
        Request request = RequestBuilder.buildHoldSeatRequest(context,
                ActivityUtils.prepareHoldSeat(context, SharedPreferenceUtils.getPassengerData(context), aisha));

        JSONObject json = request.getRequestParamsJson();
        // The +0800 offset is Malaysia's, so the time is fixed to the route's zone rather than to
        // the machine running the test.
        assertEquals(Journey.date(2) + "T08:00:00.000+0800", json.getString("departDate"));
        assertEquals(Journey.date(2) + "T13:30:00.000+0800", json.getString("departDropoffTime"));
        // Journey.date(2) is a yyyy-MM-dd day, and dropping its dashes gives the yyyyMMdd tail of
        // the trip id.
        assertEquals("SLX-2-1-" + Journey.date(2).replace("-", ""), json.getString("departTripId"));
        assertEquals("1001", json.getString("userId"));
        // The first fare split totals both passengers: 33.75 for the C passenger (asserted below)
        // leaves 45.00 of the 78.75 for the A passenger.
        assertEquals("78.75", json.getJSONArray("fareSplitUp").getJSONObject(0).getString("seatFare"));
        assertEquals("MYR", json.getJSONArray("fareSplitUp").getJSONObject(0).getString("currency"));
        // Index 1 is the second passenger, the "C" given last to Journey.choose, so the list keeps
        // the order the categories were chosen in.
        JSONObject child = json.getJSONArray("paxDetailsList").getJSONObject(1);
        assertEquals("C", child.getString("category"));
        assertEquals("33.75", child.getString("departTicketPrice"));
        assertEquals("f", child.getString("gender"));
    }

    @Test
    public void promoCheckCarriesTheBookingAndTheJourneyDay() throws Exception {
        PromoCodeValidationBean promo = ActivityUtils.preparePromoCodeValidationRequestBean("MYR", "SAVE10", "78.75", "SLX",
                "2", "1", "aisha@example.com", "serial-1", 2);
        // The depart date is overwritten with a fixed day, so the expected departJourneyDate is
        // known; the request formats it back to the same yyyy-MM-dd text.
        promo.setDepartDate(CTBConstants.APP_DATE_FORMAT.parse("2030-05-06"));
        Request request = RequestBuilder.buildPromoCodeValidationRequest(promo);

        JSONObject json = request.getRequestParamsJson();
        // The promo check is addressed to the payment web service.
        assertEquals(WebServiceType.PAYMENT_WS.getWebServiceTypeValue(), request.getWebServiceType());
        assertEquals("SAVE10", json.getString("promoCode"));
        assertEquals("78.75", json.getString("amount"));
        // numberOfPax arrives as the last argument and is sent as a JSON number, while amount
        // stays the string it was given.
        assertEquals(2, json.getInt("numberOfPax"));
        assertEquals("2030-05-06", json.getString("departJourneyDate"));
    }

    @Test
    public void paymentIsSignedWithMd5KeysAndSendsWalletOnlyForAUser() throws Exception {
        // The standard MD5 digest of "abc" pins JavaMD5Hash to lowercase hex MD5 before it is used
        // to compute the expected keys below.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", JavaMD5Hash.computeMD5("abc"));
        Journey.choose(context, "SLX", 2, 1, 2, "A");
        String reference = ActivityUtils.generatePaymentReferenceNumber(context, "70001", "1001");
        // The reference joins itinerary, user and route with the month and day of the journey:
        // substring(5) drops "yyyy-", then the remaining dash is removed.
        assertEquals("70001-1001-SLX" + Journey.date(2).substring(5).replace("-", ""), reference);
        PromoCodeValidationBean promo = new PromoCodeValidationBean();

        PaymentBean bean = ActivityUtils.preparePaymentBean(aisha, 40.5, "Aisha", "+60123456789", "aisha@example.com", "ctbpay",
                reference, "SAVE10", 45.0, 1, "MYR", "MY", promo, 5.0, "Kuala Lumpur", "Singapore", Journey.date(2));
        JSONObject json = RequestBuilder.buildInitiatePaymentRequest(bean, promo).getRequestParamsJson();
        // The reference string is concatenated with the double 40.5, whose text is "40.5", before
        // hashing, so the key depends on how the amount is printed.
        assertEquals(JavaMD5Hash.computeMD5(reference + 40.5), json.getString("ctbKey"));
        // cashbackKey hashes the amount followed by a fixed suffix.
        assertEquals(JavaMD5Hash.computeMD5(40.5 + "SECRET PRIVATE KEY"), json.getString("cashbackKey"));
        assertEquals(5.0, json.getDouble("walletAmountUsed"), 0);
        assertEquals("1001", json.getString("userId"));

        // With a null user and a null promo, the builder leaves out the wallet amount, user id and
        // cashback key, even though 5.0 is still passed in the wallet position.
        PaymentBean guest = ActivityUtils.preparePaymentBean(null, 45.0, "Guest", "+60111", "guest@example.com", "ctbpay",
                reference, null, 45.0, 1, "MYR", "MY", null, 5.0, "Kuala Lumpur", "Singapore", Journey.date(2));
        json = RequestBuilder.buildInitiatePaymentRequest(guest, null).getRequestParamsJson();
        assertFalse(json.has("walletAmountUsed") || json.has("userId") || json.has("cashbackKey"));
    }

    @Test
    public void bookingConfirmsTheHeldItineraryForThePayer() throws Exception {
        Journey.choose(context, "SLX", 2, 1, 2, "A");
        // prepareMakeBooking reads the itinerary, hold key and seat number from this stored hold
        // response, the payer from the stored PaymentBean, and the user from the session, so all
        // three are stored before it runs.
        SharedPreferenceUtils.storeHoldSeatResponseContainerData(context, new Gson().fromJson("{errorCode:0,itineraryId:'70009',"
                + "holdSeatDetails:[{status:'HELD',holdSeatKey:'HK1',operatorFareSplitUp:{currency:'MYR',totalFare:'45.00',seatFare:'45.00'}}],"
                + "passengerDetails:[{name:'Passenger A',category:'A',departSeatNo:'1A'}]}", HoldSeatResponseContainer.class), false);
        PaymentBean paid = new PaymentBean();
        paid.setCustomerName("Aisha");
        paid.setCustomerEmail("aisha@example.com");
        paid.setCustomerPhone("+60123456789");
        SharedPreferenceUtils.storePaymentBeanData(context, paid, false);
        SharedPreferenceUtils.storeUserSession(context, aisha);

        // The true passed here comes out as walletUsed.
        JSONObject json = RequestBuilder.buildMakeBookingRequest(ActivityUtils.prepareMakeBooking(context), true).getRequestParamsJson();
        assertEquals("70009", json.getString("itineraryId"));
        assertEquals("HK1", json.getString("departHoldSeatKey"));
        assertTrue(json.getBoolean("walletUsed"));
        assertEquals("1001", json.getString("userId"));
        assertEquals("aisha@example.com", json.getString("emailId"));
        // The stored hold response has no times, so departPickupTime comes from the chosen
        // journey, the same 08:00 +0800 seen as departDate in the hold-seat test.
        assertEquals(Journey.date(2) + "T08:00:00.000+0800", json.getString("departPickupTime"));
        assertEquals("1A", json.getJSONArray("paxDetailsList").getJSONObject(0).getString("departSeatNo"));
    }
}
