/*
 * Parcelable row pairing an id with one nested Seat. The seat is parcelled as a nested Parcelable,
 * so its own write and read order governs its fields.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A row of a seat map column, holding its seat.
 */
public class SeatMapRow implements Parcelable {

    private String id;
    private Seat seat;

    public SeatMapRow() {
    }

    /**
     * id has no getter; within this class it is only carried through parcelling.
     */
    public void setId(String id) {
        this.id = id;
    }

    public Seat getSeat() {
        return seat;
    }

    public void setSeat(Seat seat) {
        this.seat = seat;
    }

    public static final Creator<SeatMapRow> CREATOR = new Creator<SeatMapRow>() {
        public SeatMapRow createFromParcel(Parcel in) {
            return new SeatMapRow(in);
        }

        public SeatMapRow[] newArray(int size) {
            return new SeatMapRow[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        // writeParcelable writes the Seat's class name before its data, and a null seat is written
        // as a null marker that reads back as null.
        dest.writeParcelable(this.seat, flags);
    }

    private SeatMapRow(Parcel in) {
        this.id = in.readString();
        // Seat's class loader is passed so the class named in the parcel can be resolved. The id
        // is read first, mirroring the write order.
        this.seat = in.readParcelable(Seat.class.getClassLoader());
    }
}
