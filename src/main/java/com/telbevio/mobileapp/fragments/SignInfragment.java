/*
 * Builds the sign-in screen and forwards each user action to the host activity, which does the
 * actual authentication. The host is captured as the listener in onAttach and cleared in onDetach.
 * Every click handler wired in onCreateView calls that listener, so those clicks rely on the
 * fragment being attached. The fragment itself only keeps the password field's show or hide state
 * and sends analytics events for the three login paths.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.common.SignInButton;

import java.util.Arrays;

public class SignInfragment extends Fragment
{
    /**
     * Passed as the first string to GoogleAnalytics.sendEvent, so every event from this screen
     * carries the simple class name.
     */
    private final String tag=SignInfragment.class.getSimpleName();
    /**
     * Set only between onAttach and onDetach; the click handlers below dereference it without a
     * null check.
     */
    private OnFragmentSignInListener listener;
    private ImageButton backButton;
    private LoginButton fbAuthButton;
    private SignInButton googleSignInButton;
    private Button loginButton;
    private ImageView googleButton,facebookButton,showPasswordButton;
    private TextView registerText;
    private TextView forgotPasswordText;
    private EditText emailEditText,passwordEditText;

    public SignInfragment() {}

    public static SignInfragment newInstance()
    {
        SignInfragment fragment = new SignInfragment(); return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {  super.onCreate(savedInstanceState);    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The views are inflated with attachToRoot false, because the fragment manager adds the
        // returned view to the container itself.
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        backButton=(ImageButton)view.findViewById(R.id.back_button);
        fbAuthButton = (LoginButton)view.findViewById(R.id.fbauthButton);
        googleSignInButton = (SignInButton)view.findViewById(R.id.sign_in_button);
        loginButton=(Button)view.findViewById(R.id.login_button);
        forgotPasswordText=(TextView)view.findViewById(R.id.forgot_password_txt);
        registerText=(TextView)view.findViewById(R.id.register_hypertext);
        showPasswordButton=(ImageView)view.findViewById(R.id.show_password);
        facebookButton=(ImageView)view.findViewById(R.id.facebook_btn);
        googleButton=(ImageView)view.findViewById(R.id.google_btn);
        passwordEditText=(EditText)view.findViewById(R.id.password_edit_text);
        emailEditText=(EditText)view.findViewById(R.id.email_edit_text);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // The email read permission is set on the Facebook LoginButton widget, while the facebook
        // image button's click only calls listener.facebookLogin().
        fbAuthButton.setReadPermissions(Arrays.asList("email"));
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalytics.sendEvent(getActivity(),tag,"facebookLoginClicked","1");
                listener.facebookLogin();

            }
        });
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalytics.sendEvent(getActivity(),tag,"googleLoginClicked","1");
                listener.googleLogin();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoogleAnalytics.sendEvent(getActivity(),tag,"loginClicked","1");
                // Email and password are passed exactly as typed, neither trimmed nor checked, so
                // empty strings can reach listener.login.
                String email = emailEditText.getText()
                        .toString();
                String password = passwordEditText.getText()
                        .toString();
                // The keyboard is hidden before the host is called, so it is already gone by the
                // time the host reacts to the login.
                ActivityUtils.hideSoftKeyboard(getActivity());
                    listener.login(email, password);

            }
        });
       showPasswordButton.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
           // A non-null transformation method means the text is currently masked, so this call
           // reveals it; a null one masks it again, giving a toggle.
           setPasswordVisible(passwordEditText.getTransformationMethod() != null);

           }
       });
       registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.register();
            }
        });
       forgotPasswordText.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               listener.forgetPassword();
           }
       });
        // Every newly created view starts with the password masked and the matching icon shown.
        setPasswordVisible(false);
        return view;

    }
    /**
     * Swaps the password field between plain text (null transformation) and masked text, and sets
     * the eye icon to match.
     */
    private void setPasswordVisible(boolean visible) {

        if (visible) {
            passwordEditText.setTransformationMethod(null);
            showPasswordButton.setImageResource(R.drawable.show);
        } else {
            passwordEditText.setTransformationMethod(new PasswordTransformationMethod());
            showPasswordButton.setImageResource(R.drawable.not_show);
        }
        // After the transformation is swapped, this puts the cursor back at the end of the text,
        // so the user can keep typing where they left off.
        passwordEditText.setSelection(passwordEditText.length());
    }

    /**
     * Must be implemented by the host activity; each method stands for one button or link on this
     * screen.
     */
    public interface OnFragmentSignInListener
    {
        void facebookLogin();
        void googleLogin();
        void forgetPassword();
        void register();
        void login(String email, String password);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        try
        {
            // The context is cast first to Activity and then to the listener, so a context that is
            // not an Activity, or an Activity that does not implement the interface, fails here.
            listener = (OnFragmentSignInListener) (Activity)context;
        } catch (Exception e)
        {

            // Turns the failed cast into a RuntimeException, so attaching fails at once instead of
            // at the first click.
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener"); }
    }

    @Override
    public void onDetach()
    { super.onDetach(); listener = null; }
}
