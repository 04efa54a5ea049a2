/*
 * Shows a dialog with a title, a message and a button that dismisses it. newInstance packs both
 * strings and the promo_cash drawable id into the arguments. onCreate reads the strings back, and
 * getContentView puts them into the inflated views. onSaveInstanceState writes the strings out
 * again so they survive recreation.
 */
package com.telbevio.mobileapp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.telbevio.mobileapp.R;

public class PromoCashFundInDialogFragment extends BaseDialogFragment {

    private String message;
    private String title;

    private TextView messageTextView;
    private TextView titleTextView;
    private Button okayButton;

    public static PromoCashFundInDialogFragment newInstance(String message, String title) {
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putString("title", title);
        args.putInt("topImage", R.drawable.promo_cash);
        PromoCashFundInDialogFragment fragment = new PromoCashFundInDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        if (arguments != null) {

            // Saved state is merged into the arguments, so restored values replace those from
            // newInstance under the same keys.
            if (savedInstanceState != null) {
                arguments.putAll(savedInstanceState);
            }

            // A missing key gives an empty string rather than null.
            this.message = arguments.getString("message", "");
            this.title = arguments.getString("title", "");

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys that newInstance writes and onCreate reads.
        outState.putString("message", this.message);
        outState.putString("title", this.title);
    }

    @NonNull
    @Override
    public View getContentView() {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.fragment_promo_cash_fund_in, null);

        messageTextView = (TextView) rootView.findViewById(R.id.messageTextView);
        titleTextView = (TextView) rootView.findViewById(R.id.titleTextView);
        okayButton = (Button) rootView.findViewById(R.id.okayThanksButton);

        messageTextView.setText(this.message);
        titleTextView.setText(this.title);

        okayButton.setOnClickListener(dismissClickListener);

        return rootView;
    }

    /**
     * Only closes the dialog; no result is reported to anyone.
     */
    private View.OnClickListener dismissClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
