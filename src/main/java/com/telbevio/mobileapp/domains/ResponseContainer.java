/*
 * Base of the Gson-parsed responses. errorCode and errorMessage come from the JSON body, while
 * requestCode is set afterwards through the Responsible interface. Subclasses add their own
 * fields.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;
import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.Responsible;

/**
 * Base of every legacy web service response; errorCode 0 means OK.
 */
public class ResponseContainer implements Responsible {

    /**
     * An int, so it defaults to 0 when the key is absent, which reads as success.
     */
    @SerializedName("errorCode")
    private int errorCode;

    @SerializedName("errorMessage")
    private String errorMessage;

    /**
     * transient, so Gson neither reads nor writes it; it stays null until setRequestCode is
     * called.
     */
    private transient RequestCodes requestCode;

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public RequestCodes getRequestCode() {
        return requestCode;
    }

    @Override
    public void setRequestCode(RequestCodes requestCode) {
        this.requestCode = requestCode;
    }
}
