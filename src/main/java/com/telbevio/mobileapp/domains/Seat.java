/*
 * Parcelable seat holding a column id, a seat number and a status string. writeToParcel and the
 * private Parcel constructor must keep the three fields in the same order. Only columnId has no
 * getter.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One seat of the seat map; status "0" is free, "10" selected by the user.
 */
public class Seat implements Parcelable {

    private String columnId;
    private String seatNumber;
    /**
     * The status is held as text, so any check against the documented codes is a string
     * comparison.
     */
    private String status;

    public Seat() {
    }

    /**
     * columnId can be set but has no getter; within this class it is only carried through
     * parcelling.
     */
    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getSeatNumber() {
        return seatNumber;
    }

    public void setSeatNumber(String seatNumber) {
        this.seatNumber = seatNumber;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public static final Creator<Seat> CREATOR = new Creator<Seat>() {
        public Seat createFromParcel(Parcel in) {
            return new Seat(in);
        }

        public Seat[] newArray(int size) {
            return new Seat[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order columnId, seatNumber, status must match the reads in Seat(Parcel).
        dest.writeString(this.columnId);
        dest.writeString(this.seatNumber);
        dest.writeString(this.status);
    }

    private Seat(Parcel in) {
        this.columnId = in.readString();
        this.seatNumber = in.readString();
        this.status = in.readString();
    }
}
