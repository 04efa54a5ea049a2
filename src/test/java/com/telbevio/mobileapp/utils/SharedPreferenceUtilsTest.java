/*
 * Stores and reads back the signed-in user, the search criteria and the preferred language through
 * SharedPreferenceUtils on the Robolectric application context. It then clears the preferences and
 * checks what survives. The clear is waited for by polling, and the language is expected to
 * outlast it.
 */
package com.telbevio.mobileapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.google.gson.Gson;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.User;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved session and preferences: the signed-in user, the search criteria and the language. */
@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceUtilsTest {

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Test
    public void keepsTheUserSearchAndLanguageUntilCleared() {
        Context context = RuntimeEnvironment.getApplication();
        // Gson's lenient parsing fills only id, name and token, which is all the session check
        // below needs.
        SharedPreferenceUtils.storeUserSession(context, new Gson().fromJson("{id:'1001',name:'Aisha Rahman',token:'t-1'}", User.class));
        assertEquals("t-1", SharedPreferenceUtils.getUserSession(context).getToken());
        // Storing null removes the session, and the next read gives null rather than an empty
        // user.
        SharedPreferenceUtils.storeUserSession(context, null);
        assertNull(SharedPreferenceUtils.getUserSession(context));

        SearchCriteriaData criteria = new SearchCriteriaData();
        criteria.setFromCityId("1");
        criteria.setDepDate("2030-05-06");
        // The false argument is passed as the third parameter of each store call.
        SharedPreferenceUtils.storeSearchCriteriaData(context, criteria, false);
        assertEquals("2030-05-06", SharedPreferenceUtils.getSearchCriteriaData(context).getDepDate());

        // With no language stored yet, the getter gives "en".
        assertEquals("en", SharedPreferenceUtils.getUserPreferedLanguage(context));
        SharedPreferenceUtils.storeUserPreferedLanguage(context, "ch", false);
        assertEquals("ch", SharedPreferenceUtils.getUserPreferedLanguage(context));

        SharedPreferenceUtils.cleanSharedPreferences(context);
        // The test polls instead of reading at once, so it does not assume the clear is visible as
        // soon as cleanSharedPreferences returns.
        AppTesting.waitUntil(() -> SharedPreferenceUtils.getSearchCriteriaData(context) == null);
        // The stored language survives cleanSharedPreferences, unlike the search criteria.
        assertEquals("ch", SharedPreferenceUtils.getUserPreferedLanguage(context));
    }
}
