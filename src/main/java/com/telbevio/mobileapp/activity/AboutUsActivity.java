/*
 * Shows a static About Us screen. onCreate inflates the layout, wires the back button to close the
 * activity, gives the two header and two content text views the medium-text typeface, and hides
 * the debug section. Each resume and pause is reported to the static CTBApplication hooks.
 */
package com.telbevio.mobileapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.CommonUtils;

/**
 * This class is responsible for About Us
 */
public class AboutUsActivity extends Activity {
    private LinearLayout debugLayout;

    private final String className = this.getClass().getName();
    private TextView aboutUsHeaderTextView;
    private TextView visionHeaderTextView;
    private TextView aboutUsContentTextView;
    private TextView visionContentTextView;

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with activityPaused in onPause, so the two static calls stay balanced over the
        // activity's life.
        CTBApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CTBApplication.activityPaused();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us_activity_layout);
        // backClickListener is a field initialised with the instance, before onCreate runs, so it
        // is already non-null when it is registered here.
        findViewById(R.id.back_button).setOnClickListener(backClickListener);
        aboutUsHeaderTextView = (TextView) findViewById(R.id.aboutus_header_textview);
        visionHeaderTextView = (TextView) findViewById(R.id.vision_header_textview);
        aboutUsContentTextView = (TextView) findViewById(R.id.aboutus_content_textview);
        visionContentTextView = (TextView) findViewById(R.id.vision_content_textview);
        // Each call asks CommonUtils for the typeface again, and all four views get the same
        // medium-text font.
        aboutUsHeaderTextView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
        visionHeaderTextView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
        aboutUsContentTextView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
        visionContentTextView.setTypeface(CommonUtils.getFontStyleForMediumText(this));

        debugLayout = (LinearLayout) findViewById(R.id.debugLayout);
        // The layout's debug section is always hidden on this screen.
        debugLayout.setVisibility(View.GONE);
    }
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AboutUsActivity.this.finish();
        }
    };
}
