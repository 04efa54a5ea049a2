/*
 * Operator value with one name field, usable as a Parcelable and in hash-based collections. Both
 * equals and hashCode depend only on operatorName, so two instances with the same name, or both
 * with a null name, compare equal and hash alike.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bus operator offered in the search result filter.
 */
public class Operator implements Parcelable {

    private String operatorName;

    public Operator() {
    }

    public String getOperatorName() {
        return operatorName;
    }

    /**
     * Changing the name changes the hash, so an Operator held in a HashSet or used as a HashMap
     * key must not be renamed while it is stored there.
     */
    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    @Override
    public int hashCode() {
        // A null name hashes to 0, which matches equals treating two null names as equal.
        return operatorName == null ? 0 : operatorName.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Compares with getClass rather than instanceof, so an instance of a subclass is never
        // equal to a plain Operator.
        if (obj == null || getClass() != obj.getClass())
            return false;
        Operator other = (Operator) obj;
        return operatorName == null ? other.operatorName == null : operatorName.equals(other.operatorName);
    }

    public static final Creator<Operator> CREATOR = new Creator<Operator>() {
        public Operator createFromParcel(Parcel in) {
            return new Operator(in);
        }

        public Operator[] newArray(int size) {
            return new Operator[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string written here is the one read back by Operator(Parcel).
        dest.writeString(this.operatorName);
    }

    private Operator(Parcel in) {
        this.operatorName = in.readString();
    }
}
