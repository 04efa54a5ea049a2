// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;

import com.tordemex.konotor.data.MessageStore;

public class KonotorUtil {

    public static final String IDENTIFIER = "identifier";
    public static final String APP_ID = "appId";
    public static final String USER_NAME = "userName";
    public static final String SUPPORT_NAME = "supportName";
    public static final String WELCOME_MESSAGE = "welcomeMessage";
    public static final String FEEDBACK_SCREEN_TITLE = "feedbackScreenTitle";
    private static final String UNREAD_COUNT = "unreadCount";

    private static Context context;

    public static void initContext(Context c) {
        context = c.getApplicationContext();
    }

    public static SharedPreferences prefs(Context c) {
        return c.getSharedPreferences("konotor", Context.MODE_PRIVATE);
    }

    public static String get(Context c, String key) {
        return prefs(c).getString(key, null);
    }

    // tells the listeners when the unread count of the messages on the device has changed
    public static void processPendingRequests() {
        int count = new MessageStore(context).getUnreadCount();
        if (count != prefs(context).getInt(UNREAD_COUNT, 0)) {
            prefs(context).edit().putInt(UNREAD_COUNT, count).apply();
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("Konotor_UnreadMessageCountChanged"));
        }
    }

    public static boolean shouldSync(Context c) {
        return getAppId(c) != null;
    }

    public static String getUserId(Context c) {
        return get(c, IDENTIFIER);
    }

    public static String getAppId(Context c) {
        return get(c, APP_ID);
    }

    public static String getConversationHeading(Context c) {
        return get(c, FEEDBACK_SCREEN_TITLE);
    }
}
