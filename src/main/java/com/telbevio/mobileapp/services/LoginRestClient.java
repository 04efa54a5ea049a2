/*
 * Builds the login API on the main API base and provides the session header for signed-in calls.
 * The static helpers need no client instance.
 */
package com.telbevio.mobileapp.services;

import com.telbevio.mobileapp.domains.User;
import com.telbevio.mobileapp.interfaces.LoginServices;
import com.telbevio.mobileapp.utils.CTBConstants;

import java.util.HashMap;
import java.util.Map;

public class LoginRestClient extends BaseRestClient {
    /**
     * The request header that carries the session token.
     */
    public static final String SESSION_HEADER = "x-auth-token";
    private LoginServices loginServices;

    public LoginRestClient() {
        // Uses the main API base URL. The second argument is passed to BaseRestClient.
        super(CTBConstants.API_URL, false);
        loginServices = retrofit.create(LoginServices.class);
    }

    public LoginServices getLoginServices() {
        return this.loginServices;
    }

    /**
     * Headers that carry the user's session token to the services that need a signed in user.
     */
    public static Map<String, String> getSessionHeaderMap(String token) {
        Map<String, String> headers = new HashMap<String, String>();
        // A null token becomes "", so the header is always present, just empty.
        headers.put(SESSION_HEADER, token == null ? "" : token);
        return headers;
    }

    public static Map<String, String> getSessionHeaderMap(User user) {
        // A missing user is treated the same as a missing token.
        return getSessionHeaderMap(user == null ? null : user.getToken());
    }
}
