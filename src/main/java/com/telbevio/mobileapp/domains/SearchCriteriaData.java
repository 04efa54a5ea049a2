/*
 * Parcelable search criteria passed between Android components: an id, name and code for each
 * city, a departure date and a passenger count, all held as Strings. writeToParcel and the private
 * Parcel constructor must handle the eight fields in the same order, and CREATOR is the entry
 * point that rebuilds an instance. toString joins the names, date and count into one line.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the user searches for: cities, departure date (yyyy-MM-dd) and number of passengers.
 */
public class SearchCriteriaData implements Parcelable {

    private String fromCityId;
    private String toCityId;
    private String fromCityName;
    private String toCityName;
    private String fromCityCode;
    private String toCityCode;
    private String depDate;
    /**
     * The passenger count is a String, so arithmetic on it needs Integer.parseInt, which throws on
     * null or non-numeric text.
     */
    private String noOfPax;

    /**
     * The public no-argument constructor leaves every field null.
     */
    public SearchCriteriaData() {
    }

    public String getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(String fromCityId) {
        this.fromCityId = fromCityId;
    }

    public String getToCityId() {
        return toCityId;
    }

    public void setToCityId(String toCityId) {
        this.toCityId = toCityId;
    }

    public String getFromCityName() {
        return fromCityName;
    }

    public void setFromCityName(String fromCityName) {
        this.fromCityName = fromCityName;
    }

    public String getToCityName() {
        return toCityName;
    }

    public void setToCityName(String toCityName) {
        this.toCityName = toCityName;
    }

    public String getFromCityCode() {
        return fromCityCode;
    }

    public void setFromCityCode(String fromCityCode) {
        this.fromCityCode = fromCityCode;
    }

    public String getToCityCode() {
        return toCityCode;
    }

    public void setToCityCode(String toCityCode) {
        this.toCityCode = toCityCode;
    }

    public String getDepDate() {
        return depDate;
    }

    public void setDepDate(String depDate) {
        this.depDate = depDate;
    }

    public String getNoOfPax() {
        return noOfPax;
    }

    public void setNoOfPax(String noOfPax) {
        this.noOfPax = noOfPax;
    }

    @Override
    public String toString() {
        // Null fields print as "null". For example, names "X" and "Y", an unset depDate and
        // noOfPax "2" give "X - Y, null, 2".
        return fromCityName + " - " + toCityName + ", " + depDate + ", " + noOfPax;
    }

    public static final Creator<SearchCriteriaData> CREATOR = new Creator<SearchCriteriaData>() {
        public SearchCriteriaData createFromParcel(Parcel in) {
            return new SearchCriteriaData(in);
        }

        // Android calls this to size the array when it unparcels an array of this type.
        public SearchCriteriaData[] newArray(int size) {
            return new SearchCriteriaData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must stay identical to the read order in SearchCriteriaData(Parcel). A
        // new field must go in at the same position in both methods, or every later value lands in
        // the wrong field.
        dest.writeString(this.fromCityId);
        dest.writeString(this.toCityId);
        dest.writeString(this.fromCityName);
        dest.writeString(this.toCityName);
        dest.writeString(this.fromCityCode);
        dest.writeString(this.toCityCode);
        dest.writeString(this.depDate);
        dest.writeString(this.noOfPax);
    }

    private SearchCriteriaData(Parcel in) {
        this.fromCityId = in.readString();
        this.toCityId = in.readString();
        this.fromCityName = in.readString();
        this.toCityName = in.readString();
        this.fromCityCode = in.readString();
        this.toCityCode = in.readString();
        this.depDate = in.readString();
        this.noOfPax = in.readString();
    }
}
