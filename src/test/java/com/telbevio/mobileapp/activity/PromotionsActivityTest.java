/*
 * Opens the promotions screen against the test back end and checks its list: two promotions, plus
 * the title, promo code and discount text of the second row.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
public class PromotionsActivityTest {

    @BeforeClass
    public static void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    @Test
    public void listsThePromotionsOfTheBackEnd() {
        PromotionsActivity activity = Robolectric.buildActivity(PromotionsActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.promotionsListView);
        // The assertions start only once the list has an adapter.
        AppTesting.waitUntil(() -> list.getAdapter() != null);

        assertEquals(2, list.getAdapter().getCount());
        // Builds the view for position 1, the second promotion, straight from the adapter.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("15% off bookings of 500 or more", text(row, R.id.promo_code_title_textview));
        assertEquals("BIGTRIP15", text(row, R.id.promo_code_label_textview));
        assertEquals("15% OFF", text(row, R.id.discount_value_textview));
    }

    /**
     * Reads the text of one view inside a row, found by id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
