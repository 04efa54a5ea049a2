/*
 * Robolectric tests of the account screen, one activity whose mode string selects a flow. The
 * flows are sign-up, sign-in, verifying or changing a mobile number, verifying the email, and
 * verifying the wallet. Each test either starts with no session, or first registers or signs in
 * straight against the back end and stores that session. It then drives the screen through the
 * helpers at the bottom. askCode fetches a one-time code from the back end for the number the
 * screen submitted, and enterCode types it one digit per box. Successful flows set RESULT_OK and
 * leave the stored session showing the new state.
 */
package com.telbevio.mobileapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.telbevio.backend.BackEnd;
import com.telbevio.mobileapp.AppTesting;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.SignUpRequest;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.domains.VerifyWalletRequest;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.services.LoginRestClient;
import com.telbevio.mobileapp.utils.BasicAuth;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class UserActivityTest {

    @BeforeClass
    public static void startBackEndOnce() {
        AppTesting.startBackEnd();
    }

    @Before
    public void startBackEnd() {
        // Repeats the class-level start before every test.
        AppTesting.startBackEnd();
    }

    @Test
    public void signUpRefusesEmptyOrMalformedFieldsThenRegistersAndSignsIn() {
        // Starts in wallet-verification mode with no session. The sign-up button opens the account
        // form that createAccount fills.
        UserActivity activity = start("verifyWallet", "CTBSearchEngine").get();
        click(activity, R.id.signup_button);

        // Each validation message is read right after the click and idle, without polling.
        assertEquals("Please enter your registered e-mail address", createAccount(activity, "", "password9"));
        assertEquals("Please enter a valid e-mail address", createAccount(activity, "new.user@", "password9"));
        // "short" has five characters, below the eight the rule asks for.
        assertEquals("The password must have 8 to 30 characters", createAccount(activity, "new.user@example.com", "short"));
        createAccount(activity, "new.user@example.com", "password9");
        // Valid fields go to the back end, and the session exists only once its reply has been
        // stored.
        AppTesting.waitUntil(() -> SharedPreferenceUtils.getUserSession(activity) != null);

        User user = SharedPreferenceUtils.getUserSession(activity);
        assertEquals("new.user@example.com", user.getEmail());
        assertNotNull(user.getToken());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // a new account's wallet is not verified yet: its mobile number is asked for next
        assertNotNull(activity.findViewById(R.id.phone_number_edittext));
    }

    @Test
    public void signInRefusesAWrongPasswordAndReturnsTheVerifiedUser() {
        // The caller named in requestFrom differs from the first test. The flow below is driven
        // the same way, through the sign-in button.
        UserActivity activity = start("verifyWallet", "CustomerDetailsActivity").get();
        click(activity, R.id.signin_button);

        signIn(activity, "aisha@example.com", "wrongpass1");
        AppTesting.waitUntil(() -> "The email or password is not correct".equals(error(activity)));
        // A refused sign-in stores no session.
        assertEquals(null, SharedPreferenceUtils.getUserSession(activity));

        signIn(activity, "aisha@example.com", "secret123");
        AppTesting.waitUntil(activity::isFinishing);
        // The error block that the earlier failure showed is hidden again after success.
        assertEquals(View.GONE, activity.findViewById(R.id.error_msg_include).getVisibility());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(SharedPreferenceUtils.getUserSession(activity).isWalletVerified());
    }

    @Test
    public void verifiesANewMobileNumberWithItsCodeAndRefusesAWrongCode() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers through the REST client directly and stores the session, so the screen opens
        // for this new user.
        storeSession(context, new LoginRestClient().getLoginServices().register(signUp("lee@example.com")).execute());
        UserActivity activity = start("verifyNumber", "EditProfileActivity").get();

        // Country position 0 with a leading zero; askCode strips the zero when it asks the back
        // end for the code.
        String code = askCode(activity, 0, "0187654321");
        // Builds a wrong code by changing only the first digit. "4821" becomes "9821" and "9821"
        // becomes "0821", so it never equals the real code.
        enterCode(activity, code.charAt(0) == '9' ? "0" + code.substring(1) : "9" + code.substring(1));
        AppTesting.waitUntil(() -> "Invalid verification code".equals(error(activity)));
        // A wrong code keeps the screen open for another try.
        assertFalse(activity.isFinishing());

        enterCode(activity, code);
        AppTesting.waitUntil(activity::isFinishing);
        User user = SharedPreferenceUtils.getUserSession(activity);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(user.isMobileVerified() && user.isWalletVerified());
        // The leading zero that was typed is dropped: country code 60 followed by 187654321.
        assertEquals("60" + "187654321", user.getPhoneNumberCountryCode() + user.getPhoneNumber());
    }

    @Test
    public void changesTheNumberOfASignedInUser() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // BasicAuth builds a login service from the email and password. Its response becomes the
        // stored session.
        storeSession(context, BasicAuth.loginService(LoginServices.class, "aisha@example.com", "secret123").login().execute());
        UserActivity activity = start("changeNumber", "EditProfileActivity").get();

        // The new number is typed without a leading zero, under country position 0.
        enterCode(activity, askCode(activity, 0, "199998888"));
        AppTesting.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("199998888", SharedPreferenceUtils.getUserSession(activity).getPhoneNumber());
    }

    @Test
    public void verifiesTheEmailOnceTheUserFollowedTheLink() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        storeSession(context, new LoginRestClient().getLoginServices().register(signUp("mei@example.com")).execute());
        ActivityController<UserActivity> controller = start("verifyEmail", "EditProfileActivity");
        UserActivity activity = controller.get();
        // In email mode the screen reports the sent link in the error text view as soon as it
        // starts.
        AppTesting.waitUntil(() -> "A verification link has been sent to mei@example.com".equals(error(activity)));

        // Marks the email confirmed on the back end, standing in for the user following the link.
        BackEnd.confirmEmail("mei@example.com");
        // Takes the activity through pause, stop, restart, start and resume. The test expects that
        // return to the foreground to pick up the confirmed email and finish.
        controller.pause().stop().restart().start().resume();
        AppTesting.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(SharedPreferenceUtils.getUserSession(activity).isEmailVerified());
    }

    @Test
    public void verifiesTheWalletWithThePinOfItsNumber() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        storeSession(context, BasicAuth.loginService(LoginServices.class, "weiming@example.com", "password1").login().execute());
        UserActivity activity = start("verifyWallet", "WalletActivity").get();

        // Position 1 maps to code 65, and the number has no leading zero, so askCode sends it
        // unchanged.
        enterCode(activity, askCode(activity, 1, "91234567"));
        AppTesting.waitUntil(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(SharedPreferenceUtils.getUserSession(activity).isWalletVerified());
    }

    /**
     * Builds the activity from the intent UserActivity.getIntent makes for the mode and adds
     * requestFrom. It runs the activity to resumed and lets posted work run. The controller is
     * returned so a test can drive the lifecycle further.
     */
    private static ActivityController<UserActivity> start(String mode, String requestFrom) {
        Context context = RuntimeEnvironment.getApplication();
        ActivityController<UserActivity> controller = Robolectric.buildActivity(UserActivity.class,
                UserActivity.getIntent(context, mode).putExtra("requestFrom", requestFrom)).setup();
        AppTesting.idle();
        return controller;
    }

    private static SignUpRequest signUp(String email) {
        SignUpRequest request = new SignUpRequest();
        request.setEmail(email);
        // Nine characters, inside the 8 to 30 range the sign-up form checks.
        request.setPassword("password9");
        return request;
    }

    private static void storeSession(Context context, Response<UserDetails> response) {
        // The user comes from the response body and the token from the session header. Both are
        // joined before storing, so the session holds both.
        User user = response.body().getUserDetails();
        user.setToken(response.headers().get(LoginRestClient.SESSION_HEADER));
        SharedPreferenceUtils.storeUserSession(context, user);
    }

    private static String createAccount(Activity activity, String email, String password) {
        type(activity, R.id.email_edit_text, email);
        type(activity, R.id.password_edit_text, password);
        click(activity, R.id.create_button);
        // Reads the message right after the click and idle; callers that need the back end's
        // answer poll instead.
        return error(activity);
    }

    private static void signIn(Activity activity, String email, String password) {
        type(activity, R.id.email_edit_text, email);
        type(activity, R.id.password_edit_text, password);
        // Returns nothing, because a refusal arrives later and callers poll for it.
        click(activity, R.id.login_button);
    }

    /** Asks for a code for the number (country position 0 Malaysia, 1 Singapore) and returns what the back end sent. */
    private static String askCode(Activity activity, int country, String number) throws Exception {
        ((android.widget.Spinner) activity.findViewById(R.id.phone_code_spinner)).setSelection(country);
        // Lets the selection's posted work run before the number is typed.
        AppTesting.idle();
        type(activity, R.id.phone_number_edittext, number);
        click(activity, R.id.confirm_button);
        // The verify button shows once the screen has submitted the number, so the direct request
        // below comes after the screen's own.
        AppTesting.waitUntil(() -> activity.findViewById(R.id.verify_button).getVisibility() == View.VISIBLE);
        VerifyWalletRequest request = new VerifyWalletRequest();
        // Same mapping as the spinner positions: 0 gives 60 and 1 gives 65.
        request.setPhoneNumberCountryCode(country == 0 ? "60" : "65");
        // Drops only one leading zero. "0187654321" becomes "187654321", while "91234567" stays
        // unchanged.
        request.setPhoneNumber(number.replaceFirst("^0", ""));
        String message = new LoginRestClient().getLoginServices().generateOTP(request).execute().body().getExtendedMessage();
        // The code is the last four characters of the message, so a message ending "... 4821"
        // gives "4821".
        return message.substring(message.length() - 4);
    }

    private static void enterCode(Activity activity, String code) {
        // The four pin boxes, in the order the digits go in.
        int[] pins = {R.id.pin_code_1, R.id.pin_code_2, R.id.pin_code_3, R.id.pin_code_4};
        for (int i = 0; i < pins.length; i++) {
            // Puts one character in each box, so the code needs at least four characters or
            // substring throws.
            type(activity, pins[i], code.substring(i, i + 1));
        }
        click(activity, R.id.verify_button);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Every click is followed by idle, so the work the click posts has run before the caller
        // reads the screen.
        AppTesting.idle();
    }

    private static String error(Activity activity) {
        // Reads the text whether or not the error block is visible.
        return ((TextView) activity.findViewById(R.id.error_msg_textview)).getText().toString();
    }
}
