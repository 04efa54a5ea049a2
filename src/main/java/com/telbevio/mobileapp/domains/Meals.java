/*
 * Gson-mapped meal option that can also be passed between Android components as a Parcelable.
 * CREATOR is what Android calls to rebuild it, through the private Parcel constructor, which must
 * read the fields in the order writeToParcel writes them.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A meal option of a trip.
 */
public class Meals implements Parcelable {

    @SerializedName("optionCode")
    private String optionCode;

    @SerializedName("optionName")
    private String optionName;

    /**
     * The public no-argument constructor leaves both fields null; the Parcel constructor is
     * private and is reached only through CREATOR.
     */
    public Meals() {
    }

    public String getOptionCode() {
        return optionCode;
    }

    public void setOptionCode(String optionCode) {
        this.optionCode = optionCode;
    }

    public String getOptionName() {
        return optionName;
    }

    public void setOptionName(String optionName) {
        this.optionName = optionName;
    }

    public static final Creator<Meals> CREATOR = new Creator<Meals>() {
        public Meals createFromParcel(Parcel in) {
            return new Meals(in);
        }

        public Meals[] newArray(int size) {
            return new Meals[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order, optionCode then optionName, must match the reads in Meals(Parcel), or
        // the two values come back swapped.
        dest.writeString(this.optionCode);
        dest.writeString(this.optionName);
    }

    private Meals(Parcel in) {
        this.optionCode = in.readString();
        this.optionName = in.readString();
    }
}
