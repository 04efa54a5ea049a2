package com.telbevio.mobileapp.gcm;

import android.app.ActivityManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.activity.NotificationActivity;
import com.telbevio.mobileapp.activity.SplashScreenActivity;
import com.telbevio.mobileapp.domains.BookingConfirmationPaxDetails;
import com.telbevio.mobileapp.domains.BookingConfirmationResponseContainer;
import com.telbevio.mobileapp.domains.BookingDetails;
import com.telbevio.mobileapp.domains.PushNotificationMessage;
import com.telbevio.mobileapp.domains.constant.PushNotificationEventCode;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * is used to handle GCM notification messages sent from the application server.
 *
 */
public class GcmIntentService extends IntentService {

    /**
     * Every notification uses this one id, so a new notification replaces the one already shown
     * instead of stacking.
     */
    public static final int NOTIFICATION_ID = 1;
    private final String logTag = getClass().getName();
    private NotificationManager notificationManager;
    /**
     * This is a field, not a local. Once a message supplies a title, later error and deleted
     * notifications from the same service instance keep that title.
     */
    private String notificationTitle = "CatchThatBus Notification";

    public GcmIntentService() {
        super("GcmIntentService");
    }

    /**
     * In this method we receive push messages from the GCM server under the OnHandleIntent() method of GCMIntentService class
     * @param intent the intent delivered by the GCM broadcast receiver
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
            String messageType = gcm.getMessageType(intent);
            // An intent with empty extras shows nothing. The finally block still releases the wake
            // lock.
            if (!extras.isEmpty()) {
                if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                    sendNotification(notificationTitle, "Send error: " + extras.toString(), "");
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                    sendNotification(notificationTitle, "Deleted messages on server: " + extras.toString(), "");
                } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                    // The thread sleeps five rounds of 5000 ms, 25 seconds in all, before the
                    // payload is read. An interrupt only cuts the current round short.
                    for (int i = 0; i < 5; i++) {
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            //not required
                        }
                    }
                    // The JSON payload is carried under the "default" key.
                    String defaultMessageJson = extras.getString("default");
                    Log.i(logTag, "defaultMessageJson : " + defaultMessageJson);
                    Gson gson = new Gson();
                    PushNotificationMessage pushNotificationMessage = null;
                    try {
                        // If the JSON does not parse, the raw text becomes both the short and the
                        // long message, with the default event code and an empty event value.
                        pushNotificationMessage = gson.fromJson(defaultMessageJson, PushNotificationMessage.class);
                    } catch (Exception e) {
                        Log.e(logTag, "Message JSON is not correct");
                        pushNotificationMessage = new PushNotificationMessage();
                        pushNotificationMessage.setEventCode(PushNotificationEventCode.DEFAULT_MSG.getEventCode());
                        pushNotificationMessage.setEventValue("");
                        pushNotificationMessage.setLongMsg(defaultMessageJson);
                        pushNotificationMessage.setShortMsg(defaultMessageJson);
                        pushNotificationMessage.setTitle(getResources().getString(R.string.catchthatbus_notification));
                    }
                    // This must run before the store and the notification. A booking confirmation
                    // is rewritten here to HISTORY, and both steps below must see the rewritten
                    // code.
                    pushNotificationMessage = handleOfflineBookingPushNotification(pushNotificationMessage);
                    // Messages flagged noInAppNotification still reach the status bar but are not
                    // stored.
                    if (!pushNotificationMessage.getNoInAppNotification()) {
                        Log.d(logTag, "InApp-Notification is true");
                        SharedPreferenceUtils.storePushNotificationMessage(getApplicationContext(), pushNotificationMessage, false);
                    }
                    // Empty strings stand in for missing fields, so sendNotification never
                    // receives null for the text or the event code.
                    String shortMessage = "";
                    String eventCode = "";
                    if (!CommonUtils.isNullOrEmpty(pushNotificationMessage.getTitle())) {
                        notificationTitle = pushNotificationMessage.getTitle();
                    }
                    if (!CommonUtils.isNullOrEmpty(pushNotificationMessage.getShortMsg())) {
                        shortMessage = pushNotificationMessage.getShortMsg();
                    }
                    if (!CommonUtils.isNullOrEmpty(pushNotificationMessage.getEventCode())) {
                        eventCode = pushNotificationMessage.getEventCode();
                    }
                    sendNotification(notificationTitle, shortMessage, eventCode);
                }
            }
        } catch (Exception e) {
            Log.e(logTag, "Exception inside onHandleIntent() : " + e.getMessage());
        } finally {
            // This runs on every path, including exceptions, so the wake lock taken by the
            // receiver is always released.
            GcmBroadcastReceiver.completeWakefulIntent(intent);
        }
    }

    /**
     * we receive pushnotification message in the onHandleIntent() method.Then that message is passed to the sendNotification method for showing notification.
     * @param title notification title
     * @param message notification text
     * @param eventCode event code of the push message
     */
    private void sendNotification(String title, String message, String eventCode) {
        try {
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = null;
            // If this app's activity is on top, the tap opens NotificationActivity. Otherwise it
            // starts the app again through SplashScreenActivity.
            boolean isAppRunning = checkIsAppRunning();
            Log.d(logTag, "Inside GcmIntentService -> checkIsAppRunning() : " + isAppRunning);
            if (isAppRunning) {
                intent = new Intent(this, NotificationActivity.class);
                String currentActivityName = getCurrentActivityName();
                Log.d(logTag, "currentActivityName : " + currentActivityName);
                // Both comparisons ignore case. An empty event code never matches.
                // currentActivityName is "" when the lookup fails, so the flag is then left unset.
                if (PushNotificationEventCode.HISTORY.getEventCode().equalsIgnoreCase(eventCode) && currentActivityName.equalsIgnoreCase("com.telbevio.mobileapp.activity.MakeBookingActivity")) {
                    Log.d(logTag, "********************************** >>>>>>>>>>>>>>>>>>> setMakeBookingActivity() as 'TRUE'");
                    SharedPreferenceUtils.setMakeBookingActivity(this, true);
                }
            } else {
                intent = new Intent(this, SplashScreenActivity.class);
                /**
                 * Flag Activity New Task:
                 * Start the activity in a new task, as it is launched from outside an activity.
                 *
                 * Flag Activity Clear Top :
                 * If set, and the activity being launched is already running in the current task,
                 * then instead of launching a new instance of that activity, all of the other
                 * activities on top of it will be closed
                 *
                 * Flags Activity Single Top:
                 * If set, the activity will not be launched if it is already running at the top of the history stack.
                 */
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            }
            // Request code 0 and no flags means each target activity gets one shared
            // PendingIntent. These intents carry no extras, so the shared intent opens the same
            // screen.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, 0);
            Uri alarmSound = Uri.parse("android.resource://" + this.getPackageName() + "/2131558400");
            // Auto-cancel removes the notification when it is tapped. The big text shows the whole
            // message when expanded, and the content text is the collapsed line.
            NotificationCompat.Builder mBuilder =
                    new NotificationCompat.Builder(this)
                            .setSound(alarmSound)
                            .setAutoCancel(true)
                            .setSmallIcon(getNotificationIcon())
                            .setContentTitle(title)
                            .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                            .setContentText(message);
            mBuilder.setContentIntent(contentIntent);
            notificationManager.notify(NOTIFICATION_ID, mBuilder.build());
        } catch (Exception e) {
            Log.e(logTag, "Exception inside sendNotification() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * This returns a app icon based on the SDK version:
     * the white icon from SDK 21 on, the regular icon below 21.
     *
     * @return drawable resource id of the notification icon
     */
    private int getNotificationIcon() {
        // From Lollipop on, the system draws the small icon from its alpha channel only, so the
        // white variant is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.app_icon_white;
        } else {
            return R.drawable.app_icon;
        }
    }

    /**
     * Handles a booking confirmation push for a booking that is stored offline in the history:
     * the stored entry with the same itinerary id is replaced by the confirmed booking.
     *
     * @param pushNotificationMessage push message received from the server
     * @return pushnotified message
     */
    public PushNotificationMessage handleOfflineBookingPushNotification(PushNotificationMessage pushNotificationMessage) {
        // Only booking confirmations are changed. Any other message is returned as it came in.
        if (PushNotificationEventCode.BOOKING_CONFIRMATION.getEventCode().equals(pushNotificationMessage.getEventCode())) {
            Gson gson = new Gson();
            BookingConfirmationResponseContainer bookingConfirmationData;
            try {
                bookingConfirmationData = gson.fromJson(pushNotificationMessage.getEventValue(), BookingConfirmationResponseContainer.class);
                Log.e("notificationoffline", bookingConfirmationData.toString());
                // The code becomes HISTORY and the value becomes the first booking's PNR before
                // the history lookup. The message is therefore rewritten even when no stored entry
                // matches. If parsing fails first, it keeps BOOKING_CONFIRMATION.
                pushNotificationMessage.setEventCode(PushNotificationEventCode.HISTORY.getEventCode());
                pushNotificationMessage.setEventValue(bookingConfirmationData.getBookingDetailsList().get(0).getPnr());
                if (bookingConfirmationData != null) {
                    // Store the data in the SharedPreferences
                    ArrayList<BookingConfirmationResponseContainer> historyBookingData = SharedPreferenceUtils.getBookingHistoryData(this);
                    if (historyBookingData != null && historyBookingData.size() > 0) {
                        int index = 0;
                        for (BookingConfirmationResponseContainer bookingConfirmationResponseContainer : historyBookingData) {
                            // Only entries whose first booking has the PNR "N/A" are candidates.
                            // They are matched on the first passenger's itinerary id.
                            if (bookingConfirmationResponseContainer.getBookingDetailsList().get(0).getPnr() != null && bookingConfirmationResponseContainer.getBookingDetailsList().get(0).getPnr().equals("N/A")) {
                                if (bookingConfirmationResponseContainer.getPaxDetailsList().get(0).getItineraryId().equals(bookingConfirmationData.getPaxDetailsList().get(0).getItineraryId())) {
                                    // The stored QR code, promo code, paid amount and partner
                                    // promotions are carried over to the confirmed booking. The QR
                                    // code is carried over only when the stored one is not null.
                                    if (bookingConfirmationResponseContainer.getQrCodeAsByteArray() != null) {
                                        bookingConfirmationData.setQrCodeAsByteArray(bookingConfirmationResponseContainer.getQrCodeAsByteArray());
                                    }
                                    bookingConfirmationData.setPromoCode(bookingConfirmationResponseContainer.getPromoCode());
                                    bookingConfirmationData.setFinalPaidAmount(bookingConfirmationResponseContainer.getFinalPaidAmount());
                                    bookingConfirmationData.setPartnerPromotionsData(bookingConfirmationResponseContainer.getPartnerPromotionsData());
                                    bookingConfirmationData.getBookingDetailsList().get(0).setBookingOffline(false);
                                    // The match is replaced at its own position, so the history
                                    // order is kept. The for-each loop has no index, so index
                                    // counts positions by hand.
                                    historyBookingData.set(index, bookingConfirmationData);
                                    SharedPreferenceUtils.storeBookingHistoryData(this, historyBookingData, false);
                                    // Only the first match is replaced and saved. When nothing
                                    // matches, nothing is written.
                                    return pushNotificationMessage;
                                }
                            }
                            index++;
                        }
                    }
                }
            } catch (Exception e) {
                // The exception is swallowed. The message is returned with whatever rewrite
                // happened before the failure.
                Log.e(logTag, "Exception inside handleOfflineBookingPushNotification() : " + e);
            }
        }
        return pushNotificationMessage;
    }

    /**
     * This method is to check the app is in running state or not
     *
     * @return true if the top activity belongs to this app
     */
    public boolean checkIsAppRunning() {
        boolean checkIsAppRunning = false;
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            // Only the frontmost task is needed. An empty list means nothing is reported as
            // running.
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo.isEmpty()) {
                return false;
            }
            String topActivityName = taskInfo.get(0).topActivity.getPackageName();
            Log.d(logTag, "topActivityName : " + topActivityName);
            Log.d(logTag, "getPackageName() : " + getPackageName());
            // The check compares the package of the top activity, ignoring case. Any exception
            // leaves the result false.
            checkIsAppRunning = topActivityName.equalsIgnoreCase(getPackageName());
        } catch (Exception e) {
            Log.e(logTag, "Exception inside checkIsAppRunning() : " + e);
            e.printStackTrace();
        }
        return checkIsAppRunning;
    }

    /**
     * Current activity name of the device when the use is active
     *
     * @return class name of the top activity, or an empty string
     */
    public String getCurrentActivityName() {
        String currentActivityName = "";
        try {
            ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            // An empty task list throws here, is caught, and "" is returned.
            currentActivityName = taskInfo.get(0).topActivity.getClassName();
        } catch (Exception e) {
            Log.e(logTag, "Exception inside getCurrentActivityName() : " + e);
            e.printStackTrace();
        }
        return currentActivityName;
    }

}
