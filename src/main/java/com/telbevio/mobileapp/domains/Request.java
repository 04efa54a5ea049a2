/*
 * Describes one outgoing web-service call: its parameters as either a String map or a JSONObject,
 * its format and method as RequestFormat and RequestMethod values, and a webServiceType string.
 * The class does not check that the parameter holder matching requestFormat has been set, so the
 * two holders can be set independently.
 */
package com.telbevio.mobileapp.domains;

import com.telbevio.mobileapp.domains.constant.RequestFormat;
import com.telbevio.mobileapp.domains.constant.RequestMethod;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * A legacy web service request as built by RequestBuilder.
 */
public class Request {

    /**
     * Declared as a HashMap rather than a Map, so callers must supply that concrete type. The
     * setter stores the reference as it is, so later changes to the caller's map show through.
     */
    private HashMap<String, String> requestParams;
    /**
     * The setter also stores this JSONObject by reference, so later edits to the object change
     * what this request carries.
     */
    private JSONObject requestParamsJson;
    private RequestFormat requestFormat;
    private RequestMethod requestMethod;
    private String webServiceType;

    public HashMap<String, String> getRequestParams() {
        return requestParams;
    }

    /**
     * Passing null clears the map parameters.
     */
    public void setRequestParams(HashMap<String, String> requestParams) {
        this.requestParams = requestParams;
    }

    public JSONObject getRequestParamsJson() {
        return requestParamsJson;
    }

    public void setRequestParamsJson(JSONObject requestParamsJson) {
        this.requestParamsJson = requestParamsJson;
    }

    public RequestFormat getRequestFormat() {
        return requestFormat;
    }

    public void setRequestFormat(RequestFormat requestFormat) {
        this.requestFormat = requestFormat;
    }

    public RequestMethod getRequestMethod() {
        return requestMethod;
    }

    public void setRequestMethod(RequestMethod requestMethod) {
        this.requestMethod = requestMethod;
    }

    public String getWebServiceType() {
        return webServiceType;
    }

    public void setWebServiceType(String webServiceType) {
        this.webServiceType = webServiceType;
    }
}
