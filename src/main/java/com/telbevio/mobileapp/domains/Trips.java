/*
 * Models one trip from a search reply and moves it between Android components. Gson fills the
 * fields through @SerializedName keys, while writeToParcel and the private Parcel constructor copy
 * them in one fixed order, with WriteObjectMap and readObjectMap handling the fare map by a
 * size-prefixed encoding. CREATOR ties the two together so the platform can rebuild a Trips or an
 * array of them. The requestCode slot from the Responsible interface is set and read separately
 * and never enters the parcel.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Trips implements Parcelable, Responsible {

    @SerializedName("operatorCode")
    private String operatorCode;

    @SerializedName("operatorName")
    private String operatorName;

    @SerializedName("tripId")
    private String tripId;

    @SerializedName("fromCity")
    private String fromCity;

    @SerializedName("toCity")
    private String toCity;

    @SerializedName("arrivalTime")
    private String arrivalTime;

    @SerializedName("departTime")
    private String departTime;

    @SerializedName("meals")
    private List<Meals> meals;

    @SerializedName("tripFare")
    private String tripFare;

    /**
     * The JSON key is fareDetails although the field and its accessors are spelled fareDeatils;
     * renaming the field leaves the JSON mapping untouched.
     */
    @SerializedName("fareDetails")
    private FareDetails fareDeatils;

    @SerializedName("pickupPointDetails")
    private List<PickupPointDetails> pickupPointDetails;

    @SerializedName("dropoffPointDetails")
    private List<DropoffPointDetails> dropoffPointDetails;

    @SerializedName("seatAvailability")
    private String seatAvailability;

    @SerializedName("busType")
    private String busType;

    @SerializedName("tripIdentifier")
    private String tripIdentifier;

    /**
     * Read from the JSON key isMembershipAllowed and kept as an int, not a boolean.
     */
    @SerializedName("isMembershipAllowed")
    private int isMembershipAvailable;

    @SerializedName("currencyVsFareDetails")
    private Map<String, FareDetails> currencyVsFareDetails;


    /**
     * Mapped from the key codAllowed; its accessors are getCodAllowed and setCodAllowed.
     */
    @SerializedName("codAllowed")
    private boolean isCodAllowed;

    @SerializedName("departed")
    private boolean departed;

    /**
     * Required by Parcelable: createFromParcel hands the parcel to the private constructor, which
     * must read exactly what writeToParcel wrote.
     */
    public static final Creator<Trips> CREATOR = new Creator<Trips>() {
        @Override
        public Trips createFromParcel(Parcel in) {
            return new Trips(in);
        }

        @Override
        public Trips[] newArray(int size) {
            return new Trips[size];
        }
    };

    private RequestCodes requestCode;

    /**
     * Public no-argument constructor for Gson and callers; any field the JSON lacks keeps its Java
     * default of null, 0 or false.
     */
    public Trips() {}

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public List<Meals> getMeals() {
        return meals;
    }

    public void setMeals(List<Meals> meals) {
        this.meals = meals;
    }

    public String getTripFare() {
        return tripFare;
    }

    public void setTripFare(String tripFare) {
        this.tripFare = tripFare;
    }

    public FareDetails getFareDeatils() {
        return fareDeatils;
    }

    public void setFareDeatils(FareDetails fareDeatils) {
        this.fareDeatils = fareDeatils;
    }

    /**
     * Returns the stored list itself; after unparceling it is never null, but after Gson it is
     * null when the key is missing.
     */
    public List<PickupPointDetails> getPickupPointDetails() {
        return pickupPointDetails;
    }

    public String getTripIdentifier() {
        return tripIdentifier;
    }

    public void setTripIdentifier(String tripIdentifier) {
        this.tripIdentifier = tripIdentifier;
    }

    public void setPickupPointDetails(List<PickupPointDetails> pickupPointDetails) {
        this.pickupPointDetails = pickupPointDetails;
    }

    public List<DropoffPointDetails> getDropoffPointDetails() {
        return dropoffPointDetails;
    }

    public void setDropoffPointDetails(List<DropoffPointDetails> dropoffPointDetails) {
        this.dropoffPointDetails = dropoffPointDetails;
    }

    public String getSeatAvailability() {
        return seatAvailability;
    }

    public void setSeatAvailability(String seatAvailability) {
        this.seatAvailability = seatAvailability;
    }

    public String getBusType() {
        return busType;
    }

    public void setBusType(String busType) {
        this.busType = busType;
    }

    public int getIsMembershipAvailable() {
        return isMembershipAvailable;
    }

    public void setIsMembershipAvailable(int isMembershipAvailable) {
        this.isMembershipAvailable = isMembershipAvailable;
    }

    public Map<String, FareDetails> getCurrencyVsFareDetails() {
        return currencyVsFareDetails;
    }

    public void setCurrencyVsFareDetails(Map<String, FareDetails> currencyVsFareDetails) {
        this.currencyVsFareDetails = currencyVsFareDetails;
    }

    public boolean isDeparted() {
        return departed;
    }

    public void setDeparted(boolean departed) {
        this.departed = departed;
    }

    @Override
    public void setRequestCode(RequestCodes requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public RequestCodes getRequestCode() {
        return requestCode;
    }

    public boolean getCodAllowed() {
        return isCodAllowed;
    }

    public void setCodAllowed(boolean isCodAllowed) {
        this.isCodAllowed = isCodAllowed;
    }

    @Override
    public String toString() {
        return "Trips{" +
                "operatorCode='" + operatorCode + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", tripId='" + tripId + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", toCity='" + toCity + '\'' +
                ", arrivalTime='" + arrivalTime + '\'' +
                ", departTime='" + departTime + '\'' +
                ", meals=" + meals +
                ", tripFare='" + tripFare + '\'' +
                ", fareDeatils=" + fareDeatils +
                ", pickupPointDetails=" + pickupPointDetails +
                ", dropoffPointDetails=" + dropoffPointDetails +
                ", seatAvailability='" + seatAvailability + '\'' +
                ", busType='" + busType + '\'' +
                ", isMembershipAvailable=" + isMembershipAvailable +
                ", currencyVsFareDetails=" + currencyVsFareDetails +
                ", isCodAllowed=" + isCodAllowed +
                ", tripIdentifier='" + tripIdentifier + '\'' +
                ", departed=" + departed +
                ", requestCode=" + requestCode +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // The write order is a contract with the private constructor: each value must be read back
        // in this same position, so adding or moving a field means changing both methods together.
        parcel.writeString(operatorCode);
        parcel.writeString(operatorName);
        parcel.writeString(tripId);
        parcel.writeString(fromCity);
        parcel.writeString(toCity);
        parcel.writeString(arrivalTime);
        parcel.writeString(departTime);
        // Lists are written with writeTypedList and the fare with writeParcelable, so Meals,
        // PickupPointDetails, DropoffPointDetails and FareDetails must themselves be Parcelable.
        parcel.writeTypedList(meals);
        parcel.writeString(tripFare);
        parcel.writeParcelable(fareDeatils, flags);
        parcel.writeTypedList(pickupPointDetails);
        parcel.writeTypedList(dropoffPointDetails);
        parcel.writeString(seatAvailability);
        parcel.writeString(busType);
        parcel.writeString(tripIdentifier);
        parcel.writeInt(isMembershipAvailable);
        // The fare map goes through WriteObjectMap, which writes a size and then key/value pairs,
        // or -1 for a null map.
        WriteObjectMap(parcel, flags);
        // Booleans travel as one byte each, 1 for true and 0 for false.
        parcel.writeByte((byte) (isCodAllowed ? 1 : 0));
        parcel.writeByte((byte) (departed ? 1 : 0));
    }

    private Trips(Parcel in) {
        operatorCode = in.readString();
        operatorName = in.readString();
        tripId = in.readString();
        fromCity = in.readString();
        toCity = in.readString();
        arrivalTime = in.readString();
        departTime = in.readString();
        // The fields have no initializers, so this check always passes here and a fresh list is
        // created; readTypedList then fills it, and the field stays non-null even for a trip whose
        // list was null when written.
        if(meals == null) {
            meals = new ArrayList<Meals>();
        }
        in.readTypedList(meals, Meals.CREATOR);
        tripFare = in.readString();
        // Uses the FareDetails class loader so the nested parcelable can be instantiated; a null
        // written by writeParcelable comes back as null.
        fareDeatils = in.readParcelable(FareDetails.class.getClassLoader());
        if(pickupPointDetails == null) {
            pickupPointDetails = new ArrayList<PickupPointDetails>();
        }
        in.readTypedList(pickupPointDetails, PickupPointDetails.CREATOR);
        if(dropoffPointDetails == null) {
            dropoffPointDetails = new ArrayList<DropoffPointDetails>();
        }
        in.readTypedList(dropoffPointDetails, DropoffPointDetails.CREATOR);
        seatAvailability = in.readString();
        busType = in.readString();
        tripIdentifier = in.readString();
        isMembershipAvailable = in.readInt();
        // Must come after isMembershipAvailable and before the two flag bytes, matching the order
        // in writeToParcel.
        currencyVsFareDetails = readObjectMap(in);
        // isCodAllowed tests for 1 and departed for non-zero; with the 1/0 bytes written above,
        // both give back the original value.
        isCodAllowed = in.readByte() == 1;
        departed = in.readByte() != 0;
    }

    /**
     * Encodes currencyVsFareDetails for the parcel. Example: a map holding two entries writes 2,
     * then key one, value one, key two, value two; an empty map writes just 0, so readObjectMap
     * can tell it apart from a null map.
     */
    public void WriteObjectMap(Parcel parcel, int flags) {
        // -1 marks a missing map, as expected by readObjectMap
        if (currencyVsFareDetails == null) {
            parcel.writeInt(-1);
            return;
        }
        parcel.writeInt(currencyVsFareDetails.size());
        for (Map.Entry<String, FareDetails> entry : currencyVsFareDetails.entrySet()) {
            parcel.writeString(entry.getKey());
            parcel.writeParcelable(entry.getValue(), flags);
        }
    }

    /**
     * Reads back what WriteObjectMap wrote: a count, then that many string keys each followed by a
     * FareDetails. A count of -1 yields null and 0 yields an empty map. The result is always a
     * HashMap, so any ordering of the written map is not kept, and a repeated key would keep the
     * last value read.
     */
    public static Map<String, FareDetails> readObjectMap(Parcel parcel) {
        int size = parcel.readInt();
        if (size == -1) {
            return null;
        }
        else {
            Map<String, FareDetails> map = new HashMap<String, FareDetails>();
            for (int i = 0; i < size; ++i) {
                String key = parcel.readString();
                FareDetails value = parcel.readParcelable(FareDetails.class.getClassLoader());
                map.put(key, value);
            }
            return map;
        }
    }

}
