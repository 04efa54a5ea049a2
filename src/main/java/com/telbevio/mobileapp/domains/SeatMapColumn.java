/*
 * One column of a seat map: a column id and its ordered SeatMapRow list. It implements Parcelable
 * by writing the id and then the typed row list, and reading them back in the same order.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class SeatMapColumn implements Parcelable {


    private String columnId;

    private List<SeatMapRow> seatMapRow;

    public SeatMapColumn() {
    }


    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public List<SeatMapRow> getSeatMapRow() {
        return seatMapRow;
    }

    public void setSeatMapRow(List<SeatMapRow> seatMapRow) {
        this.seatMapRow = seatMapRow;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.columnId);
        // Writes the rows through SeatMapRow's own Parcelable code, so SeatMapRow must stay
        // Parcelable for this to work.
        dest.writeTypedList(seatMapRow);
    }

    /**
     * Private, so only CREATOR builds instances from a Parcel.
     */
    private SeatMapColumn(Parcel in) {
        this.columnId = in.readString();
        // The field has no initializer, so it is always null here and a new list is created every
        // time. readTypedList fills a list it is given and needs that list to exist first.
        if (seatMapRow == null) {
            seatMapRow = new ArrayList<>();
        }
        in.readTypedList(seatMapRow, SeatMapRow.CREATOR);
    }

    /**
     * Android finds this public static CREATOR to rebuild columns when a Parcel holds them,
     * including inside SeatMapContainer's deck lists.
     */
    public static final Parcelable.Creator<SeatMapColumn> CREATOR = new Parcelable.Creator<SeatMapColumn>() {
        @Override
        public SeatMapColumn createFromParcel(Parcel source) {
            return new SeatMapColumn(source);
        }

        @Override
        public SeatMapColumn[] newArray(int size) {
            return new SeatMapColumn[size];
        }
    };


    @Override
    public String toString() {
        return "SeatMapColumn [columnId=" + columnId + ", seatMapRow=" + seatMapRow + "]";
    }

}
