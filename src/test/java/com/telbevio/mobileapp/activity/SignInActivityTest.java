/*
 * Robolectric tests of the email sign-in screen. A helper types the credentials and presses the
 * submit button, and another reads the message in the error block. Each test drives one outcome
 * against the back end. A good sign-in should lead to the search engine and store a session. Bad
 * input should leave the screen open with a message, and the social buttons should end with no
 * session.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInActivity;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    private SignInActivity activity;

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
        // setup() takes the activity through create, start and resume, so its views exist and
        // accept clicks.
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
    }

    private void signIn(String email, String password) {
        ((EditText) activity.findViewById(R.id.email_edit_text)).setText(email);
        ((EditText) activity.findViewById(R.id.password_edit_text)).setText(password);
        activity.findViewById(R.id.create_button).performClick();
        // Lets work posted by the click run. Tests that need a reply from the back end still poll
        // for it with waitUntil.
        AppTesting.idle();
    }

    private String error() {
        View error = activity.findViewById(R.id.error_msg_include);
        // Returns null while the error block is hidden, so a test can tell no message apart from
        // an empty one.
        return error.getVisibility() == View.VISIBLE ? ((TextView) error.findViewById(R.id.error_msg_textview)).getText().toString() : null;
    }

    @Test
    public void signsInWithEmailAndOpensTheSearchEngine() {
        signIn("aisha@example.com", "secret123");
        AppTesting.waitUntil(activity::isFinishing);

        assertEquals(CTBSearchEngine.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored session carries the id of the account that signed in.
        assertEquals("1001", SharedPreferenceUtils.getUserSession(activity).getId());
    }

    @Test
    public void refusesABadEmailAndAWrongPassword() {
        signIn("aisha.example.com", "secret123");
        // A malformed address is refused right after the click and idle, with no polling.
        assertEquals(activity.getString(R.string.error_msg_please_enter_valid_email), error());

        signIn("aisha@example.com", "secret124");
        // A wrong password is refused only once the back end answers, so the message is polled
        // for.
        AppTesting.waitUntil(() -> "The email or password is not correct".equals(error()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void facebookAndGoogleSignInEndCancelled() {
        activity.findViewById(R.id.facebook_btn).performClick();
        AppTesting.idle();
        activity.findViewById(R.id.google_btn).performClick();
        Intent google = shadowOf(activity).getNextStartedActivity();
        // The intent the Google button started is run in its own activity. Whatever result that
        // activity sets is handed back to the sign-in screen as its returned result.
        Activity signIn = Robolectric.buildActivity(GoogleSignInActivity.class, google).setup().get();
        shadowOf(activity).receiveResult(google, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        AppTesting.idle();

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(SharedPreferenceUtils.getUserSession(activity));
        assertFalse(activity.isFinishing());
    }
}
