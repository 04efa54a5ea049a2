/*
 * Makes one blocking HTTP call for the legacy services. The URL and body come from the
 * ServiceRequest and its Request. The reply is either parsed into the request's response class or
 * returned as raw text. A time-out becomes a ConnectTimeoutException, and any other I/O error
 * becomes a RuntimeException. The connection is always closed when the call ends.
 */
package com.telbevio.mobileapp.services;

import android.util.Log;

import com.google.gson.Gson;
import com.telbevio.mobileapp.domains.Request;
import com.telbevio.mobileapp.domains.ResponseContainer;
import com.telbevio.mobileapp.domains.constant.RequestFormat;
import com.telbevio.mobileapp.domains.constant.RequestMethod;
import com.telbevio.mobileapp.domains.constant.WebServiceType;
import com.telbevio.mobileapp.utils.CTBConstants;
import com.telbevio.mobileapp.utils.RequestBuilder;

import org.apache.http.conn.ConnectTimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * The HTTP call behind ServiceThread and ServiceThreadForXML: the URL is the base of the request's web service
 * type, then the service's path and method; the parameters go as query string or form, or the JSON as body.
 */
public class RestCall {

    private static final String TAG = "RestCall";
    private static final int TIMEOUT_MILLIS = 30000;

    /**
     * Kept as a field so abortRestCall can disconnect it while a call is running. One instance
     * therefore handles one call at a time.
     */
    private HttpURLConnection connection;

    /**
     * Parses the reply text into the request's response class with Gson. Then it stamps the
     * request code so listeners can tell which call answered.
     */
    public ResponseContainer execute(ServiceRequest serviceRequest) throws ConnectTimeoutException {
        String body = call(serviceRequest);
        ResponseContainer response = new Gson().fromJson(body, serviceRequest.getResponsibleClass());
        response.setRequestCode(serviceRequest.getRequestCode());
        return response;
    }

    /**
     * The same call, but the raw reply text is returned unparsed.
     */
    public String executeForXML(ServiceRequest serviceRequest) throws ConnectTimeoutException {
        return call(serviceRequest);
    }

    public void abortRestCall() {
        if (connection != null) {
            connection.disconnect();
        }
    }

    private String call(ServiceRequest serviceRequest) throws ConnectTimeoutException {
        Request request = serviceRequest.getRequest();
        boolean post = request.getRequestMethod() == RequestMethod.POST;
        boolean json = request.getRequestFormat() == RequestFormat.JSON;
        // The base URL is followed by the path and the method. For example, the API base plus
        // "/booking/" plus "confirm".
        String url = getBaseUrl(request.getWebServiceType()) + serviceRequest.getPath() + serviceRequest.getMethod();
        // The parameters become a form-encoded string, or null when there are none.
        String params = request.getRequestParams() == null ? null : RequestBuilder.buildFormPostData(request.getRequestParams());
        // A GET carries the parameters in the query string. A POST sends them in the body below.
        if (!post && params != null) {
            url += "?" + params;
        }
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod(request.getRequestMethod().name());
            if (post) {
                // A JSON request sends the JSON object, and any other request sends the form
                // string.
                String payload = json ? request.getRequestParamsJson().toString() : params;
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", json ? "application/json" : "application/x-www-form-urlencoded");
                OutputStream out = connection.getOutputStream();
                // With no payload, an empty body is still written.
                out.write(payload == null ? new byte[0] : payload.getBytes("UTF-8"));
                out.close();
            }
            int status = connection.getResponseCode();
            // Status 400 and above is read from the error stream. That stream may be null, which
            // the loop below checks, giving an empty reply.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            Log.d(TAG, url + " -> " + status);
            // The reply is decoded as UTF-8, whatever charset the server declared.
            return bytes.toString("UTF-8");
        } catch (SocketTimeoutException e) {
            // Connect and read time-outs both arrive here, and callers see a
            // ConnectTimeoutException.
            throw new ConnectTimeoutException(e.getMessage());
        } catch (java.io.IOException e) {
            // Other I/O failures are rethrown unchecked.
            throw new RuntimeException(e);
        } finally {
            // Disconnects on success and on failure alike.
            abortRestCall();
        }
    }

    private static String getBaseUrl(String webServiceType) {
        // Only the WEB type uses the web base URL. Any other value, including null, goes to the
        // API base.
        if (WebServiceType.WEB.getWebServiceTypeValue().equals(webServiceType)) {
            return CTBConstants.WEB_URL;
        }
        return CTBConstants.API_URL;
    }
}
