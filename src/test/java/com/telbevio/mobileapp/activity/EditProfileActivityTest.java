/*
 * Checks the profile screen for a signed-in user. Editing the name updates the stored session. A
 * wrong old password shows an error and keeps the password form open, while the right one closes
 * it. Logging out clears the session and restarts the search screen as a fresh task, and signing
 * in again with the new password shows that the change reached the back end.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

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
public class EditProfileActivityTest {

    @BeforeClass
    public static void backEnd() {
        AppTesting.startBackEnd();
    }

    @Before
    public void setUp() {
        AppTesting.startBackEnd();
    }

    /**
     * Fills both password fields and taps submit. The result arrives asynchronously, so callers
     * wait on the view state.
     */
    private static void changePassword(EditProfileActivity profile, String oldPassword, String newPassword) {
        ((EditText) profile.findViewById(R.id.old_password_edit_text)).setText(oldPassword);
        ((EditText) profile.findViewById(R.id.new_password_edit_text)).setText(newPassword);
        profile.findViewById(R.id.submit_btn).performClick();
    }

    @Test
    public void changesTheNameAndThePasswordAndLogsOut() throws Exception {
        AppTesting.signIn("aisha@example.com", "secret123");
        EditProfileActivity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText name = profile.findViewById(R.id.username_edit_text);
        assertEquals("Aisha Rahman", name.getText().toString());
        name.setText("Aisha Binti Rahman");
        profile.findViewById(R.id.save_profile).performClick();
        // Saving goes to the back end, so the test waits until the stored session carries the new
        // name.
        AppTesting.waitUntil(() -> "Aisha Binti Rahman".equals(SharedPreferenceUtils.getUserSession(profile).getName()));

        // Tapping the link opens the password form, as the assertion below confirms.
        profile.findViewById(R.id.change_password_txt).performClick();
        View passwordFrame = profile.findViewById(R.id.frame_password);
        assertEquals(View.VISIBLE, passwordFrame.getVisibility());
        changePassword(profile, "notmypassword", "newsecret1");
        View error = profile.findViewById(R.id.error_msg_include);
        AppTesting.waitUntil(error::isShown);
        assertEquals("The old password is not correct", ((TextView) error.findViewById(R.id.error_msg_textview)).getText().toString());
        // The refused change must not close the form; only the accepted one below hides it.
        assertEquals(View.VISIBLE, passwordFrame.getVisibility());
        changePassword(profile, "secret123", "newsecret1");
        AppTesting.waitUntil(() -> passwordFrame.getVisibility() == View.GONE);

        profile.findViewById(R.id.log_out_btn).performClick();
        // peekNextStartedActivity leaves the intent queued so the next line can take it.
        AppTesting.waitUntil(() -> shadowOf(profile).peekNextStartedActivity() != null);
        Intent engine = shadowOf(profile).getNextStartedActivity();
        assertEquals(CTBSearchEngine.class.getName(), engine.getComponent().getClassName());
        // Both flags together start the search screen in a new task with the old back stack
        // cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, engine.getFlags());
        assertNull(SharedPreferenceUtils.getUserSession(profile));
        AppTesting.signIn("aisha@example.com", "newsecret1");
    }
}
