/*
 * Holds one drop-off point, with its arrival time, name and id as JSON-mapped strings. Equality
 * and hashing look only at the name, so collections treat points that share a name as the same
 * point. It is Parcelable, writing and reading its three strings in a fixed order.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class DropoffPointDetails implements Parcelable {

    @SerializedName("arrivalTime")
    private String arrivalTime;

    @SerializedName("dropOffPointName")
    private String dropOffPointName;

    @SerializedName("dropOffPointId")
    private String dropOffPointId;

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getDropOffPointName() {
        return dropOffPointName;
    }

    public void setDropOffPointName(String dropOffPointName) {
        this.dropOffPointName = dropOffPointName;
    }

    public String getDropOffPointId() {
        return dropOffPointId;
    }

    public void setDropOffPointId(String dropOffPointId) {
        this.dropOffPointId = dropOffPointId;
    }

    @Override
    public String toString() {
        return "DropoffPointDetails [arrivalTime=" + arrivalTime + ", dropOffPointName="
                + dropOffPointName + ", dropOffPointId=" + dropOffPointId + "]";
    }

    /**
     * Hashes only dropOffPointName, matching equals; a null name gives 31*1+0 = 31, and the name
     * "A" gives 31+65 = 96.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((dropOffPointName == null) ? 0 : dropOffPointName.hashCode());
        return result;
    }

    /**
     * Equality depends only on dropOffPointName: two points with the same name but a different id
     * or arrival time are equal, so a HashSet keeps just one of them. The getClass comparison
     * means a subclass instance never equals an instance of this class.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        DropoffPointDetails other = (DropoffPointDetails) obj;
        // Two null names count as equal.
        if (dropOffPointName == null) {
            if (other.dropOffPointName != null)
                return false;
        } else if (!dropOffPointName.equals(other.dropOffPointName))
            return false;
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Three strings in declaration order; the private constructor reads them back in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(arrivalTime);
        dest.writeString(dropOffPointName);
        dest.writeString(dropOffPointId);
    }

    public DropoffPointDetails() {
    }

    private DropoffPointDetails(Parcel in) {
        arrivalTime = in.readString();
        dropOffPointName = in.readString();
        dropOffPointId = in.readString();
    }

    public static final Creator<DropoffPointDetails> CREATOR = new Creator<DropoffPointDetails>() {
        @Override
        public DropoffPointDetails createFromParcel(Parcel in) {
            return new DropoffPointDetails(in);
        }

        @Override
        public DropoffPointDetails[] newArray(int size) {

            return new DropoffPointDetails[size];
        }
    };

}
