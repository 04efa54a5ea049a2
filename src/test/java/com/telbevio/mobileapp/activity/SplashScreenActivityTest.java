/*
 * Robolectric tests of app start-up. On a first start the splash screen shows an intro; on a later
 * start it goes straight on. In both cases it starts the search engine with an offline flag in the
 * intent. launch() walks through whichever path appears, and the results tests reuse it to reach
 * the search engine. The second test stores the city data during one start, turns the network off,
 * and checks the search engine still offers cities from what was stored.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    /** Starts the launcher and goes through the app intro when it shows; returns the search engine's intent. */
    static Intent launch() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // Waits for either outcome: the splash finishing by itself on a later start, or the
        // intro's next button showing on a first start.
        AppTesting.waitUntil(() -> splash.isFinishing() || splash.findViewById(R.id.intro_next_button).isShown());
        // Clicks next until the splash finishes. When the splash has already finished, the loop
        // does not run at all.
        while (!splash.isFinishing()) {
            splash.findViewById(R.id.intro_next_button).performClick();
            AppTesting.idle();
        }
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(CTBSearchEngine.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void firstStartShowsTheIntroThenTheSearchEngineLaterStartsGoStraightThere() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        View next = splash.findViewById(R.id.intro_next_button);
        AppTesting.waitUntil(next::isShown);
        // By the time the intro shows, the main country and its currency are already stored.
        assertEquals("MYR", SharedPreferenceUtils.getMainCountry(splash).getMainCurrency());
        next.performClick();
        next.performClick();
        // Two clicks move through the intro without finishing; only the third click leaves it.
        assertFalse(splash.isFinishing());
        next.performClick();
        Intent engine = shadowOf(splash).getNextStartedActivity();
        assertEquals(CTBSearchEngine.class.getName(), engine.getComponent().getClassName());
        // With a default of true, this passes only if the extra is present and set to false.
        assertFalse(engine.getBooleanExtra("offline", true));
        Robolectric.buildActivity(CTBSearchEngine.class, engine).setup();

        SplashScreenActivity later = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // The later start finishes by itself and never shows the intro button.
        AppTesting.waitUntil(later::isFinishing);
        assertFalse(later.findViewById(R.id.intro_next_button).isShown());
        assertEquals(CTBSearchEngine.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void offlineTheSearchEngineOffersTheCitiesStoredAtTheLastStart() throws Exception {
        launch();
        AppTesting.waitUntil(() -> {
            try {
                // Polls until the first online start has stored four cities and ten city mappings.
                return CTBApplication.getHelper().getCitiesDao().countOf() == 4 && CTBApplication.getHelper().getCityMappingDao().countOf() == 10;
            } catch (Exception e) {
                // Any exception from a count is rethrown unchecked, so the polling lambda can pass
                // it on.
                throw new IllegalStateException(e);
            }
        });
        Context app = RuntimeEnvironment.getApplication();
        // Marks the default network inactive through the shadow connectivity manager before the
        // next start.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);

        Intent offline = launch();
        // With a default of false, this passes only if the extra is present and true.
        assertTrue(offline.getBooleanExtra("offline", false));
        CTBSearchEngine engine = Robolectric.buildActivity(CTBSearchEngine.class, offline).setup().get();
        ListView sources = engine.findViewById(R.id.fromTab).findViewById(R.id.list);
        AppTesting.waitUntil(() -> sources.getCount() == 4);
        // Picking the first source city should fill the destination tab with three entries.
        sources.performItemClick(null, 0, 0);
        AppTesting.waitUntil(() -> ((ListView) engine.findViewById(R.id.toTab).findViewById(R.id.list)).getCount() == 3);
    }
}
