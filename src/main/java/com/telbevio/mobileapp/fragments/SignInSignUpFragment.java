/*
 * Shows a screen offering sign up, sign in or skip, forwards each button tap to the hosting
 * activity through OnFragmentInteractionListener, then records an analytics event. Sign-up and
 * sign-in pass along the two wallet flags set on this fragment. The host is captured in onAttach
 * and released in onDetach, so the buttons work only while the fragment is attached.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;

public class SignInSignUpFragment extends Fragment {

	private OnFragmentInteractionListener interactionListener;
	
	/**
	 * Both flags default to false and are read at tap time, so a setter call takes effect for any
	 * later tap.
	 */
	private boolean useWallet;
	private boolean accessWallet;

	public interface OnFragmentInteractionListener {
		public void onSignUp(boolean accessWallet, boolean useWallet);
		public void onSignIn(boolean accessWallet, boolean useWallet);
		public void onSkip();
	}
	
	public boolean isUseWallet() {
		return useWallet;
	}

	public void setUseWallet(boolean useWallet) {
		this.useWallet = useWallet;
	}

	public boolean isAccessWallet() {
		return accessWallet;
	}

	public void setAccessWallet(boolean accessWallet) {
		this.accessWallet = accessWallet;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.singnup_login_fragment_layout, container, false);
		CommonUtils.overrideFonts(getActivity(), view.findViewById(R.id.signin_signup_fragment));
		
		Button signup = (Button) view.findViewById(R.id.signup_button);
		Button skip = (Button) view.findViewById(R.id.skip_button);
		Button signin = (Button) view.findViewById(R.id.signin_button);
		
		skip.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The host callback runs first and the analytics event second; both need the
				// attached activity.
				interactionListener.onSkip();
				GoogleAnalytics.sendEvent(getActivity(), "Register", "Skip", "");
			}
		});
		
		signup.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				interactionListener.onSignUp(accessWallet, useWallet);
				GoogleAnalytics.sendEvent(getActivity(), "Register", "Sign Up", "");
			}
		});
		
		signin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				interactionListener.onSignIn(accessWallet, useWallet);
				GoogleAnalytics.sendEvent(getActivity(), "Register", "Login", "");
			}
		});
		
		return view;
	}
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		try {
			// A host that doesn't implement the interface, or a context that isn't an Activity,
			// fails the cast, and the failure is rethrown as a RuntimeException naming the
			// context.
			interactionListener = (OnFragmentInteractionListener) (Activity) context;
		} catch (Exception e) {
			throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
		}
	}
	@Override
	public void onDetach() {
		super.onDetach();
		// After this the fragment holds no reference to the host, and a button tap would throw.
		this.interactionListener = null;
	}

}
