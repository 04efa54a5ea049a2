/*
 * Runs the partner promotions flow end to end inside a test host: a service call fetches
 * promotions, the first one's banner image is downloaded, and a PromotionsBannerFragment is placed
 * in the host's frame. Control passes from CTBService to BannerHost.onSuccess, then to
 * GetPromotionsBannerAsyncTask, then to onTaskSuccess, which adds the fragment. The test then
 * checks the banner bitmap and the action button's text, and that pressing the button opens the
 * terms in WebViewActivity and asks the host to remove the banner.
 */
package com.telbevio.mobileapp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnPromotionBannerListener;
import com.telbevio.mobileapp.activity.WebViewActivity;
import com.telbevio.mobileapp.asynctasks.GetPromotionsBannerAsyncTask;
import com.telbevio.mobileapp.domains.PartnerPromotionsResponseContainer;
import com.telbevio.mobileapp.domains.PromotionsData;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnImageDownloadCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.utils.RequestBuilder;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionsBannerFragmentTest {

    /** Hosts the banner as the search screen does. */
    public static class BannerHost extends FragmentActivity implements OnPromotionBannerListener, OnServiceCompleteListener,
            OnImageDownloadCompleteListener {
        /**
         * Set by onSuccess before the download starts and read by onTaskSuccess, so the fragment
         * is given the promotion whose image was fetched.
         */
        PromotionsData promotion;
        /**
         * Set when the banner asks to be removed; the test reads it after the action click.
         */
        boolean removed;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame carries the content_frame id because addPromotionsBannerFragment replaces
            // whatever sits in that container.
            frame.setId(R.id.content_frame);
            setContentView(frame);
        }

        @Override
        public void onSuccess(ResponseContainer response) {
            promotion = ((PartnerPromotionsResponseContainer) response).getPromotionsDataList().get(0);
            // Only the first promotion is used; its promo code description goes to the download
            // task with task id 1, and the host fills both of the task's first two arguments.
            new GetPromotionsBannerAsyncTask(this, this, 1).execute(promotion.getPromoCodeDesc());
        }

        /**
         * Failures are ignored, so on an error no banner appears and the test's wait for the image
         * view does not succeed.
         */
        @Override
        public void onError(ResponseContainer response, RequestCodes requestCode) {
        }

        @Override
        public void onTaskSuccess(Bitmap bitmap, int taskId) {
            addPromotionsBannerFragment(promotion, bitmap);
        }

        @Override
        public void onTaskError(String message, int taskId) {
        }

        @Override
        public void addPromotionsBannerFragment(PromotionsData promotionsData, Bitmap promotionBanner) {
            PromotionsBannerFragment banner = new PromotionsBannerFragment();
            banner.setPromotionsData(promotionsData);
            banner.setPromotionBannerBitmap(promotionBanner);
            getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, banner).commit();
        }

        @Override
        public void removePromotionsBannerFragment() {
            removed = true;
        }
    }

    @BeforeClass
    public static void startBackEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    @Test
    public void downloadsThePartnerBannerAndOpensItsTerms() {
        BannerHost host = Robolectric.buildActivity(BannerHost.class).setup().get();
        CTBService.getPartnerPromotions(RequestBuilder.buildParnterPromotionsRequest(2, "2030-01-01", "N/A", 100, 1, 1),
                RequestCodes.REQUEST_CODE_PROMOTIONS, host, host, false);
        // The banner appears only after two asynchronous steps, so the test polls for its image
        // view to exist.
        AppTesting.waitUntil(() -> host.findViewById(R.id.promotions_imageview) != null);

        Bitmap banner = ((BitmapDrawable) ((ImageView) host.findViewById(R.id.promotions_imageview)).getDrawable()).getBitmap();
        assertEquals(320, banner.getWidth());
        Button action = (Button) host.findViewById(R.id.action_button);
        assertEquals("GOCAB8", action.getText().toString());
        action.performClick();
        Intent terms = shadowOf(host).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), terms.getComponent().getClassName());
        assertTrue(terms.getStringExtra("url").endsWith("/promotions/gocab-terms"));
        assertEquals("GoCab rides", terms.getStringExtra("title"));
        // The one click both opened the terms and called removePromotionsBannerFragment on the
        // host.
        assertTrue(host.removed);
    }
}
