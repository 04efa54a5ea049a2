/*
 * Header of a seat map response: the operator configuration, an error code and message, and the
 * seat map as a raw XML string. It holds only data, with no parsing and no Parcelable support.
 */
package com.telbevio.mobileapp.domains;

public class SeatMapContainerHeader {

    private OperatorConfig operatorConfig;
    private int errorCode;
    private String errorMsg;
    /**
     * Holds the XML as text; no parsing of it happens in this class.
     */
    private String seatMapXML;

    public OperatorConfig getOperatorConfig() {
        return operatorConfig;
    }

    public void setOperatorConfig(OperatorConfig operatorConfig) {
        this.operatorConfig = operatorConfig;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getSeatMapXML() {
        return seatMapXML;
    }

    public void setSeatMapXML(String seatMapXML) {
        this.seatMapXML = seatMapXML;
    }

    /**
     * Prints the whole seatMapXML string, so a log line can be as long as the seat map itself.
     */
    @Override
    public String toString() {
        return "SeatMapContainerHeader{" +
                "errorCode=" + errorCode +
                ", errorMsg='" + errorMsg + '\'' +
                ", seatMapXML='" + seatMapXML + '\'' +
                ", operatorConfig=" + operatorConfig +
                '}';
    }
}
