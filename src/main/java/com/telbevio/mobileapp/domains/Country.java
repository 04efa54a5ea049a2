/*
 * Gson-mapped country record in which each field binds to the same-named JSON key through
 * @SerializedName, so renaming a Java field leaves the wire format unchanged. Only the main
 * currency can be changed after parsing. User.getMainCurrency reads that currency through the main
 * country of PreferredCurrencyDetails.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A country the app sells in, with its currencies.
 */
public class Country {

    @SerializedName("name")
    private String name;

    @SerializedName("countryCode")
    private String countryCode;

    @SerializedName("mainCurrency")
    private String mainCurrency;

    @SerializedName("availableCurrencies")
    private List<String> availableCurrencies;

    public String getName() {
        return name;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getMainCurrency() {
        return mainCurrency;
    }

    public void setMainCurrency(String mainCurrency) {
        this.mainCurrency = mainCurrency;
    }

    /**
     * Returns the parsed list itself, not a copy, or null when the JSON lacked the key.
     */
    public List<String> getAvailableCurrencies() {
        return availableCurrencies;
    }
}
