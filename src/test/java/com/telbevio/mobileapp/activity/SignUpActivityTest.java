package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.VerifyWalletRequest;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.tordemex.konotor.KonotorFeedbackActivity;
import com.tordemex.konotor.model.Message;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private SignUpActivity activity;

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private void sendCode() {
        activity.findViewById(R.id.confirm_button).performClick();
        // The code step is shown only once the back end has answered the request for a code.
        AppTesting.waitUntil(() -> shown(R.id.verify_code_linear_layout));
    }

    @Test
    public void verifiesTheNumberThenSignsUpWithEmail() throws Exception {
        activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(R.id.phone_number_edittext, "123987654");
        sendCode();
        // Back from the code step returns to the number step with its confirm button.
        activity.onBackPressed();
        assertEquals(true, shown(R.id.verify_number_linear_layout) && shown(R.id.confirm_button));
        // A second request for the same number must still lead to the code step.
        sendCode();
        // the code the SMS brings: asking again for the same number gives the same code
        VerifyWalletRequest request = new VerifyWalletRequest();
        // Same number as typed in the form, with country code 60.
        request.setPhoneNumberCountryCode("60");
        request.setPhoneNumber("123987654");
        // The code comes inside the extended message; removing all non-digits leaves it, and it
        // must have at least 4 digits for the pins below.
        String code = new Retrofit.Builder().baseUrl(CTBConstants.LOGIN_URL).addConverterFactory(GsonConverterFactory.create()).build()
                .create(LoginServices.class).generateOTP(request).execute().body().getExtendedMessage().replaceAll("\\D", "");
        int[] pins = {R.id.pin_code_1, R.id.pin_code_2, R.id.pin_code_3, R.id.pin_code_4};
        for (int i = 0; i < 4; i++) {
            // One digit per pin box, in order.
            type(pins[i], code.substring(i, i + 1));
        }
        activity.findViewById(R.id.verify_button).performClick();
        // A verified number leads on to the sign-up form.
        AppTesting.waitUntil(() -> shown(R.id.fragement_sign_up));

        type(R.id.email_edit_text, "rider@example.com");
        // "short" fails the password rule, so the form stays with the requirement as its error.
        type(R.id.password_edit_text, "short");
        activity.findViewById(R.id.create_button).performClick();
        assertEquals(activity.getString(R.string.password_content_requirement),
                ((TextView) activity.findViewById(R.id.error_msg_textview)).getText().toString());
        type(R.id.password_edit_text, "longenough1");
        activity.findViewById(R.id.create_button).performClick();
        // After a valid sign-up the email frame is shown.
        AppTesting.waitUntil(() -> shown(R.id.frame_email));

        // The amount is shown with a space on either side.
        assertEquals(" RM10 ", ((TextView) activity.findViewById(R.id.text_email_1)).getText().toString());
        assertEquals("rider@example.com", SharedPreferenceUtils.getUserSession(activity).getEmail());
        activity.findViewById(R.id.thanks_txt).performClick();
        assertEquals(CTBSearchEngine.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theChatButtonOpensTheChatWhereMessagesAreKept() {
        activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        TextView unread = (TextView) activity.findViewById(R.id.chat_unread_msg_textview);
        // No unread count is shown before the chat starts.
        assertEquals("", unread.getText().toString());
        View chatButton = activity.findViewById(R.id.chat_frame_layout);
        // The chat button is pressed with a down and an up touch event 50 ms apart, not with
        // performClick.
        long now = SystemClock.uptimeMillis();
        chatButton.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        chatButton.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(KonotorFeedbackActivity.class.getName(), chat.getComponent().getClassName());

        // the welcome message arrives unread, and is read once the conversation is shown
        ActivityController<KonotorFeedbackActivity> controller = Robolectric.buildActivity(KonotorFeedbackActivity.class, chat).create();
        // Created but not yet shown, so the welcome message still counts as unread.
        AppTesting.idle();
        assertEquals("1", unread.getText().toString());
        // Showing the conversation marks the welcome message read, which clears the count.
        KonotorFeedbackActivity chatWindow = controller.start().resume().visible().get();
        assertEquals("Talk to us", ((TextView) chatWindow.findViewById(com.tordemex.konotor.access.K.id.conv_heading)).getText().toString());
        AppTesting.waitUntil(() -> unread.getText().length() == 0);

        ((EditText) chatWindow.findViewById(com.tordemex.konotor.access.K.id.m_message_reply_text_bt)).setText("Is the 8:00 bus on time?");
        chatWindow.findViewById(com.tordemex.konotor.access.K.id.m_message_reply_send_bt).performClick();
        ListView conversation = (ListView) chatWindow.findViewById(com.tordemex.konotor.access.K.id.conversation_haed_list);
        // The welcome message followed by the reply just sent.
        assertEquals(2, conversation.getAdapter().getCount());
        assertEquals("Hi! How can we help you?", ((Message) conversation.getAdapter().getItem(0)).getText());
        assertEquals("Is the 8:00 bus on time?", ((Message) conversation.getAdapter().getItem(1)).getText());
    }
}
