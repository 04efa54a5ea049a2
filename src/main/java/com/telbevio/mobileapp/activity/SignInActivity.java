/*
 * Runs the sign-in screen, with four flows: email and password login, Facebook login, Google login
 * and a password-reset dialog. The email flow posts through a service that BasicAuth builds from
 * the typed credentials. The Facebook and Google flows first fetch the account's email and name,
 * then pass them to sessionLogin, which opens a backend session through the Retrofit service
 * created at the end of onCreate. Each successful login stores the returned user, with the token
 * from the x-auth-token header, in shared preferences. It then opens the next screen, chosen by
 * three boolean extras read from the launching intent. All three network calls share one progress
 * dialog field, and every result from a started activity goes through onActivityResult, which
 * feeds Facebook's callback manager before it checks for the Google request code.
 */
package com.telbevio.mobileapp.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.ErrorResponse;
import com.telbevio.mobileapp.domains.LoginRequest;
import com.telbevio.mobileapp.domains.LoginResponseContainer;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.BasicAuth;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements OnConnectionFailedListener because enableAutoManage(this, this) in onCreate needs a
 * listener for Play Services connection failures.
 */
public class SignInActivity extends FragmentActivity implements GoogleApiClient.OnConnectionFailedListener {
    /**
     * Entry point to Google Play Services.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Request code of the Google sign-in intent
     */
    private static final int RC_SIGN_IN = 250;

    private SignInButton signInButton;

    /**
     * Shared by sendPasswordReset, sessionLogin and loginService; each call replaces it with a new
     * dialog, and the callbacks check isShowing on whichever dialog the field holds when the
     * response arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Retrofit proxy built against CTBConstants.AUTH_URL at the end of onCreate, used by
     * sendPasswordReset and sessionLogin; loginService gets its own proxy from BasicAuth instead.
     */
    private LoginServices loginServices;
    private TextView registerHypertext;
    private Button createButton;
    private EditText emailEditText;
    private EditText passwordEditText;
    private ImageView facebookButton;
    private ImageView googleButton;
    /**
     * Read from the "accessWallet" extra, defaulting to false when absent; it is forwarded to
     * SignUpActivity and, after login, routes to WalletActivity ahead of every other target.
     */
    private boolean accessWalletFlag;
    private ImageButton backButton;
    private TextView forgotPasswordText;
    private EditText registeredEmailEditText;
    private Button cancelButton;
    private FrameLayout passwordFrame;
    private Button submitButton;
    private Button okayButton;
    private FrameLayout emailSentFrame;
    private ImageView showPasswordButton;
    /**
     * Read from the "useWallet" extra; routes to CustomerDetailsActivity after login, but only
     * when accessWalletFlag is false.
     */
    private boolean useWalletFlag;
    /**
     * Read from the "searchEngine" extra; it decides what the Yes button of the exit popup does
     * and is forwarded to SignUpActivity.
     */
    private boolean searchEngineFlag;
    /**
     * Exit-confirmation overlay; onBackPressed toggles it, and the Yes and No texts inside it
     * either leave or hide it again.
     */
    private FrameLayout exitFrame;
    private TextView yesPopupText;
    private TextView noPopupText;
    private LoginButton facebookAuthButton;
    /**
     * Receives every activity result in onActivityResult, which is how the LoginManager callback
     * registered in the Facebook click handler gets its result.
     */
    private CallbackManager callbackManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The SDK must be initialised before LoginManager and AccessToken are used a few lines
        // below.
        FacebookSdk.sdkInitialize(getApplicationContext());

        // ADJUST_PAN pans the window so the focused field stays visible when the keyboard opens,
        // instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Clears any cached Facebook login, so every visit to this screen starts signed out of
        // Facebook.
        LoginManager.getInstance().logOut();
        // The email scope is requested because handleSignInResult passes acct.getEmail() to
        // sessionLogin.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        setContentView(R.layout.activity_sign_in);

        //set font for text
        TextView headerText = (TextView) findViewById(R.id.top_header_textview);
        headerText.setTypeface(CommonUtils.getFontStyleForBoldText(this));

        //set font for text
        TextView areyouText = (TextView) findViewById(R.id.are_you_sure);
        areyouText.setTypeface(CommonUtils.getFontStyleForBoldText(this));

        //set font for text
        TextView forgotText = (TextView) findViewById(R.id.forgot_your_password);
        forgotText.setTypeface(CommonUtils.getFontStyleForBoldText(this));

        //set font for text
        TextView smailText = (TextView) findViewById(R.id.smail_mail);
        smailText.setTypeface(CommonUtils.getFontStyleForBoldText(this));

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.relative_sign_in);
        CommonUtils.overrideFonts(getApplicationContext(), relativeLayout);
        //revoke the permissions of a previous Facebook login and log out
        if (AccessToken.getCurrentAccessToken() != null) {
            // DELETE on /me/permissions revokes the app's permissions for the cached token; logOut
            // runs only in the completion callback, so the token is still valid while the request
            // is in flight.
            GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/permissions/", null, HttpMethod.DELETE, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse graphResponse) {
                    LoginManager.getInstance().logOut();
                }
            });

            request.executeAsync();
        }
        callbackManager = CallbackManager.Factory.create();
        accessWalletFlag = getIntent().getBooleanExtra("accessWallet", false);
        useWalletFlag = getIntent().getBooleanExtra("useWallet", false);
        searchEngineFlag = getIntent().getBooleanExtra("searchEngine", false);

        showPasswordButton = (ImageView) findViewById(R.id.show_password);
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0x81 is TYPE_CLASS_TEXT (0x01) combined with TYPE_TEXT_VARIATION_PASSWORD
                // (0x80). A masked field (0x81) becomes plain text (0x01) and shows the not_show
                // icon; any other input type, including plain text, falls to the else branch and
                // becomes masked again.
                if (passwordEditText.getInputType() == 0x81) {
                    passwordEditText.setInputType(0x01);//text view
                    showPasswordButton.setImageResource(R.drawable.not_show);
                } else {
                    passwordEditText.setInputType(0x81);//password view
                    showPasswordButton.setImageResource(R.drawable.show);
                }

                // Changing the input type resets the cursor, so the selection is moved back to the
                // end of the text.
                passwordEditText.setSelection(passwordEditText.getText().length());

            }
        });

        exitFrame = (FrameLayout) findViewById(R.id.frame_exit);
        yesPopupText = (TextView) findViewById(R.id.yes_popup);
        noPopupText = (TextView) findViewById(R.id.no_popup);
        yesPopupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With the search-engine flag set, CTBSearchEngine is started in a new task and
                // the existing task is cleared, so no earlier screen stays behind it; otherwise
                // the activity just finishes and returns to whatever launched it.
                if (SignInActivity.this.searchEngineFlag) {
                    Intent ctbsearchIntent = new Intent(SignInActivity.this, CTBSearchEngine.class);
                    ctbsearchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    ctbsearchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    ctbsearchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    SignInActivity.this.startActivity(ctbsearchIntent);
                } else {
                    finish();
                }

            }
        });
        noPopupText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No only hides the overlay and leaves the user on the sign-in form.
                exitFrame.setVisibility(View.GONE);
            }
        });


        registeredEmailEditText = (EditText) findViewById(R.id.registred_email_edit_text);
        passwordFrame = (FrameLayout) findViewById(R.id.frame_password);
        cancelButton = (Button) findViewById(R.id.cancel_frame_btn);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordFrame.setVisibility(View.GONE);
            }
        });
        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset email is trimmed, and an empty value is checked before the format
                // check, so each case shows its own error directly on the field.
                String registredEmail = registeredEmailEditText.getText().toString().trim();
                if (registredEmail.equals("")) {
                    registeredEmailEditText.setError(getString(R.string.please_enter_your_registred_email));
                } else {
                    // The network call runs only when the address passes
                    // ActivityUtils.isEmailValid.
                    boolean b = ActivityUtils.isEmailValid(registredEmail);

                    if (!b) {
                        registeredEmailEditText.setError(getString(R.string.error_msg_please_enter_valid_email));
                    } else {
                        // service call requesting a password reset
                        sendPasswordReset(registredEmail);
                    }
                }
            }
        });

        okayButton = (Button) findViewById(R.id.okay_thanks_btn);
        emailSentFrame = (FrameLayout) findViewById(R.id.frame_send_email);
        okayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the "email sent" confirmation that sendPasswordReset shows after a
                // successful reset.
                emailSentFrame.setVisibility(View.GONE);
            }
        });
        forgotPasswordText = (TextView) findViewById(R.id.forgot_password_txt);
        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the reset dialog; cancelButton and a successful sendPasswordReset are what
                // hide it again.
                passwordFrame.setVisibility(View.VISIBLE);
            }
        });
        backButton = (ImageButton) findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and sends connection failures to onConnectionFailed.
        googleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
        registerHypertext = (TextView) findViewById(R.id.register_hypertext);
        registerHypertext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three routing flags are forwarded so sign-up can route the same way, and
                // finish removes this screen from the back stack.
                Intent registrationIntent = new Intent(SignInActivity.this, SignUpActivity.class);
                registrationIntent.putExtra("accessWallet", accessWalletFlag);
                registrationIntent.putExtra("useWallet", useWalletFlag);
                registrationIntent.putExtra("searchEngine", searchEngineFlag);
                startActivity(registrationIntent);
                finish();
            }
        });

        createButton = (Button) findViewById(R.id.create_button);
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the reset field, these values are not trimmed. The checks run in order:
                // empty email, invalid email, empty password, then a length outside 8 to 30
                // inclusive. For example, 7 characters are rejected, while 8 and 30 are accepted;
                // only input that passes all four checks reaches loginService.
                String emailStr = emailEditText.getText().toString();
                String passwordStr = passwordEditText.getText().toString();
                // The keyboard is hidden before validation, so it closes whether the input passes
                // or not.
                hideSoftInput(emailEditText);
                hideSoftInput(passwordEditText);

                if (emailStr.equals("")) {
                    CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.please_enter_your_registred_email), findViewById(R.id.error_msg_include), false);
                } else {
                    boolean b = ActivityUtils.isEmailValid(emailStr);
                    if (!b) {
                        CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.error_msg_please_enter_valid_email), findViewById(R.id.error_msg_include), false);

                    } else if (passwordStr.equals("")) {
                        CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.please_enter_your_password), findViewById(R.id.error_msg_include), false);

                    } else if (passwordStr.length() < 8 || passwordStr.length() > 30) {
                        CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.password_content_requirement), findViewById(R.id.error_msg_include), false);
                    } else {
                        loginService(emailStr, passwordStr);
                    }
                }
            }
        });
        // The fields are assigned after the create listener is set, which works because the
        // listener reads them only when clicked, after onCreate has returned.
        emailEditText = (EditText) findViewById(R.id.email_edit_text);
        passwordEditText = (EditText) findViewById(R.id.password_edit_text);
        facebookAuthButton = (LoginButton) findViewById(R.id.fbauthButton);
        // Read permissions are set on this widget, but the login itself is started from
        // facebookButton through LoginManager with its own permission list.
        facebookAuthButton.setReadPermissions(Arrays.asList("email"));

        facebookButton = (ImageView) findViewById(R.id.facebook_btn);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login starts before the callback is registered; the result only comes back
                // through onActivityResult and callbackManager, by which time the callback is in
                // place.
                LoginManager.getInstance().logInWithReadPermissions(SignInActivity.this, Arrays.asList("email", "public_profile"));
                LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);


                    }

                    public void handleLoginResult(LoginResult loginResult) {

                        // Once Facebook login succeeds, a Graph "me" request asks for id, name and
                        // email. If the response lacks email or name, getString throws a
                        // JSONException, which is only printed, so no backend session is started.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        try {
                                            String email = object.getString("email");
                                            String name = object.getString("name");
                                            // The Facebook session is dropped once email and name
                                            // are read; the backend login relies only on those two
                                            // values and the "Facebook" provider label.
                                            LoginManager.getInstance().logOut();
                                            sessionLogin(email, name, "Facebook");


                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }

                    // Cancel and error are ignored, so the user simply stays on the sign-in screen
                    // with no message.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }


                });
            }
        });

        signInButton = (SignInButton) findViewById(R.id.sign_in_button);
        googleButton = (ImageView) findViewById(R.id.google_btn);
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Google picker result comes back to onActivityResult under RC_SIGN_IN.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

        /**
         * intialise Retrofit
         */
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CTBConstants.AUTH_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Built last in onCreate; the click handlers that use it can only fire after onCreate has
        // returned.
        loginServices = retrofit.create(LoginServices.class);
    }

    /**
     * Shows a cancelable loading dialog and enqueues the reset request. Retrofit on Android runs
     * these callbacks on the main thread, so they update views directly.
     */
    private void sendPasswordReset(final String registerEmail) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();

        Call<LoginResponseContainer> userCall = loginServices.resetPasssword(registerEmail);
        userCall.enqueue(new Callback<LoginResponseContainer>() {

            @Override
            public void onResponse(Call<LoginResponseContainer> call, Response<LoginResponseContainer> response) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

                // isSuccessful covers HTTP 2xx only. Inside it, a body status of 202 swaps the
                // reset dialog for the "email sent" frame and clears the field; any other status
                // shows the server's message and leaves the dialog open.
                if (response.isSuccessful()) {
                    Log.e("responsereset", response.body().toString());
                    if (response.body().getStatus() == 202) {
                        passwordFrame.setVisibility(View.GONE);
                        emailSentFrame.setVisibility(View.VISIBLE);
                        registeredEmailEditText.setText("");
                    } else {
                        CommonUtils.displayErrorMessage(SignInActivity.this, response.body().getMessage(), findViewById(R.id.error_msg_include), false);
                    }

                } else {
                    try {
                        // A non-2xx error body is parsed into ErrorResponse with Gson. An
                        // IOException or a runtime failure, such as malformed JSON, is only
                        // printed, so no message is shown in that case.
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        CommonUtils.displayErrorMessage(SignInActivity.this, errorResponse.getMessage(), findViewById(R.id.error_msg_include), true);
                    } catch (IOException | RuntimeException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(Call<LoginResponseContainer> call, Throwable t) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Any transport failure, whatever its cause, shows the connection-timeout message.
                CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                Log.e("throwable", t.getMessage());
            }
        });
    }


    /**
     * These lifecycle overrides only delegate to the superclass.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    /**
     * Shared backend login for Facebook and Google. It sends the provider's email and name with
     * userFlow "login" and the provider label. Its dialog cannot be cancelled, so it stays until
     * the response arrives. The outer try catches failures thrown while building or enqueuing the
     * call and shows the exception's message.
     */
    public void sessionLogin(String email, final String name, final String authenticationProvider) {
        try {

            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.setCancelable(false);
            progressDialog.show();
            LoginRequest loginRequest = new LoginRequest();
            loginRequest.setEmail(email);
            loginRequest.setName(name);
            loginRequest.setUserFlow("login");
            loginRequest.setAuthenticationProvider(authenticationProvider);
            Log.e("loginRequest", loginRequest.toString());
            Call<UserDetails> userCall = loginServices.userprovideSession(loginRequest);
            userCall.enqueue(new Callback<UserDetails>() {

                @Override
                public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {


                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    try {
                        if (response.isSuccessful()) {

                            // Body status 0 and 109 are both accepted here; any other status shows
                            // the server's message.
                            if (response.body().getStatus() == 0 || response.body().getStatus() == 109) {
                                Log.e("response", response.body().toString());
                                User userSession = response.body().getUserDetails();
                                Log.e("userSession", userSession.toString());
                                // The session token comes only from the x-auth-token header. If it
                                // is missing or empty, nothing is stored and no screen opens, and
                                // the dialog has already been dismissed.
                                String truetoken2 = response.headers().get("x-auth-token");

                                if (truetoken2 != null && !truetoken2.isEmpty()) {
                                    userSession.setToken(truetoken2);
                                    // The stored name is replaced with the name the provider
                                    // returned.
                                    userSession.setName(name);
                                    SharedPreferenceUtils.storeUserSession(SignInActivity.this, userSession);
                                    Log.e("authToken", "token received");

                                    Intent intent = null;
                                    // Routing: accessWallet wins over useWallet. For example, with
                                    // both set, WalletActivity opens. With neither set,
                                    // CTBSearchEngine opens with NEW_TASK and CLEAR_TASK, which
                                    // clears the existing task.
                                    if (accessWalletFlag || useWalletFlag) {
                                        if (accessWalletFlag) {
                                            intent = new Intent(SignInActivity.this, WalletActivity.class);
                                        } else if (useWalletFlag) {
                                            Log.e("useWallet", "true");
                                            intent = new Intent(SignInActivity.this, CustomerDetailsActivity.class);

                                        } else if (searchEngineFlag) {
                                            intent = new Intent(SignInActivity.this, CTBSearchEngine.class);
                                        }
                                    } else {
                                        // activate the search engine
                                        intent = new Intent(SignInActivity.this, CTBSearchEngine.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                    }
                                    // The analytics label is the provider, "Facebook" or "Google",
                                    // where loginService uses "Login".
                                    GoogleAnalytics.sendEvent(SignInActivity.this, "Email verification", authenticationProvider, "");
                                    startActivity(intent);
                                    finish();
                                }
                            } else {
                                CommonUtils.displayErrorMessage(SignInActivity.this, response.body().getMessage(), findViewById(R.id.error_msg_include), false);
                            }

                        } else {
                            // A non-2xx response with an error body shows the parsed server
                            // message; an IOException while reading it falls back to the timeout
                            // message.
                            if (response.errorBody() != null) {

                                try {
                                    ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                    CommonUtils.displayErrorMessage(SignInActivity.this, errorResponse.getMessage(), findViewById(R.id.error_msg_include), false);
                                } catch (IOException e) {
                                    CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                                    e.printStackTrace();
                                }

                            } else {
                                Log.e("ErrorgetUser", "ErrorgetUser " + response.errorBody().toString());
                            }
                        }
                    } catch (Exception e) {
                        // Any other exception in the handler, for example from a null body, ends
                        // with the timeout message and a log entry.
                        CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                        Log.e("getUser", "Error inside loginservice " + e.toString());
                    }
                }

                @Override
                public void onFailure(Call<UserDetails> call, Throwable t) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Transport failures show the timeout message once the dialog is dismissed.
                    CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                }
            });
        } catch (Exception e) {
            CommonUtils.displayErrorMessage(SignInActivity.this, e.getMessage(), findViewById(R.id.error_msg_include), true);
        }
    }

    public void hideSoftInput(EditText editText) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Uses the given field's window token, so the keyboard is hidden whichever field has
        // focus.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Email and password login. BasicAuth.loginService builds a LoginServices proxy from the
     * credentials, and login() itself takes no arguments. The dialog is cancelable, unlike the one
     * in sessionLogin.
     */
    public void loginService(String emailInput, String passwordInput) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading_text));
        progressDialog.show();

        Call<UserDetails> userCall = BasicAuth.loginService(LoginServices.class, emailInput, passwordInput).login();
        userCall.enqueue(new Callback<UserDetails>() {

            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                // All response handling is nested inside this check, so a response that arrives
                // after the dialog has been cancelled is ignored.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    // Success needs no error body, a non-null body and status 0; unlike
                    // sessionLogin, status 109 falls to the error branch here.
                    if (response.errorBody() == null && response.body() != null && response.body().getStatus() == 0) {
                        try {
                            //Read the user session object from response
                            Log.e("response", response.body().toString());
                            User userSession = response.body().getUserDetails();
                            Log.e("userSession", userSession.toString());
                            //Token is passed as header
                            String truetoken = response.headers().get("x-auth-token");

                            if (truetoken != null && !truetoken.isEmpty()) {
                                //Token is stored inside userSession object
                                userSession.setToken(truetoken);

                                //Store the complete user details in the shared preferences
                                SharedPreferenceUtils.storeUserSession(SignInActivity.this, userSession);
                                if (truetoken != null) {
                                    Log.e("authToken", "token received");
                                }
                                Intent intent = null;
                                // Same routing as sessionLogin: accessWallet goes to
                                // WalletActivity, otherwise useWallet goes to
                                // CustomerDetailsActivity, and with neither set CTBSearchEngine
                                // opens in a new task that clears the old one.
                                if (accessWalletFlag || useWalletFlag) {
                                    if (accessWalletFlag) {
                                        intent = new Intent(SignInActivity.this, WalletActivity.class);
                                    } else if (useWalletFlag) {
                                        intent = new Intent(SignInActivity.this, CustomerDetailsActivity.class);

                                    }
                                } else {
                                    // activate the search engine
                                    intent = new Intent(SignInActivity.this, CTBSearchEngine.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                                }
                                GoogleAnalytics.sendEvent(SignInActivity.this, "Email verification", "Login", "");
                                startActivity(intent);
                                finish();
                            } else {
                                // Handle the error
                                CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                                Log.e("Token", "Token comes as null or empty");

                            }

                        } catch (Exception e) {
                            CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                            Log.e("SignIN", "Error inside Signin " + e.toString());

                        }


                    } else {
                        // A non-2xx response with an error body shows the server's ErrorResponse
                        // message. Any failure to read or parse it, or a failed response with no
                        // error body, shows the timeout message instead.
                        if (response.errorBody() != null) {
                            try {
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                CommonUtils.displayErrorMessage(SignInActivity.this, errorResponse.getMessage(), findViewById(R.id.error_msg_include), false);
                            } catch (IOException e) {
                                Log.e("errorexception", e.getMessage().toString());
                                CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                                e.printStackTrace();
                            } catch (Exception e) {
                                CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                            }
                        } else {
                            CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                            Log.e("ErrorLogin", "ErrorLogin");

                        }
                    }

                }
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                // As in the response handler, the failure message appears only while the dialog is
                // still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    CommonUtils.displayErrorMessage(SignInActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                    Log.e("error", t.getMessage());


                }
            }
        });

    }

    /**
     * Hides the error_msg_include banner that CommonUtils.displayErrorMessage is given. If the
     * view is absent, findViewById returns null and the resulting exception is only logged.
     */
    public void dismissError(View vi) {
        try {
            View viewParent = findViewById(R.id.error_msg_include);
            viewParent.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Exception inside SignInActivity() -> dismissError() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Same pattern for the info_msg_include banner.
     */
    public void dismissInfo(View vi) {
        try {
            View viewParent = findViewById(R.id.info_msg_include);
            viewParent.setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Exception inside SignInActivity() -> dismissInfo() : " + e);
            e.printStackTrace();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first, so Facebook login completes;
        // only RC_SIGN_IN results are then read as Google sign-in, and a null result is skipped.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        Log.e("resultCode", resultCode + "");
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                handleSignInResult(result);
            }
        }
    }

    /**
     * A failed Google result does nothing. On success, the client clears its default account,
     * signs out and revokes access, with both statuses ignored, before the backend session is
     * requested.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        Log.d(getClass().getName(), "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("loginsuccess", "Google");
            if (googleApiClient != null) {
                googleApiClient.clearDefaultAccountAndReconnect();
                Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                        new ResultCallback<Status>() {
                            @Override
                            public void onResult(Status status) {
                                // the sign-out status is not used
                            }
                        });
                revokeGoogleAccess();
            }
            // The account was captured before sign-out, so its email and display name are still
            // available for the "Google" session login.
            sessionLogin(acct.getEmail(), acct.getDisplayName(), "Google");
        }


    }

    /**
     * Left empty; the method exists because enableAutoManage needs this listener.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    private void revokeGoogleAccess() {
        // Revokes the app's granted Google access for the account; the resulting status is not
        // read.
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(
                new ResultCallback<Status>() {
                    @Override
                    public void onResult(Status status) {
                        // the revoke status is not used
                    }
                });
    }

    /**
     * Back never leaves the screen directly. It hides the keyboard and toggles the exit overlay,
     * and leaving happens only through its Yes option; the on-screen back button calls this same
     * method.
     */
    @Override
    public void onBackPressed() {
        hideSoftInput(emailEditText);
        hideSoftInput(passwordEditText);
        if (exitFrame.getVisibility() == View.VISIBLE) {
            exitFrame.setVisibility(View.GONE);
        } else {
            exitFrame.setVisibility(View.VISIBLE);
        }

    }
}
