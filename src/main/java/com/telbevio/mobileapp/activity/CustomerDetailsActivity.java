/*
 * Runs the passenger-details step of a booking. It reads the held seat and the fare split-up from
 * shared preferences, builds the fare breakdown rows, and hosts the fragment that shows them. On
 * each resume it fetches the signed-in user again over Retrofit, stores the new session and
 * recomputes wallet use. It then revalidates the applied promo when an applied wallet's balance
 * changed, or when a cashback promo is not yet marked as applied. Promo requests go through
 * CTBService and return to onSuccess or onError. Wallet and promo state is read and written
 * through SharedPreferenceUtils and PaymentUtils, so most changes end in
 * updateFareSplitUpFragment, which rebuilds the list and resets the fragment.
 */
package com.telbevio.mobileapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnCallBackClickListener;
import com.telbevio.mobileapp.actionlistener.OnPromoCodeValidationClickListener;
import com.telbevio.mobileapp.domains.Country;
import com.telbevio.mobileapp.domains.CustomPaymentFareSplitupData;
import com.telbevio.mobileapp.domains.FareSplitUp;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.HoldSeatResponseContainer;
import com.telbevio.mobileapp.domains.HoldSeatResponseDetails;
import com.telbevio.mobileapp.domains.LoginRequest;
import com.telbevio.mobileapp.domains.PassengerDetails;
import com.telbevio.mobileapp.domains.PaymentOptions;
import com.telbevio.mobileapp.domains.PromoCodeValidationBean;
import com.telbevio.mobileapp.domains.PromoCodeValidationResponseContainer;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.SearchCriteriaData;
import com.telbevio.mobileapp.domains.TripSelectionData;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.domains.constant.PassengerType;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.domains.constant.ResponseCodes;
import com.telbevio.mobileapp.fragments.CustomerDetailsFragment;
import com.telbevio.mobileapp.fragments.JourneySummaryFragment;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.services.LoginRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.AppFlyer;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.PaymentUtils;
import com.telbevio.mobileapp.utils.PromoValidator;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CustomerDetailsActivity extends BaseFragmentActivity implements OnCallBackClickListener, OnPromoCodeValidationClickListener, OnServiceCompleteListener {
    /**
     * Runtime class name, used as the tag for most of this activity's log calls.
     */
    private final String logTag = getClass().getName();
    private CustomerDetailsFragment customerDetailsFragment;
    /**
     * Operator fare split-up of the first held-seat entry, set in onCreate. storeWalletAmountToUse
     * parses its total fare, and the breakdown list reads its fee fields. clean() drops it only
     * when the activity is finishing.
     */
    private FareSplitUp fareSplitUp;
    /**
     * journeySummaryShown and promotionsShown are written to the saved instance state.
     * tutorialShown is not saved and is recomputed from preferences in onCreate. onBackPressed
     * reads tutorialShown and journeySummaryShown to pick which overlay to close.
     */
    private boolean journeySummaryShown, promotionsShown, tutorialShown = false;
    private JourneySummaryFragment journeySummaryFragment;
    /**
     * Wallet balance copied from the stored session in onResume, before the refresh. The
     * updateWallet callback compares it with the fetched balance to detect a change.
     */
    private double walletBalance;
    /**
     * The pending user-details request. It is kept so both callbacks can return early once it is
     * cancelled, and so onDestroy can cancel it.
     */
    private Call<UserDetails> userDetailsCall;
    /**
     * Created on first use by showProgressDialog and reused for later loads.
     */
    private ProgressDialog progressDialog;

    /**
     * Reports a screen view to the Google Analytics app tracker each time the activity becomes
     * visible, including returns from other screens.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Get tracker.
        Tracker t = ((CTBApplication) getApplication()).getTracker(
                CTBApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Customer Details");
        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        CTBApplication.activityPaused();// On Pause notify the Application
    }

    /**
     * Refreshes the wallet on every resume, including returns from PaymentActivity or from wallet
     * verification, so the breakdown reflects the current balance. The balance is copied before
     * updateWallet so the callback can compare old and new. For an unverified wallet the field
     * keeps whatever value it held before.
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.e("onresume", "customer resumed");
        CTBApplication.activityResumed();// On Resume notify the Application
        // With no stored session there is no signed-in user, so no request is sent and no progress
        // dialog appears.
        User userSession = SharedPreferenceUtils.getUserSession(this);
        if (userSession != null) {
            if (userSession.isWalletVerified())
                this.walletBalance = userSession.getUserPromotionalWallet().getBalance();
            updateWallet(userSession.getToken(),userSession.getEmail());
        }
        // Facebook app-event activation is wrapped so that a failure there only prints a stack
        // trace and does not stop the resume.
        try {
            AppEventsLogger.activateApp(this, "YOUR_FACEBOOK_APP_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Cancels the in-flight user request first, so its callbacks return at their cancel check
     * instead of touching the dialog or views. It then dismisses the dialog and releases fields.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userDetailsCall != null && !userDetailsCall.isCanceled())
            userDetailsCall.cancel();
        dismissProgressDialog();
        clean();
    }

    /**
     * Keeps the journey-summary and promotions flags so onCreate can restore them when the
     * activity is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putBoolean("isJourneySummaryShown", journeySummaryShown);
        savedInstanceState.putBoolean("isPromotionsShown", promotionsShown);
    }

    /**
     * The stored hold-seat container must exist and hold at least one details entry, because
     * get(0) is read without a check and any failure there ends creation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_details_activity_layout);

        setPageTitle(getString(R.string.customer_details));
        // Get required data from SharedPreference
        HoldSeatResponseContainer holdSeatResponseContainer = SharedPreferenceUtils
                .getHoldSeatResponseContainerData(this);
        // Only the first hold seat response details entry is used
        HoldSeatResponseDetails holdSeatResponseDetails = holdSeatResponseContainer.getHoldSeatResponseDetailsList()
                .get(0);
        // fareSplitUp must be set before addCustomerDetailsFragment runs, since that method hands
        // it to the fragment and builds the breakdown rows from it.
        fareSplitUp = holdSeatResponseDetails.getOperatorFareSplitUp();

        // A null bundle means a fresh start, so both flags begin false. After recreation the saved
        // values are restored as they were.
        if (savedInstanceState != null) {
            journeySummaryShown = savedInstanceState.getBoolean("isJourneySummaryShown");
            promotionsShown = savedInstanceState.getBoolean("isPromotionsShown");
        } else {
            journeySummaryShown = false;
            promotionsShown = false;
        }

        // Builds the customer details fragment with the current fare data and breakdown list, and
        // commits it into customer_details_frame.
        addCustomerDetailsFragment();

        // Display Tutorial or not?
        try {
            // The tutorial overlay stays visible until the preference reports it as seen.
            // tutorialShown mirrors its visibility so that the first back press closes it.
            if (!SharedPreferenceUtils.isCustomerDetailsTutorialShown(this, false)) {
                View lossPolicyFrameLayout = findViewById(R.id.customer_details_tutorial_framelayout);
                lossPolicyFrameLayout.setVisibility(View.VISIBLE);
                tutorialShown = true;
            } else {
                View lossPolicyFrameLayout = findViewById(R.id.customer_details_tutorial_framelayout);
                lossPolicyFrameLayout.setVisibility(View.GONE);
                tutorialShown = false;
            }
        } catch (Exception e) {
            Log.e(logTag, "Exception while fetching Customer Details Tutorial :" + e);
        }
    }

    /**
     * Fetches the user's details for the given email using the session token. It stores the
     * returned user as the new session, then decides whether the applied promo must be
     * revalidated. The call is asynchronous, and a progress dialog covers the wait. The wallet
     * usage and breakdown are rebuilt only after a response that has a body.
     */
    public void updateWallet(final String token, String email) {
        LoginRestClient loginRestClient = new LoginRestClient();
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setEmail(email);
        Log.e("loginRequest",loginRequest.toString());
        // The field is overwritten on each call, and both callbacks check this field rather than
        // their own call argument.
        userDetailsCall = loginRestClient.getLoginServices().userGet(loginRequest, LoginRestClient.getSessionHeaderMap(token));
        showProgressDialog(getString(R.string.loading));
        userDetailsCall.enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                // Returns early once onDestroy has cancelled the call, before the dialog or the
                // activity's views are touched.
                if (userDetailsCall.isCanceled()) return;
                dismissProgressDialog();
                try {
                    if (response.body() != null) {
                        UserDetails userDetails = response.body();
                        // Status 0 is the only value that stores the session and checks for
                        // conflicts. Any other status skips that part, but the wallet usage and
                        // breakdown below are still refreshed.
                        if (userDetails.getStatus() == 0) {
                            User newUserSession = userDetails.getUserDetails();
                            // The token passed in is set on the fetched user before storing, so
                            // the stored session keeps the same token for later authenticated
                            // calls.
                            newUserSession.setToken(token);
                            Log.e("userSession", newUserSession.toString());
                            SharedPreferenceUtils.storeUserSession(CustomerDetailsActivity.this, newUserSession);

                            // Check if wallet cash balance changed or not
                            boolean hasWalletBalanceConflict = false;
                            // A conflict means the verified wallet's balance differs from the one
                            // captured in onResume. Example: 50.0 captured and 30.0 fetched gives
                            // true. An unverified wallet never counts as a conflict.
                            if (newUserSession.isWalletVerified() && walletBalance != newUserSession.getUserPromotionalWallet().getBalance()) {
                                hasWalletBalanceConflict = true;
                            }
                            boolean hasWalletBalanceConflictAndIsWalletApplied = false;
                            // A balance change only matters when wallet cash is currently applied
                            // to this booking.
                            if (hasWalletBalanceConflict && PaymentUtils.isWalletApplied(CustomerDetailsActivity.this)) {
                                hasWalletBalanceConflictAndIsWalletApplied = true;
                            }

                            boolean promoCodeCashbackNotApplied = false;
                            /* Promo code is applied with cashback and
                             * Cash back is not added to wallet
                             * So, we need to re-apply the promo code to get cashback in wallet
                             */
                            if (newUserSession.isWalletVerified() && PaymentUtils.isPromoCodeHasCashback(CustomerDetailsActivity.this) && !PaymentUtils.isPromoCashbackApplied(CustomerDetailsActivity.this)) {
                                promoCodeCashbackNotApplied = true;
                            }
                            Log.d(logTag, ("hasWalletBalanceConflict: " + hasWalletBalanceConflict));
                            Log.d(logTag, ("hasWalletBalanceConflictAndIsWalletApplied: " + hasWalletBalanceConflictAndIsWalletApplied));
                            Log.d(logTag, ("promoCodeCashbackNotApplied: " + promoCodeCashbackNotApplied));
                            // Revalidation runs asynchronously. When it succeeds,
                            // handlePromoValidationSuccess rebuilds the breakdown a second time,
                            // after the rebuild just below.
                            if (hasWalletBalanceConflictAndIsWalletApplied || promoCodeCashbackNotApplied) {
                                reApplyPromoCodeIfRequired();
                            } else {
                                Log.d(logTag, "promo code re-apply not required now");
                            }
                        }
                        // refreshWalletUsage recomputes the capped wallet amount from the session
                        // stored above. That must happen before the breakdown rebuild so the
                        // wallet row shows the new amount.
                        refreshWalletUsage();
                        updateFareSplitUpFragment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                if (userDetailsCall.isCanceled()) return;
                dismissProgressDialog();
                Log.e("error", "error");
            }
        });
    }

    /**
     * Sends the promo code recorded as applied for validation again. The stored bean is cleared
     * first, and then onPromoCodeValidationClick stores and sends a new request bean. When no
     * promo is applied, nothing happens.
     */
    private void reApplyPromoCodeIfRequired() {
        if (PaymentUtils.isPromoApplied(this)) {
            String promoCode = PaymentUtils.getAppliedPromoCode(this);
            // clean the old response
            SharedPreferenceUtils.storePromoCodeValidationBeanData(this, null, true);
            // call promo validation service
            onPromoCodeValidationClick(promoCode);
        }
    }

    /**
     * Hides the tutorial overlay and clears tutorialShown, so the next back press moves on to the
     * next layer. onBackPressed calls it with a null view.
     */
    public void hideTutorial(View v) {
        try {
            View lossPolicyFrameLayout = findViewById(R.id.customer_details_tutorial_framelayout);
            lossPolicyFrameLayout.setVisibility(View.GONE);
            tutorialShown = false;
        } catch (Exception e) {
            Log.e(logTag, "Exception inside CustomerDetailsActivity() -> hideTutorial() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Removes the summary fragment if a reference to it exists, and always hides its container.
     * After recreation the fragment field is null, so only the container is hidden.
     */
    public void hideJourneySummary(View v) {
        try {
            if (journeySummaryFragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(journeySummaryFragment);
                fragmentTransaction.commit();
            }
            View journeySmmaryFrameLayout = findViewById(R.id.journey_summary_framelayout);
            journeySmmaryFrameLayout.setVisibility(View.GONE);
            journeySummaryShown = false;
        } catch (Exception e) {
            Log.e(logTag, "Exception inside CustomerDetailsActivity() -> hideJourneySummary() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Creates a new JourneySummaryFragment on each click, adds it to journey_summary_framelayout
     * and shows the container. The field always points to the latest instance, which
     * hideJourneySummary removes.
     */
    public void addJourneySummaryFragment(View v) {
        Log.d(logTag, "Inside addJourneySummaryFragment() -> onClick event");
        try {
            journeySummaryFragment = new JourneySummaryFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.journey_summary_framelayout, journeySummaryFragment);
            fragmentTransaction.commit();

            View journeySmmaryFrameLayout = findViewById(R.id.journey_summary_framelayout);
            journeySmmaryFrameLayout.setVisibility(View.VISIBLE);
            journeySummaryShown = true;
        } catch (Exception e) {
            Log.e(logTag, "Exception inside addJourneySummaryFragment() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * The fare split-up and breakdown rows are handed to the fragment before the transaction is
     * committed. commit schedules the add, so the fragment attaches later; that is why
     * updateFareSplitUpFragment checks isAdded first.
     */
    public void addCustomerDetailsFragment() {
        try {
            // Create the customer details fragment
            customerDetailsFragment = new CustomerDetailsFragment();
            // Add required data to fragment
            customerDetailsFragment.setFareSplitUp(fareSplitUp);
            customerDetailsFragment.setCustomPaymentFareSplitupDataList(getCustomPaymentFareSplitupDataList());


            // Add fragment
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.customer_details_frame, customerDetailsFragment);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(logTag, "Exception inside addCustomerDetailsFragment() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Opens PaymentActivity with the total string from the fragment. The wallet extras depend on
     * PaymentUtils.isWalletApplied. Example: an applied amount of 20.0 sends walletAmountUsed
     * "20.0" and isWalletUsed true. With no wallet applied, neither extra is set.
     */
    @Override
    public void onClickBackListener(String total, Boolean isWalletApplied, boolean isWalletUsed) {
        Intent paymentScreenRedirect = new Intent(this, PaymentActivity.class);
        paymentScreenRedirect.putExtra("finalPrice", total);
        if (PaymentUtils.isWalletApplied(this)) {
            paymentScreenRedirect.putExtra("walletAmountUsed", String.valueOf(PaymentUtils.getWalletAppliedAmount(this)));
            paymentScreenRedirect.putExtra("isWalletUsed", true);
        }
        startActivity(paymentScreenRedirect);
    }

    // --------------------------------------------
    // Calculate Payment details
    // --------------------------------------------
    @Override
    public void onPromoCodeValidationClick(String promoCode) {
        try {
            if (CommonUtils.isNullOrEmpty(promoCode)) {
                updateFareSplitUpFragment();
                return;
            }
            // prepare amount
            double priceToValidate = PaymentUtils.getTotalPayableAmount(this, fareSplitUp);
            // call promoCodeValidation service
            boolean isInternetAvailable = ActivityUtils.isConnectingToInternet(this);

            Country country = SharedPreferenceUtils.getMainCountry(this);
            if (isInternetAvailable) {
                TripSelectionData tripDetails = SharedPreferenceUtils.getSelectedTripData(this);
                SearchCriteriaData searchCriteriaData = SharedPreferenceUtils.getSearchCriteriaData(this);
                GCMRegistrationRequestBean regBean = SharedPreferenceUtils.getGCMRegistrationRequestBean(this);
                // Without a stored registration bean, the email and mobile number are sent as
                // empty strings.
                String email = "", mobileNo = "";
                if (regBean != null) {
                    email = regBean.getEmailId();
                    mobileNo = regBean.getMobileSerialNumber();
                }
                // The stored passenger count is a string. A non-numeric value throws here, and the
                // outer handler logs it, so nothing is sent.
                int noOfPax = Integer.parseInt(searchCriteriaData.getNoOfPax());
                //Finally prepare payload
                PromoCodeValidationBean promoBean = ActivityUtils.preparePromoCodeValidationRequestBean(
                        country.getMainCurrency(),
                        promoCode,
                        String.valueOf(priceToValidate),
                        tripDetails.getOperatorCode(),
                        searchCriteriaData.getFromCityId(),
                        searchCriteriaData.getToCityId(),
                        email,
                        mobileNo,
                        noOfPax);
                if (promoBean != null) {
                    Log.e("PromoCodeValidationBean", promoBean.toString());
                }
                // The departure date is parsed in yyyy-MM-dd HH:mm:ss form. If parsing fails, only
                // the raw string is logged, and the request is still saved and sent without a
                // date.
                try {
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    promoBean.setDepartDate(dateFormat.parse(tripDetails.getDepartDate()));
                } catch (Exception e) {
                    Log.e("parsing date", tripDetails.getDepartDate());
                }
                //save the bean to shared preference
                SharedPreferenceUtils.storePromoCodeValidationBeanData(this, promoBean, false);
                // call Promo code validation service
                CTBService.getPromoCodeValidationService(RequestBuilder.buildPromoCodeValidationRequest(promoBean), RequestCodes.REQUEST_CODE_PROMO_CODE_VALIDATION, this, this, true);
            } else {
                // When offline, no request is sent and no bean is stored; only the network error
                // is shown.
                showErrorMessage(getString(R.string.NO_NETWORK_CONNECTION_ERROR_MSG));
            }
        } catch (Exception e) {
            Log.e(logTag, "Exception inside onPromoCodeValidationClick() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Builds the breakdown rows in this order: passenger categories, then split-up fees, then
     * wallet and promo deductions. Each row holds a label, a middle marker and an amount string.
     * The marker is a count, "( - )" for deductions, or empty. Any exception, such as a missing
     * fare for the main currency, returns an empty list instead of a partial one.
     */
    public ArrayList<CustomPaymentFareSplitupData> getCustomPaymentFareSplitupDataList() {
        ArrayList<CustomPaymentFareSplitupData> customPaymentFareSplitupDataList = new ArrayList<CustomPaymentFareSplitupData>();
        int noOfAdult = 0, noOfChild = 0, noOfSeniorCitizen = 0, noOfDisable = 0;
        try {
            TripSelectionData tripData = SharedPreferenceUtils.getSelectedTripData(this);
            HoldSeatResponseContainer holdSeatResponseContainer = SharedPreferenceUtils
                    .getHoldSeatResponseContainerData(this);
            SearchCriteriaData searchCriteriaData = SharedPreferenceUtils.getSearchCriteriaData(this);

            Country country = SharedPreferenceUtils.getMainCountry(this);

            // Fetch No of Adult, Child, Senior Citizen & Disabled
            List<PassengerDetails> paxDetails = holdSeatResponseContainer.getPassengerDetailsList();
            // Passengers are counted by their category string. A category that matches none of the
            // four types is not counted and gets no row.
            Iterator<PassengerDetails> paxItr = paxDetails.iterator();
            while (paxItr.hasNext()) {
                PassengerDetails passengerDetails = paxItr.next();
                String passengerType = passengerDetails.getCategory();
                if (passengerType.equals(PassengerType.ADULT.getPassengerTypeValue())) {
                    noOfAdult++;
                } else if (passengerType.equals(PassengerType.CHILD.getPassengerTypeValue())) {
                    noOfChild++;
                } else if (passengerType.equals(PassengerType.SENIORCITIZEN.getPassengerTypeValue())) {
                    noOfSeniorCitizen++;
                } else if (passengerType.equals(PassengerType.DISABLE.getPassengerTypeValue())) {
                    noOfDisable++;
                }
            }
            if (noOfAdult > 0) {
                // Prepare Adult details
                CustomPaymentFareSplitupData customPaymentFareSplitupDataAdult = new CustomPaymentFareSplitupData();
                customPaymentFareSplitupDataAdult.setLeftChild(getString(R.string.adult));
                customPaymentFareSplitupDataAdult.setMiddleChild("x " + noOfAdult);
                // The row amount is the per-person fare for the main currency, parsed as a float,
                // rounded with CommonUtils.round and multiplied by the count. Example: adult fare
                // "12.5" with two adults shows round(12.5) times 2.
                customPaymentFareSplitupDataAdult.setRightChild(String
                        .valueOf(CommonUtils.round(Float.parseFloat(tripData.getCurrencyVsFareDetails().get(country.getMainCurrency()).getAdultFare())) * noOfAdult));
                customPaymentFareSplitupDataList.add(customPaymentFareSplitupDataAdult);
            }

            if (noOfChild > 0) {
                // Prepare child details
                CustomPaymentFareSplitupData customPaymentFareSplitupDataChild = new CustomPaymentFareSplitupData();
                customPaymentFareSplitupDataChild.setLeftChild(getString(R.string.child));
                customPaymentFareSplitupDataChild.setMiddleChild("x " + noOfChild);
                customPaymentFareSplitupDataChild.setRightChild(String
                        .valueOf(CommonUtils.round(Float.parseFloat(tripData.getCurrencyVsFareDetails().get(country.getMainCurrency()).getChildFare())) * noOfChild));
                customPaymentFareSplitupDataList.add(customPaymentFareSplitupDataChild);
            }

            if (noOfSeniorCitizen > 0) {
                // Prepare Senior Citizen details
                CustomPaymentFareSplitupData customPaymentFareSplitupDataSeniorCitizen = new CustomPaymentFareSplitupData();
                customPaymentFareSplitupDataSeniorCitizen.setLeftChild(getString(R.string.senior_citizen));
                customPaymentFareSplitupDataSeniorCitizen.setMiddleChild("x " + noOfSeniorCitizen);
                customPaymentFareSplitupDataSeniorCitizen.setRightChild(String
                        .valueOf(CommonUtils.round(Float.parseFloat(tripData.getCurrencyVsFareDetails().get(country.getMainCurrency()).getSeniorCitizenFare())) * noOfSeniorCitizen));
                customPaymentFareSplitupDataList.add(customPaymentFareSplitupDataSeniorCitizen);
            }

            if (noOfDisable > 0) {
                // Prepare Disabled details
                CustomPaymentFareSplitupData customPaymentFareSplitupDataDisable = new CustomPaymentFareSplitupData();
                customPaymentFareSplitupDataDisable.setLeftChild(getString(R.string.disabled));
                customPaymentFareSplitupDataDisable.setMiddleChild("x " + noOfDisable);
                customPaymentFareSplitupDataDisable
                        .setRightChild(String.valueOf(CommonUtils.round(Float.parseFloat(tripData.getCurrencyVsFareDetails().get(country.getMainCurrency()).getDisabledFare())) * noOfDisable));
                customPaymentFareSplitupDataList.add(customPaymentFareSplitupDataDisable);
            }

            // A fee row appears only when CommonUtils does not report the value as null or zero,
            // and the value is not literally "0.0" or "0". The value is shown exactly as received,
            // without rounding.
            if (fareSplitUp != null) {
                // Prepare Operator fee details
                if (!CommonUtils.isNullOrZero(fareSplitUp.getOperatorFee()) && !fareSplitUp.getOperatorFee().equals("0.0") && !fareSplitUp.getOperatorFee().equals("0")) {
                    CustomPaymentFareSplitupData customPaymentFareSplitupDataOperatorFee = new CustomPaymentFareSplitupData();
                    customPaymentFareSplitupDataOperatorFee.setLeftChild(getString(R.string.operator_fee));
                    customPaymentFareSplitupDataOperatorFee.setMiddleChild("");
                    customPaymentFareSplitupDataOperatorFee.setRightChild(String.valueOf(fareSplitUp.getOperatorFee()));
                    customPaymentFareSplitupDataList.add(customPaymentFareSplitupDataOperatorFee);
                }

                // Prepare Insurance details
                if (!CommonUtils.isNullOrZero(fareSplitUp.getTotalInsurance()) && !fareSplitUp.getTotalInsurance().equals("0.0") && !fareSplitUp.getTotalInsurance().equals("0")) {
                    CustomPaymentFareSplitupData customPaymentFareSplitupDataInsurance = new CustomPaymentFareSplitupData();
                    customPaymentFareSplitupDataInsurance.setLeftChild(getString(R.string.insurance));
                    // Insurance uses the searched passenger count as its middle marker, while the
                    // amount is the split-up value as received.
                    customPaymentFareSplitupDataInsurance.setMiddleChild("x " + searchCriteriaData.getNoOfPax());
                    customPaymentFareSplitupDataInsurance.setRightChild(String.valueOf(fareSplitUp.getTotalInsurance()));
                    customPaymentFareSplitupDataList.add(customPaymentFareSplitupDataInsurance);
                }

                // Prepare Surcharge details
                if (!CommonUtils.isNullOrZero(fareSplitUp.getTotalSurcharge()) && !fareSplitUp.getTotalSurcharge().equals("0.0") && !fareSplitUp.getTotalSurcharge().equals("0")) {
                    CustomPaymentFareSplitupData customPaymentFareSplitupDataSurcharge = new CustomPaymentFareSplitupData();
                    customPaymentFareSplitupDataSurcharge.setLeftChild(getString(R.string.surcharge));
                    customPaymentFareSplitupDataSurcharge.setMiddleChild("");
                    customPaymentFareSplitupDataSurcharge.setRightChild(String.valueOf(fareSplitUp.getTotalSurcharge()));
                    customPaymentFareSplitupDataList.add(customPaymentFareSplitupDataSurcharge);
                }
                //Prepare BlueIce details
                if (!CommonUtils.isNullOrZero(fareSplitUp.getBlueIceAmount()) && !fareSplitUp.getBlueIceAmount().equals("0.0") && !fareSplitUp.getBlueIceAmount().equals("0")) {
                    CustomPaymentFareSplitupData customPaymentFareSplitupDataSurcharge = new CustomPaymentFareSplitupData();
                    customPaymentFareSplitupDataSurcharge.setLeftChild(getString(R.string.blue_ice_amount));
                    // The blue ice row also uses the searched passenger count as its marker, like
                    // insurance.
                    customPaymentFareSplitupDataSurcharge.setMiddleChild("x " + searchCriteriaData.getNoOfPax());
                    customPaymentFareSplitupDataSurcharge.setRightChild(String.valueOf(fareSplitUp.getBlueIceAmount()));
                    customPaymentFareSplitupDataList.add(customPaymentFareSplitupDataSurcharge);
                }
                //Prepare Discount details
                if (!CommonUtils.isNullOrZero(fareSplitUp.getTotalDiscount()) && !fareSplitUp.getTotalDiscount().equals("0.0") && !fareSplitUp.getTotalDiscount().equals("0")) {
                    CustomPaymentFareSplitupData customPaymentFareSplitupDataDiscount = new CustomPaymentFareSplitupData();
                    customPaymentFareSplitupDataDiscount.setLeftChild(getString(R.string.discount));
                    // Discount is marked "( - )" as a deduction and is shown as received.
                    customPaymentFareSplitupDataDiscount.setMiddleChild("( - )");
                    customPaymentFareSplitupDataDiscount.setRightChild(String.valueOf(fareSplitUp.getTotalDiscount()));
                    customPaymentFareSplitupDataList.add(customPaymentFareSplitupDataDiscount);
                }
            }

            // The last three rows come from stored payment state, not from fareSplitUp, so they
            // appear even when the split-up is null.
            if (PaymentUtils.isWalletApplied(this)) {
                double walletApplied = PaymentUtils.getWalletAppliedAmount(this);
                CustomPaymentFareSplitupData customPaymentFareSplitupData = new CustomPaymentFareSplitupData();
                customPaymentFareSplitupData.setLeftChild(getString(R.string.promo_cash));
                customPaymentFareSplitupData.setMiddleChild("( - )");
                customPaymentFareSplitupData.setRightChild(String.valueOf(walletApplied));
                customPaymentFareSplitupDataList.add(customPaymentFareSplitupData);
            }
            if (PaymentUtils.isPromoDiscountApplied(this)) {
                double promoDiscount = PaymentUtils.getPromoDiscountAppliedAmount(this);
                CustomPaymentFareSplitupData customPaymentFareSplitupData = new CustomPaymentFareSplitupData();
                customPaymentFareSplitupData.setLeftChild(getString(R.string.promo_discount));
                customPaymentFareSplitupData.setMiddleChild("( - )");
                customPaymentFareSplitupData.setRightChild(String.valueOf(promoDiscount));
                customPaymentFareSplitupDataList.add(customPaymentFareSplitupData);
            }
            // The cashback row has an empty marker, unlike the "( - )" on the wallet and discount
            // rows.
            if (PaymentUtils.isPromoCashbackApplied(this)) {
                double promoCashback = PaymentUtils.getPromoCashbackAppliedAmount(this);
                CustomPaymentFareSplitupData customPaymentFareSplitupData = new CustomPaymentFareSplitupData();
                customPaymentFareSplitupData.setLeftChild(getString(R.string.promo_cashback));
                customPaymentFareSplitupData.setMiddleChild("");
                customPaymentFareSplitupData.setRightChild(String.valueOf(promoCashback));
                customPaymentFareSplitupDataList.add(customPaymentFareSplitupData);
            }
            // An empty list here means no passengers were counted and no charges or deductions
            // apply.
            return customPaymentFareSplitupDataList;
        } catch (Exception e) {
            Log.e(logTag, "Exception inside getCustomPaymentFareSplitupDataList() : " + e);
            return new ArrayList<>();
        }
    }

    /**
     * Only promo validation responses are handled here; other request codes are ignored. The cast
     * depends on the service returning a PromoCodeValidationResponseContainer for that code.
     */
    @Override
    public void onSuccess(ResponseContainer responseContainer) {
        if (responseContainer.getRequestCode() == RequestCodes.REQUEST_CODE_PROMO_CODE_VALIDATION) {
            PromoCodeValidationResponseContainer promoCodeValidationResponseContainer = (PromoCodeValidationResponseContainer) responseContainer;
            handlePromoValidationResponse(promoCodeValidationResponseContainer);
        }
    }

    /**
     * Maps the service-down and timeout codes to their own messages. A null container, any other
     * code, or an exception while mapping falls back to the generic message. The requestCode
     * argument does not change the message.
     */
    @Override
    public void onError(ResponseContainer responseContainer, RequestCodes requestCode) {
        boolean isGenericErrorShown;
        try {
            if (responseContainer != null) {
                isGenericErrorShown = false;
                if (responseContainer.getErrorCode() == ResponseCodes.SERVICE_DOWN.getResponseValue()) {
                    showInfoMessage(getString(R.string.SERVICE_TEMP_UNAVAILABLE));
                } else if (responseContainer.getErrorCode() == ResponseCodes.CONNECTION_TIMEOUT.getResponseValue()) {
                    showInfoMessage(getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG));
                } else {
                    isGenericErrorShown = true;
                }
            } else {
                isGenericErrorShown = true;
            }
            if (isGenericErrorShown) {
                showInfoMessage(getString(R.string.GENERIC_ERROR_MSG));
            }
        } catch (Exception e) {
            Log.e(logTag, "Exception inside onError() : " + e);
            e.printStackTrace();
            showInfoMessage(getString(R.string.GENERIC_ERROR_MSG));
        }
    }

    /**
     * Turning the wallet off stores an empty use-wallet value, and turning it on stores the capped
     * amount. Either way, an applied promo is revalidated and the breakdown is rebuilt
     * immediately, before the revalidation reply arrives.
     */
    @Override
    public void onUseWalletPay(boolean isUseWallet) {
        if (!isUseWallet) {
            SharedPreferenceUtils.storeUseWallet(this, "");
        } else {
            storeWalletAmountToUse();
        }
        reApplyPromoCodeIfRequired();
        updateFareSplitUpFragment();
    }

    /**
     * Starts wallet verification with request code 3, the same code onActivityResult matches.
     * requestFrom tells the user screen which activity asked.
     */
    @Override
    public void onVerifyWallet() {
        Intent intent = UserActivity.getIntent(this, "verifyWallet");
        intent.putExtra("requestFrom", CustomerDetailsActivity.class.getSimpleName());
        startActivityForResult(intent, 3);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Delegates to the fragment, which owns the promotions frame. A failure is only logged.
     */
    public void hidePromotionsFrameLayout(View v) {
        try {
            customerDetailsFragment.hidePromotionsFrame();
        } catch (Exception e) {
            Log.e(logTag, "Exception inside hidePromotionsFrameLayout() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Each press closes one layer, in this priority: wallet info frame, tutorial, journey summary,
     * promotions frame. The activity goes back only when none of them is open. Any exception is
     * printed, and that press then does nothing.
     */
    @Override
    public void onBackPressed() {
        try {
            if (customerDetailsFragment.getFrameWalletInfo() == View.VISIBLE) {
                customerDetailsFragment.hideFrameWalletInfo();
            } else if (tutorialShown)
                hideTutorial(null);
            else if (journeySummaryShown)
                hideJourneySummary(null);
            else if (customerDetailsFragment.isPromotionsShown())
                hidePromotionsFrameLayout(null);
            else super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * References are dropped only when the activity is finishing, not when it is destroyed to be
     * recreated.
     */
    private void clean() {
        try {
            if (isFinishing()) {
                if (customerDetailsFragment != null) {
                    customerDetailsFragment = null;
                }
                if (fareSplitUp != null) {
                    fareSplitUp = null;
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "Exception inside clean() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Any result for request code 3 is handled the same way, whatever resultCode says. If the
     * stored session now has a verified wallet, the wallet amount is applied, the promo
     * revalidated and the contact data refreshed. onResume runs afterwards and fetches the user
     * again.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            // handle wallet verification
            User userSession = SharedPreferenceUtils.getUserSession(this);
            if (userSession != null && userSession.isWalletVerified()) {

                // apply wallet amount
                storeWalletAmountToUse();
                reApplyPromoCodeIfRequired();
                updateCustomerContactFragment();
            }
        }
    }

    /**
     * Recomputes the wallet amount only when the user already opted in, so a refresh never turns
     * wallet use on by itself.
     */
    private void refreshWalletUsage() {
        if (PaymentUtils.isWalletApplied(this)) {
            storeWalletAmountToUse();
        }
    }

    /**
     * Wallet use is capped at the smaller of the wallet's maximum purchase amount and the
     * booking's total fare. Example: max 100 and total 80 gives 80; max 50 and total 80 gives 50.
     * Nothing is stored when there is no session or the wallet is unverified.
     */
    private void storeWalletAmountToUse() {
        User userSession = SharedPreferenceUtils.getUserSession(this);
        if (userSession != null && userSession.isWalletVerified()) {
            double maxPurchaseAmount = userSession.getUserPromotionalWallet().getMaxPurchaseAmount();
            double total = Double.parseDouble(fareSplitUp.getTotalFare());
            double finalWalletAmountToUse = maxPurchaseAmount;
            if ((total - maxPurchaseAmount) < 0) {
                finalWalletAmountToUse = total;
            }
            SharedPreferenceUtils.storeUseWallet(this, String.valueOf(finalWalletAmountToUse));
        }
    }

    /**
     * The isAdded check skips the update while the fragment is not yet attached or has been
     * removed. A skipped update is not queued for later.
     */
    private void updateFareSplitUpFragment() {
        // check fragment is available and visible or not
        if (customerDetailsFragment != null && customerDetailsFragment.isAdded()) {
            customerDetailsFragment.setFareSplitUp(fareSplitUp);
            customerDetailsFragment.setCustomPaymentFareSplitupDataList(getCustomPaymentFareSplitupDataList());
            customerDetailsFragment.reset();
        }
    }

    /**
     * Same guard as the fare update. The contact data is refreshed only on an attached fragment.
     */
    private void updateCustomerContactFragment() {
        // check fragment is available and visible or not
        if (customerDetailsFragment != null && customerDetailsFragment.isAdded()) {
            customerDetailsFragment.updateCustomerContactData();
        }
    }

    /**
     * Runs only for response code 0. It first rejects combinations the user cannot receive,
     * showing a specific message and returning without storing anything. It then picks the amounts
     * the user actually gets, shows a success message, writes those amounts into the stored
     * request bean and rebuilds the breakdown.
     */
    private void handlePromoValidationSuccess(PromoCodeValidationResponseContainer promoCodeValidationResponseContainer) {
        User userSession = SharedPreferenceUtils.getUserSession(this);
        Country country = SharedPreferenceUtils.getMainCountry(this);
        PromoValidator promoValidator = new PromoValidator(promoCodeValidationResponseContainer, userSession, country);

        String message = "";
        double actualCashBack = 0, actualInstantCashBack =0, actualDiscountAmount = 0;

        String appliedPromoGateways = "";

        // A gateway restriction joins the option names with commas for a toast; for example,
        // options A and B give "A, B". The stored bean later has its allowed gateways set to null.
        if (promoCodeValidationResponseContainer.getAllowedGateways() != null) {
            int itrCounter = 0;
            for (PaymentOptions paymentOptions : promoCodeValidationResponseContainer.getAllowedGateways()) {
                if (itrCounter == 0) {
                    appliedPromoGateways += paymentOptions.getName();
                } else {
                    appliedPromoGateways += (", " + paymentOptions.getName());
                }
                itrCounter++;
            }
            Toast.makeText(CustomerDetailsActivity.this, "This Promo code only applicable to " + appliedPromoGateways + " payments", Toast.LENGTH_LONG).show();
        }

        String promoCurrency = promoCodeValidationResponseContainer.getPromoCurrency();
        // Amounts are shown with the promo currency appended after a space; for example, 50.0
        // becomes "50.0 " followed by the currency.
        String cashbackString = promoCodeValidationResponseContainer.getCashBackAmount() + " " + promoCurrency;
        String instantCashbackString = promoCodeValidationResponseContainer.getInstantCashbackAmount() + " " + promoCurrency;
        String discountString = promoCodeValidationResponseContainer.getDiscountAmount() + " " + promoCurrency;

        // discard the errors
        if (promoValidator.hasCashback() && promoValidator.hasInstantCashback()) {
            if (promoValidator.hasPromoMainCurrencyConflict() && promoValidator.hasPromoWalletCurrencyConflict()) {
                showInfoMessage(String.format(getString(R.string.promo_code_cashback_wallet_main_currency_conflict_error_msg), promoCurrency));
                return;
            } else if (!promoValidator.isWalletVerified() && promoValidator.hasPromoMainCurrencyConflict()) {
                showInfoMessage(String.format(getString(R.string.promo_code_cashback_main_currency_conflict_error_msg), promoCurrency));
                return;
            } else if (promoValidator.isWalletVerified() && promoValidator.hasPromoWalletCurrencyConflict()) {
                showInfoMessage(String.format(getString(R.string.promo_code_cashback_wallet_currency_conflict_error_msg), promoCurrency));
                return;
            }
        } else if (promoValidator.hasCashback()) {
            if (promoValidator.isAnonymousUser()) {
                showInfoMessage(getString(R.string.promo_code_cashback_login_avail_error_msg));
                return;
            } else if (!promoValidator.isMobileVerified() && !promoValidator.isEmailVerified()) {
                showInfoMessage(getString(R.string.promo_code_cashback_verify_mobile_email_error_msg));
                return;
            } else if (!promoValidator.isMobileVerified()) {
                showInfoMessage(getString(R.string.promo_code_cashback_verify_mobile_error_msg));
                return;
            } else if (!promoValidator.isEmailVerified()) {
                showInfoMessage(getString(R.string.promo_code_cashback_verify_email_error_msg));
                return;
            } else if (!promoValidator.isWalletVerified()) {
                showInfoMessage(getString(R.string.promo_code_cashback_verify_wallet_error_msg));
                return;
            } else if (promoValidator.hasPromoMainCurrencyConflict()) {
                showInfoMessage(String.format(getString(R.string.promo_code_cashback_main_currency_conflict_error_msg), promoCurrency));
                return;
            } else if (promoValidator.hasPromoWalletCurrencyConflict()) {
                showInfoMessage(String.format(getString(R.string.promo_code_cashback_wallet_currency_conflict_error_msg), promoCurrency));
                return;
            }

        } else if (promoValidator.hasInstantCashback() || promoValidator.hasDiscount()) {
            if (promoValidator.hasPromoMainCurrencyConflict()) {
                showInfoMessage(String.format(getString(R.string.promo_code_cashback_main_currency_conflict_error_msg), promoCurrency));
                return;
            }
        } else {
            Log.d(logTag, "This shouldn't be coming here. No cashback and no instant cashback, Something went wrong here");
            showInfoMessage(getString(R.string.GENERIC_ERROR_MSG));
            return;
        }

        // userCanHaveCashback decides whether normal cashback is granted alongside instant
        // cashback. If it is not, only the instant amount is kept, and the message adds a hint for
        // the first missing step: login, then email, then mobile.
        if (promoValidator.hasInstantCashback() && promoValidator.userCanHaveCashback()) {
            // both instant and normal cashback
            actualCashBack = promoCodeValidationResponseContainer.getCashBackAmount();
            actualInstantCashBack = promoCodeValidationResponseContainer.getInstantCashbackAmount();

            message = String.format(getString(R.string.promo_code_cashback_and_instant_cashback_success_msg), instantCashbackString, cashbackString);
        } else if (promoValidator.hasInstantCashback() && promoValidator.hasCashback()) {
            actualInstantCashBack = promoCodeValidationResponseContainer.getInstantCashbackAmount();

            message = String.format(getString(R.string.promo_code_instant_cashback_success_msg), instantCashbackString);
            String additionalMsg = "";
            if (promoValidator.isAnonymousUser()) {
                // login available cash back
                additionalMsg = getString(R.string.promo_code_cashback_login_info_msg);
            } else if (!promoValidator.isEmailVerified()) {
                // email verification available
                additionalMsg = getString(R.string.promo_code_cashback_verify_email_info_msg);
            } else if (!promoValidator.isMobileVerified()) {
                // mobile verification available
                additionalMsg = getString(R.string.promo_code_cashback_verify_mobile_info_msg);
            }
            // The hint is a format string filled with the cashback amount and joined with ". ".
            // With no hint, the message stays unchanged.
            message += (additionalMsg.isEmpty() ? "" : ". " + String.format(additionalMsg, cashbackString));
        } else if (promoValidator.hasInstantCashback()) {
            //ONLY instant cashback
            actualInstantCashBack = promoCodeValidationResponseContainer.getInstantCashbackAmount();

            message = String.format(getString(R.string.promo_code_instant_cashback_success_msg), instantCashbackString);
        } else if (promoValidator.hasCashback()) {
            // ONLY normal cashback
            actualCashBack = promoCodeValidationResponseContainer.getCashBackAmount();

            message = String.format(getString(R.string.promo_code_cashback_success_msg), cashbackString);
        } else if (promoValidator.hasDiscount()) {
            // only discount
            actualDiscountAmount = promoCodeValidationResponseContainer.getDiscountAmount();

            message = String.format(getString(R.string.promo_code_discount_success_msg), discountString);
        }

        Log.d(logTag, "Final message: " + message);
        Log.d(logTag, "Final cashback amount: " + actualCashBack);
        Log.d(logTag, "Final instantCashback amount: " + actualInstantCashBack);
        Log.d(logTag, "Final Discount amount: " + actualDiscountAmount);
        showInfoMessage(message);

        // store the amount in SharedPreference
        PromoCodeValidationBean promoCodeValidationBean = SharedPreferenceUtils.getPromoCodeValidationBeanData(this);
        // If no bean is stored, no amounts are written, but the breakdown is still rebuilt and the
        // event call still runs.
        if (promoCodeValidationBean != null) {
            promoCodeValidationBean.setHasCashback(promoValidator.hasCashback());
            promoCodeValidationBean.setInstantCashback(actualInstantCashBack);
            promoCodeValidationBean.setCashBackAmount(actualCashBack);
            promoCodeValidationBean.setDiscountAmount(actualDiscountAmount);
            promoCodeValidationBean.setPromoCode(promoCodeValidationResponseContainer.getPromoCode());
            promoCodeValidationBean.setValidPromoCode(true);
            promoCodeValidationBean.setAllowedGateways(null);
            SharedPreferenceUtils.storePromoCodeValidationBeanData(this, promoCodeValidationBean, false);
        }
        // update Fare splitUp Fragment
        updateFareSplitUpFragment();
        // Reports the applied promo through AppFlyer, with the bean and the selected trip.
        AppFlyer.sendPromoCodeEvent(this, promoCodeValidationBean, SharedPreferenceUtils.getSelectedTripData(this));
    }

    /**
     * Negative codes -1 to -6 each map to a fixed message, some formatted with response fields; "+
     * \"\"" turns a null field into "null". Code 0 hands off to the success path, which shows its
     * own messages, so messageToDisplay stays empty here. Any other code uses the server message,
     * or a default when that is null.
     */
    private void handlePromoValidationResponse(PromoCodeValidationResponseContainer promoCodeValidationResponseContainer) {
        if (promoCodeValidationResponseContainer != null) {
            Log.d(logTag, "checkPromo Response: " + promoCodeValidationResponseContainer.toString());
            String messageToDisplay = "";
            switch (promoCodeValidationResponseContainer.getCode()) {
                // Promo Code is invalid
                case -1:
                    messageToDisplay = getString(R.string.promo_code_invalid_error_msg);
                    break;

                // Invalid channel.
                case -2:
                    messageToDisplay = getString(R.string.promo_code_invalid_channel_error_msg);
                    break;

                // Promo Code is expired now
                case -3:
                    messageToDisplay = getString(R.string.promo_code_expired_error_msg);
                    break;

                // Is not valid for this date range.
                case -4:
                    messageToDisplay = String.format(getString(R.string.promo_code_date_range_not_valid_error_msg),
                            promoCodeValidationResponseContainer.getPromoValidFrom() + "",
                            promoCodeValidationResponseContainer.getPromoValidTo() + "");
                    break;

                // Currency Conflict.
                case -5:
                    messageToDisplay = String.format(getString(R.string.promo_code_currency_conflict_error_msg),
                            promoCodeValidationResponseContainer.getPromoCurrency() + "");
                    break;

                // Minimum booking amount
                case -6:
                    messageToDisplay = String.format(getString(R.string.promo_code_minimum_booking_amount_exceeded_error_msg),
                            promoCodeValidationResponseContainer.getMinBookingAmount() + "");
                    break;

                // Success
                case 0:
                    handlePromoValidationSuccess(promoCodeValidationResponseContainer);
                    break;

                // Message from server
                default:
                    messageToDisplay = promoCodeValidationResponseContainer.getMessage();
                    if (messageToDisplay == null) {
                        messageToDisplay = getString(R.string.promo_code_not_valid_default_msg);
                    }
                    break;
            }
            // An empty server message also shows nothing.
            if (!messageToDisplay.isEmpty()) {
                showInfoMessage(messageToDisplay);
            }
        } else {
            // A null container gets the generic error message.
            showErrorMessage(getString(R.string.GENERIC_ERROR_MSG));
        }
    }

    /**
     * Creates the dialog once and reuses it. Any visible instance is dismissed before the new
     * message is set and shown. An exception while showing is ignored.
     */
    private void showProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(CustomerDetailsActivity.this);
            progressDialog.setIndeterminate(true);
        }
        try {
            dismissProgressDialog();
            progressDialog.setMessage(message);
            progressDialog.show();
        } catch (Exception ignored) {
        }

    }

    /**
     * Dismisses only a dialog that exists and is showing, and ignores any exception, so onDestroy
     * and both callbacks can call it at any time.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

}
