/*
 * Describes one promotion: its title, code, discount value and type, currency, terms and
 * description, filled from JSON through SerializedName. It implements Parcelable so an instance
 * can travel inside an Android Parcel. The Parcel constructor and writeToParcel must keep the same
 * field order. It also implements Responsible by storing a RequestCodes value that is never
 * written to the Parcel.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.google.gson.annotations.SerializedName;

public class PromotionsData implements Parcelable, Responsible{

    @SerializedName("title") private String title;

    @SerializedName("promoCode") private String promoCode;

    @SerializedName("discount") private double discount;

    @SerializedName("discountType") private String discountType;

    @SerializedName("currency") private String currency;

    @SerializedName("termsAndConditions") private String termsAndConditions;

    @SerializedName("promoCodeDesc") private String promoCodeDesc;

    /**
     * Has no SerializedName and is left out of writeToParcel, so after a Parcel round trip it
     * comes back null and has to be set again.
     */
    private RequestCodes requestCode;

    /**
     * Leaves every field null or 0.0 until setters or deserialization fill them.
     */
    public PromotionsData(){

    }

    /**
     * Reads in the exact order writeToParcel writes: title, promoCode, discount, discountType,
     * currency, termsAndConditions, promoCodeDesc. A new field must go in at the same place in
     * both methods, or each later read picks up the wrong value, for example the double being read
     * from string data.
     */
    protected PromotionsData(Parcel in) {
        title = in.readString();
        promoCode = in.readString();
        discount = in.readDouble();
        discountType = in.readString();
        currency = in.readString();
        termsAndConditions = in.readString();
        promoCodeDesc = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(promoCode);
        dest.writeDouble(discount);
        dest.writeString(discountType);
        dest.writeString(currency);
        dest.writeString(termsAndConditions);
        dest.writeString(promoCodeDesc);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, which is the Parcelable value for
        // plain content.
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild instances and arrays from a
     * Parcel, and it routes to the protected Parcel constructor.
     */
    public static final Creator<PromotionsData> CREATOR = new Creator<PromotionsData>() {
        @Override
        public PromotionsData createFromParcel(Parcel in) {
            return new PromotionsData(in);
        }

        @Override
        public PromotionsData[] newArray(int size) {
            return new PromotionsData[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public double getDiscount() {
        return discount;
    }

    public void setDiscount(double discount) {
        this.discount = discount;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getTermsAndConditions() {
        return termsAndConditions;
    }

    public void setTermsAndConditions(String termsAndConditions) {
        this.termsAndConditions = termsAndConditions;
    }

    public String getPromoCodeDesc() {
        return promoCodeDesc;
    }

    public void setPromoCodeDesc(String promoCodeDesc) {
        this.promoCodeDesc = promoCodeDesc;
    }

    /**
     * Together with getRequestCode, this implements Responsible by storing the RequestCodes value
     * alongside the promotion data.
     */
    @Override
    public void setRequestCode(RequestCodes requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public RequestCodes getRequestCode() {
        return requestCode;
    }

    @Override
    public String toString() {
        return "PromotionsData [title=" + title + ", promoCode=" + promoCode + ", discount=" + discount
                + ", discountType=" + discountType + ", currency=" + currency + ", termsAndConditions="
                + termsAndConditions + ", promoCodeDesc=" + promoCodeDesc + ", requestCode=" + requestCode + "]";
    }
}
