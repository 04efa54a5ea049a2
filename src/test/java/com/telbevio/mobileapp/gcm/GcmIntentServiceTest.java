/*
 * Delivers GCM push intents as broadcasts, follows the service start they cause and runs
 * GcmIntentService by hand, then inspects the notification it posts and what it stores. One test
 * sends plain text, the other a deleted-messages notice while the app appears to be running; they
 * differ in which screen the notification opens.
 */
package com.telbevio.mobileapp.gcm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.activity.NotificationActivity;
import com.telbevio.mobileapp.activity.SplashScreenActivity;
import com.telbevio.mobileapp.domains.PushNotificationMessage;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    /** Hands a GCM intent to the manifest's receiver and runs the service it starts. */
    private Notification receive(Intent gcmIntent) {
        // The app's package name is added as a category, as GCM receive intents carry it, so the
        // receiver's filter matches.
        app.sendBroadcast(gcmIntent.addCategory(app.getPackageName()));
        AppTesting.idle();
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent is called directly on the test thread with the started intent, so the
        // notification exists before the next line reads it.
        Robolectric.buildService(GcmIntentService.class, started).create().get().onHandleIntent(started);
        // Both tests rely on the service posting under NOTIFICATION_ID.
        return shadowOf(app.getSystemService(NotificationManager.class)).getNotification(GcmIntentService.NOTIFICATION_ID);
    }

    @Test
    public void aMessageThatIsNotJsonIsNotifiedAsTheDefaultMessageAndOpensTheSplash() {
        Notification notification = receive(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("default", "Your bus leaves at 8"));

        assertEquals(app.getString(R.string.catchthatbus_notification), notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your bus leaves at 8", notification.extras.getString(Notification.EXTRA_TEXT));
        // The sound URI ends in a resource id; parsing it and turning it back into a name shows
        // the raw notification_sound resource is used.
        assertEquals(app.getPackageName() + ":raw/notification_sound",
                app.getResources().getResourceName(Integer.parseInt(notification.sound.getLastPathSegment())));
        assertEquals(SplashScreenActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        // Text that is not JSON is also saved for in-app display under the event code DEFAULT_MSG.
        PushNotificationMessage inApp = SharedPreferenceUtils.getPushNotificationMessage(app);
        assertEquals("DEFAULT_MSG", inApp.getEventCode());
        assertEquals("Your bus leaves at 8", inApp.getLongMsg());
    }

    @Test
    public void aNoticeWhileTheAppRunsOpensTheNotificationScreen() {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(app, "com.telbevio.mobileapp.activity.CTBSearchEngine");
        // A running task whose top activity is CTBSearchEngine makes the app count as running.
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        Notification notification = receive(new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));

        assertEquals(NotificationActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
