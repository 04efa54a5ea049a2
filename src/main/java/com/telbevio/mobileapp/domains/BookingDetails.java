/*
 * Describes one booked trip within a confirmation: trip id and pnr, origin and destination, pickup
 * and drop-off points and times, travel and arrival dates, operator, a FareSplitUp breakdown, an
 * offline flag, and an error code and message of its own. Gson fills the annotated fields from
 * JSON, and the Parcelable pair writeToParcel and the private Parcel constructor moves them
 * between components in one fixed order. BookingConfirmationResponseContainer rebuilds lists of
 * these through CREATOR. It also implements Responsible through a requestCode that is kept out of
 * the parcel.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.google.gson.annotations.SerializedName;

public class BookingDetails implements Parcelable, Responsible {

    /**
     * errorCode and errorMessage sit on each booking, so one item in a list can carry a failure
     * independently of the others.
     */
    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("tripId")
    private String tripId;

    /**
     * Nested Parcelable; a null value survives parceling as null.
     */
    @SerializedName("fareSplitUp")
    private FareSplitUp fareSplitUp;

    @SerializedName("from")
    private String from;

    @SerializedName("to")
    private String to;

    @SerializedName("pnr")
    private String pnr;

    @SerializedName("pickupPoint")
    private String pickupPoint;

    @SerializedName("dropoffPoint")
    private String dropoffPoint;

    @SerializedName("errorMessage")
    private String errorMessage;

    /**
     * Dates and times are kept as the strings received; nothing here parses or checks their
     * format.
     */
    @SerializedName("travelDate")
    private String travelDate;

    @SerializedName("operator")
    private String operator;

    @SerializedName("arrivalDate")
    private String arrivalDate;

    @SerializedName("pickupTime")
    private String pickupTime;

    @SerializedName("dropoffTime")
    private String dropoffTime;

    /**
     * Primitive, so when no value is set it is false rather than null.
     */
    @SerializedName("bookingOffline")
    private boolean bookingOffline;

    /**
     * No SerializedName and not parceled: after a round trip through CREATOR this is null until
     * setRequestCode is called.
     */
    private RequestCodes requestCode;

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public FareSplitUp getFareSplitUp() {
        return fareSplitUp;
    }

    public void setFareSplitUp(FareSplitUp fareSplitUp) {
        this.fareSplitUp = fareSplitUp;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getPnr() {
        return pnr;
    }

    public void setPnr(String pnr) {
        this.pnr = pnr;
    }

    public String getPickupPoint() {
        return pickupPoint;
    }

    public void setPickupPoint(String pickupPoint) {
        this.pickupPoint = pickupPoint;
    }

    public String getDropoffPoint() {
        return dropoffPoint;
    }

    public void setDropoffPoint(String dropoffPoint) {
        this.dropoffPoint = dropoffPoint;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getTravelDate() {
        return travelDate;
    }

    public void setTravelDate(String travelDate) {
        this.travelDate = travelDate;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * Returns whatever setRequestCode last stored, which is null on an instance rebuilt from a
     * parcel.
     */
    @Override
    public RequestCodes getRequestCode() {
        return requestCode;
    }

    @Override
    public void setRequestCode(RequestCodes requestCode) {
        this.requestCode = requestCode;
    }

    public String getArrivalDate() {
        return arrivalDate;
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getDropoffTime() {
        return dropoffTime;
    }

    public void setDropoffTime(String dropoffTime) {
        this.dropoffTime = dropoffTime;
    }

    public boolean isBookingOffline() {
        return bookingOffline;
    }

    public void setBookingOffline(boolean bookingOffline) {
        this.bookingOffline = bookingOffline;
    }

    /**
     * Includes requestCode even though it is not parceled, so the text can differ before and after
     * a parcel round trip.
     */
    @Override
    public String toString() {
        return "BookingDetails [errorCode=" + errorCode + ", tripId=" + tripId + ", fareSplitUp=" + fareSplitUp
                + ", from=" + from + ", to=" + to + ", pnr=" + pnr + ", pickupPoint=" + pickupPoint
                + ", dropoffPoint=" + dropoffPoint + ", errorMessage=" + errorMessage + ", travelDate=" + travelDate
                + ", operator=" + operator + ", arrivalDate=" + arrivalDate + ", pickupTime=" + pickupTime
                + ", dropoffTime=" + dropoffTime +  ", bookingOffline=" + bookingOffline+ ", requestCode=" + requestCode + "]";
    }

    /**
     * Fifteen values in a fixed order: thirteen strings, fareSplitUp as a nested parcelable in
     * third place, and bookingOffline as a byte at the end. The constructor must read them in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(errorCode);
        dest.writeString(tripId);
        dest.writeParcelable(fareSplitUp, flags);
        dest.writeString(from);
        dest.writeString(to);
        dest.writeString(pnr);
        dest.writeString(pickupPoint);
        dest.writeString(dropoffPoint);
        dest.writeString(errorMessage);
        dest.writeString(travelDate);
        dest.writeString(operator);
        dest.writeString(arrivalDate);
        dest.writeString(pickupTime);
        dest.writeString(dropoffTime);
        // true is written as 1 and false as 0.
        dest.writeByte(bookingOffline ? (byte) 1 : (byte) 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by readTypedList in BookingConfirmationResponseContainer to rebuild each list element.
     */
    public final static Creator<BookingDetails> CREATOR = new Creator<BookingDetails>() {
        @Override
        public BookingDetails createFromParcel(Parcel in) {
            return new BookingDetails(in);
        }

        @Override
        public BookingDetails[] newArray(int size) {

            return new BookingDetails[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel uses; for example, swapping the reads of from and
     * to here would silently exchange origin and destination after unparceling.
     */
    private BookingDetails(Parcel in) {
        errorCode = in.readString();
        tripId = in.readString();
        fareSplitUp = in.readParcelable(FareSplitUp.class.getClassLoader());
        from = in.readString();
        to = in.readString();
        pnr = in.readString();
        pickupPoint = in.readString();
        dropoffPoint = in.readString();
        errorMessage = in.readString();
        travelDate = in.readString();
        operator = in.readString();
        arrivalDate = in.readString();
        pickupTime = in.readString();
        dropoffTime = in.readString();
        // Any non-zero byte reads as true.
        bookingOffline = in.readByte() != 0;
    }

}
