/*
 * The whole seat layout for a trip: the operator configuration plus the lower and upper decks,
 * each a list of SeatMapColumn. Parceling works as a chain: this class writes OperatorConfig, then
 * each deck as a typed list. Each column then writes its rows in turn. Writing and reading use the
 * same order: operatorConfig, lowerDeck, upperDeck.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SeatMapContainer implements Parcelable {

    private OperatorConfig operatorConfig;
    private List<SeatMapColumn> lowerDeck;
    private List<SeatMapColumn> upperDeck;

    public SeatMapContainer() {
    }

    /**
     * Mirrors writeToParcel field by field. A null deck was written as a null list, and
     * createTypedArrayList returns null for it, so a deck that was null stays null and an empty
     * deck stays empty.
     */
    protected SeatMapContainer(Parcel in) {
        // Uses OperatorConfig's class loader so the Parcel can find the concrete class when it
        // rebuilds the nested object.
        this.operatorConfig = in.readParcelable(OperatorConfig.class.getClassLoader());
        this.lowerDeck = in.createTypedArrayList(SeatMapColumn.CREATOR);
        this.upperDeck = in.createTypedArrayList(SeatMapColumn.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.operatorConfig, flags);
        dest.writeTypedList(this.lowerDeck);
        dest.writeTypedList(this.upperDeck);
    }

    /**
     * Android looks up this public static CREATOR to rebuild containers and arrays of them from a
     * Parcel.
     */
    public static final Creator<SeatMapContainer> CREATOR = new Creator<SeatMapContainer>() {
        @Override
        public SeatMapContainer createFromParcel(Parcel source) {
            return new SeatMapContainer(source);
        }

        @Override
        public SeatMapContainer[] newArray(int size) {
            return new SeatMapContainer[size];
        }
    };

    public OperatorConfig getOperatorConfig() {
        return operatorConfig;
    }

    public void setOperatorConfig(OperatorConfig operatorConfig) {
        this.operatorConfig = operatorConfig;
    }

    public List<SeatMapColumn> getLowerDeck() {
        return lowerDeck;
    }

    public void setLowerDeck(List<SeatMapColumn> lowerDeck) {
        this.lowerDeck = lowerDeck;
    }

    public List<SeatMapColumn> getUpperDeck() {
        return upperDeck;
    }

    public void setUpperDeck(List<SeatMapColumn> upperDeck) {
        this.upperDeck = upperDeck;
    }

    @Override
    public String toString() {
        return "SeatMapContainer{" +
                "operatorConfig=" + operatorConfig +
                ", lowerDeck=" + lowerDeck +
                ", upperDeck=" + upperDeck +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
