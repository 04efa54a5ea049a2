/*
 * Carries a sync reply decoded by Gson: version strings, an update flag, a country cache version,
 * one main country plus the full country list, a new-user flag and a store version string. Each
 * JSON key maps through @SerializedName to a public field that also has a getter and setter, so
 * callers may read either way and see the same value. Keys missing from the JSON leave strings and
 * objects null, booleans false and the int at 0.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SyncResponseContainer extends ResponseContainer {

    @SerializedName("versionNumber")
    public String versionNumber;

    @SerializedName("updateAvailable")
    public boolean updateAvailable;

    @SerializedName("appVersionNumber")
    public String appVersionNumber;

    @SerializedName("dbVersionNumber")
    public String dbVersionNumber;

    @SerializedName("countryCacheVersion")
    public int countryCacheVersion;

    @SerializedName("mainCountry")
    public Country mainCountry;

    /**
     * Declared as ArrayList, while getAllCountries hands it out as a List; the setter still
     * demands an ArrayList.
     */
    @SerializedName("allCountries")
    public ArrayList<Country> allCountries;

    @SerializedName("newUser")
    public boolean newUser;

    @SerializedName("androidPlayStoreVersion")
    public String androidPlayStoreVersion;

    public String getVersionNumber() {
        return versionNumber;
    }

    public void setVersionNumber(String versionNumber) {
        this.versionNumber = versionNumber;
    }

    public boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public String getAppVersionNumber() {
        return appVersionNumber;
    }

    public void setAppVersionNumber(String appVersionNumber) {
        this.appVersionNumber = appVersionNumber;
    }

    public String getDbVersionNumber() {
        return dbVersionNumber;
    }

    public void setDbVersionNumber(String dbVersionNumber) {
        this.dbVersionNumber = dbVersionNumber;
    }

    public Country getMainCountry() {
        return mainCountry;
    }

    public void setMainCountry(Country mainCountry) {
        this.mainCountry = mainCountry;
    }

    /**
     * Returns the field itself, not a copy, so changes made through the result show up in this
     * object.
     */
    public List<Country> getAllCountries() {
        return allCountries;
    }

    public void setAllCountries(ArrayList<Country> allCountries) {
        this.allCountries = allCountries;
    }

    public int getCountryCacheVersion() {
        return countryCacheVersion;
    }

    public void setCountryCacheVersion(int countryCacheVersion) {
        this.countryCacheVersion = countryCacheVersion;
    }

    public boolean isNewUser() {
        return newUser;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public String getAndroidPlayStoreVersion() {
        return androidPlayStoreVersion;
    }

    public void setAndroidPlayStoreVersion(String androidPlayStoreVersion) {
        this.androidPlayStoreVersion = androidPlayStoreVersion;
    }

    @Override
    public String toString() {
        // Only fields declared here appear, and anything held by ResponseContainer is left out;
        // strings are wrapped in single quotes, so a null prints as 'null'.
        return "SyncResponseContainer{" +
                "versionNumber='" + versionNumber + '\'' +
                ", updateAvailable=" + updateAvailable +
                ", appVersionNumber='" + appVersionNumber + '\'' +
                ", dbVersionNumber='" + dbVersionNumber + '\'' +
                ", countryCacheVersion=" + countryCacheVersion +
                ", mainCountry=" + mainCountry +
                ", allCountries=" + allCountries +
                ", newUser=" + newUser +
                ", androidPlayStoreVersion='" + androidPlayStoreVersion + '\'' +
                '}';
    }
}
