package com.telbevio.mobileapp.domains.database;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "pickup_point_details")
public class PickupPointDetails {

    /**
     * The database generates this local key on insert. It has no SerializedName and is separate
     * from pickupPointId.
     */
    @DatabaseField(columnName = "id", generatedId = true)
    private int id;
    /**
     * The schema does not make this unique, so several rows may carry the same value.
     */
    @DatabaseField(columnName = "pickup_point_details_id")
    private int pickupPointDetailsId;
    /**
     * Fixes the JSON key, so renaming the field does not change the name Gson reads and writes.
     */
    @SerializedName("pickupPointName")
    @DatabaseField(columnName = "pickup_point_name")
    private String pickupPointName;
    @SerializedName("departureTime")
    @DatabaseField(columnName = "departure_time")
    private String departureTime;
    @SerializedName("pickupPointId")
    @DatabaseField(columnName = "pickup_point_id")
    private String pickupPointId;

    /**
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return the pickupPointDetailsId
     */
    public int getPickupPointDetailsId() {
        return pickupPointDetailsId;
    }

    /**
     * @param pickupPointDetailsId the pickupPointDetailsId to set
     */
    public void setPickupPointDetailsId(int pickupPointDetailsId) {
        this.pickupPointDetailsId = pickupPointDetailsId;
    }

    /**
     * @return the pickupPointName
     */
    public String getPickupPointName() {
        return pickupPointName;
    }

    /**
     * @param pickupPointName the pickupPointName to set
     */
    public void setPickupPointName(String pickupPointName) {
        this.pickupPointName = pickupPointName;
    }

    /**
     * @return the departureTime
     */
    public String getDepartureTime() {
        return departureTime;
    }

    /**
     * @param arrivalTime the departureTime to set
     */
    public void setDepartureTime(String arrivalTime) {
        this.departureTime = arrivalTime;
    }

    /**
     * @return the pickupPointId
     */
    public String getPickupPointId() {
        return pickupPointId;
    }

    /**
     * @param pickupPointId the pickupPointId to set
     */
    public void setPickupPointId(String pickupPointId) {
        this.pickupPointId = pickupPointId;
    }


    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // Leaves out id and pickupPointDetailsId.
        return "PickupPointDetails [pickupPointName=" + pickupPointName + ", departureTime=" + departureTime
                + ", pickupPointId=" + pickupPointId + "]";
    }

}
