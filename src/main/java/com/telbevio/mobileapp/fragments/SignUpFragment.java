/*
 * Registration screen that binds the fragment_sign_up layout and forwards sign-up actions to the
 * host activity through OnFragmentSignUpListener. onAttach takes the host as the listener and
 * onDetach clears it, so the button handlers depend on the fragment being attached. The create
 * button trims the email, keeps the password as typed, hides the keyboard and calls register. The
 * Facebook and Google images log an analytics event before delegating. The terms link opens an
 * external viewer, the privacy link opens WebViewActivity inside the app, and the password field
 * starts masked with a visibility toggle.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.activity.WebViewActivity;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

import java.util.Arrays;

public class SignUpFragment extends Fragment
{
    /**
     * Simple class name, sent as the analytics category with the Facebook and Google click events.
     */
    private final String tag=SignUpFragment.class.getSimpleName();
    private OnFragmentSignUpListener listener;
    private Button createButton;
    private EditText emailEditText,passwordEditText;
    private LoginButton fbAuthButton;
    private ImageView facebookButton;
    private SignInButton googleSignInButton;
    private ImageView googleButton,backButton;
    private ImageView showPasswordButton;
    public SignUpFragment() {}
    public static SignUpFragment newInstance()
    {
        SignUpFragment fragment = new SignUpFragment(); return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {  super.onCreate(savedInstanceState);    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);

        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.fragement_sign_up);
        // Applies the app's font override to the views under the root layout before any handlers
        // are wired.
        CommonUtils.overrideFonts(getActivity(), linearLayout);
        createButton=(Button)view.findViewById(R.id.create_button);
        // The handler reads emailEditText and passwordEditText only at click time, so it works
        // even though those fields are assigned further down in this method.
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailEditText.getText()
                        .toString().trim();
                String password = passwordEditText.getText()
                        .toString();
                ActivityUtils.hideSoftKeyboard(getActivity());
                listener.register(email, password);

            }
        });
        TextView termsAndCondition = (TextView) view.findViewById(R.id.terms_and_condition);
        termsAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ACTION_VIEW with the terms URL lets the system choose which installed app shows
                // the page, outside this app.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(CTBConstants.TERMS_AND_CONDITIONS_WALLET));
                startActivity(browse);
            }
        });
        backButton=(ImageView)view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        TextView privacyPolicyLabel = (TextView) view.findViewById(R.id.privacy_policy_label);
        privacyPolicyLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The privacy policy opens inside the app. WebViewActivity receives the page
                // address under the extra key url and its heading under title.
                Intent intent = new Intent(getActivity().getBaseContext(), WebViewActivity.class);
                intent.putExtra("url", CTBConstants.PRIVACY_POLICY);
                intent.putExtra("title", "Privacy Policy");
                startActivity(intent);
            }
        });
        emailEditText=(EditText)view.findViewById(R.id.email_edit_text);
        passwordEditText=(EditText)view.findViewById(R.id.password_edit_text);

        fbAuthButton = (LoginButton)view.findViewById(R.id.fbauthButton);
        // Requests the email read permission on the Facebook login widget; the click on
        // facebook_btn below goes to the host's facebookLogin.
        fbAuthButton.setReadPermissions(Arrays.asList("email"));
        facebookButton=(ImageView)view.findViewById(R.id.facebook_btn);
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalytics.sendEvent(getActivity(),tag,"facebookLoginClicked","1");
                listener.facebookLogin();

            }
        });
        googleSignInButton =(SignInButton)view.findViewById(R.id.sign_in_button);
        googleButton=(ImageView)view.findViewById(R.id.google_btn);
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalytics.sendEvent(getActivity(),tag,"googleLoginClicked","1");
                listener.googleLogin();
            }
        });
        showPasswordButton=(ImageView)view.findViewById(R.id.show_password);
        showPasswordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the field is masked its transformation is non-null, so the click passes
                // true and unmasks it; the next click passes false and masks it again.
                setPasswordVisible(passwordEditText.getTransformationMethod() != null);

            }
        });
        // The screen opens with the password hidden and the not_show icon.
        setPasswordVisible(false);
        return view;

    }

    /**
     * Keeps the masking and the icon in step. Visible clears the transformation and shows the show
     * drawable; hidden installs a PasswordTransformationMethod and not_show. In both cases the
     * cursor is then placed after the last character.
     */
    private void setPasswordVisible(boolean visible) {

        if (visible) {
            passwordEditText.setTransformationMethod(null);
            showPasswordButton.setImageResource(R.drawable.show);
        } else {
            passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
            showPasswordButton.setImageResource(R.drawable.not_show);
        }
        passwordEditText.setSelection(passwordEditText.length());
    }
    /**
     * Callbacks the host activity implements; register receives the trimmed email and the raw
     * password.
     */
    public interface OnFragmentSignUpListener
    {
        void facebookLogin();
        void googleLogin();
        void register(String email, String password);
        void sessionLogin(String email,
                          String verifyStr, String string);
        void login(String email, String password);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // A context that is not an Activity, or an activity without this interface, throws
            // ClassCastException here. The catch rethrows it as a RuntimeException, so the
            // mismatch surfaces at attach time.
            listener = (OnFragmentSignUpListener) (Activity)context;
        } catch (Exception e)
        {

            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener"); }
    }

    /**
     * Clearing the listener keeps the detached fragment from referencing the activity.
     */
    @Override
    public void onDetach()
    { super.onDetach(); listener = null; }

}
