/*
 * Passes an install referrer intent straight to ReferrerReceiver and checks, through Robolectric's
 * captured log, that the first GoogleAnalytics log line names the referrer install event.
 */
package com.telbevio.mobileapp.receiver;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.telbevio.mobileapp.AppTesting;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The install referrer is handed to the ad trackers and sent as an analytics event through the app's tracker. */
@RunWith(RobolectricTestRunner.class)
public class ReferrerReceiverTest {

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Test
    public void sendsTheInstallReferrerAsAnEvent() {
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=travelbuddy");

        // onReceive is called directly rather than broadcast, so it runs on the test thread and
        // its log exists before the assert.
        new ReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(), intent);

        assertTrue(ShadowLog.getLogsForTag("GoogleAnalytics").get(0).msg.contains("APP_INSTALL_BY_REFERRER"));
    }
}
