/*
 * Holds one page of trip history: a list of booking containers, a start record, a row count and an
 * end flag, plus the user id and period string. None of the fields carry @SerializedName, so any
 * reflective mapper has to match on the field names as written.
 */
package com.telbevio.mobileapp.domains;

import java.util.ArrayList;

public class MyTripsHistoryResponse {

    /**
     * Declared as ArrayList rather than List, so the setter accepts only that concrete type. A
     * null list is kept as it is, and toString prints it as "null".
     */
    private ArrayList<BookingConfirmationResponseContainer> bookings;
    private int fromRecord;
    private int numberOfRows;
    /**
     * Stays false unless it is set.
     */
    private boolean endOfRecords;
    private String userId;
    private String period;

    public ArrayList<BookingConfirmationResponseContainer> getBookings() {
        return bookings;
    }

    public void setBookings(ArrayList<BookingConfirmationResponseContainer> bookings) {
        this.bookings = bookings;
    }

    public int getFromRecord() {
        return fromRecord;
    }

    public void setFromRecord(int fromRecord) {
        this.fromRecord = fromRecord;
    }

    public int getNumberOfRows() {
        return numberOfRows;
    }

    public void setNumberOfRows(int numberOfRows) {
        this.numberOfRows = numberOfRows;
    }

    public boolean isEndOfRecords() {
        return endOfRecords;
    }

    public void setEndOfRecords(boolean endOfRecords) {
        this.endOfRecords = endOfRecords;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    @Override
    public String toString() {
        return "MyTripsHistoryResponse{" +
                "bookings=" + bookings +
                ", fromRecord=" + fromRecord +
                ", numberOfRows=" + numberOfRows +
                ", endOfRecords=" + endOfRecords +
                ", userId='" + userId + '\'' +
                ", period='" + period + '\'' +
                '}';
    }
}
