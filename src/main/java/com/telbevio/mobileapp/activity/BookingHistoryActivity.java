/*
 * Lists the user's trips for a period and opens the details of one trip next to that list.
 * getBookingHistory either asks the server for the signed-in user's bookings or, when signed out,
 * uses only the locally passed list. filterBookings then merges the local bookings that fall in
 * the period with the server records, newest travel date first, and addBookingHistoryFragment
 * shows the result. Choosing a booking adds a MakeBookingFragment, and the next back press removes
 * it before a later one finishes the activity. The selected booking, the local list and the push
 * flag survive recreation through the saved-state bundle.
 */
package com.telbevio.mobileapp.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnBookingHistoryItemClickListener;
import com.telbevio.mobileapp.actionlistener.OnBookingTryAgainClickListener;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.BookingDetails;
import com.telbevio.mobileapp.domains.MyTripsHistoryResponse;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.constant.BookingStatuCode;
import com.telbevio.mobileapp.fragments.BookingHistoryFragment;
import com.telbevio.mobileapp.fragments.MakeBookingFragment;
import com.telbevio.mobileapp.services.WsRestClient;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This class is responsible for Booking History
 */
public class BookingHistoryActivity extends FragmentActivity implements OnBookingHistoryItemClickListener, OnBookingTryAgainClickListener {

    /* General */
    private final String className = this.getClass().getName();
    /**
     * True while a MakeBookingFragment with booking details is on screen. onBackPressed reads it
     * to remove the details instead of finishing. It is not saved in the bundle, so after
     * recreation it is false.
     */
    private boolean bookingDetailsShown;
    /**
     * Comes from the intent or the saved state. When true, every addBookingHistoryFragment call
     * opens selectedBooking's details straight away.
     */
    private boolean pushNotificationEvent;

    /* User - When Signed In */
    private ProgressDialog progressDialog;
    /**
     * Read from shared preferences in onCreate. Null means signed out, and then no server request
     * is made.
     */
    private User user;
    /**
     * Period code sent to the server and used by filterBookings. "U" keeps local bookings
     * travelling after now and "P" those travelling before now. onCreate always requests "U".
     */
    private String bookingPeriod = "U";

    /* Fragments */
    private BookingHistoryFragment bookingHistoryFragment;
    private MakeBookingFragment makeBookingFragment;
    /**
     * Local bookings from the intent extra or the saved state, later replaced by the
     * shared-preference list after a removal. filterBookings merges the ones in the period with
     * server records.
     */
    private ArrayList<BookingConfirmationResponseContainer> bookingHistoryList;
    private ArrayList<BookingConfirmationResponseContainer> displayedBookings; // This list will contain the either past or future bookings depending on whether past or future is selected

    /* Booking History */
    private BookingConfirmationResponseContainer selectedBooking;

    /* Web services setup */
    private WsRestClient wsRestClient = new WsRestClient();


    /**
     * Writes the three values that onCreate reads back. There is no super call, so only these keys
     * go into the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("selectedBookingHistory", selectedBooking);
        outState.putParcelableArrayList("bookingHistoryDataList", bookingHistoryList);
        outState.putBoolean("isPushNotificationEvent", pushNotificationEvent);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Get tracker.
        Tracker t = ((CTBApplication) getApplication()).getTracker(
                CTBApplication.TrackerName.APP_TRACKER);
        // Set screen name.
        t.setScreenName("Booking History");

        // Send a screen view.
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        CTBApplication.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        CTBApplication.activityResumed();
        try {
            // Any exception from the app events logger is printed and ignored, so resuming carries
            // on.
            AppEventsLogger.activateApp(this, "FACEBOOK_APP_ID_PLACEHOLDER");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearReferences nulls fields only when the activity is finishing, not when it is
        // destroyed for recreation.
        clearReferences();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.booking_history_activity_layout);

        RelativeLayout parentLayout = (RelativeLayout) findViewById(R.id.history_layout);
        CommonUtils.overrideFonts(getApplicationContext(), parentLayout);

        user = SharedPreferenceUtils.getUserSession(this);

        // Both branches end with the same "U" request. They differ only in reading the values from
        // the bundle rather than the intent.
        if (savedInstanceState != null) {
            selectedBooking = savedInstanceState.getParcelable("selectedBookingHistory");
            bookingHistoryList = savedInstanceState.getParcelableArrayList("bookingHistoryDataList");
            pushNotificationEvent = savedInstanceState.getBoolean("isPushNotificationEvent");

            getBookingHistory(bookingPeriod);
        } else /* If this is a new instance, recreate everything. */ {
            bookingDetailsShown = false;
            bookingHistoryList = getIntent().getParcelableArrayListExtra("bookingHistoryDataList");
            pushNotificationEvent = getIntent().getBooleanExtra("isPushNotificationEvent", false);
            selectedBooking = getIntent().getParcelableExtra("selectedBookingHistory");

            getBookingHistory(bookingPeriod);
        }
    }

/*------------------------------------- Booking History Sub-Sections---------------------------------------------------*/

    @Override
    public void getBookingHistory(final String cBookingPeriod) {
        if (user != null) /* User is signed in */ {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
            // Requests the signed-in user's bookings for the period, with 0 and 20 as the last two
            // arguments. enqueue runs the request off the main thread, and the callbacks arrive on
            // the main thread.
            Call<MyTripsHistoryResponse> call = wsRestClient.getWebServices().getBookingHistory(user.getId(), cBookingPeriod, 0, 20);
            call.enqueue(new retrofit2.Callback<MyTripsHistoryResponse>() {
                @Override
                public void onResponse(Call<MyTripsHistoryResponse> call, Response<MyTripsHistoryResponse> response) {
                    // The dialog is dismissed before the body is handled, so it disappears on the
                    // success path and the error path alike.
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        if (response.isSuccessful()) {
                            MyTripsHistoryResponse obj = response.body();
                            ArrayList<BookingConfirmationResponseContainer> remoteRecords = obj.getBookings();
                            // Merging waits for the server reply, so local and remote bookings
                            // appear in one sorted list.
                            displayedBookings = filterBookings(remoteRecords, cBookingPeriod); // Copy the contents to the array the which will be provided to the fragment
                            addBookingHistoryFragment(cBookingPeriod);
                        } else {
                            CommonUtils.displayErrorMessage(BookingHistoryActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include),
                                    true);

                        }
                    } catch (Exception e) {
                        // Exceptions while reading the body or building the fragment are only
                        // printed, and no list is shown in that case.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<MyTripsHistoryResponse> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // A network failure shows the same timeout message as an unsuccessful HTTP
                    // status.
                    CommonUtils.displayErrorMessage(BookingHistoryActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include),
                            true);
                }
            });
        } else /* User is not signed in */ {
            // Signed-out users see only local bookings. If the local list is also empty,
            // filterBookings returns null and addBookingHistoryFragment replaces that with an
            // empty list.
            displayedBookings = filterBookings(null, cBookingPeriod);
            addBookingHistoryFragment(cBookingPeriod);
        }
    }

    /**
     * This function filters the date based on the period selected
     *
     * @param remoteRecords  bookings retrieved from the server
     * @param cBookingPeriod selected booking period
     */
    private ArrayList<BookingConfirmationResponseContainer> filterBookings(ArrayList<BookingConfirmationResponseContainer> remoteRecords, String cBookingPeriod) {
        // With no local bookings, the server list is returned as received, unsorted and possibly
        // null.
        if (bookingHistoryList == null || bookingHistoryList.size() == 0) {
            return remoteRecords;
        }
        if (remoteRecords == null) {
            remoteRecords = new ArrayList<>(); //Initialize to avoid null pointer exceptions.
        }

        //Filter through stored results.
        ArrayList<BookingConfirmationResponseContainer> newList = new ArrayList<>();
        Date currentDate = new Date(); //Today's date.
        for (int i = 0; i < bookingHistoryList.size(); i++) {
            // Only the first BookingDetails entry's travel date counts. If it fails to parse,
            // travelDate keeps the time it was created, a moment after currentDate.
            Date travelDate = new Date();// Instantiate travelDate variable.
            //Collect travel date.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            try {
                travelDate = sdf.parse(bookingHistoryList.get(i).getBookingDetailsList().get(0).getTravelDate());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Example: at 2 pm, a local booking travelling at 5 pm today goes into "U" and one at
            // 9 am into "P". A travel time equal to now matches neither, and any other period code
            // adds no local booking.
            if (cBookingPeriod.equals("U")) //Add the bookings that have what the future date of what the current date is.
            {
                if (travelDate.after(currentDate)) {
                    // Only local bookings are marked with setGuessBooking(true); server records
                    // pass through unmarked.
                    bookingHistoryList.get(i).setGuessBooking(true);
                    newList.add(bookingHistoryList.get(i));
                }
            } else if (cBookingPeriod.equals("P")) // Add the past items that are prior the current time.
                if (travelDate.before(currentDate)) {
                    bookingHistoryList.get(i).setGuessBooking(true);
                    newList.add(bookingHistoryList.get(i));
                }
        }

        // Server records are appended as received, with no period check and no removal of entries
        // that also exist locally.
        newList.addAll(remoteRecords); /* Add the records retrieved from the server to the stored items */

        /* Use local variables for the sorting */
        final SimpleDateFormat finalSdf = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        // Collections.sort is stable, so entries whose dates compare equal, or fail to parse and
        // yield 0, keep their merged order.
        Collections.sort(newList, new Comparator() {
            public int compare(Object object1, Object object2) {
                BookingConfirmationResponseContainer container1 = (BookingConfirmationResponseContainer) object1;
                BookingConfirmationResponseContainer container2 = (BookingConfirmationResponseContainer) object2;

                return compareTravelDates(container1, container2);
            }

            public int compareTravelDates(BookingConfirmationResponseContainer container1, BookingConfirmationResponseContainer container2) {

                Date d1, d2;
                int compValue = 0;
                try {
                    d1 = finalSdf.parse(container1.getBookingDetailsList().get(0).getTravelDate());
                    d2 = finalSdf.parse(container2.getBookingDetailsList().get(0).getTravelDate());

                    // Comparing d2 with d1 gives descending order, so a booking travelling later
                    // sorts before one travelling earlier.
                    compValue = d2.compareTo(d1); // Swapped for descending order.

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                return compValue;
            }
        });

        return newList;
    }

    /**
     * This function initialises the bookingHistoryFragment
     */
    public void addBookingHistoryFragment(String cBookingPeriod) {
        try {
            Log.e("bookingPeriod", cBookingPeriod);
            // Every call creates a new fragment, and replace drops whatever fragment the frame
            // held, so each reload rebuilds the list.
            bookingHistoryFragment = new BookingHistoryFragment();
            if (displayedBookings == null)
                displayedBookings = new ArrayList<>();

            FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
            t.replace(R.id.booking_history_frame, bookingHistoryFragment);
            // commit only queues the transaction, so the setters below hand data to the instance
            // before the transaction executes.
            t.commit();

            this.bookingHistoryFragment.setBookingHistoryDataList(displayedBookings);
            this.bookingHistoryFragment.setBookingPeriod(cBookingPeriod);
            // On a push-notification launch, the selected booking's details open immediately after
            // the fresh list is added.
            if (pushNotificationEvent) {
                onBookingHistoryListener(selectedBooking, false);
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside addBookingHistoryFragment() : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * This function removes the bookingHistoryFragment
     */
    public void removeBookingHistoryFragment() {
        try {
            if (bookingHistoryFragment != null) {
                FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
                t.remove(bookingHistoryFragment);
                t.commit();
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside removeBookingHistoryFragment() : " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onBookingHistoryListener(BookingConfirmationResponseContainer container, boolean isEventToRemove) {
        // A true isEventToRemove deletes the booking from stored history by PNR. Otherwise the
        // booking's details are opened.
        try {
            if (isEventToRemove) {
                // Get the stored items.
                ArrayList<BookingConfirmationResponseContainer> storedBookingHistoryList = SharedPreferenceUtils.getBookingHistoryData(this);
                boolean foundBooking = false;
                // Counts the entries passed before the match. It equals the matched position only
                // when foundBooking is set.
                int indexToRemove = 0;// This is the index of the booking to remove;

                // Compares the first BookingDetails PNR of each stored entry with the container's,
                // and only the first match is removed.
                for (BookingConfirmationResponseContainer scrollingContainer : storedBookingHistoryList) {
                    if (scrollingContainer.getBookingDetailsList().get(0).getPnr().equals(container.getBookingDetailsList().get(0).getPnr())) {
                        foundBooking = true;
                        break;
                    }
                    indexToRemove++;
                }
                if (foundBooking) {
                    storedBookingHistoryList.remove(indexToRemove);
                    // Removing the last stored booking clears the stored data and closes the
                    // screen.
                    if (storedBookingHistoryList.isEmpty()) {
                        SharedPreferenceUtils.storeBookingHistoryData(this, null, true);
                        this.finish();
                    } else {
                        SharedPreferenceUtils.storeBookingHistoryData(this, storedBookingHistoryList, false);
                        // reload list
                        removeBookingHistoryFragment();
                        this.bookingHistoryList = storedBookingHistoryList;
                    }
                }
            } else {
                // Details mode: the flag makes the next back press remove this fragment rather
                // than finish.
                bookingDetailsShown = true;
                selectedBooking = container;
                makeBookingFragment = new MakeBookingFragment();
                this.makeBookingFragment.setBookingDetails(selectedBooking.getBookingDetailsList().get(0));
                this.makeBookingFragment.setPaxDetailsList(selectedBooking.getPaxDetailsList());
                // Any booking opened from history gets the Booking_Success status.
                this.makeBookingFragment.setBookingStatus(BookingStatuCode.Booking_Success.getStatusCode());
                this.makeBookingFragment.setBookingHistory(bookingDetailsShown);
                this.makeBookingFragment.setPromoCode(selectedBooking.getPromoCode());

                // The stored final paid amount is preferred. When it is null or empty, the payable
                // amount from the payment details is turned into text instead.
                if (selectedBooking.getFinalPaidAmount() != null && !selectedBooking.getFinalPaidAmount().equals("")) {
                    this.makeBookingFragment.setFinalPaidAmout(selectedBooking.getFinalPaidAmount());
                } else {
                    this.makeBookingFragment.setFinalPaidAmout(selectedBooking.getPaymentDetails().getPayableAmount() + "");
                }
                //code for cash on delivery
                this.makeBookingFragment.setCodSelected(selectedBooking.getCodSelected());
                this.makeBookingFragment.setCodDate(selectedBooking.getCodDate());
                this.makeBookingFragment.setCodTime(selectedBooking.getCodTime());
                //end

                if (selectedBooking.getPartnerPromotionsData() != null) {
                    this.makeBookingFragment.setPartnerPromotionsData(selectedBooking.getPartnerPromotionsData());
                }
                if (selectedBooking.getQrCodeAsByteArray() != null) {
                    this.makeBookingFragment.setQrCodeAsByteArray(selectedBooking.getQrCodeAsByteArray());
                }

                FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
                // The fragment is added to its own frame with add, not replace, so the list
                // fragment in booking_history_frame stays in place.
                t.add(R.id.booking_details_frame, makeBookingFragment);
                t.commit();
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside onBookingHistoryListener() : " + e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the details and resets the flag. A back press with no
        // details shown finishes the activity without calling super.
        if (bookingDetailsShown) {
            try {
                bookingDetailsShown = false;
                if (makeBookingFragment != null) {
                    FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
                    t.remove(makeBookingFragment);
                    t.commit();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    /**
     * This method is used to hide the error message
     *
     * @param view View
     */
    public void dismissError(View view) {
        try {
            // Hides the same included view that the error paths pass to
            // CommonUtils.displayErrorMessage.
            findViewById(R.id.error_msg_include).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(className, "Exception inside BookingHistoryActivity() -> dismissError() : " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Empty: a try-again click does nothing on this screen.
     */
    @Override
    public void onBookingTryAgainClick() {

    }

    /**
     * This function clears all the references of all the objects contained in this class
     */
    private void clearReferences() {
        try {
            // Fields are nulled only when finishing. The null checks before each assignment do not
            // change the outcome.
            if (this.isFinishing()) {
                if (bookingHistoryFragment != null) {
                    bookingHistoryFragment = null;
                }
                if (makeBookingFragment != null) {
                    makeBookingFragment = null;
                }
                if (bookingHistoryList != null) {
                    bookingHistoryList = null;
                }

                if (selectedBooking != null) {
                    selectedBooking = null;
                }
            }
        } catch (Exception e) {
            Log.e(className, "Exception inside clean() : " + e.toString());
            e.printStackTrace();
        }
    }
}
