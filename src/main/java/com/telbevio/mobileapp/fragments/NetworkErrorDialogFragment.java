/*
 * Builds the body of a network-error dialog with three buttons: one opens the device network
 * settings, one retries, and one contacts support. The settings and retry buttons each log an
 * analytics event when tapped. The retry button appears only if a Runnable was passed to
 * setRetryRunnable before the content view is built; otherwise it is hidden.
 */
package com.telbevio.mobileapp.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.ActivityUtils;
import com.telbevio.mobileapp.utils.GoogleAnalytics;

public class NetworkErrorDialogFragment extends BaseDialogFragment {

    private Button networkSettingsButton;
    private Button retryButton;
    private Button contactSupportButton;
    private Runnable retryRunnable;

    public static NetworkErrorDialogFragment newInstance(Bundle args) {
        NetworkErrorDialogFragment dialogFragment = new NetworkErrorDialogFragment();

        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    @Override
    @NonNull
    public View getContentView() {

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View contentView = inflater.inflate(R.layout.fragment_network_error_dialog, null);

        networkSettingsButton = (Button) contentView.findViewById(R.id.networkSettingsButton);
        retryButton = (Button) contentView.findViewById(R.id.retryButton);
        contactSupportButton = (Button) contentView.findViewById(R.id.contactSupportButton);

        networkSettingsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ActivityUtils.openNetworkSettings(getActivity());

                GoogleAnalytics.sendEvent(getActivity(), TAG, "networkSettingsClicked", "1");
            }
        });

        // Checked once, when the view is inflated, so a runnable set after this point does not
        // bring the button back.
        if (retryRunnable != null) {
            retryButton.setVisibility(View.VISIBLE);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    GoogleAnalytics.sendEvent(getActivity(), TAG, "retryClicked", "1");

                    // The retry flag is written before dismiss() is called, so it is already in
                    // dismissArgs when the dismissal is handled.
                    dismissArgs.putBoolean("retry", true);
                    dismiss();

                    // The runnable is posted rather than called directly, so it runs on a later
                    // pass of this thread's message queue, after the click and the dismissal have
                    // finished.
                    new Handler().post(retryRunnable);

                }
            });
        } else {
            retryButton.setVisibility(View.GONE);
        }

        contactSupportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //TODO: Implement contact support stuff

            }
        });

        return contentView;
    }

    public void setRetryRunnable(Runnable retryRunnable) {
        this.retryRunnable = retryRunnable;
    }
}
