/*
 * Holds seven flags, a day count and an operator code for one operator, and moves them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must keep the same
 * field order, because a Parcel stores no field names. A mismatch shifts every value read after
 * it.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

public class OperatorConfig implements Parcelable {

    private boolean codAllowed;
    private boolean membershipAllowed;
    private int minDaysBeforeTrip;
    private boolean nationalityRequired;
    private String operatorCode;
    private boolean paxDobRequired;
    private boolean paxIdExpiryRequired;
    private boolean paxIdRequired;
    private boolean paxPhoneNumber;

    /**
     * Builds an empty instance for the setters to fill. Every flag starts false, the day count 0
     * and the code null.
     */
    public OperatorConfig() {
    }


    /**
     * Reads the values in exactly the order writeToParcel wrote them. Each flag comes back from
     * one byte, and any non-zero byte means true.
     */
    protected OperatorConfig(Parcel in) {
        codAllowed = in.readByte() != 0;
        membershipAllowed = in.readByte() != 0;
        minDaysBeforeTrip = in.readInt();
        nationalityRequired = in.readByte() != 0;
        // readString returns null when null was written, so a missing operator code comes back as
        // null after the round trip.
        operatorCode = in.readString();
        paxDobRequired = in.readByte() != 0;
        paxIdExpiryRequired = in.readByte() != 0;
        paxIdRequired = in.readByte() != 0;
        paxPhoneNumber = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each flag is stored as one byte, 1 for true and 0 for false, which the Parcel
        // constructor turns back into a boolean.
        dest.writeByte((byte) (codAllowed ? 1 : 0));
        dest.writeByte((byte) (membershipAllowed ? 1 : 0));
        // The int sits between the second and third flags. Moving this line without moving the
        // matching readInt would make the reader take flag bytes as part of the int.
        dest.writeInt(minDaysBeforeTrip);
        dest.writeByte((byte) (nationalityRequired ? 1 : 0));
        dest.writeString(operatorCode);
        dest.writeByte((byte) (paxDobRequired ? 1 : 0));
        dest.writeByte((byte) (paxIdExpiryRequired ? 1 : 0));
        dest.writeByte((byte) (paxIdRequired ? 1 : 0));
        dest.writeByte((byte) (paxPhoneNumber ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors that need special handling.
        return 0;
    }

    /**
     * Android looks up this static field by name to rebuild the type from a parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<OperatorConfig> CREATOR = new Creator<OperatorConfig>() {
        @Override
        public OperatorConfig createFromParcel(Parcel in) {
            return new OperatorConfig(in);
        }

        @Override
        public OperatorConfig[] newArray(int size) {
            return new OperatorConfig[size];
        }
    };

    public boolean isCodAllowed() {
        return codAllowed;
    }

    public void setCodAllowed(boolean codAllowed) {
        this.codAllowed = codAllowed;
    }

    public boolean isMembershipAllowed() {
        return membershipAllowed;
    }

    public void setMembershipAllowed(boolean membershipAllowed) {
        this.membershipAllowed = membershipAllowed;
    }

    /**
     * Returns the day count as an int, which is 0 when it was never set.
     */
    public int isMinDaysBeforeTrip() {
        return minDaysBeforeTrip;
    }

    public void setMinDaysBeforeTrip(int minDaysBeforeTrip) {
        this.minDaysBeforeTrip = minDaysBeforeTrip;
    }

    public boolean isNationalityRequired() {
        return nationalityRequired;
    }

    public void setNationalityRequired(boolean nationalityRequired) {
        this.nationalityRequired = nationalityRequired;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public boolean isPaxDobRequired() {
        return paxDobRequired;
    }

    public void setPaxDobRequired(boolean paxDobRequired) {
        this.paxDobRequired = paxDobRequired;
    }

    public boolean isPaxIdExpiryRequired() {
        return paxIdExpiryRequired;
    }

    public void setPaxIdExpiryRequired(boolean paxIdExpiryRequired) {
        this.paxIdExpiryRequired = paxIdExpiryRequired;
    }

    public boolean isPaxIdRequired() {
        return paxIdRequired;
    }

    public void setPaxIdRequired(boolean paxIdRequired) {
        this.paxIdRequired = paxIdRequired;
    }

    public boolean isPaxPhoneNumber() {
        return paxPhoneNumber;
    }

    public void setPaxPhoneNumber(boolean paxPhoneNumber) {
        this.paxPhoneNumber = paxPhoneNumber;
    }


    @Override
    public String toString() {
        return "OperatorConfig{" +
                "codAllowed=" + codAllowed +
                ", membershipAllowed=" + membershipAllowed +
                ", minDaysBeforeTrip=" + minDaysBeforeTrip +
                ", nationalityRequired=" + nationalityRequired +
                ", operatorCode='" + operatorCode + '\'' +
                ", paxDobRequired=" + paxDobRequired +
                ", paxIdExpiryRequired=" + paxIdExpiryRequired +
                ", paxIdRequired=" + paxIdRequired +
                ", paxPhoneNumber=" + paxPhoneNumber +
                '}';
    }
}
