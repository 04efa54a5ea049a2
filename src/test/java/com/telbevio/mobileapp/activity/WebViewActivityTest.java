/*
 * Robolectric test that a page opened with ActivityUtils.openUrl reaches WebViewActivity. The
 * intent the call starts is run as that activity, which should show the given title and load the
 * given URL in its web view.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;


import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.ActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    @Test
    public void opensThePageUnderItsTitle() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity is enough as the caller, because only the intent it starts is used.
        ActivityUtils.openUrl(caller, "http://127.0.0.1/privacy-policy", "Privacy Policy");
        Intent started = shadowOf(caller).getNextStartedActivity();

        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();

        assertEquals("Privacy Policy", ((TextView) activity.findViewById(R.id.title_textview)).getText().toString());
        // The shadow records the last URL the web view was asked to load.
        assertEquals("http://127.0.0.1/privacy-policy", shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
