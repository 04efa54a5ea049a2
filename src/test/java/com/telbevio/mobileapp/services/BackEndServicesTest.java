/*
 * Exercises the app's REST clients against the back end started by AppTesting: city and trip
 * search, seat map parsing, holding and releasing seats, account sign-up, sign-in, profile,
 * password and phone checks, and promo check, payment and booking. Callback-based CTBService calls
 * are made blocking through Answer, while Retrofit calls run synchronously through execute.
 * Builders such as prepareMakeBooking take only the activity, so the user, seats, hold and payment
 * stored earlier through SharedPreferenceUtils must be in place first, and the steps must run in
 * the order written.
 */
package com.telbevio.mobileapp.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.Journey;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.ChangePasswordRequest;
import com.telbevio.mobileapp.domains.GenerateOTPResponseContainer;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.LoginRequest;
import com.telbevio.mobileapp.domains.PaymentBean;
import com.telbevio.mobileapp.domains.PaymentInitiateResponseContainer;
import com.telbevio.mobileapp.domains.PromoCodeValidationResponseContainer;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.Seat;
import com.telbevio.mobileapp.domains.SeatMapColumn;
import com.telbevio.mobileapp.domains.SeatMapContainer;
import com.telbevio.mobileapp.domains.SeatMapContainerHeader;
import com.telbevio.mobileapp.domains.SeatUnlockResponseContainer;
import com.telbevio.mobileapp.domains.SignUpRequest;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.domains.VerifyCodePinRequest;
import com.telbevio.mobileapp.domains.VerifyWalletRequest;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceXMLCompleteListener;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.BasicAuth;
import com.telbevio.mobileapp.utils.PaymentProcessValidator;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

/** The app's clients against the stand-in back end: search, seats, account and booking. */
@RunWith(RobolectricTestRunner.class)
public class BackEndServicesTest {

    private Activity activity;

    /** What a service call hands back to its screen. */
    static class Answer implements OnServiceCompleteListener, OnServiceXMLCompleteListener {
        /**
         * Set by every callback, success or error; await polls it.
         */
        boolean done;
        Object response;
        /**
         * Holds the request code of a failed call; await asserts it stays null.
         */
        RequestCodes failed;

        @Override
        public void onSuccess(ResponseContainer response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError(ResponseContainer response, RequestCodes requestCode) {
            failed = requestCode;
            done = true;
        }

        @Override
        public void onSuccess(String response, RequestCodes requestCode) {
            this.response = response;
            done = true;
        }

        @Override
        public void onError(String error, RequestCodes requestCode) {
            failed = requestCode;
            done = true;
        }

        /**
         * Blocks until a callback fires, fails the test if it was an error, and returns the
         * response as whatever type the caller expects; the cast is unchecked, so a wrong type
         * fails only where the result is used.
         */
        @SuppressWarnings("unchecked")
        <T> T await() {
            AppTesting.waitUntil(() -> done);
            assertNull("service failed", failed);
            return (T) response;
        }
    }

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void startBackEnd() {
        AppTesting.startBackEnd();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the raw seat map answer as a string, which callers hand to
     * ActivityUtils.isSeatMapEmpty to read its header.
     */
    private String seatMap(String tripId, String operator) {
        Answer answer = new Answer();
        CTBService.getSeatMapService(RequestBuilder.buildSeatMapRequest(activity, tripId, operator, null),
                RequestCodes.REQUEST_CODE_SEATMAP, activity, answer);
        return answer.await();
    }

    private HoldSeatResponseContainer holdSeats(User user, String... seats) {
        // prepareHoldSeat takes the activity, so the seats stored here and the passenger data read
        // back from preferences both feed the request; seats.length == 0 is passed as the third
        // argument.
        SharedPreferenceUtils.storeSelectedSeatData(activity, Arrays.asList(seats), seats.length == 0);
        Answer answer = new Answer();
        CTBService.holdSeatService(RequestBuilder.buildHoldSeatRequest(activity,
                        ActivityUtils.prepareHoldSeat(activity, SharedPreferenceUtils.getPassengerData(activity), user)),
                RequestCodes.REQUEST_CODE_HOLDSEAT, activity, answer);
        return answer.await();
    }

    private int unlock(String holdSeatKey) {
        Answer answer = new Answer();
        // The operator code is fixed to SLX, which matches the trips both holding tests choose.
        CTBService.seatUnlockService(RequestBuilder.buildSeatUnlockRequest("SLX", holdSeatKey), RequestCodes.REQUEST_CODE_SEAT_UNLOCK,
                activity, answer);
        return answer.<SeatUnlockResponseContainer>await().getStatusCode();
    }

    @Test
    public void searchFindsCitiesDestinationsAndTrips() throws Exception {
        WsRestClient.WebServices services = new WsRestClient().getWebServices();
        List<Cities> cities = services.getSourceCities().execute().body();
        assertEquals(4, cities.size());
        assertEquals("SIN", cities.get(0).getCityCode());
        List<Cities> fromPenang = services.getDestinationCities("3").execute().body();
        assertEquals(2, fromPenang.size());
        assertEquals("Singapore", fromPenang.get(0).getCityName());

        List<Trips> trips = Journey.search(2, 1, Journey.date(2));
        assertEquals(3, trips.size());
        Trips golden = trips.get(1);
        assertEquals("Golden Lion Coach", golden.getOperatorName());
        assertEquals(Journey.date(2) + " 13:30", golden.getDepartTime());
        assertEquals("16.20", golden.getCurrencyVsFareDetails().get("SGD").getAdultFare());
        assertEquals(2, golden.getMeals().size());
        assertEquals(2, golden.getPickupPointDetails().size());
    }

    @Test
    public void seatMapIsServedAndParsedIntoDecksOfRowsAndSeats() throws Exception {
        Trips golden = Journey.choose(activity, "GLC", 2, 1, 2, "A");
        // isSeatMapEmpty turns the raw answer into a header with an error code, operator config
        // and the seat map XML, which fetchSeatMap then parses into decks of columns.
        SeatMapContainerHeader header = ActivityUtils.isSeatMapEmpty(seatMap(golden.getTripId(), "GLC"));
        assertEquals(0, header.getErrorCode());
        assertTrue(header.getOperatorConfig().isMembershipAllowed());
        SeatMapContainer map = ActivityUtils.fetchSeatMap(header.getSeatMapXML());
        assertEquals(4, map.getLowerDeck().size());
        assertEquals(4, map.getUpperDeck().size());
        // Column 2 of the lower deck begins with a blank entry rather than a seat.
        SeatMapColumn aisle = map.getLowerDeck().get(2);
        assertEquals("blank", aisle.getSeatMapRow().get(0).getSeat().getStatus());
        Seat first = map.getLowerDeck().get(0).getSeatMapRow().get(0).getSeat();
        assertEquals("1A", first.getSeatNumber());
        assertEquals("6A", map.getUpperDeck().get(0).getSeatMapRow().get(0).getSeat().getSeatNumber());
        // Columns can differ in length: lower deck column 3 holds 5 entries.
        assertEquals(5, map.getLowerDeck().get(3).getSeatMapRow().size());

        // A trip with no seat map gives an empty XML string, and an unknown operator gives error
        // code 1, both through a successful call since await saw no failure.
        assertEquals("", ActivityUtils.isSeatMapEmpty(seatMap("PBX-2-1-" + Journey.date(2).replace("-", ""), "PBX")).getSeatMapXML());
        assertEquals(1, ActivityUtils.isSeatMapEmpty(seatMap("XYZ-1-2-20200101", "XYZ")).getErrorCode());
    }

    @Test
    public void seatsAreHeldOnceAndReleased() throws Exception {
        Trips express = Journey.choose(activity, "SLX", 2, 1, 2, "A", "C");
        SeatMapContainer map = ActivityUtils.fetchSeatMap(ActivityUtils.isSeatMapEmpty(seatMap(express.getTripId(), "SLX")).getSeatMapXML());
        // Collects every lower-deck seat whose status is "0" as a space-separated list; for
        // example "1B 2B " trims and splits into {"1B", "2B"}, while blank entries are skipped.
        StringBuilder free = new StringBuilder();
        for (SeatMapColumn column : map.getLowerDeck()) {
            for (int row = 0; row < column.getSeatMapRow().size(); row++) {
                Seat seat = column.getSeatMapRow().get(row).getSeat();
                free.append("0".equals(seat.getStatus()) ? seat.getSeatNumber() + " " : "");
            }
        }
        String[] seats = free.toString().trim().split(" ");

        // The first two free seats are held with no user; the hold's first detail carries total
        // fare 78.75 and the second passenger is given seats[1].
        HoldSeatResponseContainer held = holdSeats(null, seats[0], seats[1]);
        assertEquals(0, held.getErrorCode());
        assertEquals("78.75", held.getHoldSeatResponseDetailsList().get(0).getOperatorFareSplitUp().getTotalFare());
        assertEquals(seats[1], held.getPassengerDetailsList().get(1).getDepartSeatNo());
        // A second hold overlapping on seats[1] is refused with error code 4 while the first hold
        // stands.
        assertEquals(4, holdSeats(null, seats[1], seats[2]).getErrorCode());

        String key = held.getHoldSeatResponseDetailsList().get(0).getHoldSeatKey();
        // The first unlock of a key returns 0 and a repeat returns 1; once released, the
        // overlapping hold succeeds.
        assertEquals(0, unlock(key));
        assertEquals(1, unlock(key));
        assertEquals(0, holdSeats(null, seats[1], seats[2]).getErrorCode());
    }

    @Test
    public void accountIsRegisteredSignedInEditedAndVerified() throws Exception {
        // The session token comes back in the SESSION_HEADER response header and is sent on later
        // calls through getSessionHeaderMap, which reads it from the user.
        LoginServices login = new LoginRestClient().getLoginServices();
        SignUpRequest signUp = new SignUpRequest();
        signUp.setEmail("lee@example.com");
        signUp.setPassword("pass1234");
        Response<UserDetails> registered = login.register(signUp).execute();
        assertEquals(0, registered.body().getStatus());
        assertNotNull(registered.headers().get(LoginRestClient.SESSION_HEADER));
        // Registering the same email again yields status 109 instead of 0.
        assertEquals(109, login.register(signUp).execute().body().getStatus());

        // BasicAuth.loginService builds a client that signs in with the given email and password;
        // a wrong password gets HTTP 401.
        assertEquals(401, BasicAuth.loginService(LoginServices.class, "aisha@example.com", "wrong").login().execute().code());
        Response<UserDetails> signedIn = BasicAuth.loginService(LoginServices.class, "aisha@example.com", "secret123").login().execute();
        User aisha = signedIn.body().getUserDetails();
        aisha.setToken(signedIn.headers().get(LoginRestClient.SESSION_HEADER));
        LoginRequest who = new LoginRequest();
        who.setEmail("aisha@example.com");
        assertEquals("1001", login.userGet(who, LoginRestClient.getSessionHeaderMap(aisha)).execute().body().getUserDetails().getId());
        aisha.setName("Aisha R.");
        assertEquals("Aisha R.", login.updateProfile(aisha, LoginRestClient.getSessionHeaderMap(aisha)).execute().body()
                .getUserDetails().getName());

        ChangePasswordRequest change = new ChangePasswordRequest();
        change.setOldPassword("not-mine");
        change.setNewPassword("secret456");
        // A wrong old password gives status 1; the right one gives 0, after which the new password
        // signs in with HTTP 200.
        assertEquals(1, login.changePassword(change, LoginRestClient.getSessionHeaderMap(aisha)).execute().body().getStatus());
        change.setOldPassword("secret123");
        assertEquals(0, login.changePassword(change, LoginRestClient.getSessionHeaderMap(aisha)).execute().body().getStatus());
        assertEquals(200, BasicAuth.loginService(LoginServices.class, "aisha@example.com", "secret456").login().execute().code());

        VerifyWalletRequest phone = new VerifyWalletRequest();
        phone.setPhoneNumberCountryCode("+60");
        phone.setPhoneNumber("188888888");
        GenerateOTPResponseContainer otp = login.generateOTP(phone).execute().body();
        VerifyCodePinRequest pin = new VerifyCodePinRequest();
        pin.setPhoneNumberCountryCode("+60");
        pin.setPhoneNumber("188888888");
        pin.setPinId(otp.getPinId());
        pin.setWalletVerificationCode("wrong");
        assertEquals(117, login.verifyPinCode(pin).execute().body().getStatus());
        // The pin is the text after the last space of the extended message; for a message ending
        // in " code 4821" that is "4821". A wrong code first gets status 117.
        pin.setWalletVerificationCode(otp.getExtendedMessage().substring(otp.getExtendedMessage().lastIndexOf(' ') + 1));
        assertEquals(0, login.verifyPinCode(pin).execute().body().getStatus());
    }

    /**
     * Builds a payment reference from the hold's itinerary and first trip, prepares a bean with
     * the given amount and wallet values, stores it in preferences, then initiates it
     * synchronously.
     */
    private PaymentInitiateResponseContainer pay(User user, HoldSeatResponseContainer held, double amount, double wallet) throws Exception {
        String reference = ActivityUtils.generatePaymentReferenceNumber(activity, held.getItineraryId(),
                held.getHoldSeatResponseDetailsList().get(0).getTripId());
        PaymentBean bean = ActivityUtils.preparePaymentBean(user, amount, "Aisha Rahman", "+60123456789", "aisha@example.com", "ctbpay",
                reference, null, 20.0, 1, "MYR", "MY", null, wallet, "Kuala Lumpur", "Melaka", Journey.date(2));
        SharedPreferenceUtils.storePaymentBeanData(activity, bean, false);
        return new PaymentRestClient().getPaymentServices().initiatePayment(bean).execute().body();
    }

    private String paymentStatus(PaymentInitiateResponseContainer payment) {
        Answer answer = new Answer();
        // The payment bean id is turned into a string by concatenation; this call answers through
        // the String callback, so await returns text, trimmed before comparing.
        CTBService.getPaymentStatusService(RequestBuilder.buildPaymentStatusRequest("ctbpay", "" + payment.getPaymentBeanId()),
                RequestCodes.REQUEST_CODE_PAYMENT_STATUS, activity, answer);
        return answer.<String>await().trim();
    }

    private BookingConfirmationResponseContainer book() {
        Answer answer = new Answer();
        // prepareMakeBooking reads only the activity, so the user, hold and payment stored earlier
        // decide what is booked.
        CTBService.getMakeBookingService(RequestBuilder.buildMakeBookingRequest(ActivityUtils.prepareMakeBooking(activity), true),
                RequestCodes.REQUEST_CODE_MAKE_BOOKING, activity, answer);
        return answer.await();
    }

    private PromoCodeValidationResponseContainer checkPromo(String code) {
        Answer answer = new Answer();
        CTBService.getPromoCodeValidationService(RequestBuilder.buildPromoCodeValidationRequest(ActivityUtils
                        .preparePromoCodeValidationRequestBean("MYR", code, "20.00", "SLX", "2", "4", "aisha@example.com", "serial-1", 1)),
                RequestCodes.REQUEST_CODE_PROMO_CODE_VALIDATION, activity, answer, true);
        return answer.await();
    }

    @Test
    public void bookingIsPaidFromTheWalletAndListedAsUpcoming() throws Exception {
        PromoCodeValidationResponseContainer save10 = checkPromo("SAVE10");
        assertEquals(0, save10.getCode());
        assertEquals(2.0, save10.getDiscountAmount(), 0.001);
        // An unknown code comes back as a successful call with code -1, not through onError.
        assertEquals(-1, checkPromo("NOPE").getCode());

        // The user is stored so later builders that read only the activity see it.
        User aisha = new Gson().fromJson("{id:'1001',email:'aisha@example.com'}", User.class);
        SharedPreferenceUtils.storeUserSession(activity, aisha);
        Journey.choose(activity, "SLX", 2, 4, 2, "A");
        HoldSeatResponseContainer held = holdSeats(aisha);
        SharedPreferenceUtils.storeHoldSeatResponseContainerData(activity, held, false);

        // Paying 20.0 with no wallet share leaves the payment Pending, PaymentProcessValidator
        // reports no SDK use, and booking is refused with error code 2.
        PaymentInitiateResponseContainer card = pay(aisha, held, 20.0, 0);
        assertEquals(0, card.getStatusCode());
        assertFalse(new PaymentProcessValidator(card).isSdkEnabled());
        assertEquals("Pending", paymentStatus(card));
        assertEquals(2, book().getErrorCode());

        // Paying the full 20.0 from the wallet reports success, after which booking succeeds and
        // records 20.0 of wallet used.
        PaymentInitiateResponseContainer wallet = pay(aisha, held, 0.0, 20.0);
        assertEquals("Successfull", paymentStatus(wallet));
        BookingConfirmationResponseContainer booking = book();
        assertEquals(0, booking.getErrorCode());
        assertEquals(20.0, booking.getPaymentDetails().getWalletAmountUsed(), 0.001);
        String pnr = booking.getBookingDetailsList().get(0).getPnr();

        // Booking history for user 1001 with arguments "U", 0 and 20 lists two bookings, the first
        // carrying the new PNR.
        List<BookingConfirmationResponseContainer> upcoming = new WsRestClient().getWebServices()
                .getBookingHistory("1001", "U", 0, 20).execute().body().getBookings();
        assertEquals(2, upcoming.size());
        assertEquals(pnr, upcoming.get(0).getBookingDetailsList().get(0).getPnr());
    }
}
