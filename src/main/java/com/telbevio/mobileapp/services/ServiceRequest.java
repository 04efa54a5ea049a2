package com.telbevio.mobileapp.services;

import android.content.Context;

import com.telbevio.mobileapp.domains.Request;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestCodes;

/**
 * A call of the legacy web services: the request, the service it goes to (path and method),
 * the class its response is read into and the request code the listeners get back.
 */
public class ServiceRequest {

    private Request request;
    private Context context;
    private String method;
    private String path;
    private Class<? extends ResponseContainer> responsibleClass;
    private RequestCodes requestCode;

    public ServiceRequest(Request request, Context context) {
        this.request = request;
        this.context = context;
    }

    public Request getRequest() {
        return request;
    }

    public Context getContext() {
        return context;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Class<? extends ResponseContainer> getResponsibleClass() {
        return responsibleClass;
    }

    public void setResponsibleClass(Class<? extends ResponseContainer> responsibleClass) {
        this.responsibleClass = responsibleClass;
    }

    public RequestCodes getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(RequestCodes requestCode) {
        this.requestCode = requestCode;
    }
}
