package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The countries (currencies) a wallet user may pay in, and the one chosen.
 */
public class PreferredCurrencyDetails {

    @SerializedName("countries")
    private ArrayList<Country> countries;

    @SerializedName("mainCountry")
    private Country mainCountry;

    public ArrayList<Country> getCountries() {
        return countries;
    }

    public Country getMainCountry() {
        return mainCountry;
    }

    public void setMainCountry(Country mainCountry) {
        this.mainCountry = mainCountry;
    }
}
