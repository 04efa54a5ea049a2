/*
 * Shows a dialog whose content view has a single button. A tap on that button runs the
 * PermissionDialogCallback passed in through setCallback, if one is set. newInstance stores the
 * given bundle as the fragment's arguments.
 */
package com.telbevio.mobileapp.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.telbevio.mobileapp.R;

public class PermissionDialogFragment extends BaseDialogFragment {

    public static PermissionDialogFragment newInstance(Bundle args) {
        PermissionDialogFragment fragment = new PermissionDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }
    
    /**
     * May stay null, and the click handler then does nothing.
     */
    private PermissionDialogCallback callbackListener;
    
    public void setCallback(PermissionDialogCallback listener) {
    		callbackListener = listener;
    }

    private Button networkSettingsButton;

    @NonNull
    @Override
    public View getContentView() {

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        View rootView = layoutInflater.inflate(R.layout.fragment_permission_dialog, null);

        networkSettingsButton = (Button) rootView.findViewById(R.id.networkSettingsButton);
        
        networkSettingsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(callbackListener != null) {
						callbackListener.callback();
                }
			}
		});

        return rootView;
    }

    /**
     * Implemented by the caller to act on the button press; the fragment holds one instance at a
     * time.
     */
    public interface PermissionDialogCallback {
        void callback();
    }
}
