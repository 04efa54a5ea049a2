/*
 * Fills a title bar from the launching intent, in the medium-text font from CommonUtils, and loads
 * a page into a JavaScript-enabled WebView. The back button only finishes the screen, and resume
 * and pause are reported to CTBApplication.
 */
package com.telbevio.mobileapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.CommonUtils;

/**
 * This class shows a web page (extra "url") under its title (extra "title")
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onResume() {
        super.onResume();
        CTBApplication.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CTBApplication.activityPaused();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_activity_layout);
        TextView titleTextView = (TextView) findViewById(R.id.title_textview);
        titleTextView.setText(getIntent().getStringExtra("title"));
        titleTextView.setTypeface(CommonUtils.getFontStyleForMediumText(this));
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps links that the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
