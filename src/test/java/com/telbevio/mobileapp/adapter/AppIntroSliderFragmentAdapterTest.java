/*
 * Robolectric test of the intro slider adapter. It should have three pages, and each page's
 * fragment, placed in turn in a bare activity's frame, should show its own intro image.
 */
package com.telbevio.mobileapp.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppIntroSliderFragmentAdapterTest {

    @Test
    public void eachPageShowsItsIntroImage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout frame = new FrameLayout(activity);
        // Gives the frame the id that each transaction below replaces into.
        frame.setId(R.id.content_frame);
        activity.setContentView(frame);
        AppIntroSliderFragmentAdapter adapter = new AppIntroSliderFragmentAdapter(activity.getSupportFragmentManager());
        int[] images = {R.drawable.intro_welcome_wallet, R.drawable.intro_book_trip, R.drawable.intro_price_guarantee};

        assertEquals(3, adapter.getCount());
        for (int page = 0; page < images.length; page++) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, adapter.getItem(page)).commit();
            // commit() only schedules the transaction; idle runs it so the fragment's views exist
            // before they are looked up.
            AppTesting.idle();
            ImageView image = (ImageView) activity.findViewById(R.id.intro_imageview);
            // Compares the resource the drawable was created from, rather than the drawable
            // object.
            assertEquals(images[page], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
    }
}
