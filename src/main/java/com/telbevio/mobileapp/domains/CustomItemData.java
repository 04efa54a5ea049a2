/*
 * Holds one list entry with a header name, an isHeader flag, an item name, a selection flag, a
 * Country and a code, all set through setters after the no-arg constructor. It is Parcelable, but
 * only headerName, isHeader, itemName and isSelected are written and read, so an instance rebuilt
 * through CREATOR has mainCountry and Code left null.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomItemData implements Parcelable{
    private String headerName;
    private boolean isHeader;
    private String itemName;
    private boolean isSelected;
    private Country mainCountry;
    /**
     * Capitalised field reached through getCode and setCode; it is left out of both toString and
     * the parcel.
     */
    private String Code;

    public String getHeaderName() {
        return headerName;
    }

    public void setHeaderName(String headerName) {
        this.headerName = headerName;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public void setHeader(boolean header) {
        isHeader = header;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public Country getMainCountry() {
        return mainCountry;
    }

    public void setMainCountry(Country mainCountry) {
        this.mainCountry = mainCountry;
    }

    /**
     * @return the code
     */
    public String getCode() {
        return Code;
    }

    /**
     * @param code the code to set
     */
    public void setCode(String code) {
        this.Code = code;
    }

    /**
     * Lists every field except Code.
     */
    @Override
    public String toString() {
        return "CustomItemData{" +
                "headerName='" + headerName + '\'' +
                ", isHeader=" + isHeader +
                ", itemName='" + itemName + '\'' +
                ", isSelected=" + isSelected +
                ", mainCountry=" + mainCountry +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Four values in order: headerName, the isHeader byte, itemName, the isSelected byte; the
     * Parcel constructor mirrors this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headerName);
        dest.writeByte(isHeader ? (byte) 1 : (byte) 0);
        dest.writeString(itemName);
        dest.writeByte(isSelected ? (byte) 1 : (byte) 0);
    }

    /**
     * No-arg constructor for building entries field by field with setters.
     */
    public CustomItemData() {
    }

    /**
     * Public, so callers can also build an entry straight from a parcel; mainCountry and Code stay
     * null.
     */
    public CustomItemData(Parcel in) {
        headerName = in.readString();
        isHeader = in.readByte() != 0;
        itemName = in.readString();
        // Any non-zero byte reads as true.
        isSelected = in.readByte() != 0;
    }

    public static final Creator<CustomItemData> CREATOR = new Creator<CustomItemData>() {
        @Override
        public CustomItemData createFromParcel(Parcel in) {
            return new CustomItemData(in);
        }

        @Override
        public CustomItemData[] newArray(int size) {

            return new CustomItemData[size];
        }
    };
}
