package com.telbevio.mobileapp.domains.database;

import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * Represent the trip details for each available trip.
 */
@DatabaseTable(tableName = "trips")
public class Trips implements Responsible {

    /**
     * The database generates this on insert, and it is 0 before that. It is unrelated to tripId
     * and tripIdentifier, which hold values set by callers.
     */
    @DatabaseField(generatedId = true, columnName = "id")
    private int id;
    @DatabaseField(columnName = "operator_code")
    private String operatorCode;
    @DatabaseField(columnName = "operator_name")
    private String operatorName;
    @DatabaseField(columnName = "trip_id")
    private String tripId;
    @DatabaseField(columnName = "from_city")
    private String fromCity;
    @DatabaseField(columnName = "to_city")
    private String toCity;
    /**
     * The getter and setter hand over the same Date instance. Changing a returned Date therefore
     * changes this trip's time without any setter call.
     */
    @DatabaseField(columnName = "arrival_time")
    private Date arrivalTime;
    @DatabaseField(columnName = "depart_time")
    private Date departTime;
    /**
     * A float keeps about seven significant digits. For example, 12345.67 is held as
     * 12345.669921875.
     */
    @DatabaseField(columnName = "trip_fare")
    private float tripFare;
    /**
     * Held as text, so no numeric check is applied when it is stored.
     */
    @DatabaseField(columnName = "seat_availability")
    private String seatAvailability;
    /**
     * These ids are plain ints rather than foreign-key objects, so nothing links to or checks the
     * referenced rows. An id that was never set reads as 0.
     */
    @DatabaseField(columnName = "fare_details_id")
    private int fareDetailsId;
    @DatabaseField(columnName = "meals_id")
    private int mealsId;
    @DatabaseField(columnName = "pickup_point_details_id")
    private int pickupPointDetailsId;
    @DatabaseField(columnName = "dropoff_point_details_id")
    private int dropoffPointDetailsId;
    @DatabaseField(columnName = "bus_type")
    private String busType;
    /**
     * Stored as an int column rather than a boolean, and isCodAllowed works the same way. Any
     * integer value is kept as given.
     */
    @DatabaseField(columnName = "is_membership_available")
    private int isMembershipAvailable;
    /**
     * The column is named currency, while the field and its accessors use currencyVsFareDetails.
     * Renaming the field leaves the column name unchanged.
     */
    @DatabaseField(columnName = "currency")
    private String currencyVsFareDetails;
    @DatabaseField(columnName = "is_cod_allowed")
    private int isCodAllowed;
    @DatabaseField(columnName = "trip_identifier")
    private String tripIdentifier;

    public String getTripIdentifier() {
        return tripIdentifier;
    }

    public void setTripIdentifier(String tripIdentifier) {
        this.tripIdentifier = tripIdentifier;
    }

    /**
     * @return the isCodAllowed
     */
    public int getIsCodAllowed() {
        return isCodAllowed;
    }

    /**
     * @param isCodAllowed the isCodAllowed to set
     */
    public void setIsCodAllowed(int isCodAllowed) {
        this.isCodAllowed = isCodAllowed;
    }

    /**
     * @return the currencyVsFareDetails
     */
    public String getCurrencyVsFareDetails() {
        return currencyVsFareDetails;
    }

    /**
     * @param currencyVsFareDetails the currencyVsFareDetails to set
     */
    public void setCurrencyVsFareDetails(String currencyVsFareDetails) {
        this.currencyVsFareDetails = currencyVsFareDetails;
    }

    /**
     * @return the id
     */
    public int getId() {
        return this.id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the operatorCode
     */
    public String getOperatorCode() {
        return this.operatorCode;
    }

    /**
     * @param operatorCode the operatorCode to set
     */
    public void setOperatorCode(String operatorCode) {
        this.operatorCode = operatorCode;
    }

    /**
     * @return the operatorName
     */
    public String getOperatorName() {
        return this.operatorName;
    }

    /**
     * @param operatorName the operatorName to set
     */
    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    /**
     * @return the tripId
     */
    public String getTripId() {
        return this.tripId;
    }

    /**
     * @param tripId the tripId to set
     */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    /**
     * @return the fromCity
     */
    public String getFromCity() {
        return this.fromCity;
    }

    /**
     * @param fromCity the fromCity to set
     */
    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    /**
     * @return the toCity
     */
    public String getToCity() {
        return this.toCity;
    }

    /**
     * @param toCity the toCity to set
     */
    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    /**
     * @return the arrivalTime
     */
    public Date getArrivalTime() {
        return this.arrivalTime;
    }

    /**
     * @param arrivalTime the arrivalTime to set
     */
    public void setArrivalTime(Date arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    /**
     * @return the departTime
     */
    public Date getDepartTime() {
        return this.departTime;
    }

    /**
     * @param departTime the departTime to set
     */
    public void setDepartTime(Date departTime) {
        this.departTime = departTime;
    }

    /**
     * @return the tripFare
     */
    public float getTripFare() {
        return this.tripFare;
    }

    /**
     * @param tripFare the tripFare to set
     */
    public void setTripFare(float tripFare) {
        this.tripFare = tripFare;
    }

    /**
     * @return the seatAvailability
     */
    public String getSeatAvailability() {
        return this.seatAvailability;
    }

    /**
     * @param seatAvailability the seatAvailability to set
     */
    public void setSeatAvailability(String seatAvailability) {
        this.seatAvailability = seatAvailability;
    }

    /**
     * @return the fareDetailsId
     */
    public int getFareDetailsId() {
        return this.fareDetailsId;
    }

    /**
     * @param fareDetailsId the fareDetailsId to set
     */
    public void setFareDetailsId(int fareDetailsId) {
        this.fareDetailsId = fareDetailsId;
    }

    /**
     * @return the mealsId
     */
    public int getMealsId() {
        return this.mealsId;
    }

    /**
     * @param mealsId the mealsId to set
     */
    public void setMealsId(int mealsId) {
        this.mealsId = mealsId;
    }

    /**
     * @return the pickupPointDetailsId
     */
    public int getPickupPointDetailsId() {
        return this.pickupPointDetailsId;
    }

    /**
     * @param pickupPointDetailsId the pickupPointDetailsId to set
     */
    public void setPickupPointDetailsId(int pickupPointDetailsId) {
        this.pickupPointDetailsId = pickupPointDetailsId;
    }

    /**
     * @return the dropoffPointDetailsId
     */
    public int getDropoffPointDetailsId() {
        return this.dropoffPointDetailsId;
    }

    /**
     * @param dropoffPointDetailsId the dropoffPointDetailsId to set
     */
    public void setDropoffPointDetailsId(int dropoffPointDetailsId) {
        this.dropoffPointDetailsId = dropoffPointDetailsId;
    }

    /**
     * @return the busType
     */
    public String getBusType() {
        return this.busType;
    }

    /**
     * @param busType the busType to set
     */
    public void setBusType(String busType) {
        this.busType = busType;
    }

    /**
     * @return the isMembershipAvailable
     */
    public int getIsMembershipAvailable() {
        return isMembershipAvailable;
    }

    /**
     * @param isMembershipAvailable the isMembershipAvailable to set
     */
    public void setIsMembershipAvailable(int isMembershipAvailable) {
        this.isMembershipAvailable = isMembershipAvailable;
    }

    /**
     * This is not a DatabaseField, so it is never stored and is null on trips loaded from the
     * table. Unlike the one in Passenger, it is not transient.
     */
    private RequestCodes requestCode;

    @Override
    public void setRequestCode(RequestCodes code) {
        this.requestCode = code;

    }

    @Override
    public RequestCodes getRequestCode() {
        return this.requestCode;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Includes requestCode, which exists only in memory, alongside the stored columns.
        return "Trips{" +
                "id=" + id +
                ", operatorCode='" + operatorCode + '\'' +
                ", operatorName='" + operatorName + '\'' +
                ", tripId='" + tripId + '\'' +
                ", fromCity='" + fromCity + '\'' +
                ", toCity='" + toCity + '\'' +
                ", arrivalTime=" + arrivalTime +
                ", departTime=" + departTime +
                ", tripFare=" + tripFare +
                ", seatAvailability='" + seatAvailability + '\'' +
                ", fareDetailsId=" + fareDetailsId +
                ", mealsId=" + mealsId +
                ", pickupPointDetailsId=" + pickupPointDetailsId +
                ", dropoffPointDetailsId=" + dropoffPointDetailsId +
                ", busType='" + busType + '\'' +
                ", isMembershipAvailable=" + isMembershipAvailable +
                ", currencyVsFareDetails='" + currencyVsFareDetails + '\'' +
                ", isCodAllowed=" + isCodAllowed +
                ", tripIdentifier='" + tripIdentifier + '\'' +
                ", requestCode=" + requestCode +
                '}';
    }

}
