/*
 * Drives two dialog fragments inside Robolectric activities and checks what they show and how they
 * close. The first test cuts the default network so the promotions screen opens its network error
 * dialog, then restores the network and presses retry, expecting the dialog gone and the
 * promotions list filled. The second shows the promo cash dialog on a bare FragmentActivity and
 * presses its okay button. AppTesting.idle runs after each show or click so posted UI work
 * finishes before the asserts.
 */
package com.telbevio.mobileapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.activity.PromotionsActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseDialogFragmentTest {

    @BeforeClass
    public static void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    @Test
    public void offlinePromotionsShowTheNetworkErrorDialogWhoseRetryLoadsThem() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active default network the promotions screen is expected to show the error
        // dialog instead of its list.
        shadowOf(connectivity).setDefaultNetworkActive(false);

        PromotionsActivity activity = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        AppTesting.idle();
        NetworkErrorDialogFragment dialogFragment = (NetworkErrorDialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("NetworkErrorDialogFragment");
        Dialog dialog = dialogFragment.getDialog();
        assertTrue(dialog.isShowing());
        // The error dialog hides the top image, which the promo cash dialog below shows.
        assertEquals(View.GONE, dialog.findViewById(R.id.topImageView).getVisibility());

        // The network is restored before the click so that the retry the dialog triggers can load
        // promotions.
        shadowOf(connectivity).setDefaultNetworkActive(true);
        dialog.findViewById(R.id.retryButton).performClick();
        AppTesting.idle();

        assertTrue(dialogFragment.dismissArgs.getBoolean("retry"));
        assertFalse(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("NetworkErrorDialogFragment"));
        ListView list = (ListView) activity.findViewById(R.id.promotionsListView);
        // The list fills some time after the click, so the test polls until the adapter holds 2
        // promotions instead of asserting once.
        AppTesting.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
    }

    @Test
    public void promoCashDialogShowsItsImageAndMessageAndDismissesOnOkay() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // newInstance takes the message first and the title second, as the asserts below confirm.
        PromoCashFundInDialogFragment.newInstance("MYR 10 promo cash is in your wallet", "Promo cash")
                .show(activity.getSupportFragmentManager(), "promo");
        AppTesting.idle();
        Dialog dialog = ((PromoCashFundInDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("promo")).getDialog();

        assertEquals(View.VISIBLE, dialog.findViewById(R.id.topImageView).getVisibility());
        assertEquals("Promo cash", ((TextView) dialog.findViewById(R.id.titleTextView)).getText().toString());
        assertEquals("MYR 10 promo cash is in your wallet", ((TextView) dialog.findViewById(R.id.messageTextView)).getText().toString());
        dialog.findViewById(R.id.okayThanksButton).performClick();
        AppTesting.idle();
        assertFalse(dialog.isShowing());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("promo"));
    }
}
