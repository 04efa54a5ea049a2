/*
 * Runs a payment page in a WebView and turns navigation to one of two URL prefixes, taken from the
 * launching intent, into an activity result. onCreate reads the extras and wires both clients.
 * onPageStarted checks each URL and calls finishWithResponse. Resume and pause are reported to
 * CTBApplication.
 */
package com.telbevio.mobileapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;

/**
 * This class loads the payment gateway's page (extra "url") and returns to PaymentActivity once the gateway goes on
 * to the success URL ("paymentWebviewResponse" SUCCESS, "paymentSuccessUrl") or the failure URL (its text)
 */
public class WebPaymentActivity extends Activity {

    private final String logTag = this.getClass().getName();

    private String successUrl;
    private String failureUrl;
    private ProgressBar progressBar;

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
        setContentView(R.layout.web_payment_activity_layout);
        successUrl = getIntent().getStringExtra("successURL");
        failureUrl = getIntent().getStringExtra("failurURL");
        progressBar = (ProgressBar) findViewById(R.id.page_load_progressbar);
        // The bar stays gone unless the caller passes true, but the WebChromeClient below updates
        // its progress either way.
        progressBar.setVisibility(getIntent().getBooleanExtra("showPageLoadProgressBar", false) ? View.VISIBLE : View.GONE);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d(logTag, "onPageStarted -> url : " + url);
                // The match happens when a page starts, so the screen closes before the success or
                // failure page loads. The success prefix is tested first, so a URL that starts
                // with both prefixes counts as success. A failure passes the whole URL as the
                // response and null as the success URL.
                if (url.startsWith(successUrl)) {
                    finishWithResponse("SUCCESS", url);
                } else if (url.startsWith(failureUrl)) {
                    finishWithResponse(url, null);
                }
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * The result code is RESULT_OK in both cases, so success and failure differ only in the
     * "paymentWebviewResponse" and "paymentSuccessUrl" extras.
     */
    private void finishWithResponse(String response, String paymentSuccessUrl) {
        Intent result = new Intent();
        result.putExtra("paymentWebviewResponse", response);
        result.putExtra("paymentSuccessUrl", paymentSuccessUrl);
        setResult(RESULT_OK, result);
        finish();
    }
}
