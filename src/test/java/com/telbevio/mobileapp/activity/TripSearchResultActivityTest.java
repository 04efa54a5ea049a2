/*
 * Robolectric tests of the trip results list. setUp reaches the list the way a user would: it
 * launches through the splash, presses search in the search engine, and builds the results screen
 * from the intent the engine starts. It then waits for three trips. The tests read the list back
 * as operator codes to check the sort buttons, the price-range and operator filters, and the
 * currency switch. They also check picking a trip and going back to modify the search.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.customviews.RangeSeekBar;
import com.telbevio.mobileapp.domains.CustomItemData;
import com.telbevio.mobileapp.domains.Trips;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TripSearchResultActivityTest {

    /**
     * Kept as a controller, not a bare activity, so the last test can resume the search engine
     * after the results screen closes.
     */
    private ActivityController<CTBSearchEngine> engine;
    private TripSearchResultActivity results;

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    /** Searches tomorrow's trips of the search engine's default route and opens their results. */
    @Before
    public void setUp() {
        AppTesting.startBackEnd();
        engine = Robolectric.buildActivity(CTBSearchEngine.class, SplashScreenActivityTest.launch()).setup();
        engine.get().findViewById(R.id.search_button).performClick();
        // peek leaves the intent in place, so getNextStartedActivity below can still take it.
        AppTesting.waitUntil(() -> shadowOf(engine.get()).peekNextStartedActivity() != null);
        // Pauses the search engine, as when the results screen covers it. The last test resumes
        // it.
        engine.pause();
        results = Robolectric.buildActivity(TripSearchResultActivity.class, shadowOf(engine.get()).getNextStartedActivity()).setup().get();
        // The tests below start from exactly three trips, one per operator code.
        AppTesting.waitUntil(() -> operators().size() == 3);
    }

    /**
     * Casts every list item to Trips and keeps its operator code in list order. Comparing the
     * result checks both which trips are shown and their order.
     */
    private List<String> operators() {
        ListView list = results.findViewById(R.id.list);
        List<String> operators = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            operators.add(((Trips) list.getItemAtPosition(i)).getOperatorCode());
        }
        return operators;
    }

    private void waitForOperators(String... expected) {
        // Polls until the codes match exactly, order included.
        AppTesting.waitUntil(() -> operators().equals(Arrays.asList(expected)));
    }

    @Test
    public void sortsByPriceAndByTime() {
        // This is the order before any sort button is pressed.
        assertEquals(Arrays.asList("SLX", "GLC", "PBX"), operators());
        results.findViewById(R.id.price_sort_button_linearlayout).performClick();
        waitForOperators("PBX", "SLX", "GLC");
        results.findViewById(R.id.time_sort_button_linearlayout).performClick();
        // The time order differs from the price order, so each button applies its own key.
        waitForOperators("PBX", "GLC", "SLX");
    }

    @Test
    public void filtersByPriceRangeAndByOperator() {
        results.findViewById(R.id.filter_button).performClick();
        AppTesting.waitUntil(() -> ((ListView) results.findViewById(R.id.custom_listview)).getCount() > 0);
        RangeSeekBar<?> price = (RangeSeekBar<?>) ((ViewGroup) results.findViewById(R.id.filter_linearlayout)).getChildAt(0);
        // The bar has no width until it is laid out, and both touch positions are taken from that
        // width.
        AppTesting.waitUntil(() -> price.getWidth() > 0);
        float y = price.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        price.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, price.getWidth() - 1, y, 0));
        // Presses at the right edge and releases at 30% of the width. On a bar 1000 pixels wide,
        // that is a press at 999 and a release at 300. This lowers the top of the price range, so
        // only the trip that sorted first by price remains.
        price.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, price.getWidth() * 0.3f, y, 0));
        results.findViewById(R.id.apply_filters_button).performClick();
        waitForOperators("PBX");

        results.findViewById(R.id.reset_filters_button).performClick();
        // Reset brings back all three trips in the default order.
        waitForOperators("SLX", "GLC", "PBX");
        ListView filters = results.findViewById(R.id.custom_listview);
        for (int i = 0; i < filters.getCount(); i++) {
            if ("Golden Lion Coach".equals(((CustomItemData) filters.getItemAtPosition(i)).getItemName())) {
                // Picks the one operator row whose name matches. Applying the filters then keeps
                // only that operator's trip.
                filters.performItemClick(null, i, i);
            }
        }
        results.findViewById(R.id.apply_filters_button).performClick();
        waitForOperators("GLC");
    }

    @Test
    public void switchesCurrencyModifiesTheSearchAndGoesOnWithTheChosenTrip() {
        ((Spinner) results.findViewById(R.id.currencies)).setSelection(1);
        AppTesting.waitUntil(() -> {
            ListView list = results.findViewById(R.id.list);
            // Waits until the first drawn row's price starts with the currency at spinner position
            // 1. It reads the row's view because the text lives in the view, not in the Trips
            // item.
            return list.getChildCount() > 0 && ((TextView) list.getChildAt(0).findViewById(R.id.price_textview)).getText().toString().startsWith("SGD");
        });

        ((ListView) results.findViewById(R.id.list)).performItemClick(null, 1, 1);
        // Picking row 1 opens the pickup screen with the second trip of the default order in its
        // bundle.
        Intent pickup = shadowOf(results).getNextStartedActivity();
        assertEquals(PickupDropoffPointActivity.class.getName(), pickup.getComponent().getClassName());
        assertEquals("GLC", ((Trips) pickup.getBundleExtra("bundle").getParcelable("selectedTrip")).getOperatorCode());

        results.findViewById(R.id.modify_search_calendar).performClick();
        // Modify search closes the results screen. Once resumed, the search engine should show the
        // tab at index 2.
        assertTrue(results.isFinishing());
        engine.resume();
        assertEquals(2, ((TabHost) engine.get().findViewById(android.R.id.tabhost)).getCurrentTab());
    }
}
