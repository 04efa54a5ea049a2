// Stand-in for the Facebook SDK's GraphResponse: here always an error, the Graph API not being reachable.
package com.facebook;

public class GraphResponse {
    private final String error;

    GraphResponse(String error) {
        this.error = error;
    }

    @Override
    public String toString() {
        return "GraphResponse{error=" + error + "}";
    }
}
