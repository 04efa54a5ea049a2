/*
 * Signs the user in by e-mail and password, by registration, or through Facebook or Google, which
 * both go through sessionLogin. Every accepted answer passes through SessionCallback into
 * storeSession, which saves the user and token and calls showNextStep again. showNextStep compares
 * the stored session and the mode and either shows a fragment, sends the verification e-mail or
 * finishes. Number verification happens in two calls: onGenerateOTP keeps the pin id that
 * onVerifyPinCode then sends. E-mail verification is rechecked in onRestart once the user comes
 * back from the mail app. ServiceCallback hides the progress dialog and turns missing bodies into
 * error messages for every call.
 */
package com.telbevio.mobileapp.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.ErrorResponse;
import com.telbevio.mobileapp.domains.GenerateOTPResponseContainer;
import com.telbevio.mobileapp.domains.LoginRequest;
import com.telbevio.mobileapp.domains.LoginResponseContainer;
import com.telbevio.mobileapp.domains.SignUpRequest;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.domains.VerifyCodePinRequest;
import com.telbevio.mobileapp.domains.VerifyWalletRequest;
import com.telbevio.mobileapp.domains.VerifyWalletResponseContainer;
import com.telbevio.mobileapp.fragments.SignInSignUpFragment;
import com.telbevio.mobileapp.fragments.SignInfragment;
import com.telbevio.mobileapp.fragments.SignUpFragment;
import com.telbevio.mobileapp.fragments.VerifyNumberFragment;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.services.LoginRestClient;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.BasicAuth;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;

import org.json.JSONObject;

import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Signs the user in or up, then verifies what the mode asks for: the wallet (mobile number), the mobile number,
 * the e-mail address or a new mobile number. Returns RESULT_OK once the stored user session has changed.
 */
public class UserActivity extends FragmentActivity implements SignInSignUpFragment.OnFragmentInteractionListener,
        SignInfragment.OnFragmentSignInListener, SignUpFragment.OnFragmentSignUpListener,
        VerifyNumberFragment.OnFragmentVerifyNumberListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tells the Google sign-in result apart from others in onActivityResult.
     */
    private static final int RC_SIGN_IN = 250;
    private final String logTag = getClass().getName();
    /**
     * A null or unknown mode matches none of the verification branches, so the activity finishes
     * as soon as a session exists.
     */
    private String mode;
    /**
     * Selects the wallet flags of the first fragment; the getIntent factory does not set it.
     */
    private String requestFrom;
    private LoginServices loginServices;
    private GoogleApiClient googleApiClient;
    private CallbackManager callbackManager;
    /**
     * onVerifyPinCode reads its pin id, so a pin can only be checked after onGenerateOTP has
     * succeeded.
     */
    private GenerateOTPResponseContainer otpResponse;
    /**
     * Once set, showNextStep skips the number fragment even if the stored user's verified flags
     * were not updated.
     */
    private boolean numberVerified;
    /**
     * Limits the verification e-mail to one per activity instance and enables the recheck in
     * onRestart.
     */
    private boolean emailSent;

    public static Intent getIntent(Context context, String mode) {
        return new Intent(context, UserActivity.class).putExtra("mode", mode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialized before CallbackManager and LoginManager are used below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_user);
        mode = getIntent().getStringExtra("mode");
        requestFrom = getIntent().getStringExtra("requestFrom");
        loginServices = new LoginRestClient().getLoginServices();
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // A Facebook login only provides a token; the profile request fetches the name and
                // e-mail that sessionLogin needs.
                GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // The app logs out of Facebook right after reading the profile, so only
                        // the app's own session is kept.
                        LoginManager.getInstance().logOut();
                        if (object != null) {
                            // optString returns "" when the profile has no e-mail.
                            sessionLogin(object.optString("email"), object.optString("name"), "Facebook");
                        }
                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Log.d(logTag, "Facebook login cancelled");
            }

            @Override
            public void onError(FacebookException exception) {
                showError(exception.getMessage());
            }
        });
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // enableAutoManage ties the client to this activity's lifecycle, and connection failures
        // go to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso).build();
        showNextStep();
    }

    /** Back from the mail app: the e-mail address may be verified now. */
    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs when the user returns from another app, such as the mail app, to this
        // activity.
        User user = SharedPreferenceUtils.getUserSession(this);
        if (emailSent && user != null) {
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setEmail(user.getEmail());
            showProgress();
            // The user is fetched again with the stored token, which SessionCallback keeps, so
            // showNextStep sees the new e-mail verified flag; if it is still unverified, no second
            // e-mail is sent.
            loginServices.userGet(loginRequest, LoginRestClient.getSessionHeaderMap(user)).enqueue(new SessionCallback(0, user.getToken()));
        }
    }

    /**
     * The order matters: no session means sign in first; then e-mail verification; then number
     * verification; otherwise the activity finishes. For example, verifyNumber with an already
     * verified mobile number ends the activity at once.
     */
    private void showNextStep() {
        User user = SharedPreferenceUtils.getUserSession(this);
        if (user == null) {
            SignInSignUpFragment fragment = new SignInSignUpFragment();
            fragment.setAccessWallet("WalletActivity".equals(requestFrom));
            fragment.setUseWallet("CustomerDetailsActivity".equals(requestFrom));
            showFragment(fragment);
        } else if ("verifyEmail".equals(mode) && !user.isEmailVerified()) {
            sendVerificationEmail(user);
        } else if (!numberVerified && ("changeNumber".equals(mode) || "verifyNumber".equals(mode) && !user.isMobileVerified()
                || "verifyWallet".equals(mode) && !user.isWalletVerified())) {
            VerifyNumberFragment fragment = new VerifyNumberFragment();
            fragment.setChangeNumber("changeNumber".equals(mode));
            if (user.isMobileVerified()) {
                // The country code's "+" is removed before the number is appended, so "+44" and
                // "7700900000" become "447700900000".
                fragment.setVerifiedMobileNumber(user.getPhoneNumberCountryCode().replace("+", "") + user.getPhoneNumber());
            }
            showFragment(fragment);
        } else {
            // RESULT_OK is also set when nothing was left to do.
            setResult(RESULT_OK);
            finish();
        }
    }

    private void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.user_frame, fragment).commit();
    }

    private void sendVerificationEmail(User user) {
        // The flag is set before the request goes out, so a failed request is not retried in this
        // instance.
        if (!emailSent) {
            emailSent = true;
            showProgress();
            loginServices.resendRegistrationToken(user.getId()).enqueue(new ServiceCallback<LoginResponseContainer>() {
                @Override
                void onBody(LoginResponseContainer body, String token) {
                    // The server's message is shown in the error area, whatever the status.
                    CommonUtils.displayErrorMessage(UserActivity.this, body.getMessage(), findViewById(R.id.error_msg_include), true);
                }
            });
        }
    }

    private void storeSession(User user, String token) {
        // The token is put on the user before it is stored, because the later session calls read
        // it from the stored user.
        user.setToken(token);
        SharedPreferenceUtils.storeUserSession(this, user);
        CTBApplication.updateUserSession(user);
        findViewById(R.id.error_msg_include).setVisibility(View.GONE);
        // The stored session has changed, so the caller gets RESULT_OK even if a later
        // verification step is left unfinished.
        setResult(RESULT_OK);
        showNextStep();
    }

    @Override
    public void onSignUp(boolean accessWallet, boolean useWallet) {
        showFragment(new SignUpFragment());
    }

    @Override
    public void onSignIn(boolean accessWallet, boolean useWallet) {
        showFragment(new SignInfragment());
    }

    @Override
    public void onSkip() {
        // Skipping sets no result, so the caller gets RESULT_CANCELED unless a session was stored
        // earlier in this activity.
        finish();
    }

    @Override
    public void register() {
        showFragment(new SignUpFragment());
    }

    @Override
    public void facebookLogin() {
        // The result comes back through onActivityResult and the callbackManager to the callback
        // registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
    }

    @Override
    public void googleLogin() {
        startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googleApiClient), RC_SIGN_IN);
    }

    @Override
    public void forgetPassword() {
        // The e-mail is read from the shown fragment's field by id; a null password makes isValid
        // check only the e-mail.
        String email = ((EditText) findViewById(R.id.email_edit_text)).getText().toString().trim();
        if (isValid(email, null)) {
            showProgress();
            loginServices.resetPasssword(email).enqueue(new ServiceCallback<LoginResponseContainer>() {
                @Override
                void onBody(LoginResponseContainer body, String token) {
                    showError(body.getMessage());
                }
            });
        }
    }

    @Override
    public void login(String email, String password) {
        if (isValid(email, password)) {
            showProgress();
            // The credentials go through BasicAuth, and the session token is taken from the
            // answer's header.
            BasicAuth.loginService(LoginServices.class, email, password).login().enqueue(new SessionCallback(0, null));
        }
    }

    @Override
    public void register(String email, String password) {
        if (isValid(email, password)) {
            SignUpRequest signUpRequest = new SignUpRequest();
            signUpRequest.setEmail(email);
            signUpRequest.setPassword(password);
            showProgress();
            loginServices.register(signUpRequest).enqueue(new SessionCallback(0, null));
        }
    }

    @Override
    public void sessionLogin(String email, String name, String provider) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setEmail(email);
        loginRequest.setName(name);
        loginRequest.setUserFlow("login");
        loginRequest.setAuthenticationProvider(provider);
        showProgress();
        // Status 109 is accepted as well as 0 for provider logins.
        loginServices.userprovideSession(loginRequest).enqueue(new SessionCallback(109, null));
    }

    @Override
    public void onGenerateOTP(String phoneCode, String phoneNumber) {
        VerifyWalletRequest verifyWalletRequest = new VerifyWalletRequest();
        verifyWalletRequest.setPhoneNumberCountryCode(phoneCode);
        verifyWalletRequest.setPhoneNumber(phoneNumber);
        showProgress();
        loginServices.generateOTP(verifyWalletRequest).enqueue(new ServiceCallback<GenerateOTPResponseContainer>() {
            @Override
            void onBody(GenerateOTPResponseContainer body, String token) {
                // On status 0 the answer is kept for its pin id, and the fragment in user_frame,
                // expected to be the VerifyNumberFragment, moves on to pin entry.
                if (body.getStatus() == 0) {
                    otpResponse = body;
                    ((VerifyNumberFragment) getSupportFragmentManager().findFragmentById(R.id.user_frame)).verifyCodePin();
                } else {
                    showError(body.getMessage());
                }
            }
        });
    }

    @Override
    public void onVerifyPinCode(String pinCode, final String phoneCode, final String phoneNumber) {
        VerifyCodePinRequest verifyCodePinRequest = new VerifyCodePinRequest();
        verifyCodePinRequest.setPhoneNumberCountryCode(phoneCode);
        verifyCodePinRequest.setPhoneNumber(phoneNumber);
        // Taken from the generate answer, which must be present.
        verifyCodePinRequest.setPinId(otpResponse.getPinId());
        verifyCodePinRequest.setWalletVerificationCode(pinCode);
        showProgress();
        loginServices.verifyPinCode(verifyCodePinRequest).enqueue(new ServiceCallback<VerifyWalletResponseContainer>() {
            @Override
            void onBody(VerifyWalletResponseContainer body, String token) {
                if (body.getStatus() == 0) {
                    // a number of no account: it becomes the signed in user's number
                    numberVerified = true;
                    // The profile update uses the stored token, which SessionCallback then keeps
                    // for the new session.
                    User user = SharedPreferenceUtils.getUserSession(UserActivity.this);
                    user.setPhoneNumberCountryCode(phoneCode);
                    user.setPhoneNumber(phoneNumber);
                    showProgress();
                    loginServices.updateProfile(user, LoginRestClient.getSessionHeaderMap(user)).enqueue(new SessionCallback(0, user.getToken()));
                } else if (body.getStatus() == 118) {
                    // the number's account is verified and signed in
                    numberVerified = true;
                    // The session token is the one from this answer's header.
                    storeSession(body.getUserDetails(), token);
                } else {
                    showError(getString(R.string.invalid_otp));
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Facebook results are handed on first; the Google result is recognised by its request
        // code.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null && result.isSuccess()) {
                GoogleSignInAccount account = result.getSignInAccount();
                // Google sign-in goes through the same provider session call as Facebook, with
                // "Google" as the provider.
                sessionLogin(account.getEmail(), account.getDisplayName(), "Google");
            }
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.e(logTag, "Google API client connection failed: " + connectionResult);
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.user_frame);
        // In the pin step, back returns to number entry instead of leaving.
        if (fragment instanceof VerifyNumberFragment && !((VerifyNumberFragment) fragment).isVerifyNumberMode()) {
            ((VerifyNumberFragment) fragment).setVerifyNumberMode();
        } else if ((fragment instanceof SignInfragment || fragment instanceof SignUpFragment)
                && SharedPreferenceUtils.getUserSession(this) == null) {
            // Without a session, back from sign in or sign up returns to the chooser fragment.
            showNextStep();
        } else {
            // Otherwise the default back behaviour finishes the activity.
            super.onBackPressed();
        }
    }

    /** Checks the e-mail address and, unless null, the password; shows what is wrong. */
    private boolean isValid(String email, String password) {
        // The first failing check wins; for example, a valid e-mail with the 5-character password
        // "short" gives the password requirement message, because lengths 8 to 30 are allowed.
        String error = null;
        if (email.isEmpty()) {
            error = getString(R.string.please_enter_your_registred_email);
        } else if (!ActivityUtils.isEmailValid(email)) {
            error = getString(R.string.error_msg_please_enter_valid_email);
        } else if (password != null && password.isEmpty()) {
            error = getString(R.string.please_enter_your_password);
        } else if (password != null && (password.length() < 8 || password.length() > 30)) {
            error = getString(R.string.password_content_requirement);
        }
        if (error != null) {
            showError(error);
        }
        // Returns true only if every check passed, so the caller sends no request after an error.
        return error == null;
    }

    private void showProgress() {
        CommonUtils.showProgressDialog(this, getString(R.string.loading));
    }

    private void showError(String message) {
        CommonUtils.displayErrorMessage(this, message, findViewById(R.id.error_msg_include), false);
    }

    /** Hands an answer's body and session token on; shows the back end's or a connection error otherwise. */
    private abstract class ServiceCallback<T extends LoginResponseContainer> implements Callback<T> {

        /**
         * The token comes from LoginRestClient.SESSION_HEADER and is null when the answer has no
         * such header.
         */
        abstract void onBody(T body, String token);

        @Override
        public void onResponse(Call<T> call, Response<T> response) {
            CommonUtils.hideDialog();
            // Retrofit gives a body only for successful answers; otherwise the error body is read
            // as an ErrorResponse, and any failure while reading it falls back to the connection
            // error message.
            if (response.body() != null) {
                onBody(response.body(), response.headers().get(LoginRestClient.SESSION_HEADER));
                return;
            }
            try {
                showError(new Gson().fromJson(response.errorBody().string(), ErrorResponse.class).getMessage());
            } catch (Exception e) {
                showError(getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG));
            }
        }

        @Override
        public void onFailure(Call<T> call, Throwable t) {
            // The progress dialog is hidden on every outcome, so each request shows it again just
            // before it is enqueued.
            CommonUtils.hideDialog();
            Log.e(logTag, "User service failed", t);
            showError(getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG));
        }
    }

    /** Stores the user of an accepted answer as the session (with its token, or the given one) and goes on. */
    private class SessionCallback extends ServiceCallback<UserDetails> {
        /**
         * A status accepted along with 0; passing 0 means only 0 is accepted.
         */
        private final int alsoAccepted;
        private final String token;

        SessionCallback(int alsoAccepted, String token) {
            this.alsoAccepted = alsoAccepted;
            this.token = token;
        }

        @Override
        void onBody(UserDetails body, String headerToken) {
            // A given token wins over the header; onRestart and the profile update pass the stored
            // token.
            String sessionToken = token != null ? token : headerToken;
            // A non-empty token is also required, so status 0 without a token shows the answer's
            // message instead of storing a session.
            if ((body.getStatus() == 0 || body.getStatus() == alsoAccepted) && !CommonUtils.isNullOrEmpty(sessionToken)) {
                storeSession(body.getUserDetails(), sessionToken);
            } else {
                showError(body.getMessage());
            }
        }
    }
}
