/*
 * Runs the main search screen: the user picks origin, destination, date and passenger count, and
 * the screen fetches matching trips and opens the results screen. The tab callbacks fill the
 * chosen values into fields. onSearchClick reads them back through getters that supply defaults,
 * checks them, and sends one Retrofit request. The reply passes through handleSearchResponse2 and
 * storeTripSearchResultIntoDB, which clear and rewrite local trip storage before starting
 * TripSearchResultActivity. The screen also shows a partner promotion banner, dialogs for push
 * notifications read from shared preferences, a first-run tutorial overlay, and a referral dialog
 * that fires two service requests whose replies meet in onSuccess.
 */
package com.telbevio.mobileapp.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.CTBApplication.TrackerName;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnPromotionBannerListener;
import com.telbevio.mobileapp.actionlistener.OnSearchClickListener;
import com.telbevio.mobileapp.actionlistener.OnTabChangeListener;
import com.telbevio.mobileapp.asynctasks.GetPromotionsBannerAsyncTask;
import com.telbevio.mobileapp.asynctasks.StoreTripsTask;
import com.telbevio.mobileapp.customviews.OverlayProgressDialog;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.EnrollAffiliateRequest;
import com.telbevio.mobileapp.domains.EnrollAffiliateResponseContainer;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.PartnerPromotionsResponseContainer;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.PromoCodeValidationResponseContainer;
import com.telbevio.mobileapp.domains.PromotionsData;
import com.telbevio.mobileapp.domains.PushNotificationMessage;
import com.telbevio.mobileapp.domains.ReferralDialogValidationData;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.Trips;
import com.telbevio.mobileapp.domains.TripsResponseContainer;
import com.telbevio.mobileapp.domains.constant.EventCategory;
import com.telbevio.mobileapp.domains.constant.EventName;
import com.telbevio.mobileapp.domains.constant.PushNotificationEventCode;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.domains.constant.ResponseCodes;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.fragments.LeftMenuFragment;
import com.telbevio.mobileapp.fragments.PromoCashFundInDialogFragment;
import com.telbevio.mobileapp.fragments.PromotionsBannerFragment;
import com.telbevio.mobileapp.fragments.TabsFragment;
import com.telbevio.mobileapp.interfaces.OnImageDownloadCompleteListener;
import com.telbevio.mobileapp.interfaces.OnQueryCompleteListener;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.services.WsRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.AppFlyer;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CTBLog;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnCloseListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the listener for the tabs fragment, the promotion banner, the banner image download and
 * CTBService replies. Each callback arrives here and updates the fields below, so the order in
 * which callbacks arrive decides what a later search or referral outcome sees.
 */
public class CTBSearchEngine extends BaseSliderActivity implements
        OnPromotionBannerListener, OnSearchClickListener,
        OnTabChangeListener, OnImageDownloadCompleteListener,
        OnServiceCompleteListener {

    /**
     * Runtime class name, used as the log tag and as the tag of the push notification dialog
     * fragment.
     */
    private final String className = this.getClass().getName();

    private LeftMenuFragment leftMenuFragment;
    /**
     * Trips from the last successful search. It is saved and restored with the instance state
     * under "onwardTripsList" and is passed to the results screen under the same key.
     */
    private ArrayList<Trips> onwardTrips;
    /**
     * Criteria of the last search, rebuilt on every search click. It is saved under
     * "searchCriteriaData" and is also read by the analytics events sent after the reply.
     */
    private SearchCriteriaData searchCriteria;
    /**
     * Stays null until a source tab callback or setter sets it. While it is null, getSourceCity
     * fills it from the recent search list or from a fixed default.
     */
    private Cities sourceCity;
    private Cities destinationCity;
    /**
     * Formatted with CTBConstants.APP_DATE_FORMAT. When it is null, getDepartDate fills it with
     * tomorrow's date.
     */
    private String departDate;
    /**
     * Starts at 1, so a search made before any passenger tab callback asks for one passenger.
     */
    private int noOfPassenger = 1;
    private TabsFragment tabsFragment;
    private ImageButton leftMenuButton;
    private PromotionsBannerFragment promotionsBannerFragment;
    private PromotionsData promotionsData;
    private Dialog referralDialog;
    /**
     * True while the first-run tutorial overlay is showing. onBackPressed reads it to decide
     * whether Back should close the overlay.
     */
    private boolean tutorialVisible = false;
    private Country mainCountry;
    /**
     * Outcome flags of the two referral requests. Each becomes true only when its own success
     * reply carries a zero code.
     */
    private boolean affiliateEnrolled = false, promoCodeValid = false;
    /**
     * Mark that each referral reply has arrived. The combined referral toast is shown only once
     * both are true.
     */
    private boolean enrollResponseReceived = false, validationResponseReceived = false;
    /**
     * Holds the in-flight trip search so that a dismissed progress dialog or onDestroy can cancel
     * it.
     */
    private Call<TripsResponseContainer> tripsCall;
    private WsRestClient wsClient = new WsRestClient(true);
    /**
     * Created lazily by showProgress. It is cancelable, and its dismiss listener cancels
     * tripsCall.
     */
    private OverlayProgressDialog progressDialog;

    public boolean isTutorialScreenVisible() {
        return tutorialVisible;
    }

    public void setTutorialScreenVisible(boolean tutorialScreenVisible) {
        this.tutorialVisible = tutorialScreenVisible;
    }

    /**
     * Reports the screen view to the app tracker on every start, not only the first.
     */
    @Override
    public void onStart() {
        super.onStart();

        Tracker tracker = ((CTBApplication) getApplication()).getTracker(
                TrackerName.APP_TRACKER);
        tracker.setScreenName("Search Engine");
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Tells CTBApplication that this screen left the foreground. It pairs with activityResumed in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        CTBApplication.activityPaused();
    }

    /**
     * On each resume this re-enables menu sliding, marks the app as foregrounded, checks Play
     * services, clears shared preferences through cleanSharedPreferences, and starts the app
     * session reports.
     */
    @Override
    public void onResume() {
        super.onResume();
        getSlidingMenu().setSlidingEnabled(true);
        CTBApplication.activityResumed();
        checkPlayServices2();
        SharedPreferenceUtils
                .cleanSharedPreferences(CTBSearchEngine.this);
        // A failure in the app event logger is caught here, so it cannot stop the tracker calls
        // that follow.
        try {
            AppEventsLogger.activateApp(CTBSearchEngine.this, "YOUR_FACEBOOK_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        CTBApplication.getTuneTracker().setReferralSources(this);
        CTBApplication.getTuneTracker().measureSession();
    }

    /**
     * When the language has changed while the screen was stopped, the screen restarts with its
     * original intent so its layout is rebuilt in the new language.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            if (SharedPreferenceUtils.isLanguageChanged(CTBSearchEngine.this)) {
                Intent intent = getIntent();
                // The flag is cleared before the restart. Otherwise the new instance would see it
                // on its own next restart and loop.
                SharedPreferenceUtils.storeIsLanguageChanged(this, false);
                finish();
                startActivity(intent);
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside onRestart() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Stops any in-flight search so its callbacks do not touch a destroyed screen. cleanUp then
     * drops references, but only when the activity is finishing.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        dismissProgress();

        if (tripsCall != null && !tripsCall.isCanceled()) {
            tripsCall.cancel();
        }

        cleanUp();
    }

    /**
     * Reads the "offline" and "exit" launch flags, builds the left menu and its listeners,
     * restores saved search state, shows any pending push notification, and loads promotions
     * unless the login frame is visible. Every exception in the setup block is logged and shown as
     * a toast.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean offline = false, exit = false;
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                offline = bundle.getBoolean("offline", false);
                exit = bundle.getBoolean("exit", false);
            }
        }
        // When launched offline, only a toast appears. The startup intro flag is cleared only on a
        // normal launch.
        if (offline) {
            Toast.makeText(CTBSearchEngine.this,
                    getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG2),
                    Toast.LENGTH_LONG).show();
        } else {
            SharedPreferenceUtils.setAppIntroStartUp(CTBSearchEngine.this, false);
        }
        if (exit) {
            finish();
        }
        try {
            Log.i("TAG", "android.os.Build.SERIAL: " + Build.SERIAL);
            leftMenuFragment = new LeftMenuFragment();
            leftMenuFragment.setContext(CTBSearchEngine.this);
            setContentView(R.layout.ctb_search_engine_activity);
            setSlidingMenuMode(SlidingMenu.LEFT);
            setLeftMenuSliderContent(leftMenuFragment);
            // Both menu listeners hide the keyboard that the source city search box may have
            // opened, one when the menu closes and one when it opens.
            getSlidingMenu().setOnCloseListener(new OnCloseListener() {
                @Override
                public void onClose() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tabsFragment
                            .getSourceFragment().getSearchEdit()
                            .getWindowToken(), 0);
                }
            });
            getSlidingMenu().setOnOpenedListener(new OnOpenedListener() {
                @Override
                public void onOpened() {
                    leftMenuFragment.onOpenLeftMenu();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(tabsFragment
                            .getSourceFragment().getSearchEdit()
                            .getWindowToken(), 0);
                }
            });
            // The tabs fragment is defined in the layout, so it can be found only after
            // setContentView above has run.
            tabsFragment = (TabsFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.tabs_fragment);
            mainCountry = SharedPreferenceUtils
                    .getMainCountry(CTBSearchEngine.this);
            leftMenuButton = (ImageButton) findViewById(R.id.left_menu_button);
            leftMenuButton.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    getSlidingMenu().showMenu();
                }

            });
            // Sets tutorial visibility before anything else reads tutorialVisible.
            addFromTutorialScreen();
            // Restores the last results and criteria under the same keys that onSaveInstanceState
            // writes.
            if (savedInstanceState != null) {
                onwardTrips = savedInstanceState
                        .getParcelableArrayList("onwardTripsList");
                searchCriteria = savedInstanceState
                        .getParcelable("searchCriteriaData");
            }
            PushNotificationMessage message = SharedPreferenceUtils
                    .getPushNotificationMessage(CTBSearchEngine.this);
            if (message != null) {
                // show push notification dialog box.
                showPushNotificationDialogBox(message);
                // The stored message is cleared once shown, so the same notification does not
                // appear again on the next launch.
                SharedPreferenceUtils.storePushNotificationMessage(
                        CTBSearchEngine.this, null, true);
            }
            if (!isLoginScreenVisible()) {
                loadPromotions();
            }
        } catch (Exception e) {
            CTBLog.logException(className, e);
            Toast.makeText(CTBSearchEngine.this, e.getMessage(),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Asks for partner promotions only when a network is available, stamping the request with
     * today's date in the app format. The reply comes back to onSuccess under
     * REQUEST_CODE_PROMOTIONS.
     */
    private void loadPromotions() {
        try {
            if (ActivityUtils.isConnectingToInternet(CTBSearchEngine.this)) {
                CTBService.getPartnerPromotions(RequestBuilder.buildParnterPromotionsRequest(2,
                        CTBConstants.APP_DATE_FORMAT.format(Calendar.getInstance().getTime()),
                        "N/A", 100, 1, 1),
                        RequestCodes.REQUEST_CODE_PROMOTIONS, CTBSearchEngine.this,
                        CTBSearchEngine.this, false);
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside checkForPromotion() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * A PROMO_CASH_FUND_IN message goes to its own dialog fragment. Every other event code gets
     * one custom dialog whose buttons depend on the code. The body shows the long message, or the
     * short one when the long one is empty, with web links made clickable. An event code not
     * matched below still shows the dialog, but this method sets no button texts or listeners for
     * it.
     */
    public void showPushNotificationDialogBox(PushNotificationMessage message) {
        try {
            if (message.getEventCode().equals(PushNotificationEventCode.PROMO_CASH_FUND_IN.getEventCode())) {
                PromoCashFundInDialogFragment dialogFragment = PromoCashFundInDialogFragment.
                        newInstance(message.getLongMsg(), message.getTitle());
                dialogFragment.show(getSupportFragmentManager(), className);
            } else {
                final Dialog dialog = new Dialog(CTBSearchEngine.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.push_notification_custom_dialog_layout);
                dialog.setCanceledOnTouchOutside(false);
                TextView titleTextView = (TextView) dialog
                        .findViewById(R.id.title_textview);
                titleTextView.setTypeface(CommonUtils
                        .getFontStyleForBoldText(CTBSearchEngine.this));
                titleTextView.setText(message.getTitle());
                ImageView dialogImage = (ImageView) dialog
                        .findViewById(R.id.dialog_icon);
                dialogImage.setImageResource(R.drawable.app_icon);
                TextView dialogTextView = (TextView) dialog
                        .findViewById(R.id.dialog_text);
                dialogTextView.setTypeface(CommonUtils
                        .getFontStyleForMediumText(CTBSearchEngine.this));
                if (!CommonUtils.isNullOrEmpty(message.getLongMsg())) {
                    dialogTextView.setText(message.getLongMsg());
                } else {
                    dialogTextView.setText(message.getShortMsg());
                }
                Linkify.addLinks(dialogTextView, Linkify.WEB_URLS);
                Button dialogLeftButton = (Button) dialog
                        .findViewById(R.id.dialog_left_button);
                Button dialogRightButton = (Button) dialog
                        .findViewById(R.id.dialog_right_button);
                dialogLeftButton.setTypeface(CommonUtils
                        .getFontStyleForBoldText(CTBSearchEngine.this));
                dialogRightButton.setTypeface(CommonUtils
                        .getFontStyleForBoldText(CTBSearchEngine.this));
                // The HISTORY right button looks up the booking whose first booking detail has a
                // PNR equal to the event value. It then opens BookingHistoryActivity with the
                // whole stored list and the matched entry.
                if (PushNotificationEventCode.HISTORY.getEventCode().equals(
                        message.getEventCode())) {
                    // history
                    dialogLeftButton.setText(getString(R.string.dismiss));
                    dialogRightButton
                            .setText(getString(R.string.booking_details));
                    dialogLeftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogRightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // the event value holds the PNR to look up in the booking history data list.
                            if (!CommonUtils.isNullOrEmpty(message
                                    .getEventValue())) {
                                ArrayList<BookingConfirmationResponseContainer> bookingHistoryDataList = SharedPreferenceUtils
                                        .getBookingHistoryData(CTBSearchEngine.this);
                                if (bookingHistoryDataList != null
                                        && bookingHistoryDataList.size() > 0) {
                                    // check equals with pnr number
                                    boolean foundPnr = false;
                                    BookingConfirmationResponseContainer selectedBookingHistory = null;
                                    // selectedBookingHistory follows the loop, and the break
                                    // leaves it on the first entry whose PNR matches. For example,
                                    // with three stored bookings where the second matches, the
                                    // loop stops there and that booking is the one sent. When
                                    // nothing matches, foundPnr stays false and no screen opens.
                                    for (BookingConfirmationResponseContainer bookingHistoryData : bookingHistoryDataList) {
                                        selectedBookingHistory = bookingHistoryData;
                                        if ((bookingHistoryData
                                                .getBookingDetailsList().get(0)
                                                .getPnr() != null)
                                                && bookingHistoryData
                                                .getBookingDetailsList()
                                                .get(0)
                                                .getPnr() != null
                                                && bookingHistoryData
                                                .getBookingDetailsList()
                                                .get(0)
                                                .getPnr()
                                                .equals(message
                                                        .getEventValue())) {
                                            foundPnr = true;
                                            break;
                                        }
                                    }
                                    if (foundPnr) {
                                        // open booking history activity with the data list
                                        Intent intent = new Intent(
                                                CTBSearchEngine.this,
                                                BookingHistoryActivity.class);
                                        intent.putParcelableArrayListExtra(
                                                "bookingHistoryDataList",
                                                bookingHistoryDataList);
                                        intent.putExtra(
                                                "isPushNotificationEvent",
                                                true);
                                        intent.putExtra(
                                                "selectedBookingHistory",
                                                selectedBookingHistory);
                                        startActivity(intent);
                                    }
                                }
                            }
                        }
                    });
                } else if (PushNotificationEventCode.DEFAULT_MSG.getEventCode()
                        .equals(message.getEventCode())) {
                    // default.
                    dialogLeftButton.setText(getString(R.string.continue_text));
                    dialogLeftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogRightButton.setVisibility(View.GONE);
                } else if (PushNotificationEventCode.RATE_APP.getEventCode()
                        .equals(message.getEventCode())) {
                    // rate app
                    dialogLeftButton.setText(getString(R.string.no_thanks));
                    dialogRightButton
                            .setText(getString(R.string.rate_the_app));
                    dialogLeftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // Tries the store app link first. If no activity handles it, the plain web
                    // store page opens instead. Both use the current package name.
                    dialogRightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            final String appName = getPackageName();
                            try {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id=" + appName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + appName)));
                                }
                            } catch (Exception e) {
                                Log.e(className,
                                        "Exception inside Push Notification -> Rate App : "
                                                + e);
                                e.printStackTrace();
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri
                                            .parse("market://details?id=" + appName)));
                                } catch (ActivityNotFoundException anfe) {
                                    startActivity(new Intent(
                                            Intent.ACTION_VIEW,
                                            Uri.parse("http://play.google.com/store/apps/details?id="
                                                    + appName)));
                                }
                            }
                        }
                    });
                } else if (PushNotificationEventCode.PROMOTIONS.getEventCode()
                        .equals(message.getEventCode())) {
                    // promotions
                    dialogLeftButton.setText(getString(R.string.no_thanks));
                    dialogRightButton.setText(getString(R.string.see_promotions));
                    dialogLeftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogRightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            try {
                                Intent intent = new Intent(CTBSearchEngine.this,
                                        PromotionsActivity.class);
                                startActivity(intent);
                            } catch (Exception e) {
                                Log.e(className,
                                        "Exception inside Push Notification -> Promotions : "
                                                + e);
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (PushNotificationEventCode.OPEN_URL.getEventCode()
                        .equals(message.getEventCode())) {
                    // open url
                    dialogLeftButton.setText(getString(R.string.dismiss));
                    dialogRightButton
                            .setText(getString(R.string.continue_text));
                    dialogLeftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // This dialog is dismissed only when the event value is non-empty. With an
                    // empty value it logs and stays open. A value that no app can open is logged,
                    // and the dialog still closes.
                    dialogRightButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!CommonUtils.isNullOrEmpty(message
                                    .getEventValue())) {
                                Intent intent = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(message.getEventValue()));
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException anfe) {
                                    Log.e(className, "No activity found to open PushNotificationMessage -> EventValue : " + anfe);
                                }
                                dialog.dismiss();
                            } else {
                                Log.e(className,
                                        "PushNotificationMessage -> EventValue is null or empty");
                            }
                        }
                    });
                } else if (PushNotificationEventCode.BOOKING_CONFIRMATION
                        .getEventCode().equals(message.getEventCode())) {
                    dialogLeftButton.setText(getString(R.string.continue_text));
                    dialogLeftButton.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialogRightButton.setVisibility(View.GONE);
                }
                dialog.show();
            }
        } catch (Exception e) {
            Log.e(className,
                    "Exception inside showPushNotificationDialogBox() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Acts only on RESULT_OK. Request code 2 restarts this screen with its original intent.
     * Request code 4 reads the int extra "result".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2:
                    try {
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    } catch (Exception e) {
                        Log.e(className,
                                "Exception inside CTBSearchEngine() -> onActivityResult() : "
                                        + e);
                    }
                    break;
                case 4: {
                    try {
                        // The default of 1 matches neither branch below, so a missing extra shows
                        // no toast. A result of 0 shows the charter request message, and -1 shows
                        // the generic error.
                        int result = data.getIntExtra("result", 1);
                        if (result == 0) {
                            Toast.makeText(
                                    CTBSearchEngine.this,
                                    getString(R.string.msg_after_receiving_charter_request),
                                    Toast.LENGTH_SHORT).show();
                        } else if (result == -1) {
                            Toast.makeText(CTBSearchEngine.this,
                                    getString(R.string.GENERIC_ERROR_MSG),
                                    Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Log.e(className,
                                "Exception inside CTBSearchEngine() -> onActivityResult() : "
                                        + e);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Shows the banner in place of the left menu slider frame. replace, rather than add, keeps at
     * most one banner fragment in the container when this is called again.
     */
    @Override
    public void addPromotionsBannerFragment(PromotionsData promotionsData, Bitmap bitmap) {
        try {
            promotionsBannerFragment = new PromotionsBannerFragment();
            promotionsBannerFragment.setPromotionsData(promotionsData);
            promotionsBannerFragment.setPromotionBannerBitmap(bitmap);
            findViewById(R.id.left_menu_slider_framelayout).setVisibility(
                    View.INVISIBLE);
            findViewById(R.id.promotion_banner_framelayout).setVisibility(
                    View.VISIBLE);
            FragmentTransaction ft = getSupportFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.promotion_banner_framelayout,
                    promotionsBannerFragment);
            ft.commit();
        } catch (Exception e) {
            Log.e(className, "Exception addPromotionsBannerFragment() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Reverses addPromotionsBannerFragment. The frames are switched back even when no fragment was
     * ever added, so Back can always leave banner mode.
     */
    @Override
    public void removePromotionsBannerFragment() {
        try {
            if (promotionsBannerFragment != null) {
                FragmentTransaction fragmentTransaction = getSupportFragmentManager()
                        .beginTransaction();
                fragmentTransaction.remove(promotionsBannerFragment);
                fragmentTransaction.commit();
            }
            findViewById(R.id.promotion_banner_framelayout).setVisibility(
                    View.GONE);
            findViewById(R.id.left_menu_slider_framelayout).setVisibility(
                    View.VISIBLE);
        } catch (Exception e) {
            Log.e(className, "Exception inside removePromotionsBannerFragment() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Returns true when Play services are available, and also when the check itself throws. A
     * recoverable problem shows the Play services error dialog. An unrecoverable one finishes the
     * screen. Both of these cases return false.
     */
    private boolean checkPlayServices2() {
        try {
            int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(CTBSearchEngine.this);
            if (result != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                    GooglePlayServicesUtil.getErrorDialog(result, CTBSearchEngine.this, 9000).show();
                } else {
                    Log.i(className, "This device is not supported.");
                    finish();
                }
                return false;
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside checkPlayServices() : " + e);
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Shows the tutorial overlay and hides the left menu slider frame when the shared preference
     * says the tutorial has not been shown, reading false when it is absent. Otherwise it does the
     * reverse. It returns the preference value, not the new visibility.
     */
    public boolean addFromTutorialScreen() {
        boolean isFromTutorialShown = SharedPreferenceUtils.isFromTutorialShown(CTBSearchEngine.this, false);
        try {
            if (!isFromTutorialShown) {
                findViewById(R.id.from_tutorial_framelayout).setVisibility(View.VISIBLE);
                tutorialVisible = true;
                findViewById(R.id.left_menu_slider_framelayout).setVisibility(
                        View.INVISIBLE);
            } else {
                findViewById(R.id.from_tutorial_framelayout).setVisibility(View.GONE);
                tutorialVisible = false;
                findViewById(R.id.left_menu_slider_framelayout).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside addFromTurotialScreen() : " + e);
            e.printStackTrace();
        }
        return isFromTutorialShown;
    }

    /**
     * Handles the three CTBService request types in one place after the base class has handled the
     * reply. The referral flow needs both the enroll reply and the validation reply. The block at
     * the end acts only once both flags are set, whichever reply arrives last.
     */
    @Override
    public void onSuccess(ResponseContainer responseContainer) {
        super.onSuccess(responseContainer);
        if (responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_PROMOTIONS) {
            PartnerPromotionsResponseContainer container = (PartnerPromotionsResponseContainer) responseContainer;
            if (container != null) {
                if (container.getPromotionsDataList() != null
                        && !container.getPromotionsDataList().isEmpty()) {
                    // Only the first promotion is used. Its promoCodeDesc goes to the banner
                    // download task, which is built with 1, the code that onTaskSuccess checks.
                    promotionsData = container.getPromotionsDataList().get(0);
                    (new GetPromotionsBannerAsyncTask(this, this, 1))
                            .execute(new String[]{container.getPromotionsDataList().get(0).getPromoCodeDesc()});
                } else {
                    Log.d(className, "Promotion Data is NULL or EMPTY");
                }
            }
        } else if (responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_ENROLL_AFFILIATE) {
            if (referralDialog != null) {
                referralDialog.dismiss();
            }
            enrollResponseReceived = true;
            EnrollAffiliateResponseContainer enrollAffiliateResponseContainer = (EnrollAffiliateResponseContainer) responseContainer;
            if (enrollAffiliateResponseContainer != null && enrollAffiliateResponseContainer.getErrorMessage() != null
                    && enrollAffiliateResponseContainer.getErrorCode() == 0) {
                affiliateEnrolled = true;
            }
        } else if (responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_PROMO_CODE_VALIDATION) {
            if (referralDialog != null) {
                referralDialog.dismiss();
            }
            validationResponseReceived = true;
            PromoCodeValidationResponseContainer promoCodeValidationResponseContainer = (PromoCodeValidationResponseContainer) responseContainer;
            if (promoCodeValidationResponseContainer != null && promoCodeValidationResponseContainer.getCode() == 0) {
                promoCodeValid = true;
            }
        }
        // onError sets neither received flag, so the combined success or failure toast appears
        // only when both referral replies arrive through this method. Success needs just one of
        // the two outcomes. For example, an enroll with error code 0 and a promo code reply with a
        // non-zero code still count as success and mark the referral activated.
        if (responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_ENROLL_AFFILIATE
                || responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_PROMO_CODE_VALIDATION) {
            if (enrollResponseReceived && validationResponseReceived) {
                ReferralDialogValidationData referralDialogValidationData = SharedPreferenceUtils.getReferralDialogValidationData(CTBSearchEngine.this);
                if (affiliateEnrolled || promoCodeValid) {
                    Toast.makeText(CTBSearchEngine.this, getString(R.string.referral_successful_msg), Toast.LENGTH_LONG).show();
                    referralDialogValidationData.setIsReferralActivated(true);
                    SharedPreferenceUtils.storeReferralDialogValidationData(CTBSearchEngine.this, referralDialogValidationData, false);
                } else {
                    Toast.makeText(CTBSearchEngine.this, getString(R.string.referral_failer_msg), Toast.LENGTH_LONG).show();
                }
                // The enrollment event uses the affiliate code and serial number that
                // enrollAffiliateCode2 stored before sending its request, plus the current show
                // count.
                if (affiliateEnrolled) {
                    AppFlyer.sendAffiliateEnrollEvent(CTBSearchEngine.this, referralDialogValidationData.getAffiliateCode(),
                            referralDialogValidationData.getMobileSerialNumber(), String.valueOf(referralDialogValidationData.getShowCount()));
                }
            }
        }
    }

    /**
     * Any service error closes the referral progress dialog when there is one. It then shows the
     * server's error message, or the temporary-unavailable text when the message is empty. A null
     * container shows nothing.
     */
    @Override
    public void onError(ResponseContainer responseContainer, RequestCodes requestCode) {
        super.onError(responseContainer, requestCode);
        if (referralDialog != null) {
            referralDialog.dismiss();
        }
        if (responseContainer != null) {
            String errorMessage = getString(R.string.SERVICE_TEMP_UNAVAILABLE);
            if (!CommonUtils.isNullOrEmpty(responseContainer.getErrorMessage())) {
                errorMessage = responseContainer.getErrorMessage();
            }
            Toast.makeText(CTBSearchEngine.this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs when the banner image download finishes. The banner appears only when the image arrived
     * and the promotion from onSuccess is still held.
     */
    @Override
    public void onTaskSuccess(Bitmap bitmap, int requestCode) {
        if (requestCode == 1) {
            if (bitmap != null) {
                // show promotions banner
                if (promotionsData != null) {
                    addPromotionsBannerFragment(promotionsData, bitmap);
                }
            }
        }
    }

    /**
     * A failed banner download is logged with the promotion's description, and any banner on
     * screen is removed.
     */
    @Override
    public void onTaskError(String errorMsg, int requestCode) {
        if (promotionsData != null) {
            Log.e(className, "onTaskError() -> Partner Promotion banner url " + promotionsData.getPromoCodeDesc() + " is not valid");
        }
        if (isPromotionBannerVisible()) {
            removePromotionsBannerFragment();
        }
    }

    /**
     * Writes the last results and criteria under the keys that onCreate reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList("onwardTripsList",
                onwardTrips);
        outState.putParcelable("searchCriteriaData",
                searchCriteria);
    }

    /**
     * A new source city reloads the destination list for that city's id, so the destinations
     * offered follow the chosen origin.
     */
    @Override
    public void onSourceTabChangeListener(Cities city) {
        this.sourceCity = city;
        tabsFragment.getDestinationFragment().getDestinationCityList(
                String.valueOf(city.getCityId()), "", true);
    }

    @Override
    public void onDestinationTabChangeListener(Cities city) {
        this.destinationCity = city;
    }

    @Override
    public void onDepDateTabChangeListener(String date) {
        this.departDate = date;
    }

    @Override
    public void onPassengerTabChangeListener(int noOfPassenger) {
        this.noOfPassenger = noOfPassenger;
    }

    /**
     * Builds the dialog only once. Showing is skipped while it is already visible, so a second
     * call does not change the message of a visible dialog.
     */
    private void showProgress(String message) {
        if (this.progressDialog == null) {
            progressDialog = new OverlayProgressDialog(this);
            progressDialog.setOnDismissListener(dismissListener);
            progressDialog.setCancelable(true);
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(message);
            progressDialog.show();
        }
    }

    /**
     * Any exception from dismissing, for example on a window that is already gone, is swallowed.
     */
    private void dismissProgress() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }


    /**
     * Clears any earlier error, requires a network, builds criteria from the getters so that unset
     * fields take their defaults, and validates them. It then shows progress, records the search,
     * and sends the request. The reply is ignored when the call has been canceled, which happens
     * whenever the progress dialog is dismissed.
     */
    @Override
    public void onSearchClick() {
        try {
            dismissError(null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!ActivityUtils.isConnectingToInternet(CTBSearchEngine.this)) {
            showSearchError(getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG));
            return;
        }

        searchCriteria = new SearchCriteriaData();
        Cities cities = getSourceCity();
        searchCriteria.setFromCityId(String.valueOf(cities.getCityId()));
        searchCriteria.setFromCityCode(cities.getCityCode());
        searchCriteria.setFromCityName(cities.getCityName());

        cities = getDestinationCity();
        // A destination id of -1 becomes an empty id. isSearchCriteriaValid then rejects it and
        // asks the user to pick a destination. For example, a destination with id -1 and code "X"
        // stops before any request is sent.
        if (cities.getCityId() == -1) {
            searchCriteria.setToCityId("");
        } else {
            searchCriteria.setToCityId(String.valueOf(cities.getCityId()));
        }
        searchCriteria.setToCityCode(cities.getCityCode());
        searchCriteria.setToCityName(cities.getCityName());
        searchCriteria.setDepDate(getDepartDate());
        searchCriteria.setNoOfPax(String.valueOf(getNoOfPassenger()));
        if (!isSearchCriteriaValid(searchCriteria)) {
            return;
        }

        // Failures while saving criteria, updating recent city lists or sending analytics are
        // logged only, so they never block the search request below.
        try {
            showProgress(getString(R.string.searching));

            SharedPreferenceUtils.storeSearchCriteriaData(CTBSearchEngine.this, searchCriteria, false);
            // The source city refresh happens before the destination list update. Only the source
            // fragment is refreshed here.
            SharedPreferenceUtils.storeSourceRecentSearchCityList(CTBSearchEngine.this, ActivityUtils.updateRecentSearchCityList(CTBSearchEngine.this, sourceCity, SharedPreferenceUtils.getSourceRecentSearchCityList(CTBSearchEngine.this)), false);
            tabsFragment.getSourceFragment().refreshSourceCities();
            SharedPreferenceUtils.storeDestinationRecentSearchCityList(CTBSearchEngine.this, ActivityUtils.updateRecentSearchCityList(CTBSearchEngine.this, destinationCity, SharedPreferenceUtils.getDestinationRecentSearchCityList(CTBSearchEngine.this)), false);
            GoogleAnalytics.sendEvent(CTBSearchEngine.this, EventCategory.SEARCH_ENGINE.getEventCategory(), EventName.CLICKED_ON_SEARCH.getEventName(), searchCriteria.toString());
            AppFlyer.sendSearchEngineEvent(CTBSearchEngine.this, false, searchCriteria);
        } catch (Exception e) {
            Log.d(className, "Exception before call search", e);
        }

        final long startTime = System.currentTimeMillis();
        tripsCall = wsClient.getWebServices().getTrips(searchCriteria.getFromCityId(), searchCriteria.getToCityId(), searchCriteria.getDepDate(), searchCriteria.getNoOfPax());
        tripsCall.enqueue(new Callback<TripsResponseContainer>() {
            @Override
            public void onResponse(Call<TripsResponseContainer> call, Response<TripsResponseContainer> response) {
                if (call.isCanceled()) return;

                final long endTime = System.currentTimeMillis();
                // Whole seconds, truncated. For example, a reply after 2500 ms reports 2 seconds
                // under the current network type.
                final long timeTaken = TimeUnit.MILLISECONDS.toSeconds(endTime - startTime);
                final String networkType = ActivityUtils.getNetworkType(CTBSearchEngine.this);
                Log.d(className, "total seconds taken to search: " + timeTaken + " seconds in network type: " + networkType);
                GoogleAnalytics.sendEvent(CTBSearchEngine.this, "SearchResponseTime", networkType, String.valueOf(timeTaken));

                // A successful HTTP reply goes to handleSearchResponse2, which also covers a null
                // body. Any other status shows the generic error, and showSearchError dismisses
                // the progress dialog.
                if (response != null && response.isSuccessful()) {
                    handleSearchResponse2(response.body());
                } else {
                    showSearchError(getString(R.string.GENERIC_ERROR_MSG));
                }
            }

            @Override
            public void onFailure(Call<TripsResponseContainer> call, Throwable e) {
                if (call.isCanceled()) return;

                dismissProgress();
                showSearchError(getString(R.string.GENERIC_ERROR_MSG));
                Log.e(className, "Exception inside getTrips onFailure()", e);
            }
        });
    }

    /**
     * Maps the service error code to an outcome. Code 0 with trips clears the stored trip results
     * (task id 1) and then saves the new ones. Code 0 without trips, SERVICE_DOWN,
     * CONNECTION_TIMEOUT and all other codes each show their own message.
     */
    private void handleSearchResponse2(final TripsResponseContainer responseContainer) {
        if (responseContainer == null) {
            showSearchError(getString(R.string.GENERIC_ERROR_MSG));
            return;
        }

        try {
            Log.d(className, "response: " + responseContainer);
            if (responseContainer.getErrorCode() == 0) {
                // A zero code with a null or empty trip list counts as "no results". It sends the
                // no-trip analytics event and the search event with its flag set to true.
                if (responseContainer.getOnwardTrips() == null || responseContainer.getOnwardTrips().size() <= 0) {
                    showSearchError(getString(R.string.NO_SEARCH_RESULT_ERROR_MSG));
                    GoogleAnalytics.sendEvent(CTBSearchEngine.this, EventCategory.SEARCH_ENGINE.getEventCategory(), EventName.NO_TRIP_AVAILABLE.getEventName(), searchCriteria.toString());
                    AppFlyer.sendSearchEngineEvent(CTBSearchEngine.this, true, searchCriteria);
                } else {
                    onwardTrips = responseContainer.getOnwardTrips();
                    ActivityUtils.clearTripsSearchResults(CTBSearchEngine.this, new OnQueryCompleteListener() {
                        @Override
                        public void onTaskSuccess(List<Responsible> responsibleList, int taskId) {
                            storeTripSearchResultIntoDB();
                        }

                        @Override
                        public void onTaskError(String errorMessage, int taskId) {
                            showSearchError(getString(R.string.GENERIC_ERROR_MSG));
                        }
                    }, 1, CTBApplication.getHelper());
                }
            } else if (responseContainer.getErrorCode() == ResponseCodes.SERVICE_DOWN.getResponseValue()) {
                showSearchError(getString(R.string.SERVICE_TEMP_UNAVAILABLE));
            } else if (responseContainer.getErrorCode() == ResponseCodes.CONNECTION_TIMEOUT.getResponseValue()) {
                showSearchError(getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG));
            } else {
                showSearchError(getString(R.string.GENERIC_ERROR_MSG));
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside handleSearchResponse()", e);
            showSearchError(getString(R.string.GENERIC_ERROR_MSG));
        }
    }

    /**
     * Saves the default trips to shared preferences, sets each trip's fare to the adult fare in
     * the main country's currency, and stores the trips with StoreTripsTask (task id 2). Only when
     * that task succeeds are the progress dialog dismissed and the results screen started.
     */
    public void storeTripSearchResultIntoDB() {
        try {
            if (onwardTrips.isEmpty()) {
                showSearchError(getString(R.string.NO_SEARCH_RESULT_ERROR_MSG));
            } else {
                SharedPreferenceUtils.storeDefaultTrips(CTBSearchEngine.this, onwardTrips);
                StoreTripsTask storeTripsTask = new StoreTripsTask(new OnQueryCompleteListener() {
                    @Override
                    public void onTaskSuccess(List<Responsible> responsibleList, int taskId) {
                        dismissProgress();

                        // The results screen receives a Bundle nested under the "bundle" extra,
                        // with the same keys used for instance state.
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("onwardTripsList", onwardTrips);
                        bundle.putParcelable("searchCriteriaData", searchCriteria);
                        Intent intent = new Intent(CTBSearchEngine.this, TripSearchResultActivity.class);
                        intent.putExtra("bundle", bundle);
                        startActivity(intent);
                    }

                    @Override
                    public void onTaskError(String errorMessage, int taskId) {
                        showSearchError(getString(R.string.GENERIC_ERROR_MSG));
                    }
                }, 2);

                Trips[] trips = new Trips[onwardTrips.size()];
                for (int i = 0; i < trips.length; i++) {
                    // A trip that lacks fare details for the main currency throws here. The
                    // exception is logged for that trip alone, and the trip is still stored with
                    // its existing fare. When mainCountry is null, no fares are changed.
                    try {
                        if ((mainCountry != null)) {
                            onwardTrips.get(i).setTripFare(onwardTrips.get(i).getCurrencyVsFareDetails().get(mainCountry.getMainCurrency()).getAdultFare());
                        }
                    } catch (Exception e) {
                        Log.e(className, "Exception inside get currencyVsfaredetails", e);
                    }
                    trips[i] = onwardTrips.get(i);
                }
                storeTripsTask.execute(trips);
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside storeTripSearchResultIntoDB()", e);
            showSearchError(getString(R.string.GENERIC_ERROR_MSG));
        }
    }

    /**
     * Checks fields in order and shows only the first problem: source, destination, date, then
     * passenger count. Each check rejects null or empty strings, and every failure also dismisses
     * the progress dialog.
     */
    private boolean isSearchCriteriaValid(SearchCriteriaData searchCriteria) {
        if (searchCriteria == null) {
            showSearchError("Please select valid search");
            return false;
        }
        if (CommonUtils.isNullOrEmpty(searchCriteria.getFromCityId())) {
            showSearchError(getString(R.string.Please_select_source));
            return false;
        }
        if (CommonUtils.isNullOrEmpty(searchCriteria.getToCityId())) {
            showSearchError(getString(R.string.please_select_destination));
            return false;
        }
        if (CommonUtils.isNullOrEmpty(searchCriteria.getDepDate())) {
            showSearchError(getString(R.string.please_select_date));
            return false;
        }
        if (CommonUtils.isNullOrEmpty(searchCriteria.getNoOfPax())) {
            showSearchError(getString(R.string.invalid_number_of_passenger));
            return false;
        }
        return true;
    }

    /**
     * The progress dialog is dismissed first so it does not stay over the error. Its dismiss
     * listener also cancels any pending search call.
     */
    private void showSearchError(String message) {
        dismissProgress();
        CommonUtils.displayErrorMessage(CTBSearchEngine.this, message, findViewById(R.id.error_msg_include), false);
    }

    @Override
    public void onOpenSlideMenu() {
        getSlidingMenu().showMenu();
    }

    /**
     * Dismissing the progress dialog, whether by Back or by code, cancels the pending trip search.
     * The search callbacks then return early because the call reports itself canceled.
     */
    private OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            if (tripsCall != null && !tripsCall.isCanceled()) {
                tripsCall.cancel();
            }
        }
    };

    /**
     * Back works through layers in a fixed order: it removes a visible banner, then closes an open
     * menu, then hides the tutorial, and only then asks to exit. An earlier error message is
     * cleared on every press.
     */
    @Override
    public void onBackPressed() {
        try {
            dismissError(null);
            if (isPromotionBannerVisible()) {
                removePromotionsBannerFragment();
            } else if (getSlidingMenu().isMenuShowing()) {
                getSlidingMenu().toggle();
            } else if (tutorialVisible) {
                hideTutorial(null);
            } else {
                showAlert(getString(R.string.exit),
                        getString(R.string.exit_message));
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside onBackPressed() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Two-button confirm dialog. "No" and cancel only close it. "Yes" closes it and finishes the
     * activity.
     */
    public void showAlert(String title, String message) {
        final Dialog dialog = new Dialog(CTBSearchEngine.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_dialog_layout);
        Button dialogButton1 = (Button) dialog
                .findViewById(R.id.dialog_exit_button);
        dialogButton1.setText(getString(R.string.no));
        dialogButton1.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView text = (TextView) dialog.findViewById(R.id.dialog_text);
        text.setText(message);
        Button dialogButton2 = (Button) dialog
                .findViewById(R.id.dialog_continue_button);
        dialogButton2.setText(getString(R.string.yes));
        dialogButton2.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

        dialog.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Reads the visibility of the login frame. If the frame cannot be found or read, the exception
     * is logged and false is returned, so promotions still load in onCreate.
     */
    public boolean isLoginScreenVisible() {
        boolean isVisible = false;
        try {
            if (findViewById(R.id.login_framelayout).getVisibility() == View.VISIBLE) {
                isVisible = true;
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside isLoginScreenVisible() : " + e);
            e.printStackTrace();
        }
        return isVisible;
    }

    /**
     * Banner mode is judged only by the banner frame's visibility, which the add and remove
     * methods keep in step with the fragment.
     */
    public boolean isPromotionBannerVisible() {
        boolean isVisible = false;
        try {
            if (findViewById(R.id.promotion_banner_framelayout).getVisibility() == View.VISIBLE) {
                isVisible = true;
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside isPromotionBannerVisible() : " + e);
            e.printStackTrace();
        }
        return isVisible;
    }

    /**
     * The hardware menu key is consumed so that it does nothing on this screen. All other keys go
     * to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public ArrayList<Trips> getOnwardTripsList() {
        return onwardTrips;
    }

    public void setOnwardTripsList(ArrayList<Trips> onwardTripsList) {
        this.onwardTrips = onwardTripsList;
    }

    /**
     * Returns the chosen source city. When none is set, it takes the last entry of the recent
     * source list, for example index 2 in a list of 3. With no history, or if reading it fails, it
     * falls back to Kuala Lumpur with id 2. The result is cached in the field.
     */
    public Cities getSourceCity() {
        try {
            if (sourceCity == null) {
                List<Cities> sourceSearchCityList = SharedPreferenceUtils.getSourceRecentSearchCityList(CTBSearchEngine.this);
                if (sourceSearchCityList != null && !sourceSearchCityList.isEmpty()) {
                    sourceCity = sourceSearchCityList.get(sourceSearchCityList.size() - 1);
                } else {
                    sourceCity = new Cities();
                    sourceCity.setCityId(2);
                    sourceCity.setCityCode("KL");
                    sourceCity.setCityName("Kuala Lumpur");
                }
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside getSourceCity() : " + e);
            e.printStackTrace();
            sourceCity = new Cities();
            sourceCity.setCityId(2);
            sourceCity.setCityCode("KL");
            sourceCity.setCityName("Kuala Lumpur");
        }
        return sourceCity;
    }

    public void setSourceCity(Cities sourceCity) {
        this.sourceCity = sourceCity;
    }

    /**
     * Mirrors getSourceCity for the destination, using the recent destination list. The fallback
     * is Singapore with id 1.
     */
    public Cities getDestinationCity() {
        try {
            if (destinationCity == null) {
                List<Cities> destinationSearchCityList = SharedPreferenceUtils.getDestinationRecentSearchCityList(CTBSearchEngine.this);
                if (destinationSearchCityList != null && !destinationSearchCityList.isEmpty()) {
                    destinationCity = destinationSearchCityList.get(destinationSearchCityList.size() - 1);
                } else {
                    destinationCity = new Cities();
                    destinationCity.setCityId(1);
                    destinationCity.setCityCode("SG");
                    destinationCity.setCityName("Singapore");
                }
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside getDestinationCity() : " + e);
            e.printStackTrace();
            destinationCity = new Cities();
            destinationCity.setCityId(1);
            destinationCity.setCityCode("SG");
            destinationCity.setCityName("Singapore");
        }
        return destinationCity;
    }

    public void setDestinationCity(Cities destinationCity) {
        this.destinationCity = destinationCity;
    }

    /**
     * Defaults once to today plus one calendar day in the app date format. The value is then
     * cached until a tab callback or the setter replaces it.
     */
    public String getDepartDate() {
        if (departDate == null) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.DATE, 1);
            departDate = CTBConstants.APP_DATE_FORMAT.format(calendar.getTime());
        }
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public int getNoOfPassenger() {
        return noOfPassenger;
    }

    public void setNoOfPassenger(int noOfPassenger) {
        this.noOfPassenger = noOfPassenger;
    }

    /**
     * Hides the shared error area. The View argument is not read, so internal callers pass null.
     */
    public void dismissError(View view) {
        try {
            findViewById(R.id.error_msg_include).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(className,
                    "Exception inside CTBSearchEngine() -> dismissError() : "
                            + e);
            e.printStackTrace();
        }
    }

    /**
     * Hides the tutorial overlay, brings back the left menu slider frame, and then checks whether
     * to offer the referral dialog. The referral prompt therefore appears only after the tutorial
     * has been closed.
     */
    public void hideTutorial(View view) {
        try {
            findViewById(R.id.from_tutorial_framelayout).setVisibility(
                    View.GONE);
            tutorialVisible = false;
            findViewById(R.id.left_menu_slider_framelayout).setVisibility(
                    View.VISIBLE);
            checkReferralDialog();
        } catch (Exception e) {
            Log.e(className,
                    "Exception inside CTBSearchEngine() -> hideTutorial() : "
                            + e);
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the activity is finishing. It drops references held in fields so that a
     * configuration-change destroy keeps its state.
     */
    private void cleanUp() {
        try {
            if (this.isFinishing()) {
                if (leftMenuFragment != null) {
                    leftMenuFragment = null;
                }
                if (onwardTrips != null) {
                    onwardTrips = null;
                }
                if (searchCriteria != null) {
                    searchCriteria = null;
                }
                if (sourceCity != null) {
                    sourceCity = null;
                }
                if (destinationCity != null) {
                    destinationCity = null;
                }
                if (departDate != null) {
                    departDate = null;
                }
                if (tabsFragment != null) {
                    tabsFragment = null;
                }
                if (promotionsBannerFragment != null) {
                    promotionsBannerFragment = null;
                }
                if (promotionsData != null) {
                    promotionsData = null;
                }
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside clean() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Offers the referral dialog only to a new user whose referral is not yet activated and who
     * has seen it fewer than 3 times. Show counts 0, 1 and 2 display it, and the count is stored
     * as 1, 2 and 3. After that it stops.
     */
    private void checkReferralDialog() {
        try {
            ReferralDialogValidationData validationData = SharedPreferenceUtils.getReferralDialogValidationData(CTBSearchEngine.this);
            if (validationData != null && SharedPreferenceUtils.isNewUser(CTBSearchEngine.this)) {
                if (!validationData.isReferralActivated() && validationData.getShowCount() < 3) {
                    showReferralDialog();
                    validationData.setShowCount(validationData.getShowCount() + 1);
                    SharedPreferenceUtils.storeReferralDialogValidationData(CTBSearchEngine.this, validationData, false);
                }
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside checkForReferralDialog() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Submit does nothing while the text box is empty. With text, it closes the dialog and starts
     * both referral requests with that code. Dismiss only closes it.
     */
    private void showReferralDialog() {
        final Dialog dialog = new Dialog(CTBSearchEngine.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_affiliate_dialog_layout);
        dialog.setCanceledOnTouchOutside(false);
        final EditText referralEdittext = (EditText) dialog.findViewById(R.id.dialog_edittext);
        Button dismissButton = (Button) dialog.findViewById(R.id.dialog_dismiss_button);
        dismissButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isNullOrEmpty(referralEdittext.getText().toString())) {
                    dialog.dismiss();
                    validateReferralCode2(referralEdittext.getText().toString());
                }
            }
        };
        Button submitButton = (Button) dialog.findViewById(R.id.dialog_submit_button);
        submitButton.setOnClickListener(onClickListener);
        dialog.show();
    }

    /**
     * Sends the enroll and promo code requests back to back with the same code. Both replies
     * return to onSuccess, which waits for the pair. Without a network, only the error area is
     * shown.
     */
    private void validateReferralCode2(String affiliateCode) {
        try {
            if (ActivityUtils.isConnectingToInternet(CTBSearchEngine.this)) {
                enrollAffiliateCode2(affiliateCode);
                applyPromoCode2(affiliateCode);
                if (referralDialog != null) {
                    referralDialog.show();
                }
            } else {
                CommonUtils.displayErrorMessage(CTBSearchEngine.this, getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG), findViewById(R.id.error_msg_include), false);
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside validateReferralCode() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the enroll request from the code plus any non-null email, serial number and
     * registration id in the stored registration bean. After sending it, the code and serial
     * number are saved into the referral data for the enrollment event in onSuccess.
     */
    private void enrollAffiliateCode2(String affiliateCode) {
        try {
            EnrollAffiliateRequest enrollAffiliateRequest = new EnrollAffiliateRequest();
            enrollAffiliateRequest.setAffiliateCode(affiliateCode);
            GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils.getGCMRegistrationRequestBean(CTBSearchEngine.this);
            if (gcmRegistrationRequestBean != null) {
                if (gcmRegistrationRequestBean.getEmailId() != null) {
                    enrollAffiliateRequest.setEmailId(gcmRegistrationRequestBean.getEmailId());
                }
                if (gcmRegistrationRequestBean.getMobileSerialNumber() != null) {
                    enrollAffiliateRequest.setMobileSerialNumber(gcmRegistrationRequestBean.getMobileSerialNumber());
                }
                if (gcmRegistrationRequestBean.getRegistrationId() != null) {
                    enrollAffiliateRequest.setRegistrationId(gcmRegistrationRequestBean.getRegistrationId());
                }
            }
            CTBService.enrollAffiliateService(RequestBuilder.buildEnrollAffiliateRequest(enrollAffiliateRequest), RequestCodes.REQUEST_CODE_ENROLL_AFFILIATE, CTBSearchEngine.this, CTBSearchEngine.this, false);
            ReferralDialogValidationData referralDialogValidationData = SharedPreferenceUtils.getReferralDialogValidationData(CTBSearchEngine.this);
            referralDialogValidationData.setAffiliateCode(enrollAffiliateRequest.getAffiliateCode());
            referralDialogValidationData.setMobileSerialNumber(enrollAffiliateRequest.getMobileSerialNumber());
            SharedPreferenceUtils.storeReferralDialogValidationData(CTBSearchEngine.this, referralDialogValidationData, false);
        } catch (Exception e) {
            Log.e(className, "Exception inside enrollAffiliateCode() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Validates the code as a promo code with fixed amount, precedence, product and quantity
     * values, priced in the main country's currency. When mainCountry is null, reading the
     * currency throws, the catch logs it, and no validation request is sent. The request bean is
     * saved to shared preferences before it is sent.
     */
    private void applyPromoCode2(String promoCode) {
        try {
            PromoCodeValidationBean promoCodeValidationBean;
            final String currency = mainCountry.getMainCurrency();
            final String amount = "10.00";
            final String precedence = "APC";
            final String productIds = "2";
            final String quantities = "1";
            String emailId = "";
            String mobileSerialNumber = "";
            GCMRegistrationRequestBean gcmRegistrationRequestBean = SharedPreferenceUtils.getGCMRegistrationRequestBean(CTBSearchEngine.this);
            if (gcmRegistrationRequestBean != null) {
                emailId = gcmRegistrationRequestBean.getEmailId();
                mobileSerialNumber = gcmRegistrationRequestBean.getMobileSerialNumber();
            }
            promoCodeValidationBean = ActivityUtils.preparePromoCodeValidationRequestBean(currency, promoCode, amount, precedence, productIds, quantities, emailId, mobileSerialNumber, 1);
            SharedPreferenceUtils.storePromoCodeValidationBeanData(CTBSearchEngine.this, promoCodeValidationBean, false);
            CTBService.getPromoCodeValidationService(RequestBuilder.buildPromoCodeValidationRequest(promoCodeValidationBean), RequestCodes.REQUEST_CODE_PROMO_CODE_VALIDATION, CTBSearchEngine.this, CTBSearchEngine.this, false);
        } catch (Exception e) {
            Log.e(className, "Exception inside applyPromoCode() : " + e);
            e.printStackTrace();
        }
    }

}
