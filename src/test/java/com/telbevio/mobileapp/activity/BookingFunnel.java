/*
 * Prepares, through the app's own login, sync and hold-seat calls, the stored state that the
 * screens before payment would leave, so payment screens can be tested alone. holdSeat runs
 * syncCountry and stores a search and the operator's trip with its fare and cash-on-delivery flag.
 * It stores one adult passenger, holds the seat through CTBService and waits for the answer, then
 * stores the hold and the contact. signIn stores the session of the user that holdSeat is given.
 * browse acts as a browser on the payment page a web view was given.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.Journey;
import com.telbevio.mobileapp.domains.CustomerContactData;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.PassengerChildObject;
import com.telbevio.mobileapp.domains.PassengerGroupObject;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.services.WsRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.BasicAuth;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.robolectric.Robolectric;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The state the booking funnel leaves before payment (country, search, trip, held seats, contact), made with the app's own calls. */
final class BookingFunnel {

    private BookingFunnel() {
    }

    /** Signs a user in with the app's login service and keeps the session as the app does. */
    static User signIn(Activity activity, String email, String password) throws IOException {
        // An unsuccessful login leaves body() null, so a wrong password ends in an exception here
        // rather than in a null user.
        User user = BasicAuth.loginService(LoginServices.class, email, password).login().execute().body().getUserDetails();
        SharedPreferenceUtils.storeUserSession(activity, user);
        return user;
    }

    /** The main country, as the app's sync leaves it. */
    static void syncCountry(Activity activity) throws IOException {
        SharedPreferenceUtils.storeSelectedCountry(activity,
                new WsRestClient().getWebServices().mobileAppSync("", "", "1").execute().body().getMainCountry());
    }

    /** Holds one adult seat from Kuala Lumpur to Melaka on the operator's trip some days ahead. */
    static HoldSeatResponseContainer holdSeat(Activity activity, User user, String operatorCode, int daysAhead) throws Exception {
        syncCountry(activity);

        SearchCriteriaData search = new SearchCriteriaData();
        // City ids go as strings beside their names; the trip search below uses the same 2 and 4.
        search.setFromCityId("2");
        search.setFromCityName("Kuala Lumpur");
        search.setToCityId("4");
        search.setToCityName("Melaka");
        search.setDepDate(Journey.date(daysAhead));
        search.setNoOfPax("1");
        SharedPreferenceUtils.storeSearchCriteriaData(activity, search, false);

        Trips trip = null;
        for (Trips t : Journey.search(2, 4, search.getDepDate())) {
            // The last trip in the list with the operator's code is chosen; the fare details and
            // cash flag are then added to what Journey.selection copies.
            trip = operatorCode.equals(t.getOperatorCode()) ? t : trip;
        }
        TripSelectionData selection = Journey.selection(trip);
        selection.setFareDetails(trip.getFareDeatils());
        selection.setCodAllowed(trip.getCodAllowed());
        SharedPreferenceUtils.storeSelectedTripData(activity, selection, false);
        SharedPreferenceUtils.storeCODAllowed(activity, trip.getCodAllowed());

        PassengerChildObject passenger = new PassengerChildObject();
        passenger.setPassengerName("Aisha Rahman");
        passenger.setPassengerId("880101145566");
        passenger.setPassengerType("A");
        PassengerGroupObject group = new PassengerGroupObject();
        group.setPassengerChildObject(passenger);
        SharedPreferenceUtils.storePassengerData(activity, Collections.singletonList(group), false);
        // A one-element array, because the anonymous listener can only write through an
        // effectively final variable; it stays null until onSuccess runs.
        final HoldSeatResponseContainer[] held = new HoldSeatResponseContainer[1];
        CTBService.holdSeatService(RequestBuilder.buildHoldSeatRequest(activity,
                ActivityUtils.prepareHoldSeat(activity, Collections.singletonList(group), user)),
                RequestCodes.REQUEST_CODE_HOLDSEAT, activity, new OnServiceCompleteListener() {
                    @Override
                    public void onSuccess(ResponseContainer container) {
                        held[0] = (HoldSeatResponseContainer) container;
                    }

                    @Override
                    public void onError(ResponseContainer container, RequestCodes requestCode) {
                    }
                });
        // Polls until onSuccess has filled the slot; onError does nothing, so only a success ends
        // the wait.
        AppTesting.waitUntil(() -> held[0] != null);
        // An error code other than 0 fails the setup before the hold is stored.
        assertEquals(0, held[0].getErrorCode());
        SharedPreferenceUtils.storeHoldSeatResponseContainerData(activity, held[0], false);

        CustomerContactData contact = new CustomerContactData();
        contact.setName("Aisha Rahman");
        contact.setPhoneNumberCode("+60");
        contact.setPhoneNumber("123456789");
        contact.setEmail("aisha@example.com");
        // The contact is stored both as the current and as the new contact data.
        SharedPreferenceUtils.storeCustomerContactData(activity, contact);
        SharedPreferenceUtils.storeNewCustomerContactData(activity, contact);
        return held[0];
    }

    static Activity anActivity() {
        // A plain activity that is already set up, giving the helpers a context for preferences
        // and service calls.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * What the user's browser does with the gateway page the web view was given: follows the gateway's redirect, or
     * taps the page's Cancel link; the web view's client hears of the page it goes to.
     */
    static void browse(WebView webView) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(webView).getLastLoadedUrl()).openConnection();
        // Redirects are not followed, so a gateway redirect stays readable in the Location header.
        connection.setInstanceFollowRedirects(false);
        String next = connection.getHeaderField("Location");
        if (next == null) {
            // Without a redirect, the whole body is read as one token (\A matches only at the
            // start of input) and its first href is taken as the link.
            Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(new Scanner(connection.getInputStream()).useDelimiter("\\A").next());
            link.find();
            next = link.group(1);
        }
        // Only onPageStarted is called with the next URL; nothing is loaded into the web view.
        shadowOf(webView).getWebViewClient().onPageStarted(webView, next, null);
    }
}
