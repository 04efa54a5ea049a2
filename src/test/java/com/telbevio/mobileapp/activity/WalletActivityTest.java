/*
 * Robolectric tests of the wallet screen for two accounts signed in through AppTesting. The
 * verified account sees its balance and transaction history. The other account is sent straight to
 * the account screen in wallet mode, and the wallet closes when that screen is cancelled.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    @Test
    public void showsTheBalanceAndHistoryOfAVerifiedWallet() throws Exception {
        AppTesting.signIn("aisha@example.com", "secret123");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        ListView history = wallet.findViewById(R.id.listview_wallet);
        // History rows come from the back end, so the list is polled until a first row is drawn.
        AppTesting.waitUntil(() -> history.getChildCount() > 0);
        assertEquals("MYR 25.00", ((TextView) wallet.findViewById(R.id.balance_txt)).getText().toString());
        // The first row's amount is read from its view and shows a plus sign and the currency.
        assertTrue(((TextView) history.getChildAt(0).findViewById(R.id.amount_txt)).getText().toString().startsWith("+ MYR"));
    }

    @Test
    public void sendsAnUnverifiedUserToVerifyTheWalletFirst() throws Exception {
        AppTesting.signIn("weiming@example.com", "password1");
        WalletActivity wallet = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // By the time setup returns, the wallet has already started the account screen.
        Intent verify = shadowOf(wallet).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals("WalletActivity", verify.getStringExtra("requestFrom"));

        // Handing back RESULT_CANCELED with no data makes the wallet finish as well.
        shadowOf(wallet).receiveResult(verify, Activity.RESULT_CANCELED, null);
        assertTrue(wallet.isFinishing());
    }
}
