package com.telbevio.mobileapp.domains;

/**
 * A pick-up or drop-off point as listed for the selected trip.
 */
public class PointData {

    private String pointName;
    private String pointTime;

    public String getPointName() {
        return pointName;
    }

    public void setPointName(String pointName) {
        this.pointName = pointName;
    }

    public String getPointTime() {
        return pointTime;
    }

    public void setPointTime(String pointTime) {
        this.pointTime = pointTime;
    }
}
