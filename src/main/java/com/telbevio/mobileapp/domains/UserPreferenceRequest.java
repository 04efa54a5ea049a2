/*
 * Pairs a user email with one UserPreference for a preference request. Both fields are null until
 * set, and toString nests the preference's own toString output inside its own.
 */
package com.telbevio.mobileapp.domains;

public class UserPreferenceRequest {

    private String userEmail;

    private UserPreference userPreferences;

    public UserPreferenceRequest() { }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public UserPreference getUserPreferences() {
        return userPreferences;
    }

    public void setUserPreferences(UserPreference userPreferences) {
        this.userPreferences = userPreferences;
    }

    @Override
    public String toString() {
        return "UserPreferenceRequest{" +
                "userEmail='" + userEmail + '\'' +
                ", userPreferences=" + userPreferences +
                '}';
    }
}
