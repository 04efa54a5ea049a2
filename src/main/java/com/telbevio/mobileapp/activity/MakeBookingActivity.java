/*
 * Sends the booking request for the held seats as soon as the screen is first created, using the
 * intent's wallet and cash on delivery extras, and shows the outcome in a MakeBookingFragment. The
 * request goes out as either a cash on delivery booking or a standard one. A successful answer is
 * put first in the stored booking history before its confirmation is shown. A missing connection,
 * a service error or a rejected booking each become a status code for the fragment. Try again
 * repeats the whole request, and back asks before returning to the search screen.
 */
package com.telbevio.mobileapp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.actionlistener.OnBookingTryAgainClickListener;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.BookingStatuCode;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.fragments.MakeBookingFragment;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.services.CTBService;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.RequestBuilder;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

/**
 * This class makes the paid (or cash on delivery) booking of the held seats, keeps it in the booking history and
 * shows its confirmation
 */
public class MakeBookingActivity extends FragmentActivity implements OnServiceCompleteListener,
        OnBookingTryAgainClickListener {

    /**
     * Runtime class name, used only to tag the log line of a rejected booking.
     */
    private final String logTag = this.getClass().getName();

    /**
     * Copied from the intent extras in onCreate; codDate and codTime are only shown in the
     * confirmation, while codDateTime, codTime and codCharge go into the cash on delivery request.
     */
    private boolean walletUsed;
    private boolean codSelected;
    private String codDateTime, codDate, codTime;
    private Double codCharge;

    @Override
    public void onStart() {
        super.onStart();
        // Sends an analytics screen view each time the activity starts, so returning to it counts
        // again.
        Tracker t = ((CTBApplication) getApplication()).getTracker(CTBApplication.TrackerName.APP_TRACKER);
        t.setScreenName("Booking Confirmation");
        t.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with CTBApplication.activityResumed in onResume; the two calls are meant to be
        // kept together.
        CTBApplication.activityPaused();
    }

    @Override
    public void onResume() {
        super.onResume();
        CTBApplication.activityResumed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.make_booking_activity_layout);
        // The extra keys must match the sender's; missing booleans default to false, a missing
        // charge to 0.0 and missing strings to null.
        walletUsed = getIntent().getBooleanExtra("isWalletUsed", false);
        codSelected = getIntent().getBooleanExtra("isCodSelected", false);
        codDateTime = getIntent().getStringExtra("dateTime");
        codDate = getIntent().getStringExtra("date");
        codTime = getIntent().getStringExtra("time");
        codCharge = getIntent().getDoubleExtra("charge", 0.0d);
        // Only the first creation books, so a configuration change that recreates the activity
        // does not send a second booking.
        if (savedInstanceState == null) {
            makeBooking();
        }
    }

    /**
     * Both service calls pass REQUEST_CODE_MAKE_BOOKING and this activity as context and listener,
     * so the answer arrives in onSuccess or onError.
     */
    private void makeBooking() {
        if (!ActivityUtils.isConnectingToInternet(this)) {
            // Without a connection no request is sent and the fragment shows the no-connection
            // status directly.
            showBookingStatus(BookingStatuCode.No_Internet_Connection.getStatusCode(), null);
        } else if (codSelected) {
            CTBService.getCODMakeBookingService(RequestBuilder.buildCODMakeBookingRequest(
                    ActivityUtils.prepareCODMakeBooking(this, codDateTime, codTime, codCharge), walletUsed),
                    RequestCodes.REQUEST_CODE_MAKE_BOOKING, this, this);
        } else {
            CTBService.getMakeBookingService(RequestBuilder.buildMakeBookingRequest(
                    ActivityUtils.prepareMakeBooking(this), walletUsed), RequestCodes.REQUEST_CODE_MAKE_BOOKING, this, this);
        }
    }

    @Override
    public void onSuccess(ResponseContainer responseContainer) {
        // The make booking services answer with a BookingConfirmationResponseContainer; any other
        // type would fail this cast.
        BookingConfirmationResponseContainer booking = (BookingConfirmationResponseContainer) responseContainer;
        // All three checks must pass; for example, error code 0 with an empty details list is
        // still treated as a failed booking.
        if (booking.getErrorCode() == 0 && booking.getBookingDetailsList() != null
                && !booking.getBookingDetailsList().isEmpty()) {
            ArrayList<BookingConfirmationResponseContainer> history = SharedPreferenceUtils.getBookingHistoryData(this);
            // Nothing stored yet gives null, so the first booking starts a new list.
            if (history == null) {
                history = new ArrayList<BookingConfirmationResponseContainer>();
            }
            // Index 0 keeps the newest booking first in the history.
            history.add(0, booking);
            // The history is saved before the confirmation is shown, so the booking is kept even
            // if the screen is left right away.
            SharedPreferenceUtils.storeBookingHistoryData(this, history, false);
            showBookingStatus(BookingStatuCode.Booking_Success.getStatusCode(), booking);
        } else {
            Log.e(logTag, "Booking failed : " + booking.getErrorCode() + " " + booking.getErrorMessage());
            // The user sees only the generic failure; the server's code and message go to the log.
            showBookingStatus(BookingStatuCode.Booking_Fail.getStatusCode(), null);
        }
    }

    @Override
    public void onError(ResponseContainer responseContainer, RequestCodes requestCode) {
        // Every service error, whatever its request code, is shown the same way as having no
        // connection, so the try again button is offered.
        showBookingStatus(BookingStatuCode.No_Internet_Connection.getStatusCode(), null);
    }

    /**
     * A new fragment replaces the one in make_booking_frame on every call; booking is null for
     * failures, so only the status is set.
     */
    private void showBookingStatus(int bookingStatus, BookingConfirmationResponseContainer booking) {
        MakeBookingFragment makeBookingFragment = new MakeBookingFragment();
        makeBookingFragment.setBookingStatus(bookingStatus);
        if (booking != null) {
            // get(0) relies on onSuccess passing a booking only after checking that its details
            // list is not empty.
            makeBookingFragment.setBookingDetails(booking.getBookingDetailsList().get(0));
            makeBookingFragment.setPaxDetailsList(booking.getPaxDetailsList());
            makeBookingFragment.setPromoCode(booking.getPromoCode());
            makeBookingFragment.setFinalPaidAmout(booking.getFinalPaidAmount());
            makeBookingFragment.setPartnerPromotionsData(booking.getPartnerPromotionsData());
            makeBookingFragment.setQrCodeAsByteArray(booking.getQrCodeAsByteArray());
            makeBookingFragment.setCodSelected(codSelected);
            makeBookingFragment.setCodDate(codDate);
            makeBookingFragment.setCodTime(codTime);
        }
        // The answer arrives asynchronously and may come after the activity's state was saved,
        // where a plain commit would throw an IllegalStateException.
        getSupportFragmentManager().beginTransaction().replace(R.id.make_booking_frame, makeBookingFragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBookingTryAgainClick() {
        // Retrying also rechecks the connection, so a retry while still offline shows the same
        // status again.
        makeBooking();
    }

    @Override
    public void onBackPressed() {
        // Back never leaves at once; the dialog decides.
        showDialogBox();
    }

    /**
     * Asks before leaving the booking for the search screen
     */
    public void showDialogBox() {
        new AlertDialog.Builder(this).setMessage(R.string.exit_message)
                .setPositiveButton(R.string.exit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(MakeBookingActivity.this, CTBSearchEngine.class);
                        // CLEAR_TOP brings an existing search engine activity back and removes the
                        // activities above it, and finish also ends this one; the cancel button
                        // only dismisses the dialog.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        finish();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
    }
}
