/*
 * Drives the search engine screen against the running back end, starting from the launch intent
 * that SplashScreenActivityTest gives. It covers a search of the default cities and its result
 * list, the tutorial and referral dialog, the refusal of a search without destination, and the
 * left menu with sign-in. list and pick reach the city list inside a tab of the TabHost. opened
 * names the screen or URL that an intent asks for.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.telbevio.backend.BackEnd;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class CTBSearchEngineTest {

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    private static ListView list(CTBSearchEngine engine, int tab) {
        // The tab content can be missing until the tab is built, so null is returned then instead
        // of throwing.
        View content = engine.findViewById(tab);
        return content == null ? null : (ListView) content.findViewById(R.id.list);
    }

    /** Waits for the tab's city list to hold the count, then picks the city with the name. */
    private static void pick(CTBSearchEngine engine, int tab, int count, String name) {
        // The wait is for the exact count, e.g. 4 cities in the source tab, so a list still
        // filling is not searched.
        AppTesting.waitUntil(() -> list(engine, tab) != null && list(engine, tab).getCount() == count);
        ListView cities = list(engine, tab);
        for (int i = 0; i < count; i++) {
            if (((Cities) cities.getItemAtPosition(i)).getCityName().equals(name)) {
                // Passes no view and uses the position as id; the loop stops at the first city
                // with the name.
                cities.performItemClick(null, i, i);
                AppTesting.idle();
                return;
            }
        }
        // Reached only when no row of the list has the name.
        throw new AssertionError(name + " is not offered");
    }

    @Test
    public void searchesTheDefaultCitiesAndListsTheirTrips() throws Exception {
        CTBSearchEngine engine = Robolectric.buildActivity(CTBSearchEngine.class, SplashScreenActivityTest.launch()).setup().get();
        engine.findViewById(R.id.search_button).performClick();

        // peek waits without taking the intent, which the next line takes.
        AppTesting.waitUntil(() -> shadowOf(engine).peekNextStartedActivity() != null);
        Intent results = shadowOf(engine).getNextStartedActivity();
        assertEquals(TripSearchResultActivity.class.getName(), results.getComponent().getClassName());
        // The search must have saved three trips in the database before the result screen opens.
        assertEquals(3, CTBApplication.getHelper().getTripsDao().countOf());
        TripSearchResultActivity resultScreen = Robolectric.buildActivity(TripSearchResultActivity.class, results).setup().get();
        ListView trips = resultScreen.findViewById(R.id.list);
        AppTesting.waitUntil(() -> trips.getCount() == 3);
        for (int i = 0; i < 3; i++) {
            Trips trip = (Trips) trips.getItemAtPosition(i);
            // Each of the three rows must run Kuala Lumpur to Singapore from the same first
            // pick-up point.
            assertEquals("Kuala Lumpur -> Singapore", trip.getFromCity() + " -> " + trip.getToCity());
            assertEquals("Terminal Bersepadu Selatan", trip.getPickupPointDetails().get(0).getPickupPointName());
        }
        // The header shows the source's short code and the passenger count.
        assertEquals("KL", ((TextView) resultScreen.findViewById(R.id.source_firstHeader_TextView)).getText().toString());
        assertEquals("1", ((TextView) resultScreen.findViewById(R.id.passenger_firstHeader_TextView)).getText().toString());

        // the destinations offered from the recent source, recent ones first: never the source itself
        CTBSearchEngine again = Robolectric.buildActivity(CTBSearchEngine.class, SplashScreenActivityTest.launch()).setup().get();
        ((TabHost) again.findViewById(android.R.id.tabhost)).getTabWidget().getChildTabViewAt(1).performClick();
        AppTesting.waitUntil(() -> list(again, R.id.toTab) != null && list(again, R.id.toTab).getCount() > 0);
        ListView destinations = list(again, R.id.toTab);
        // The first destination offered must be the recently searched Singapore.
        assertEquals("Singapore", ((Cities) destinations.getItemAtPosition(0)).getCityName());
        for (int i = 0; i < destinations.getCount(); i++) {
            assertNotEquals("Kuala Lumpur", ((Cities) destinations.getItemAtPosition(i)).getCityName());
        }
    }

    @Test
    public void aFirstStartShowsTheTutorialThenTheReferralDialogWhereOnlyAGoodCodeIsEnrolled() {
        Intent start = SplashScreenActivityTest.launch();
        // Waits until the splash work has stored the registration request bean before the engine
        // starts.
        AppTesting.waitUntil(() -> SharedPreferenceUtils.getGCMRegistrationRequestBean(RuntimeEnvironment.getApplication()) != null);
        CTBSearchEngine engine = Robolectric.buildActivity(CTBSearchEngine.class, start).setup().get();
        View tutorial = engine.findViewById(R.id.from_tutorial_framelayout);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        // Tapping the tutorial overlay hides it and leads to the referral dialog.
        tutorial.performClick();
        assertEquals(View.GONE, tutorial.getVisibility());
        enterReferralCode("NOSUCHCODE");
        AppTesting.waitUntil(() -> "The referral code could not be applied".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must leave no enrolment on the back end for the device's IMEI.
        assertNull(BackEnd.affiliateEnrolment(AppTesting.IMEI));

        // the tutorial reset as Settings resets it: the dialog comes again at its end
        SharedPreferenceUtils.isFromTutorialShown(engine, true);
        CTBSearchEngine again = Robolectric.buildActivity(CTBSearchEngine.class, start).setup().get();
        again.findViewById(R.id.from_tutorial_framelayout).performClick();
        enterReferralCode("TRAVELBUDDY");
        AppTesting.waitUntil(() -> "The referral code has been applied".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted code must be recorded on the back end for the device's IMEI.
        assertEquals("TRAVELBUDDY", BackEnd.affiliateEnrolment(AppTesting.IMEI));
    }

    private static void enterReferralCode(String code) {
        // The referral dialog is the latest dialog shown, and it must still be open.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText(code);
        dialog.findViewById(R.id.dialog_submit_button).performClick();
    }

    @Test
    public void refusesASearchWithoutDestination() {
        CTBSearchEngine engine = Robolectric.buildActivity(CTBSearchEngine.class, SplashScreenActivityTest.launch()).setup().get();
        pick(engine, R.id.fromTab, 4, "Penang");
        engine.findViewById(R.id.search_button).performClick();
        AppTesting.idle();

        View error = engine.findViewById(R.id.error_msg_include);
        assertEquals(View.VISIBLE, error.getVisibility());
        // The message is compared with the app's own string, so the check holds in any locale.
        assertEquals(engine.getString(R.string.please_select_destination),
                ((TextView) error.findViewById(R.id.error_msg_textview)).getText().toString());
        // No screen may be started when the search is refused.
        assertTrue(shadowOf(engine).peekNextStartedActivity() == null);
    }

    private static String opened(CTBSearchEngine engine) {
        Intent intent = shadowOf(engine).getNextStartedActivity();
        // Explicit intents are named by their short class name, e.g. ".activity.AboutUsActivity";
        // implicit ones by their action and data URL.
        return intent.getComponent() != null ? intent.getComponent().getShortClassName() : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void leftMenuOpensEachEntryTheLoginAndTheProfile() throws Exception {
        CTBSearchEngine engine = Robolectric.buildActivity(CTBSearchEngine.class, SplashScreenActivityTest.launch()).setup().get();
        engine.findViewById(R.id.left_menu_button).performClick();
        ListView menu = engine.findViewById(R.id.left_menu_frame).findViewById(R.id.list);
        // Entries follow menu positions 0 to 5; the null at position 1 marks the entry that opens
        // a dialog instead of a screen.
        String[] entries = {".activity.PromotionsActivity", null, ".activity.AboutUsActivity", ".activity.SettingsActivity",
                ".activity.WebViewActivity", Intent.ACTION_VIEW + " " + CTBConstants.TERMS_AND_CONDITIONS_WALLET};
        for (int i = 0; i < entries.length; i++) {
            menu.performItemClick(null, i, i);
            if (entries[i] == null) {
                // The dialog opened by the second entry must offer four items.
                assertEquals(4, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
            } else {
                assertEquals(entries[i], opened(engine));
            }
        }

        engine.findViewById(R.id.login_left_btn).performClick();
        assertEquals(".activity.UserActivity", opened(engine));
        // Signs in outside the UI; the menu is then closed and reopened so it shows the signed-in
        // state.
        AppTesting.signIn("aisha@example.com", "secret123");
        engine.getSlidingMenu().showContent();
        engine.findViewById(R.id.left_menu_button).performClick();
        TextView wallet = engine.findViewById(R.id.wallet_balance);
        // The wallet balance is filled in after the menu opens; the wait ends only when it is
        // shown as "MYR 25.00".
        AppTesting.waitUntil(() -> wallet.isShown() && "MYR 25.00".equals(wallet.getText().toString()));
        engine.findViewById(R.id.myaccount_btn).performClick();
        assertEquals(".activity.EditProfileActivity", opened(engine));
        engine.findViewById(R.id.my_wallet).performClick();
        assertEquals(".activity.WalletActivity", opened(engine));
    }
}
