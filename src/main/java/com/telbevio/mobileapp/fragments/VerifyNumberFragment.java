/*
 * Runs a two-step phone verification screen: the user picks a country code and types a number,
 * then types a four-digit code. The attached activity must implement
 * OnFragmentVerifyNumberListener; the confirm and resend actions call onGenerateOTP, and the
 * verify action calls onVerifyPinCode. verifyCodePin switches the screen to code entry and starts
 * a two-minute countdown that ends by showing a resend link; setVerifyNumberMode switches back and
 * stops that countdown. Both switches, and the visibility helpers at the end, use views assigned
 * in onCreateView, so they must only be called after the view has been created.
 */
package com.telbevio.mobileapp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.activity.WebViewActivity;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.CommonUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;

/**
 * Holds both steps in one layout and shows one step at a time by toggling two LinearLayouts and
 * two buttons; the verifyNumberMode flag records which step is current.
 */
public class VerifyNumberFragment extends Fragment {
    /**
     * Set from the host activity in onAttach and cleared in onDetach, so the click handlers only
     * reach it while the fragment is attached.
     */
    private OnFragmentVerifyNumberListener fragmentListener;
    private ImageButton backButton;
    private LinearLayout verifyNumberLayout;
    private LinearLayout verifyCodeLayout;
    private TextView countTextView;
    private TextView verifyNumberInfoText;
    private TextView sendVerificationText;
    private TextView termsTextView;
    /**
     * Kept in a field so that a new countdown or a return to number entry can cancel the running
     * one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Countdown state read and decremented by the timer's onTick; verifyCodePin resets it to 119
     * before each start.
     */
    int secondsRemaining = 59;
    String timeText = "00:59";

    private EditText phoneNumberEditText;
    private EditText phoneCodeEditText;
    private Spinner phoneCodeSpinner;

    private EditText pinCode1;
    private EditText pinCode2;
    private EditText pinCode3;
    private EditText pinCode4;

    private Button confirmButton;
    private Button verifyButton;

    /**
     * Filled by the confirm and resend clicks with the country code text after every '+' is
     * removed.
     */
    private String phoneCode;
    private String phoneNumber;
    /**
     * Only selects which info text verifyCodePin shows; it does not change the verification flow.
     */
    private boolean changeNumber = false;
    /**
     * True after onCreateView and after setVerifyNumberMode, false after verifyCodePin.
     */
    private boolean verifyNumberMode = false;
    private LinearLayout resendCodeLayout;
    /**
     * An empty value turns off the duplicate check in the confirm click; otherwise it is compared
     * with the stripped code and number joined with no separator.
     */
    private String verifiedMobileNumber = "";

    public interface OnFragmentVerifyNumberListener {
        public void onGenerateOTP(String phoneCode, String phoneNumber);

        public void onVerifyPinCode(String pinCode, String phoneCode,
                                    String phoneNumber);
    }

    /**
     * Both parameters are ignored and the arguments bundle stays empty; setChangeNumber and
     * setVerifiedMobileNumber provide the configuration instead.
     */
    public static VerifyNumberFragment newInstance(String param1, String param2) {
        VerifyNumberFragment fragment = new VerifyNumberFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public VerifyNumberFragment() {
        // Required empty public constructor
    }

    public void setChangeNumber(boolean isChange) {
        this.changeNumber = isChange;
    }

    public void setVerifiedMobileNumber(String mobileNumber) {
        this.verifiedMobileNumber = mobileNumber;
    }

    /**
     * Returns to number entry. Cancelling and dropping the timer stops onTick from updating the
     * hidden counter and keeps a later onFinish from showing the resend link.
     */
    public void setVerifyNumberMode() {
        this.verifyNumberMode = true;
        confirmButton.setVisibility(View.VISIBLE);
        verifyButton.setVisibility(View.GONE);
        verifyNumberLayout.setVisibility(View.VISIBLE);
        verifyCodeLayout.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public boolean isVerifyNumberMode() {
        return verifyNumberMode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.verify_number_layout, container,
                false);

        // Applies the shared font to the whole fragment first, then gives the header its bold
        // face.
        CommonUtils.overrideFonts(getActivity(),
                view.findViewById(R.id.verify_number_fragment));
        TextView headerTextView = (TextView) view
                .findViewById(R.id.top_header_textview);
        headerTextView.setTypeface(CommonUtils
                .getFontStyleForBoldText(getActivity()));
        verifyNumberInfoText = (TextView) view.findViewById(R.id.verify_number_info);
        sendVerificationText = (TextView) view.findViewById(R.id.send_verification_txt);
        termsTextView = (TextView) view.findViewById(R.id.tnC);

        phoneNumberEditText = (EditText) view
                .findViewById(R.id.phone_number_edittext);

        // Enables confirm only for 8 to 11 characters: 7 or 12 characters leave it grey and
        // disabled. confirmButton is assigned further down this method, and this watcher only
        // reads it when the text changes.
        phoneNumberEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (phoneNumberEditText.getText().toString().length() < 8 || phoneNumberEditText.getText().toString().length() > 11) {
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundColor(getResources().getColor(R.color.grey));
                } else {
                    confirmButton.setEnabled(true);
                    confirmButton.setBackgroundColor(getResources().getColor(R.color.red));
                }
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        String[] phoneNumberCodes = getResources().getStringArray(R.array.countryName);
        phoneCodeSpinner = (Spinner) view.findViewById(R.id.phone_code_spinner);
        // The dropdown lists R.array.countryName, but only the first two entries can be picked;
        // getDropDownView greys out every entry that isEnabled rejects, so both methods must be
        // changed together.
        ArrayAdapter<String> phoneCodeAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, phoneNumberCodes) {
            @Override
            public boolean isEnabled(int position) {
                if (position < 2) {
                    return true;
                }
                return false;
            }

            @Override
            public boolean areAllItemsEnabled() {
                // Returning false makes the list query isEnabled for each row instead of treating
                // every row as selectable.
                return false;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                if (position > 1) {
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(Color.BLACK);
                }
                return view;
            }
        };
        phoneCodeSpinner.setAdapter(phoneCodeAdapter);

        // Each spinner position indexes CTBConstants.phoneNumberCodes, so that array must keep the
        // same order as R.array.countryName.
        phoneCodeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

                phoneCodeEditText.setText(CTBConstants.phoneNumberCodes[position]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        verifyNumberLayout = (LinearLayout) view
                .findViewById(R.id.verify_number_linear_layout);
        verifyCodeLayout = (LinearLayout) view
                .findViewById(R.id.verify_code_linear_layout);

        phoneCodeEditText = (EditText) view
                .findViewById(R.id.phone_code_edit_text);

        pinCode1 = (EditText) view.findViewById(R.id.pin_code_1);
        // This focus is temporary; the end of onCreateView moves focus to the phone number field.
        pinCode1.requestFocus();
        pinCode2 = (EditText) view.findViewById(R.id.pin_code_2);
        pinCode3 = (EditText) view.findViewById(R.id.pin_code_3);
        pinCode4 = (EditText) view.findViewById(R.id.pin_code_4);

        countTextView = (TextView) view.findViewById(R.id.count_txt);
        resendCodeLayout = (LinearLayout) view.findViewById(R.id.resend_code_text_view);
        resendCodeLayout.setVisibility(View.INVISIBLE);
        // Resend reads the fields again instead of reusing the stored values, so it sends whatever
        // code and number are shown at that moment.
        resendCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneCode = phoneCodeEditText.getText().toString().replace("+", "");

                phoneNumber = phoneNumberEditText.getText().toString();
                fragmentListener.onGenerateOTP(phoneCode, phoneNumber);
                GoogleAnalytics.sendEvent(getActivity(), "Mobile verification", "Resend OTP", "");
            }
        });
        // Each of the first three watchers moves focus to the next box once its box has one
        // character, and every watcher rechecks the verify button on each change, including
        // deletions.
        pinCode1.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (pinCode1.getText().toString().length() == 1) {
                    pinCode1.clearFocus();
                    pinCode2.requestFocus();
                    pinCode2.setCursorVisible(true);
                }
                CheckVerifyButton();
            }

        });

        pinCode2.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (pinCode2.getText().toString().length() == 1) {
                    pinCode2.clearFocus();
                    pinCode3.requestFocus();
                    pinCode3.setCursorVisible(true);
                }
                CheckVerifyButton();
            }

        });
        pinCode3.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (pinCode3.getText().toString().length() == 1) {
                    pinCode3.clearFocus();
                    pinCode4.requestFocus();
                    pinCode4.setCursorVisible(true);
                }
                CheckVerifyButton();

            }

        });
        pinCode4.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // The last box has no next box to focus, so a filled last box hides the keyboard
                // instead.
                if (pinCode4.getText().toString().length() == 1) {
                    ActivityUtils.hideSoftKeyboard(getActivity());
                }
                CheckVerifyButton();
            }

        });

        // Delete pressed on an empty box moves focus back one box. Returning false lets the
        // EditText still handle the key as usual.
        pinCode2.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (pinCode2.length() == 0) {
                            pinCode2.clearFocus();
                            pinCode1.requestFocus();
                            pinCode1.setCursorVisible(true);
                        }
                    }

                }
                return false;
            }
        });
        pinCode3.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (pinCode3.length() == 0) {
                            pinCode3.clearFocus();
                            pinCode2.requestFocus();
                            pinCode2.setCursorVisible(true);
                        }
                    }

                }
                return false;
            }
        });
        pinCode4.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        if (pinCode4.length() == 0) {
                            pinCode4.clearFocus();
                            pinCode3.requestFocus();
                            pinCode3.setCursorVisible(true);
                        }
                    }

                }
                return false;
            }
        });

        //termscondition
        SpannableString spannableString = new SpannableString(getString(R.string.tnc_and_privacy_policy));
        ClickableSpan clickableSpanTerms = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                // The terms open in an external viewer through ACTION_VIEW, while the privacy
                // policy opens inside the app's WebViewActivity with url and title extras.
                Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(CTBConstants.TERMS_AND_CONDITIONS_WALLET));

                startActivity(browse);

            }
        };
        ClickableSpan clickableSpanPrivacy = new ClickableSpan() {
            @Override
            public void onClick(View textView) {

                Intent intent = new Intent(getActivity().getBaseContext(), WebViewActivity.class);
                intent.putExtra("url", CTBConstants.PRIVACY_POLICY);
                intent.putExtra("title", "Privacy Policy");
                startActivity(intent);


            }
        };
        spannableString.setSpan(clickableSpanTerms, 32, 52, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpanPrivacy, 57, 71, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        termsTextView.setText(spannableString);
        // Without LinkMovementMethod, the clickable spans are drawn but never receive taps.
        termsTextView.setMovementMethod(LinkMovementMethod.getInstance());

        confirmButton = (Button) view.findViewById(R.id.confirm_button);
        verifyButton = (Button) view.findViewById(R.id.verify_button);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before asking for an OTP, so the code-entry step is not
                // covered by the keyboard.
                InputMethodManager inputManager = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(phoneNumberEditText.getWindowToken(), 0);
                phoneCode = phoneCodeEditText.getText().toString().replace("+", "");

                phoneNumber = phoneNumberEditText.getText().toString();
                Log.e("newnumberwith0", phoneNumber);
                // charAt(0) needs a non-empty number; the length watcher only enables this button
                // for 8 to 11 characters. Only one leading zero is removed, so "0071234567"
                // becomes "071234567".
                if (phoneNumber.charAt(0) == '0') {
                    phoneNumber = phoneNumber.substring(1, phoneNumber.length());
                    // Writing the trimmed number back lets the verify click and verifyCodePin read
                    // the same value. It also fires the length watcher: an 8-character number with
                    // a leading zero drops to 7 characters and disables confirm.
                    phoneNumberEditText.setText(phoneNumber);
                    Log.e("newnumberwithout0", phoneNumber);
                }
                // With code "+91" and number "09876543210", the comparison string is
                // "919876543210". A match shows a field error and sends no request.
                if (!verifiedMobileNumber.equals("") && verifiedMobileNumber.equals(phoneCode + phoneNumber)) {
                    phoneNumberEditText.setError(getString(R.string.mobile_number_already_exist));
                    return;
                }
                fragmentListener.onGenerateOTP(phoneCode, phoneNumber);
                GoogleAnalytics.sendEvent(getActivity(), "Mobile verification", "Verify", "");
            }
        });

        verifyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each box holds at most one character while the button is enabled, so the joined
                // code is four characters. The number is read from the field, which the confirm
                // click has already trimmed.
                String pinCode = pinCode1.getText().toString()
                        + pinCode2.getText().toString()
                        + pinCode3.getText().toString()
                        + pinCode4.getText().toString();

                fragmentListener.onVerifyPinCode(pinCode, phoneCodeEditText.getText().toString().replace("+", ""), phoneNumberEditText.getText().toString());
            }
        });

        backButton = (ImageButton) view.findViewById(R.id.back_button);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        phoneCodeSpinner.clearFocus();
        phoneCodeEditText.clearFocus();
        phoneNumberEditText.requestFocus();
        phoneNumberEditText.setCursorVisible(true);
        // Set the activity window
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
        );
        verifyNumberMode = true;
        return view;
    }

    /**
     * Enables verify only when all four boxes hold exactly one character each; any empty box
     * disables it and greys it out.
     */
    public void CheckVerifyButton() {
        if (pinCode1.getText().toString().length() == 1 && pinCode2.getText().toString().length() == 1
                && pinCode3.getText().toString().length() == 1 && pinCode4.getText().toString().length() == 1) {
            verifyButton.setEnabled(true);
            verifyButton.setBackgroundColor(getResources().getColor(R.color.red));
        } else {
            verifyButton.setEnabled(false);
            verifyButton.setBackgroundColor(getResources().getColor(R.color.grey));
        }
    }

    /**
     * Switches to code entry after an OTP request. changeNumber picks the info text. The leading
     * zero is removed here only for the displayed message and is not written back to the field.
     */
    public void verifyCodePin() {
        verifyNumberMode = false;
        if (changeNumber) {
            verifyNumberInfoText.setText(getString(R.string.change_number_info));
        } else {
            verifyNumberInfoText.setText(getString(R.string.verify_number_info));
        }
        String number = phoneNumberEditText.getText().toString();
        if (number.charAt(0) == '0') {
            number = number.substring(1, number.length());
            Log.e("numberwithout0", number);
        }
        // The country code is shown as typed, including any '+', and joined directly to the
        // number.
        sendVerificationText.setText(getString(R.string.verification_code_info) + " " + phoneCodeEditText.getText().toString() + number);

        // The counter starts at 119 to match the 120000 ms timer with a 1000 ms interval, giving
        // one decrement per tick.
        secondsRemaining = 119;
        timeText = "01:59";
        resendCodeLayout.setVisibility(View.INVISIBLE);
        countTextView.setVisibility(View.VISIBLE);
        // Cancelling first keeps two timers from decrementing the shared secondsRemaining at once
        // after a resend.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(120000, 1000) {


            @Override
            public void onTick(long millisUntilFinished) {

                // Trace: 119 gives "01:59", 65 gives "01:05", 60 gives "01:00", 59 gives "00:59"
                // and 5 gives "00:05". Values are formatted before the decrement, so the first
                // tick shows 01:59.
                if (secondsRemaining < 10) {
                    timeText = "00:0" + secondsRemaining;
                } else if (secondsRemaining < 60) {
                    timeText = "00:" + secondsRemaining;
                } else {
                    if (secondsRemaining - 60 < 10) {
                        timeText = "01:0" + (secondsRemaining - 60);
                    } else {
                        timeText = "01:" + (secondsRemaining - 60);
                    }

                }
                countTextView.setText(timeText);
                secondsRemaining--;
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the counter is hidden and the resend link takes its
                // place.
                countTextView.setText("119");
                countTextView.setVisibility(View.INVISIBLE);
                resendCodeLayout.setVisibility(View.VISIBLE);
            }
        };
        countDownTimer.start();
        verifyCodeLayout.setVisibility(View.VISIBLE);
        verifyNumberLayout.setVisibility(View.GONE);
        confirmButton.setVisibility(View.GONE);
        verifyButton.setVisibility(View.VISIBLE);
        // Clearing the boxes fires their watchers, so CheckVerifyButton disables verify before
        // focus goes back to the first box.
        pinCode1.setText("");
        pinCode2.setText("");
        pinCode3.setText("");
        pinCode4.setText("");
        pinCode1.requestFocus();
        pinCode1.setCursorVisible(true);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        try {
            // Any failed cast, including a context that is not an Activity, is rethrown as a
            // RuntimeException that names the context.
            fragmentListener = (OnFragmentVerifyNumberListener) (Activity) activity;
        } catch (Exception e) {
            throw new RuntimeException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        fragmentListener = null;
    }

    /**
     * Reports the current step from the number layout's visibility, not from verifyNumberMode.
     */
    public boolean getVerifyNumberLinearLayout() {
        return verifyNumberLayout.getVisibility() == View.VISIBLE;
    }

    public void setVerifyNumberLinearLayout(int visibility) {
        verifyNumberLayout.setVisibility(visibility);
    }

    public void setVerifyCodeLinearLayout(int visibility) {
        verifyCodeLayout.setVisibility(visibility);
    }

    /**
     * Derives both buttons from the number layout's visibility, so it should be called after
     * setVerifyNumberLinearLayout changes that visibility.
     */
    public void setButtonVisibility() {
        confirmButton.setVisibility(getVerifyNumberLinearLayout() ? View.VISIBLE : View.GONE);
        verifyButton.setVisibility(getVerifyNumberLinearLayout() ? View.GONE : View.VISIBLE);
    }

}
