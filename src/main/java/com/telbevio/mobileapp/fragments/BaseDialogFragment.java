package com.telbevio.mobileapp.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.telbevio.mobileapp.R;

/**
 * Base of the app's dialogs: a dialog holding the content view of the subclass, under the image given in the
 * "topImage" argument. What the user chose is put in dismissArgs before the dialog is dismissed.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected final String TAG = this.getClass().getSimpleName();

    protected Bundle dismissArgs = new Bundle();

    @NonNull
    public abstract View getContentView();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_base_dialog, null);
        ImageView topImageView = (ImageView) rootView.findViewById(R.id.topImageView);
        if (getArguments() != null && getArguments().containsKey("topImage")) {
            topImageView.setImageResource(getArguments().getInt("topImage"));
        } else {
            topImageView.setVisibility(View.GONE);
        }
        ((LinearLayout) rootView.findViewById(R.id.contentLinearLayout)).addView(getContentView());
        dialog.setContentView(rootView);
        return dialog;
    }
}
