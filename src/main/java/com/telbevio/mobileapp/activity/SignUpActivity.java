/*
 * Runs a two-phase sign-up screen. First a VerifyNumberFragment in number_frame collects a phone
 * number, onGenerateOTP requests a PIN through the Retrofit LoginServices, and onVerifyPinCode
 * checks it. Status 0 swaps in a SignUpFragment whose register call creates the account. Status
 * 118 stores the returned session and leaves at once. Facebook and Google sign-in both end in
 * sessionLogin, which reuses the verified phone fields. State shared across these steps lives in
 * fields: the phone number and country code, the OTP response carrying the pin id, one progress
 * dialog, and the navigation flags read from the launching intent. A draggable chat button keeps
 * its position on CTBApplication.
 */
package com.telbevio.mobileapp.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.mobileapp.CTBApplication;
import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.ErrorResponse;
import com.telbevio.mobileapp.domains.GenerateOTPResponseContainer;
import com.telbevio.mobileapp.domains.LoginRequest;
import com.telbevio.mobileapp.domains.SignUpRequest;
import com.telbevio.mobileapp.domains.SingleTapConfirm;
import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.domains.UserDetails;
import com.telbevio.mobileapp.domains.VerifyCodePinRequest;
import com.telbevio.mobileapp.domains.VerifyWalletRequest;
import com.telbevio.mobileapp.domains.VerifyWalletResponseContainer;
import com.telbevio.mobileapp.fragments.SignUpFragment;
import com.telbevio.mobileapp.fragments.VerifyNumberFragment;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.telbevio.mobileapp.utils.SharedPreferenceUtils;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.tordemex.konotor.Konotor;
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
import com.google.android.gms.common.api.Result;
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
 * Acts as the listener for both fragments and for Google API connection failures, so all network
 * calls and screen switches for sign-up happen here rather than in the fragments.
 */
public class SignUpActivity extends FragmentActivity implements SignUpFragment.OnFragmentSignUpListener,VerifyNumberFragment.OnFragmentVerifyNumberListener,
        GoogleApiClient.OnConnectionFailedListener {


    private final String logTag = getClass().getName();
    private SignUpFragment signUpFragment;
    private VerifyNumberFragment verifyNumberFragment;
    private LoginServices loginServices;
    /**
     * Filled from the register response on success; it is package-private and is not read again in
     * this class.
     */
    User user;
    /**
     * The three Call fields keep the last enqueued request of each kind; they are only assigned
     * and enqueued here.
     */
    private Call<UserDetails> registerCall;
    private Call<GenerateOTPResponseContainer> generateOtpCall;
    private Call<VerifyWalletResponseContainer> verifyPinCall;
    private GoogleApiClient googleApiClient;
    /**
     * Set only when a generate-OTP response has status 0; onVerifyPinCode reads its pin id, so a
     * PIN cannot be checked before a successful onGenerateOTP.
     */
    private GenerateOTPResponseContainer otpResponse;
    /**
     * Both are null until onGenerateOTP stores them, and are then sent unchanged in register and
     * sessionLogin as the already-verified phone.
     */
    private String phoneNumber,phoneCountryCode;
    /**
     * backFrame is the leave-sign-up prompt, emailFrame the screen shown after email registration,
     * and congratsFrame the screen shown after a social-login session; onBackPressed checks their
     * visibility.
     */
    private FrameLayout backFrame,congratsFrame,emailFrame;
    /**
     * A single dialog is shared by every request; each request replaces it, and each callback
     * dismisses whatever dialog the field holds at that moment.
     */
    private ProgressDialog progressDialog;
    private TextView thanksText, thanksCongratsText;
    /**
     * These three flags come from the launching intent and pick where the user is sent once signed
     * in.
     */
    private boolean accessWallet;
    private boolean useWallet;
    private boolean searchEngine;
    private Button continueButton,maybeLaterButton;
    private CallbackManager callbackManager;
    private TextView emailText,congratsRowTwoText;
    /**
     * Label shown on the success screens; it starts as " RM10 " and is switched by the session's
     * main currency.
     */
    private String rewardText;

    /**
     * Lets the chat button's touch listener tell a single tap, which opens the chat, apart from a
     * drag, which moves it.
     */
    private GestureDetector gestureDetector;
    private ImageView chatButtonImage;
    private FrameLayout chatButtonFrame;
    private TextView chatUnreadText;
    private BroadcastReceiver unreadMessageReceiver;
    private IntentFilter unreadMessageFilter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before LoginManager and CallbackManager are used further
        // down in this method.
        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_sign_up);
        // Clears any current Facebook login, so facebookLogin starts without an existing Facebook
        // session.
        LoginManager.getInstance().logOut();
        CommonUtils.overrideFonts(this, (FrameLayout) findViewById(R.id.activity_sign_up));
        TextView textView = (TextView) findViewById(R.id.email_sent);
        textView.setTypeface(CommonUtils.getFontStyleForBoldText(this));
        textView = (TextView) findViewById(R.id.congrats_bold);
        textView.setTypeface(CommonUtils.getFontStyleForBoldText(this));
        textView = (TextView) findViewById(R.id.hit_back_button);
        textView.setTypeface(CommonUtils.getFontStyleForBoldText(this));
        // Default reward label, used as is unless a sign-up response reports a MYR or SGD main
        // currency.
        rewardText = " RM10 ";
        emailText = (TextView) findViewById(R.id.text_email_1);
        emailText.setTypeface(CommonUtils.getFontStyleForBoldText(this));
        congratsRowTwoText = (TextView) findViewById(R.id.congrats_row_2);
        congratsRowTwoText.setTypeface(CommonUtils.getFontStyleForBoldText(this));



        // Facebook login results only reach the callback registered below because onActivityResult
        // forwards every result to this manager.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        handleLoginResult(loginResult);
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(com.facebook.FacebookException exception) {

                    }

                    // Sends a Graph "me" request with the new access token. On completion it reads
                    // email and name, logs out of Facebook and calls sessionLogin with provider
                    // "Facebook". If the profile has no email, getString throws JSONException,
                    // which is only printed, so no session request is made.
                    public void handleLoginResult(LoginResult loginResult){
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(
                                            JSONObject object,
                                            GraphResponse response) {
                                        try {
                                            String email = object.getString("email");
                                            String name=object.getString("name");
                                            LoginManager.getInstance().logOut();
                                            sessionLogin(email,name,"Facebook");

                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                        Bundle parameters = new Bundle();
                        // The Graph API returns only the fields asked for, so email and name must
                        // be listed here for onCompleted to read them.
                        parameters.putString("fields", "id,name,email");
                        request.setParameters(parameters);
                        request.executeAsync();
                    }
                });

        // All three flags default to false when the intent does not carry them.
        accessWallet=getIntent().getBooleanExtra("accessWallet", false);
        useWallet=getIntent().getBooleanExtra("useWallet", false);
        searchEngine=getIntent().getBooleanExtra("searchEngine",false);

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        // enableAutoManage ties connecting and disconnecting to this activity's lifecycle and
        // sends connection failures to onConnectionFailed below.
        googleApiClient = new GoogleApiClient.Builder(this)
                    .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        congratsFrame=(FrameLayout)findViewById(R.id.frame_congrats);
        emailFrame=(FrameLayout)findViewById(R.id.frame_email);
        continueButton=(Button)findViewById(R.id.continue_signup);
        maybeLaterButton=(Button)findViewById(R.id.maybe_later);
        // Continue hides the leave prompt and leaves the user on the current sign-up step.
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backFrame.setVisibility(View.GONE);
            }
        });
        // Maybe later either restarts the task on CTBSearchEngine, clearing the back stack, when
        // searchEngine was requested, or simply finishes and returns to the caller.
        maybeLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (searchEngine) {
                    Intent intent = new Intent(SignUpActivity.this, CTBSearchEngine.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);

                } else
                {
                    finish();

                }

            }
        });

        thanksCongratsText=(TextView)findViewById(R.id.thanks_txt_congrats);
        thanksText=(TextView)findViewById(R.id.thanks_txt);
        // Destination after email sign-up. With neither wallet flag set it goes to CTBSearchEngine
        // on a cleared task; otherwise accessWallet is tested first, so accessWallet=true with
        // useWallet=true opens WalletActivity, and only useWallet=true opens
        // CustomerDetailsActivity.
        thanksText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;
                if(accessWallet== false && useWallet== false) {
                    intent = new Intent(SignUpActivity.this, CTBSearchEngine.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                else if(accessWallet==true)
                    intent=new Intent(SignUpActivity.this,WalletActivity.class);
                else if(useWallet==true)
                    intent = new Intent(SignUpActivity.this, CustomerDetailsActivity.class);
                else if(searchEngine == true)
                    intent = new Intent(SignUpActivity.this, CTBSearchEngine.class);
                startActivity(intent);
                finish();
            }
        });

        // Same destination rules as thanksText, for the social-login congrats screen; sessionLogin
        // also triggers this click with performClick for status 109.
        thanksCongratsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = null;
                if(accessWallet== false && useWallet== false) {
                    intent = new Intent(SignUpActivity.this, CTBSearchEngine.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                }
                else if(accessWallet==true)
                    intent=new Intent(SignUpActivity.this,WalletActivity.class);
                else if(useWallet==true)
                    intent = new Intent(SignUpActivity.this, CustomerDetailsActivity.class);
                else if(searchEngine == true)
                    intent = new Intent(SignUpActivity.this, CTBSearchEngine.class);
                startActivity(intent);
                finish();
            }
        });


        // A single Retrofit service with a Gson converter serves register, session login, OTP
        // generation and PIN checks against CTBConstants.LOGIN_URL.
        loginServices = new Retrofit.Builder()
                .baseUrl(CTBConstants.LOGIN_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(LoginServices.class);



        backFrame=(FrameLayout)findViewById(R.id.frame_back);
        // Sign-up always starts on the phone-verification step; SignUpFragment replaces it only
        // after a PIN check returns status 0.
        addVerifyNumberFragment();
        gestureDetector = new GestureDetector(SignUpActivity.this, new SingleTapConfirm());


        setupChatButton();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // When the activity comes back, for example from the chat window, the button is moved to
        // the position last saved on CTBApplication.
        resetChatButton();
    }

    /**
     * Finds the chat views, restores the saved position, shows the unread count, makes the button
     * draggable and tappable, and registers a receiver that keeps the badge current until
     * onDestroy.
     */
    private void setupChatButton(){
        chatButtonImage = (ImageView) findViewById(R.id.chat_button_imageview);
        chatButtonFrame = (FrameLayout) findViewById(R.id.chat_frame_layout);
        chatUnreadText = (TextView)findViewById(R.id.chat_unread_msg_textview);

        int x = ((CTBApplication)getApplication()).getChatButtonX();
        int y = ((CTBApplication)getApplication()).getChatButtonY();

        // Zero on either axis counts as "never moved", so a saved x=0, y=120 leaves the layout's
        // default position in place.
        if(x != 0 && y != 0) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = x;
            layoutParams.topMargin = y;
            chatButtonFrame.setLayoutParams(layoutParams);
        }
        // The badge shows the count only when it is above zero; zero clears the text rather than
        // showing "0".
        int unreadCount = Konotor.getInstance(getApplicationContext()).getUnreadMessageCount();
        if(unreadCount > 0){
            chatUnreadText.setText(String.valueOf(unreadCount));
        } else {
            chatUnreadText.setText("");
        }

        chatButtonFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // A confirmed single tap opens the chat, but the event still runs through the move
                // handling below.
                if (gestureDetector.onTouchEvent(event)) {
                    // single tap
                    ActivityUtils.openKonotorChatWindow(SignUpActivity.this, "Search Engine");
                }

                // New params reuse the view's current width and height, so dragging moves the
                // button without resizing it.
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view.getWidth(), view.getHeight());

                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // drag the chat button with the finger and remember its position
                        int x = (int) event.getRawX() - (view.getWidth() / 2);
                        // x centres the button on the finger, e.g. rawX 500 with width 100 gives
                        // 450, while y subtracts the whole height, so rawY 800 with height 120
                        // gives 680 and the button sits above the fingertip.
                        int y = (int) (event.getRawY() - view.getHeight());
                        // The same values are also set as right and bottom margins, and the
                        // position is saved on CTBApplication so later screens and onRestart can
                        // restore it.
                        layoutParams.setMargins(x, y, x, y);
                        ((CTBApplication)getApplication()).setChatButtonX(x);
                        ((CTBApplication)getApplication()).setChatButtonY(y);
                        view.setLayoutParams(layoutParams);
                        break;

                }

                // Returning true consumes every touch, so the frame keeps getting the MOVE events
                // that follow the DOWN.
                return true;
            }
        });

        // Rereads the unread count on each broadcast, using the same zero-means-empty rule as the
        // initial badge.
        unreadMessageReceiver =  new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int unreadCount = Konotor.getInstance(getApplicationContext()).getUnreadMessageCount();
                if(unreadCount > 0){
                    chatUnreadText.setText(String.valueOf(unreadCount));
                } else {
                    chatUnreadText.setText("");
                }
            }
        };
        // Only local broadcasts with this exact action reach the receiver; onDestroy unregisters
        // it.
        unreadMessageFilter = new IntentFilter("Konotor_UnreadMessageCountChanged");
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(unreadMessageReceiver, unreadMessageFilter);
    }

    /**
     * Unlike setupChatButton this keeps the frame's current measured size, and any exception, for
     * example from views not yet set up, is only logged.
     */
    private void resetChatButton(){
        try {
            int x = ((CTBApplication) getApplication()).getChatButtonX();
            int y = ((CTBApplication) getApplication()).getChatButtonY();

            if (x != 0 && y != 0) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.leftMargin = x;
                layoutParams.topMargin = y;
                layoutParams.width = chatButtonFrame.getWidth();
                layoutParams.height = chatButtonFrame.getHeight();
                chatButtonFrame.setLayoutParams(layoutParams);
            }
        } catch (Exception e){
            Log.e(logTag, "Exception inside resetChatbutton : " + e.getMessage());
        }
    }

    /**
     * Replaces whatever is in number_frame and keeps the instance in verifyNumberFragment, which
     * onGenerateOTP and onBackPressed call into.
     */
    public void addVerifyNumberFragment(){
        try{
            verifyNumberFragment = new VerifyNumberFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.number_frame, verifyNumberFragment);
            fragmentTransaction.commit();
        } catch (Exception e){
            Log.e(logTag, "Exception addVerifyNumberFragment() : " + e);
            e.printStackTrace();
        }
    }

    /**
     * Swaps the verification step out of number_frame; the verifyNumberFragment field still points
     * at the replaced instance, so isVerifyNumberFragmentExist is what onBackPressed uses to tell
     * the steps apart.
     */
    public void addSignUpFragment(){
        try{
            signUpFragment = new SignUpFragment();
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.number_frame, signUpFragment);
            fragmentTransaction.commit();
        } catch (Exception e){
            Log.e(logTag, "Exception addSignUpFragment() : " + e);
            e.printStackTrace();
        }
    }

    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void login(String email, String password) {

    }

    /**
     * Checks run in order and stop at the first failure: empty email, invalid email, empty
     * password, then length. A 7-character password shows password_content_requirement, and 8 to
     * 30 characters inclusive passes and sends the request.
     */
    @Override
    public void register(String email, String password) {
        if (email.equals("")) {
            CommonUtils.displayErrorMessage(this, getString(R.string.please_enter_your_registred_email), findViewById(R.id.error_msg_include), false);
        } else {
            if (!ActivityUtils.isEmailValid(email)) {
                CommonUtils.displayErrorMessage(this, getString(R.string.error_msg_please_enter_valid_email), findViewById(R.id.error_msg_include), false);
            }
            else if (password.equals("")) {
                CommonUtils.displayErrorMessage(this, getString(R.string.please_enter_your_password), findViewById(R.id.error_msg_include), false);
            }
            else if(password.length() < 8 || password.length() > 30) {
                CommonUtils.displayErrorMessage(this, getString(R.string.password_content_requirement), findViewById(R.id.error_msg_include), false);
            } else {
                // Non-cancelable, so the user cannot act again until onResponse or onFailure
                // dismisses it.
                progressDialog = new ProgressDialog(this);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                progressDialog.setMessage(getString(R.string.loading));
                progressDialog.show();
                SignUpRequest signUpRequest=new SignUpRequest();
                signUpRequest.setEmail(email);
                signUpRequest.setPassword(password);
                // The phone fields come from onGenerateOTP, and mobileVerified is true because
                // this fragment is shown only after the PIN check returns status 0.
                signUpRequest.setPhoneNumber(phoneNumber);
                signUpRequest.setPhoneNumberCountryCode(phoneCountryCode);
                signUpRequest.setMobileVerified(true);
                Log.e("LoginRequest",signUpRequest.toString());
                registerCall = loginServices.register(signUpRequest);
                registerCall.enqueue(new Callback<UserDetails>() {
                    @Override
                    public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        // An HTTP success still needs body status 0; a non-zero status shows the
                        // server's own message.
                        if (response.isSuccessful()) {
                            if(response.body().getStatus() == 0) {
                                try {
                                    user = response.body().getUserDetails();
                                    Log.e("responseSignUp", response.body().toString());
                                    User userSession = response.body().getUserDetails();
                                    Log.e("userSession", userSession.toString());
                                    // The session is stored only when the x-auth-token header is
                                    // present and non-empty; without it nothing is saved and the
                                    // timeout message is shown.
                                    String authToken =response.headers().get("x-auth-token");
                                    if(authToken!=null && !authToken.isEmpty()){
                                        userSession.setToken(authToken);
                                        SharedPreferenceUtils.storeUserSession(SignUpActivity.this, userSession);


                                        // Only MYR and SGD change the label; any other currency
                                        // keeps the current rewardText. A null in this chain
                                        // throws into the catch below and shows the timeout
                                        // message.
                                        if(userSession.getPreferredCurrencyDetails().getMainCountry().getMainCurrency().equals("MYR"))
                                        {
                                            rewardText=" RM10 ";
                                        }
                                        else if(userSession.getPreferredCurrencyDetails().getMainCountry().getMainCurrency().equals("SGD"))
                                        {
                                            rewardText=" SGD5 ";
                                        }

                                        // The email screen is shown only after the session has
                                        // been stored, and any earlier error banner is then
                                        // hidden.
                                        emailFrame.setVisibility(View.VISIBLE);
                                        emailText.setText(rewardText);
                                        GoogleAnalytics.sendEvent(SignUpActivity.this,"Email verification","Register","");
                                        dismissError(null);
                                    }
                                    else {
                                        CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                                        Log.e("Token","Token comes as null or empty");

                                    }


                                } catch (Exception e) {
                                    CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                                    Log.e("SignIN","Error inside Signin " + e.toString());
                                }



                            }else
                            {
                                // Non-zero status: the message from the response body is shown as
                                // is.
                                CommonUtils.displayErrorMessage(SignUpActivity.this, response.body().getMessage(), findViewById(R.id.error_msg_include), false);

                            }
                        } else {
                            try {
                                // Failed HTTP responses are parsed as ErrorResponse JSON; an
                                // unreadable or unparsable body falls back to the generic timeout
                                // message.
                                ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                                CommonUtils.displayErrorMessage(SignUpActivity.this, errorResponse.getMessage(), findViewById(R.id.error_msg_include), false);
                            } catch (IOException | RuntimeException e) {
                                CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<UserDetails> call, Throwable t) {
                        if(progressDialog.isShowing()){
                            progressDialog.dismiss();
                        }
                        CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                    }
                });

            }
        }
    }

    @Override
    public void sessionLogin(String email, final String name, final String Provider) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        LoginRequest loginRequest=new LoginRequest();
        loginRequest.setEmail(email);
        loginRequest.setName(name);
        loginRequest.setUserFlow("signup");
        loginRequest.setPhoneNumber(phoneNumber);
        loginRequest.setPhoneNumberCountryCode(phoneCountryCode);
        loginRequest.setMobileVerified(true);
        loginRequest.setAuthenticationProvider(Provider);
        loginServices.userprovideSession(loginRequest).enqueue(new Callback<UserDetails>() {
            @Override
            public void onResponse(Call<UserDetails> call, Response<UserDetails> response) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                // A body counts only when there is no error body; a response with neither body nor
                // error body just logs its HTTP message.
                if (response.errorBody()==null && response.body()!=null) {

                    try {
                        // Status 0 stores a session; status 109 does not store one and goes
                        // straight to the congrats navigation.
                        if(response.body().getStatus() == 0) {
                            User userSession = response.body().getUserDetails();
                            Log.e("userresposnse",userSession.toString());

                            Log.e("userSession",userSession.toString());
                            String token=response.headers().get("x-auth-token");
                            // A missing token is only logged; the dialog is already dismissed and
                            // no message is shown to the user.
                            if(token!= null && !token.isEmpty()) {
                                userSession.setToken(token);
                                userSession.setName(name);
                                SharedPreferenceUtils.storeUserSession(SignUpActivity.this, userSession);

                                if(userSession.getPreferredCurrencyDetails().getMainCountry().getMainCurrency().equals("MYR"))
                                {
                                    rewardText=" RM10 ";
                                }
                                else if(userSession.getPreferredCurrencyDetails().getMainCountry().getMainCurrency().equals("SGD"))
                                {
                                    rewardText=" SGD5 ";
                                }

                                GoogleAnalytics.sendEvent(SignUpActivity.this,"Email verification",Provider,"");
                                congratsRowTwoText.setText(rewardText);
                                congratsFrame.setVisibility(View.VISIBLE);
                            }
                            else{
                                Log.e("Token","Token comes as null or empty");

                            }
                        } else if(response.body().getStatus() == 109){
                            // the user already exists: continue as if signed up
                            thanksCongratsText.performClick();
                        } else {
                            CommonUtils.displayErrorMessage(SignUpActivity.this, response.body().getMessage(), findViewById(R.id.error_msg_include), false);
                        }


                    } catch (Exception e) {
                        // Any exception while handling the body, such as a null currency chain, is
                        // only logged, so the user sees no error here.
                        Log.e("getUser","Error inside loginservice " + e.toString());
                    }
                } else if(response.errorBody()!= null) {
                    try {
                        ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                        CommonUtils.displayErrorMessage(SignUpActivity.this, errorResponse.getMessage(), findViewById(R.id.error_msg_include), false);
                    } catch (IOException | RuntimeException e) {
                        CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                        e.printStackTrace();
                    }
                } else {
                    Log.e("ErrorgetUser","ErrorgetUser " + response.message() );
                }
            }

            @Override
            public void onFailure(Call<UserDetails> call, Throwable t) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                Log.e("error", "error");
            }
        });
    }

    @Override
    public void facebookLogin() {
        // The login result returns through onActivityResult to callbackManager and then to the
        // onSuccess callback registered in onCreate.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));

    }

    @Override
    public void googleLogin() {
            try {
                // Request code 250 is the value onActivityResult tests for to pick out the Google
                // result.
                Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                startActivityForResult(signInIntent, 250);
            }
            catch (Exception e){
                Log.e("error",e.toString());
            }
    }

    @Override
    public void onGenerateOTP(String phoneCountryCode, String phoneNumber) {
        progressDialog = new ProgressDialog(SignUpActivity.this);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.show();
        this.phoneCountryCode=phoneCountryCode;
        this.phoneNumber=phoneNumber;
        Log.e("phoneNumberss",phoneNumber);
        VerifyWalletRequest verifyWalletRequest = new VerifyWalletRequest();
        verifyWalletRequest.setPhoneNumberCountryCode(phoneCountryCode);
        verifyWalletRequest.setPhoneNumber(phoneNumber);

        generateOtpCall = loginServices.generateOTP(verifyWalletRequest);
        generateOtpCall.enqueue(new Callback<GenerateOTPResponseContainer>() {
            @Override
            public void onResponse(Call<GenerateOTPResponseContainer> call, Response<GenerateOTPResponseContainer> response) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                try {
                    if (response.errorBody()==null && response.body()!=null) {
                        if (response.body().getStatus() == 0) {
                            Log.e("response",response.body().toString());
                            // Must be kept before verifyCodePin is called, because the PIN step
                            // reads its pin id.
                            otpResponse = response.body();
                            verifyNumberFragment.verifyCodePin();
                        }
                        else {
                            CommonUtils.displayErrorMessage(SignUpActivity.this, response.body().getMessage(), findViewById(R.id.error_msg_include), false);
                        }
                    } else if(response.errorBody()!= null) {
                        try {
                            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            CommonUtils.displayErrorMessage(SignUpActivity.this, errorResponse.getMessage(), findViewById(R.id.error_msg_include), false);
                        } catch (IOException e) {
                            CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                            e.printStackTrace();
                        }
                    } else {
                        // A response with neither body nor error body is treated like a connection
                        // failure.
                        CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                    }
                } catch (Exception e) {
                    CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                }

            }

            @Override
            public void onFailure(Call<GenerateOTPResponseContainer> call, Throwable t) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                Log.e("onFailure","onFailure");
            }
        });
    }

    @Override
    public void onVerifyPinCode(String verifyCodePin, String phoneCountryCode, String phoneNumber) {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setIndeterminate(true);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();

        VerifyCodePinRequest verifyCodePinRequest = new VerifyCodePinRequest();
        verifyCodePinRequest.setPhoneNumberCountryCode(phoneCountryCode);
        verifyCodePinRequest.setPhoneNumber(phoneNumber);
        verifyCodePinRequest.setPinId(otpResponse.getPinId());
        verifyCodePinRequest.setWalletVerificationCode(verifyCodePin);
        Log.e("verifyCodePinRequest",verifyCodePinRequest.toString());
        verifyPinCall = loginServices.verifyPinCode(verifyCodePinRequest);
        verifyPinCall.enqueue(new Callback<VerifyWalletResponseContainer>() {
            @Override
            public void onResponse(Call<VerifyWalletResponseContainer> call, Response<VerifyWalletResponseContainer> response) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                try {
                    // Status 0 moves on to the email/password fragment. Status 118 stores the
                    // returned session and navigates by the same flag rules as thanksText, ending
                    // this activity. Any other status is reported as an invalid OTP.
                    if (response.isSuccessful()) {
                        if (response.errorBody()==null && response.body()!=null) {
                            if (response.body().getStatus() == 0) {
                                Log.e("response",response.body().toString());
                                addSignUpFragment();
                            }else if(response.body().getStatus() == 118){
                                User userSession = response.body().getUserDetails();
                                String token=response.headers().get("x-auth-token");
                                // The session is saved and the user leaves only with a non-empty
                                // token; otherwise the timeout message is shown and the user stays
                                // here.
                                if(token!= null && !token.isEmpty()) {
                                    userSession.setToken(token);

                                    SharedPreferenceUtils.storeUserSession(SignUpActivity.this, userSession);
                                    Intent intent = null;
                                    if(accessWallet== false && useWallet== false) {
                                        intent = new Intent(SignUpActivity.this, CTBSearchEngine.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    }
                                    else if(accessWallet==true)
                                        intent=new Intent(SignUpActivity.this,WalletActivity.class);
                                    else if(useWallet==true)
                                        intent = new Intent(SignUpActivity.this, CustomerDetailsActivity.class);
                                    else if(searchEngine == true)
                                        intent = new Intent(SignUpActivity.this, CTBSearchEngine.class);
                                    startActivity(intent);
                                    finish();
                                }
                                else{
                                    CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                                }
                            }
                            else {
                                CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.invalid_otp), findViewById(R.id.error_msg_include), false);
                            }

                        }
                    }else {
                        try {
                            // Unsuccessful HTTP responses take their message from the JSON error
                            // body, falling back to the timeout text if reading it fails.
                            ErrorResponse errorResponse = new Gson().fromJson(response.errorBody().string(), ErrorResponse.class);
                            CommonUtils.displayErrorMessage(SignUpActivity.this, errorResponse.getMessage(), findViewById(R.id.error_msg_include), false);
                        } catch (IOException e) {
                            CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                }
            }

            @Override
            public void onFailure(Call<VerifyWalletResponseContainer> call, Throwable t) {
                if(progressDialog.isShowing()){
                    progressDialog.dismiss();
                }
                CommonUtils.displayErrorMessage(SignUpActivity.this, getString(R.string.CONNECTION_TIMEOUT_ERROR_MSG), findViewById(R.id.error_msg_include), true);
                Log.e("error", t.getMessage());
            }
        });
    }





    /**
     * Takes a View so it can be set as a click handler; register also calls it with null to hide
     * the banner.
     */
    public void dismissError(View view) {
        try {

            findViewById(R.id.error_msg_include).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Exception inside SignInActivity() -> dismissError() : " + e);
            e.printStackTrace();
        }
    }
    /**
     * Hides the info banner; like dismissError, it only logs an exception if the view cannot be
     * found.
     */
    public void dismissInfo(View view) {
        try {

            findViewById(R.id.info_msg_include).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(getClass().getName(), "Exception inside SignInActivity() -> dismissInfo() : " + e);
            e.printStackTrace();
        }
    }


    /**
     * Tests the fragment now in number_frame rather than the field, since the field can still hold
     * a fragment that has been replaced.
     */
    public boolean isVerifyNumberFragmentExist(){
        boolean exist = false;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.number_frame);
        if(fragment != null && fragment instanceof VerifyNumberFragment){
            exist = true;
        }
        return exist;
    }

    public boolean isSigninFragmentExist(){
        boolean exist = false;
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.number_frame);
        if(fragment != null && fragment instanceof SignUpFragment){
            exist = true;
        }
        return exist;
    }
    /**
     * Back is handled in this order. On the verify step it shows the leave prompt, or returns from
     * PIN entry to number entry. An open leave prompt is closed. The sign-up step shows the leave
     * prompt.
     */
    @Override
    public void onBackPressed() {
        try {
            if(isVerifyNumberFragmentExist()){
                // When the fragment reports true the leave prompt is shown; otherwise its code
                // layout is hidden and the number layout and buttons are restored.
                if(verifyNumberFragment.getVerifyNumberLinearLayout()){
                    backFrame.setVisibility(View.VISIBLE);

                } else {
                    verifyNumberFragment.setVerifyCodeLinearLayout(View.GONE);
                    verifyNumberFragment.setVerifyNumberLinearLayout(View.VISIBLE);
                    verifyNumberFragment.setButtonVisibility();
                }
            } else if(backFrame.getVisibility()== View.VISIBLE){
                backFrame.setVisibility(View.GONE);

            }
            else if(isSigninFragmentExist()){
                backFrame.setVisibility(View.VISIBLE);

            }
            else if(emailFrame.getVisibility()== View.VISIBLE){

            }
            else if(congratsFrame.getVisibility()== View.VISIBLE){

            }

            else {
                // Reached only when none of the cases above apply; while the email or congrats
                // frame is visible the empty branches above swallow the press.
                super.onBackPressed();
            }
        } catch (Exception e){
            Log.e(logTag, "Exception inside onBackPressed() : " + e);
            e.printStackTrace();
        }

    }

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
        // Unregisters the receiver registered in setupChatButton so the local broadcast manager
        // does not keep this activity.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(unreadMessageReceiver);
        super.onDestroy();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result is passed to the Facebook manager, so facebookLogin results reach the
        // callback registered in onCreate.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // 250 matches the request code used in googleLogin.
        if (requestCode == 250) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result != null) {
                handleSignInResult(result);
            }
        }
    }


    /*
   handle sign in result
    */
    private void handleSignInResult(GoogleSignInResult result) {
        // On success the account's email and display name go to sessionLogin with provider
        // "Google". Every result, successful or not, is then followed by clearing the default
        // account, signing out and revoking access, so the next googleLogin starts without a
        // remembered account.
        Log.d(getClass().getName(), "handleSignInResult:" + result.isSuccess());
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();
            Log.e("loginsuccess","Google");
            sessionLogin(acct.getEmail(),acct.getDisplayName(),"Google");
        }
        if(googleApiClient!=null){
            googleApiClient.clearDefaultAccountAndReconnect();
            Auth.GoogleSignInApi.signOut(googleApiClient).setResultCallback(
                    new ResultCallback() {
                        @Override
                        public void onResult(Result result) {
                            handleSignOutResult((Status)result);
                        }
                        public void handleSignOutResult(Status status){

                        }
                    });
            revokeGoogleAccess();
        }
    }

    /*
revoke google access
 */
    private void revokeGoogleAccess(){
        // Revoke results reach handleRevokeResult, which takes no action.
        Auth.GoogleSignInApi.revokeAccess(googleApiClient).setResultCallback(new ResultCallback() {
            @Override
            public void onResult(Result result) {
                handleRevokeResult((Status)result);
            }
            public void handleRevokeResult(Status status){

            }

        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // Connection failures from the auto-managed client are only logged.
        Log.e("Google","Googlefailed"+connectionResult.getErrorMessage());
    }
}
