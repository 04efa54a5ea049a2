// Stand-in for the Konotor chat SDK: messages stay on the device, the chat server is not rebuilt.
package com.tordemex.konotor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tordemex.konotor.data.MessageStore;
import com.tordemex.konotor.util.KonotorUtil;

public class Konotor {

    private static Konotor instance;
    private final Context context;

    private Konotor(Context context) {
        this.context = context;
        KonotorUtil.initContext(context);
    }

    public static synchronized Konotor getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new Konotor(context.getApplicationContext());
        }
        return instance;
    }

    private Konotor keep(String key, String value) {
        KonotorUtil.prefs(context).edit().putString(key, value).apply();
        return this;
    }

    public Konotor withNoGcmRegistration(boolean noGcmRegistration) {
        return keep("noGcmRegistration", String.valueOf(noGcmRegistration));
    }

    public Konotor withIdentifier(String identifier) {
        return keep(KonotorUtil.IDENTIFIER, identifier);
    }

    public Konotor withLaunchMainActivityOnFinish(boolean launchMainActivityOnFinish) {
        return keep("launchMainActivityOnFinish", String.valueOf(launchMainActivityOnFinish));
    }

    public Konotor withSupportName(String supportName) {
        return keep(KonotorUtil.SUPPORT_NAME, supportName);
    }

    public Konotor withWelcomeMessage(String welcomeMessage) {
        return keep(KonotorUtil.WELCOME_MESSAGE, welcomeMessage);
    }

    public Konotor withFeedbackScreenTitle(String title) {
        return keep(KonotorUtil.FEEDBACK_SCREEN_TITLE, title);
    }

    public Konotor withUserEmail(String email) {
        return keep("userEmail", email);
    }

    public Konotor withUserName(String userName) {
        return keep(KonotorUtil.USER_NAME, userName);
    }

    public Konotor withUserMeta(String key, String value) {
        return keep("userMeta." + key, value);
    }

    public void init(String appId, String appKey) {
        keep(KonotorUtil.APP_ID, appId).keep("appKey", appKey);
    }

    public void update() {
        KonotorUtil.processPendingRequests();
    }

    public void updateGcmRegistrationId(String registrationId) {
        keep("gcmRegistrationId", registrationId);
    }

    public int getUnreadMessageCount() {
        return new MessageStore(context).getUnreadCount();
    }

    public void launchFeedbackScreen(Activity activity) {
        activity.startActivity(new Intent(activity, KonotorFeedbackActivity.class));
    }
}
