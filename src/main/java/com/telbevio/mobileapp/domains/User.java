/*
 * Gson-mapped signed-in user carrying profile fields, a token, verification flags, a promotional
 * wallet and preferred currency details. getMainCurrency is the only derived value: it prefers the
 * currency of the preferred main country and falls back to the mainCurrency field. The
 * verification flags, the wallet, the currency details and authenticationProvider have getters
 * only, so they change only when their fields are written directly, as in parsing.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

/**
 * The signed-in user, kept as the session and sent to the user update service.
 */
public class User {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("phoneNumber")
    private String phoneNumber;
    @SerializedName("phoneNumberCountryCode")
    private String phoneNumberCountryCode;
    @SerializedName("dob")
    private String dob;
    @SerializedName("gender")
    private String gender;
    @SerializedName("authenticationProvider")
    private String authenticationProvider;
    @SerializedName("token")
    private String token;
    /**
     * Read only as the fallback in getMainCurrency, so a value here is hidden whenever a preferred
     * main country exists.
     */
    @SerializedName("mainCurrency")
    private String mainCurrency;
    /**
     * The primitive booleans here default to false when the JSON omits their keys.
     */
    @SerializedName("walletVerified")
    private boolean walletVerified;
    @SerializedName("emailVerified")
    private boolean emailVerified;
    @SerializedName("mobileVerified")
    private boolean mobileVerified;
    /**
     * Null when the JSON has no "userPromotionalWallet" key.
     */
    @SerializedName("userPromotionalWallet")
    private BalanceDetails userPromotionalWallet;
    /**
     * Null for a user with no preferred currency, in which case getMainCurrency falls back to the
     * mainCurrency field.
     */
    @SerializedName("preferredCurrencyDetails")
    private PreferredCurrencyDetails preferredCurrencyDetails;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumberCountryCode() {
        return phoneNumberCountryCode;
    }

    public void setPhoneNumberCountryCode(String phoneNumberCountryCode) {
        this.phoneNumberCountryCode = phoneNumberCountryCode;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAuthenticationProvider() {
        return authenticationProvider;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** The currency of the preferred country once the user has one, else the currency of the login. */
    public String getMainCurrency() {
        // Both the details and their main country are null-checked before use. For example, a main
        // country with currency "MYR" gives "MYR" even when the field holds "SGD". If the main
        // country exists but its currency is null, null is returned and the field is never
        // consulted.
        if (preferredCurrencyDetails != null && preferredCurrencyDetails.getMainCountry() != null) {
            return preferredCurrencyDetails.getMainCountry().getMainCurrency();
        }
        return mainCurrency;
    }

    public boolean isWalletVerified() {
        return walletVerified;
    }

    public boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean isMobileVerified() {
        return mobileVerified;
    }

    public BalanceDetails getUserPromotionalWallet() {
        return userPromotionalWallet;
    }

    public PreferredCurrencyDetails getPreferredCurrencyDetails() {
        return preferredCurrencyDetails;
    }
}
