/*
 * Builds an SMS_RECEIVED intent from a hex-written PDU, passes it to SmsListener.onReceive with
 * the Robolectric application, and checks what the listener logged under the msg_from and msgBody
 * tags, read back through ShadowLog. The back end is started once for the class and again before
 * each test.
 */
package com.telbevio.mobileapp.sms;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.telbevio.mobileapp.AppTesting;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** A received SMS (a real GSM PDU) is read: its sender and text. */
@RunWith(RobolectricTestRunner.class)
public class SmsListenerTest {

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Test
    public void readsTheSenderAndTextOfAReceivedSms() {
        String hex = "07911326040000F0040B911346610089F60000208062917314080CC8F71D14969741F977FD07";
        // Two hex characters make one byte, so the array is half the string's length; an
        // odd-length string would lose its last character.
        byte[] pdu = new byte[hex.length() / 2];
        for (int i = 0; i < pdu.length; i++) {
            // Each pair is parsed base 16, e.g. "F0" gives 240, and the cast wraps values above
            // 127 to negative bytes, keeping the same bit pattern the PDU needs.
            pdu[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        // The "pdus" extra holds an Object[] of byte arrays, one per PDU, the form the platform
        // uses for this broadcast; here there is a single PDU.
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu});

        new SmsListener().onReceive(RuntimeEnvironment.getApplication(), intent);

        // get(0) takes the first entry logged under each tag, so the check expects the sender and
        // body to be the first things logged with those tags.
        assertEquals("+31641600986", ShadowLog.getLogsForTag("msg_from").get(0).msg);
        assertEquals("How are you?", ShadowLog.getLogsForTag("msgBody").get(0).msg);
    }
}
