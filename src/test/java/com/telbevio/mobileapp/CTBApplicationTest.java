/*
 * Checks, in one Robolectric test, what the application sets up when it is created: its tracker
 * instances, its back-end addresses, its cache directory, the language kept in preferences and the
 * database tables. The back end is started before the class and again before the test, so the
 * addresses compared with BackEnd.start() are those of a running server. The test then reads the
 * app's static getters, switches the language through SharedPreferenceUtils and queries each DAO
 * of the ORM helper.
 */
package com.telbevio.mobileapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.j256.ormlite.dao.Dao;
import com.telbevio.backend.BackEnd;
import com.telbevio.mobileapp.CTBApplication.TrackerName;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.ORMDatabaseHelper;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Locale;

/** The application starts its trackers, reads its settings and the user's language, and opens the database with its tables. */
@RunWith(RobolectricTestRunner.class)
public class CTBApplicationTest {

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Test
    public void startsTrackersSettingsLanguageAndDatabase() throws Exception {
        CTBApplication app = (CTBApplication) RuntimeEnvironment.getApplication();
        assertNotNull(CTBApplication.getMixpanelAPIInstance());
        assertNotNull(CTBApplication.getTuneTracker());
        // The same tracker name must give back the same instance every time, while another name
        // gives a different one.
        assertSame(app.getTracker(TrackerName.APP_TRACKER), app.getTracker(TrackerName.APP_TRACKER));
        assertNotSame(app.getTracker(TrackerName.APP_TRACKER), app.getTracker(TrackerName.ECOMMERCE_TRACKER));
        // The constants must point at the address BackEnd.start() returns, with the privacy page
        // under it.
        assertEquals(BackEnd.start(), CTBConstants.API_URL);
        assertEquals(BackEnd.start() + "/privacy-policy", CTBConstants.PRIVACY_POLICY);
        assertEquals(app.getCacheDir(), CTBApplication.getAppCacheDir().getParentFile());

        // The JVM default locale is saved and put back in finally, so the switch to "ms" does not
        // leak into later tests.
        Locale before = Locale.getDefault();
        try {
            SharedPreferenceUtils.storeUserPreferedLanguage(app, "ms", false);
            app.setUserPreferedLanguage();
            assertEquals("ms", app.getResources().getConfiguration().locale.getLanguage());
        } finally {
            Locale.setDefault(before);
        }

        ORMDatabaseHelper helper = CTBApplication.getHelper();
        // queryForAll on each of the eight DAOs returns only if its table exists, so a missing
        // table fails here.
        for (Dao<?, Integer> dao : Arrays.<Dao<?, Integer>>asList(helper.getCitiesDao(), helper.getCityMappingDao(),
                helper.getTripsDao(), helper.getFareDetailsDao(), helper.getMealsDao(), helper.getPickupPointDetailsDao(),
                helper.getDropoffPointDetailsDao(), helper.getPassengerDetailsDao())) {
            assertNotNull(dao.queryForAll());
        }
    }
}
