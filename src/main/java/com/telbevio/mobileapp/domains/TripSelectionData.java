/*
 * Holds one chosen trip as a plain mutable bean: operator and trip ids, a single fare, one pickup
 * point and one drop-off point, the meals list, bus type, a membership flag kept as int, departure
 * date, a Cod flag, from/to names and fares keyed by string. Unlike Trips it has no Gson
 * annotations and is not Parcelable, and it holds single pickup and drop-off entries where Trips
 * keeps lists. Every getter hands back the stored reference, so the meals list and the fare map
 * are shared with whoever set them.
 */
package com.telbevio.mobileapp.domains;

import java.util.List;
import java.util.Map;

public class TripSelectionData {

    private String tripId;
    private String operatorName;
    private String operatorCode;

    private FareDetails fareDetails;
    private PickupPointDetails pickupPointDetails;
    private DropoffPointDetails dropoffPointDetails;
    private List<Meals> mealsList;

    private String busType;
    /**
     * Package-private, unlike the other fields, so classes in this package can set it without the
     * setter; it is an int, not a boolean, and the code gives no range for it.
     */
    int isMembershipAvailable;

    private String departDate;
    /**
     * Its accessors are getCodAllowed and setCodAllowed rather than the is-prefixed names the
     * field suggests.
     */
    private boolean isCodAllowed;
    private String tripIdentifier;

    private  String from;
    private  String to;

    /**
     * Fares keyed by a string, kept next to the single fareDetails; nothing here keeps the two
     * consistent.
     */
    private Map<String, FareDetails> currencyVsFareDetails;

    public String getTripIdentifier() {
        return tripIdentifier;
    }

    public void setTripIdentifier(String tripIdentifier) {
        this.tripIdentifier = tripIdentifier;
    }

    public boolean getCodAllowed() {
        return isCodAllowed;
    }

    public void setCodAllowed(boolean isCodAllowed) {
        this.isCodAllowed = isCodAllowed;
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

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public FareDetails getFareDetails() {
        return fareDetails;
    }

    public void setFareDetails(FareDetails fareDetails) {
        this.fareDetails = fareDetails;
    }

    public PickupPointDetails getPickupPointDetails() {
        return pickupPointDetails;
    }

    public void setPickupPointDetails(PickupPointDetails pickupPointDetails) {
        this.pickupPointDetails = pickupPointDetails;
    }

    public DropoffPointDetails getDropoffPointDetails() {
        return dropoffPointDetails;
    }

    public void setDropoffPointDetails(DropoffPointDetails dropoffPointDetails) {
        this.dropoffPointDetails = dropoffPointDetails;
    }

    /**
     * Returns the stored list, or null if it was never set; no empty default is created.
     */
    public List<Meals> getMealsList() {
        return mealsList;
    }

    public void setMealsList(List<Meals> mealsList) {
        this.mealsList = mealsList;
    }

    public String getOperatorCode() {
        return operatorCode;
    }

    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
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

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public Map<String, FareDetails> getCurrencyVsFareDetails() {
        return currencyVsFareDetails;
    }

    public void setCurrencyVsFareDetails(Map<String, FareDetails> currencyVsFareDetails) {
        this.currencyVsFareDetails = currencyVsFareDetails;
    }



    @Override
    public String toString() {
        // Prints every field, delegating nested objects, the list and the map to their own
        // toString; string fields are quoted, so a null shows as 'null'.
        return "TripSelectionData{" +
                "tripId='" + tripId + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", operatorCode='" + operatorCode + '\'' +
                ", fareDetails=" + fareDetails +
                ", pickupPointDetails=" + pickupPointDetails +
                ", dropoffPointDetails=" + dropoffPointDetails +
                ", mealsList=" + mealsList +
                ", busType='" + busType + '\'' +
                ", isMembershipAvailable=" + isMembershipAvailable +
                ", departDate='" + departDate + '\'' +
                ", isCodAllowed=" + isCodAllowed +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", currencyVsFareDetails=" + currencyVsFareDetails +
                '}';
    }
}
