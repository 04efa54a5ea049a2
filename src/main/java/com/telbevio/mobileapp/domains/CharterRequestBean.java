/*
 * Holds a charter enquiry as fourteen text fields with getters and setters, and is Parcelable so
 * it can travel in an Intent or a Bundle. writeToParcel writes the fields in a fixed order. The
 * private Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A bus charter (rent-a-bus) enquiry.
 */
public class CharterRequestBean implements Parcelable {

    private String name;
    private String number;
    private String email;
    private String enqType;
    private String from;
    private String to;
    private String departDate;
    private String departTime;
    private String busUse;
    private String comfortLevel;
    private String remarks;
    /**
     * The passenger count is text, not a number, so it is stored and parcelled as a string.
     */
    private String paxNumber;
    /**
     * Return date and time may stay null; writeString and readString carry a null through the
     * parcel unchanged.
     */
    private String returnDate;
    private String returnTime;

    /**
     * Used to build an empty enquiry, since the only other constructor is private and reads a
     * Parcel.
     */
    public CharterRequestBean() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEnqType() {
        return enqType;
    }

    public void setEnqType(String enqType) {
        this.enqType = enqType;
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

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public String getBusUse() {
        return busUse;
    }

    public void setBusUse(String busUse) {
        this.busUse = busUse;
    }

    public String getComfortLevel() {
        return comfortLevel;
    }

    public void setComfortLevel(String comfortLevel) {
        this.comfortLevel = comfortLevel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getPaxNumber() {
        return paxNumber;
    }

    public void setPaxNumber(String paxNumber) {
        this.paxNumber = paxNumber;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public void setReturnDate(String returnDate) {
        this.returnDate = returnDate;
    }

    public String getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(String returnTime) {
        this.returnTime = returnTime;
    }

    /**
     * Android looks up this exact static field name to rebuild the object from a parcel.
     */
    public static final Creator<CharterRequestBean> CREATOR = new Creator<CharterRequestBean>() {
        public CharterRequestBean createFromParcel(Parcel in) {
            return new CharterRequestBean(in);
        }

        public CharterRequestBean[] newArray(int size) {
            return new CharterRequestBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor field by field. A
        // new field has to go at the same place in both, or every later field is read into the
        // wrong member.
        dest.writeString(this.name);
        dest.writeString(this.number);
        dest.writeString(this.email);
        dest.writeString(this.enqType);
        dest.writeString(this.from);
        dest.writeString(this.to);
        dest.writeString(this.departDate);
        dest.writeString(this.departTime);
        dest.writeString(this.busUse);
        dest.writeString(this.comfortLevel);
        dest.writeString(this.remarks);
        dest.writeString(this.paxNumber);
        dest.writeString(this.returnDate);
        dest.writeString(this.returnTime);
    }

    private CharterRequestBean(Parcel in) {
        // Reads the fields back in the order writeToParcel wrote them.
        this.name = in.readString();
        this.number = in.readString();
        this.email = in.readString();
        this.enqType = in.readString();
        this.from = in.readString();
        this.to = in.readString();
        this.departDate = in.readString();
        this.departTime = in.readString();
        this.busUse = in.readString();
        this.comfortLevel = in.readString();
        this.remarks = in.readString();
        this.paxNumber = in.readString();
        this.returnDate = in.readString();
        this.returnTime = in.readString();
    }
}
