/*
 * Drives the settings screen under Robolectric. Before each test the splash screen is launched,
 * and the setup waits until a push registration id is stored, so the notifications row exists.
 * Settings is then opened for a result from a plain caller activity. Tests click settings rows by
 * position and read values back from freshly built rows. They check what shared preferences hold,
 * what the back end holds and the result code the screen sets.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.backend.BackEnd;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Replaced on every openSettings, so tests that sign in reopen the screen to see the signed-in
     * state.
     */
    private ActivityController<SettingsActivity> controller;

    @BeforeClass
    public static void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
        // the app's start stores the countries and registers the device for push messages, which adds the notification row
        SplashScreenActivityTest.launch();
        // The registration id is stored in the background, so opening settings earlier would miss
        // the notifications row.
        AppTesting.waitUntil(() -> !SharedPreferenceUtils.getGCMRegistrationId(context).isEmpty());
        openSettings();
    }

    private void openSettings() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Started for a result with request code 2 so the screen has a caller and its RESULT_OK
        // can be checked.
        caller.startActivityForResult(new Intent(caller, SettingsActivity.class), 2);
        controller = Robolectric.buildActivity(SettingsActivity.class, shadowOf(caller).getNextStartedActivity()).setup();
    }

    @Test
    public void switchingToMalayStoresItAndRestartsTheScreenInMalay() {
        // Row 3 is language and entry 1 in the language list is Malay.
        click(R.id.settings_option_listview, 3);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.language_framelayout).getVisibility());
        click(R.id.list, 1);

        assertEquals("ms", SharedPreferenceUtils.getUserPreferedLanguage(context));
        // The header and row texts are in Malay on the same controller, so the screen has been
        // restarted in place.
        assertEquals("Tetapan", text(controller.get().findViewById(R.id.header_textview)));
        assertEquals("Bahasa", row(3, R.id.item_name_textview));
        assertEquals("Malay", row(3, R.id.item_defaultview));
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void countryAndCurrencyAreChosenAndStored() {
        click(R.id.settings_option_listview, 4);
        // Choosing the country at row 4 also sets the currency at row 5 to that country's
        // currency.
        click(R.id.list_countries, 1);
        assertEquals("Singapore", row(4, R.id.item_defaultview));
        assertEquals("SGD", row(5, R.id.item_defaultview));

        click(R.id.settings_option_listview, 5);
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.currency_framelayout).getVisibility());
        // Currency entry 0 then overrides it to MYR, while the stored country stays Singapore.
        click(R.id.list_currency, 0);

        Country stored = SharedPreferenceUtils.getMainCountry(context);
        assertEquals("Singapore", stored.getName());
        assertEquals("MYR", stored.getMainCurrency());
        assertEquals("MYR", row(5, R.id.item_defaultview));
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
    }

    @Test
    public void aWalletUsersCountryIsKeptAtTheBackEndShownHereAndPricesTheNextSearch() throws Exception {
        AppTesting.signIn("aisha@example.com", "secret123");
        openSettings();
        // A signed-in user's screen starts from MYR after reopening.
        assertEquals("MYR", row(5, R.id.item_defaultview));
        click(R.id.settings_option_listview, 4);
        click(R.id.list_countries, 1);
        // For a signed-in user the change goes through the back end, so the row only updates once
        // that call returns.
        AppTesting.waitUntil(() -> "SGD".equals(row(5, R.id.item_defaultview)));
        assertEquals("Singapore", row(4, R.id.item_defaultview));

        CTBSearchEngine engine = Robolectric.buildActivity(CTBSearchEngine.class, new Intent(context, CTBSearchEngine.class)).setup().get();
        engine.findViewById(R.id.search_button).performClick();
        AppTesting.waitUntil(() -> shadowOf(engine).peekNextStartedActivity() != null);
        TripSearchResultActivity results = Robolectric.buildActivity(TripSearchResultActivity.class, shadowOf(engine).getNextStartedActivity())
                .setup().get();
        ListView trips = results.findViewById(R.id.list);
        // The results list fills in the background, so this waits until it is shown with all three
        // trips.
        AppTesting.waitUntil(() -> trips.isShown() && trips.getCount() == 3);
        // The first trip is priced in the currency chosen in settings.
        assertEquals("SGD 13.50", text(trips.getAdapter().getView(0, null, trips).findViewById(R.id.price_textview)));
    }

    @Test
    public void leavingWhileTheCurrencyIsSentAtTheBackEndDoesNotCrash() throws Exception {
        AppTesting.signIn("aisha@example.com", "secret123");
        openSettings();
        click(R.id.settings_option_listview, 4);
        ListView countries = (ListView) controller.get().findViewById(R.id.list_countries);
        countries.performItemClick(countries.getAdapter().getView(1, null, countries), 1, 1);
        // The screen is destroyed while the back-end call for the country change is still pending.
        controller.pause().stop().destroy();
        // The sleep gives the background call time to end; the test passes if the late callbacks
        // then run without throwing.
        Thread.sleep(500);
        AppTesting.idle();
    }

    @Test
    public void theDeviceRegisteredAtTheStartHasNotificationsTurnedOffAndOnAtTheBackEnd() {
        assertTrue(pushStatus());
        assertEquals("Notifications", row(2, R.id.item_name_textview));
        click(R.id.settings_option_listview, 2);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Do you want to turn off notifications?", shadowOf(dialog).getMessage().toString());
        // The negative button is what turns notifications off, both at the back end and in the
        // stored registration bean.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppTesting.waitUntil(() -> !pushStatus() && !SharedPreferenceUtils.getGCMRegistrationRequestBean(context).isStatus());

        // Turning notifications back on takes no dialog; the same click reverses both states.
        click(R.id.settings_option_listview, 2);
        AppTesting.waitUntil(() -> pushStatus() && SharedPreferenceUtils.getGCMRegistrationRequestBean(context).isStatus());
    }

    private static boolean pushStatus() {
        // Reads the status flag of the back end's push registration for the test device's IMEI.
        return BackEnd.pushRegistration(AppTesting.IMEI).get("status").getAsBoolean();
    }

    @Test
    public void tutorialsAndAppIntroAreReset() {
        SharedPreferenceUtils.isFromTutorialShown(context, false);
        SharedPreferenceUtils.setAppIntroStartUp(context, false);

        click(R.id.settings_option_listview, 0);
        // The raw preference is read with a default of true, so the wait only ends once the reset
        // has actually written false.
        AppTesting.waitUntil(() -> !context.getSharedPreferences("fromTutorialPrefs", 0).getBoolean("isFromTutorialShownKey", true));
        assertEquals("The tutorial / help screen has been reset", ShadowToast.getTextOfLatestToast());
        click(R.id.settings_option_listview, 1);
        assertTrue(SharedPreferenceUtils.isAppIntroStartUp(context));
        assertEquals("The app intro screen has been reset", ShadowToast.getTextOfLatestToast());
    }

    private void click(int listId, int position) {
        ListView list = (ListView) controller.get().findViewById(listId);
        // A fresh row view is built with a null convertView and passed as the clicked view, with
        // the position doubling as the row id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppTesting.idle();
    }

    private String row(int position, int viewId) {
        ListView list = (ListView) controller.get().findViewById(R.id.settings_option_listview);
        // Each call builds a new row from the current adapter data rather than reading a view on
        // screen that may not have redrawn yet.
        return text(list.getAdapter().getView(position, null, list).findViewById(viewId));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
