/*
 * Holds four monetary figures for a payment, read from JSON through Gson keys and passed between
 * Android components as a Parcelable. The Parcel constructor reads the doubles in the same order
 * writeToParcel writes them: walletCashback, instantCashback, walletAmountUsed, payableAmount. All
 * four are doubles, so a change to the order on one side only would not fail; it would silently
 * swap amounts.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class PaymentDetails implements Parcelable{

    @SerializedName("walletCashback")
    private double walletCashback;

    @SerializedName("instantCashback")
    private double instantCashback;

    @SerializedName("walletAmountUsed")
    private double walletAmountUsed;

    @SerializedName("payableAmount")
    private double payableAmount;

    /**
     * This protected constructor is the only one, so code outside the package and its subclasses
     * gets instances through CREATOR.
     */
    protected PaymentDetails(Parcel in) {
        walletCashback = in.readDouble();
        instantCashback = in.readDouble();
        walletAmountUsed = in.readDouble();
        payableAmount = in.readDouble();
    }

    public double getWalletCashback() {
        return walletCashback;
    }

    public void setWalletCashback(double walletCashback) {
        this.walletCashback = walletCashback;
    }

    public double getInstantCashback() {
        return instantCashback;
    }

    public void setInstantCashback(double instantCashback) {
        this.instantCashback = instantCashback;
    }

    public double getWalletAmountUsed() {
        return walletAmountUsed;
    }

    public void setWalletAmountUsed(double walletAmountUsed) {
        this.walletAmountUsed = walletAmountUsed;
    }

    public double getPayableAmount() {
        return payableAmount;
    }

    public void setPayableAmount(double payableAmount) {
        this.payableAmount = payableAmount;
    }

    @Override
    public String toString() {
        return "PaymentDetails{" +
                "walletCashback=" + walletCashback +
                ", instantCashback=" + instantCashback +
                ", walletAmountUsed=" + walletAmountUsed +
                ", payableAmount=" + payableAmount +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order needs the same change in the Parcel constructor above.
        dest.writeDouble(walletCashback);
        dest.writeDouble(instantCashback);
        dest.writeDouble(walletAmountUsed);
        dest.writeDouble(payableAmount);
    }

    @Override
    public int describeContents() {
        // Zero marks that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by its name to rebuild instances, and newArray supplies
     * typed arrays when arrays of these are parcelled.
     */
    public static final Creator<PaymentDetails> CREATOR = new Creator<PaymentDetails>() {
        @Override
        public PaymentDetails createFromParcel(Parcel in) {
            return new PaymentDetails(in);
        }

        @Override
        public PaymentDetails[] newArray(int size) {
            return new PaymentDetails[size];
        }
    };
}
