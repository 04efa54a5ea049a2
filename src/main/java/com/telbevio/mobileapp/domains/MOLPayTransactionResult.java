/*
 * Holds the fields of a payment transaction result as read from JSON by Gson. Each @SerializedName
 * gives the exact, case-sensitive key that fills its field. The getters and setters do no
 * checking, and toString prints every field.
 */
package com.telbevio.mobileapp.domains;

import com.google.gson.annotations.SerializedName;

/**
 * DTO class for MOLPay transaction response.
 *
 */

public class MOLPayTransactionResult {
    /**
     * Keys are matched exactly as written, including the mixed case of "txn_ID" and the capital
     * "Error". Renaming a Java field is harmless, but changing an annotation string stops that key
     * from being read.
     */
    @SerializedName("status_code")
    private String status_code;
    /**
     * Stored as a double, so a missing key leaves 0.0, which cannot be told apart from a real zero
     * amount.
     */
    @SerializedName("amount")
    private double amount;
    @SerializedName("chksum")
    private String chksum;
    @SerializedName("msgType")
    private String msgType;
    /**
     * Like paydate, this is a primitive int. An absent key gives 0 rather than null, and a JSON
     * value that is not a whole number makes Gson fail the whole parse.
     */
    @SerializedName("pInstruction")
    private int pInstruction;
    @SerializedName("order_id")
    private String order_id;
    @SerializedName("err_desc")
    private String err_desc;
    @SerializedName("channel")
    private String channel;
    @SerializedName("app_code")
    private String app_code;
    @SerializedName("txn_ID")
    private String txn_ID;
    @SerializedName("paydate")
    private int paydate;
    /**
     * The field name starts with a capital letter. setError can assign it without "this." because
     * its lowercase parameter error does not shadow the field.
     */
    @SerializedName("Error")
    private String Error;

    public String getStatus_code() {
        return status_code;
    }

    public void setStatus_code(String status_code) {
        this.status_code = status_code;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getChksum() {
        return chksum;
    }

    public void setChksum(String chksum) {
        this.chksum = chksum;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getpInstruction() {
        return pInstruction;
    }

    public void setpInstruction(int pInstruction) {
        this.pInstruction = pInstruction;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getErr_desc() {
        return err_desc;
    }

    public void setErr_desc(String err_desc) {
        this.err_desc = err_desc;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public String getTxn_ID() {
        return txn_ID;
    }

    public void setTxn_ID(String txn_ID) {
        this.txn_ID = txn_ID;
    }

    public int getPaydate() {
        return paydate;
    }

    public void setPaydate(int paydate) {
        this.paydate = paydate;
    }

    public String getError() {
        return Error;
    }

    public void setError(String error) {
        Error = error;
    }


    @Override
    public String toString() {
        return "MOLPayTransactionResult{" +
                "status_code='" + status_code + '\'' +
                ", amount=" + amount +
                ", chksum='" + chksum + '\'' +
                ", msgType='" + msgType + '\'' +
                ", pInstruction=" + pInstruction +
                ", order_id='" + order_id + '\'' +
                ", err_desc='" + err_desc + '\'' +
                ", channel='" + channel + '\'' +
                ", app_code='" + app_code + '\'' +
                ", txn_ID='" + txn_ID + '\'' +
                ", paydate=" + paydate +
                ", Error='" + Error + '\'' +
                '}';
    }

}
