/*
 * Holds one user setting, a preferred currency string, null until set. The setter parameter
 * differs from the field only in case, so the bare assignment reaches the field.
 */
package com.telbevio.mobileapp.domains;

public class UserPreference {
    private String Preferred_Currency;

    public UserPreference() { }

    public String getPreferred_Currency() {
        return Preferred_Currency;
    }

    public void setPreferred_Currency(String preferred_Currency) {
        Preferred_Currency = preferred_Currency;
    }

    @Override
    public String toString() {
        return "UserPreference{" +
                "Preferred_Currency='" + Preferred_Currency + '\'' +
                '}';
    }
}
