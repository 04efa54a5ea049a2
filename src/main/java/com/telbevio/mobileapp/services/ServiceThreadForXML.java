/*
 * Runs one ServiceRequest through RestCall.executeForXML on a background thread and hands the raw
 * response string to an OnServiceXMLCompleteListener, with an optional cancellable progress
 * dialog. It follows the same lifecycle as ServiceThread, but it has no cancel suppression and no
 * timeout mapping: any exception, timeouts included, leaves the result null. The listener receives
 * the request code with both successes and errors, and a dialog cancel is reported as
 * REQUEST_CODE_CANCEL with a null body.
 */
package com.telbevio.mobileapp.services;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.Window;
import android.widget.TextView;

import com.telbevio.mobileapp.R;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.OnServiceXMLCompleteListener;

import org.apache.http.conn.ConnectTimeoutException;

public class ServiceThreadForXML extends AsyncTask<ServiceRequest, Void, String> {

    private Dialog progressDialog;

    private OnServiceXMLCompleteListener listener;

    private boolean showProgress;

    private boolean cancelledByUser = false;

    private RestCall restCall;

    private RequestCodes requestCode;

    /**
     * The flag is set before cancel(true), and the dialog cannot be told to ignore the cancel.
     */
    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            cancelledByUser = true;
            cancel(true);
        }
    };

    /**
     * The only constructor; it always sets the message text when a dialog is shown, and leaves
     * progressDialog null otherwise.
     */
    public ServiceThreadForXML(Context context, OnServiceXMLCompleteListener listener, boolean showProgressBar, String msg) {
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

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress == true) {
            progressDialog.show();
        }
    }

    /**
     * Runs instead of onPostExecute after cancellation. It aborts the request, closes the dialog
     * once and reports the cancel, and it guards the listener call because a failure here has
     * nowhere else to go.
     */
    @Override
    protected void onCancelled() {
        super.onCancelled();
        try{
            abortThread();
        }catch (Exception e){}

        if (showProgress == true) {
            if (progressDialog.isShowing()) {
                progressDialog.cancel();
            }
            showProgress = false;
        }
        if (cancelledByUser) {
            cancelledByUser = false;
            try {
                listener.onError(null, RequestCodes.REQUEST_CODE_CANCEL);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Does nothing until doInBackground has created restCall.
     */
    public void abortThread() {
        if (restCall != null) {
            restCall.abortRestCall();
        }
    }

    @Override
    protected String doInBackground(ServiceRequest... params) {
        String response = null;
        try {
            restCall = new RestCall();
            // Only params[0] is used; if the array is empty, the exception below leaves response
            // null.
            requestCode = params[0].getRequestCode();
            response = restCall.executeForXML(params[0]);
        } catch (ConnectTimeoutException connectTimeoutException) {
            // A connect timeout is only printed, so to the listener it looks the same as any other
            // failure: a null result under the request's code.
            connectTimeoutException.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    protected void onPostExecute(String result) {
        try {
            if (showProgress == true) {
                progressDialog.cancel();
                showProgress = false;
            }
            super.onPostExecute(result);
            // A null result goes to onError with a null body, under REQUEST_CODE_CANCEL if the
            // user cancelled and under the original request code otherwise.
            if (result == null) {
                if (cancelledByUser) {
                    cancelledByUser = false;
                    listener.onError(result, RequestCodes.REQUEST_CODE_CANCEL);
                } else {
                    listener.onError(result, requestCode);
                }
            } else {
                // Unlike ServiceThread, a success also passes the request code, so one listener
                // can tell several requests apart.
                listener.onSuccess(result, requestCode);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
