/*
 * Runs one ServiceRequest through a RestCall on a background thread and reports the outcome to an
 * OnServiceCompleteListener on the UI thread, optionally behind a cancellable progress dialog.
 * doInBackground turns a connect timeout into a ResponseContainer that carries the
 * CONNECTION_TIMEOUT code, and turns any other exception into null. onPostExecute then sends the
 * timeout and null cases to onError and everything else to onSuccess. Cancelling the dialog
 * cancels the task, aborts the RestCall in flight and reports REQUEST_CODE_CANCEL, unless
 * suppressCancel was set. The restCall and requestCode fields are written on the worker thread and
 * read later on the UI thread.
 */
package com.telbevio.mobileapp.services;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.domains.constant.ResponseCodes;
import com.telbevio.mobileapp.interfaces.OnServiceCompleteListener;
import com.telbevio.mobileapp.utils.CommonUtils;

import org.apache.http.conn.ConnectTimeoutException;

public class ServiceThread extends AsyncTask<ServiceRequest, Void, ResponseContainer> {

    private Dialog progressDialog;

    private OnServiceCompleteListener listener;

    private boolean showProgress;

    /**
     * Set only by the dialog's cancel listener; whichever of onCancelled or onPostExecute reports
     * the cancel resets it, so one dialog cancel produces one cancel error.
     */
    private boolean cancelledByUser = false;

    private RestCall restCall;

    /**
     * When true, cancelling the dialog only closes it: the task keeps running, nothing is
     * reported, and onCancelled skips its abort and cleanup.
     */
    private boolean suppressCancel = false;

    private RequestCodes requestCode;

    /**
     * Setting cancelledByUser after cancel(true) still works, because AsyncTask delivers
     * onCancelled later on this same UI thread, after this callback returns.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            if (!suppressCancel) {
                cancel(true);
                cancelledByUser = true;
            }
        }
    };

    /**
     * Builds the dialog only when showProgressBar is true; otherwise progressDialog stays null,
     * and every later use of it is guarded by showProgress. This variant keeps the layout's own
     * text and only sets its font.
     */
    public ServiceThread(Context context, OnServiceCompleteListener listener, boolean showProgressBar) {
        super();
        this.listener = listener;
        this.showProgress = showProgressBar;

        if (showProgressBar) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog_progress_layout);
            TextView textView = (TextView) progressDialog.findViewById(R.id.progressdialog_textview);
            textView.setTypeface(CommonUtils.getFontStyleForMediumText(context));
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * Same as the first constructor, but it replaces the dialog text with msg and leaves the font
     * unchanged.
     */
    public ServiceThread(Context context, OnServiceCompleteListener listener, boolean showProgressBar,
                         String msg) {
        super();
        this.listener = listener;
        this.showProgress = showProgressBar;
        if (showProgressBar) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog_progress_layout);
            TextView textView = (TextView) progressDialog.findViewById(R.id.progressdialog_textview);
            textView.setText(msg);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

        }

    }


    /**
     * Same as the message constructor, and also sets suppressCancel, which must be in place before
     * the dialog can be cancelled.
     */
    public ServiceThread(Context context, OnServiceCompleteListener listener, boolean showProgressBar,
                         String msg, boolean suppressCancel) {
        super();
        this.listener = listener;
        this.showProgress = showProgressBar;
        this.suppressCancel = suppressCancel;
        if (showProgressBar) {
            progressDialog = new Dialog(context);
            progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressDialog.setContentView(R.layout.dialog_progress_layout);
            TextView textView = (TextView) progressDialog.findViewById(R.id.progressdialog_textview);
            textView.setText(msg);
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setOnCancelListener(cancelListener);
            progressDialog.setCancelable(true);
            progressDialog.setCanceledOnTouchOutside(false);

        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress == true) {
            progressDialog.show();
        }
    }

    /**
     * AsyncTask calls this instead of onPostExecute once the task is cancelled, so cleanup and the
     * cancel report have to happen here. Errors raised while aborting are ignored so that the
     * dialog still closes.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();

        if (!suppressCancel) {
            try {
                abortThread();
            } catch (Exception e) {

            }

            if (showProgress == true) {
                if (progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                // Cleared so that no later path tries to close the dialog again.
                showProgress = false;
            }

            if (cancelledByUser) {
                cancelledByUser = false;
                listener.onError(null, RequestCodes.REQUEST_CODE_CANCEL);
            }
        }

    }

    /**
     * Does nothing until doInBackground has created restCall, so a call made before the task
     * starts has no effect.
     */
    public void abortThread() {
        if (restCall != null) {
            restCall.abortRestCall();
        }
    }


    @Override
    protected ResponseContainer doInBackground(ServiceRequest... params) {
        ResponseContainer response = null;
        try {
            restCall = new RestCall();
            // Only the first request is used. An empty params array throws here; the generic catch
            // turns that into null, which onPostExecute reports as SERVICE_DOWN.
            requestCode = params[0].getRequestCode();
            response = restCall.execute(params[0]);

        } catch (ConnectTimeoutException connectTimeoutException) {
            // A timeout is not sent as null but as a fresh container whose only marker is the
            // CONNECTION_TIMEOUT code, so that onPostExecute can tell it apart from other
            // failures.
            response = new ResponseContainer();
            response.setErrorCode(ResponseCodes.CONNECTION_TIMEOUT.getResponseValue());
            connectTimeoutException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            response = null;

        }


        return response;
    }

    /**
     * The dialog is closed before any listener call, so a listener that opens its own UI does not
     * find this dialog still on screen.
     */
    @Override
    protected void onPostExecute(ResponseContainer result) {
        try {
            if (showProgress == true) {
                progressDialog.cancel();
                showProgress = false;
            }
            super.onPostExecute(result);
            // The null check comes first because a null result goes to the separate branch below.
            // A timeout is reported under the original request code, not the cancel code.
            if (result != null && result.getErrorCode() == ResponseCodes.CONNECTION_TIMEOUT.getResponseValue()) {
                result.setErrorCode(ResponseCodes.CONNECTION_TIMEOUT.getResponseValue());
                listener.onError(result, requestCode);
                return;
            }
            // A null result with the user-cancel flag still set, and cancels not suppressed, is
            // reported as REQUEST_CODE_CANCEL. Any other null, such as an exception in
            // doInBackground, becomes a new container carrying SERVICE_DOWN.
            if (result == null) {
                if (cancelledByUser && (!suppressCancel)) {
                    cancelledByUser = false;
                    listener.onError(result, RequestCodes.REQUEST_CODE_CANCEL);
                } else {
                    ResponseContainer response = new ResponseContainer();
                    response.setErrorCode(ResponseCodes.SERVICE_DOWN.getResponseValue());
                    listener.onError(response, requestCode);
                }
            } else {
                // Any non-null result that is not a timeout reaches onSuccess, even if it carries
                // some other error code, so the listener must check that code itself.
                listener.onSuccess(result);
            }
        } catch (Exception ex) {
            // Exceptions thrown by the listener are printed and swallowed, so a failing callback
            // never crashes the UI thread.
            ex.printStackTrace();
        }

    }

}
