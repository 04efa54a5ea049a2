/*
 * Opens the about-us screen under Robolectric and checks its English headings and text, that the
 * debug layout is gone, and that the back button finishes the activity.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.telbevio.mobileapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void showsTheAboutUsTextAndGoesBack() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();

        assertEquals("About us", ((TextView) activity.findViewById(R.id.aboutus_header_textview)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.aboutus_content_textview)).getText().toString().startsWith("CatchThatBus lets you"));
        assertEquals("Vision", ((TextView) activity.findViewById(R.id.vision_header_textview)).getText().toString());
        // The debug section must be GONE, not just invisible, so it takes no space.
        assertEquals(View.GONE, activity.findViewById(R.id.debugLayout).getVisibility());
        activity.findViewById(R.id.back_button).performClick();
        // Back only asks the activity to finish, so isFinishing is what can be checked.
        assertTrue(activity.isFinishing());
    }
}
