/*
 * Builds the whole dialog window in the constructor: no title, the progress layout, a transparent
 * background and no dismissal on an outside touch. setMessage only changes the label text.
 */
package com.telbevio.mobileapp.customviews;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.utils.CommonUtils;

/**
 * Progress dialog shown over the screen with a message, on a transparent window.
 */
public class OverlayProgressDialog extends Dialog {

    private TextView messageTextView;

    public OverlayProgressDialog(Context context) {
        super(context);
        // requestWindowFeature must run before setContentView, which is why it comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_layout);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setCanceledOnTouchOutside(false);
        messageTextView = (TextView) findViewById(R.id.progressdialog_textview);
        messageTextView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
    }

    public void setMessage(String message) {
        messageTextView.setText(message);
    }
}
