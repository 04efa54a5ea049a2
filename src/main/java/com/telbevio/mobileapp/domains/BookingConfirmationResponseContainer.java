/*
 * Carries the booking-confirmation reply: a list of BookingDetails, a list of passenger details, a
 * QR code string and PaymentDetails are mapped from JSON keys, alongside promo, paid-amount,
 * partner-promotion, isCodSelected, codDate, codTime and isGuessBooking values. It extends
 * ResponseContainer and implements Parcelable so the whole result can be handed between Android
 * components. writeToParcel and the private Parcel constructor must handle the same fields in the
 * same order. Nested items travel through their own CREATOR or readParcelable code.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class BookingConfirmationResponseContainer extends ResponseContainer implements Parcelable {

    /**
     * Starts as an empty list, so the Parcel constructor can fill it in place;
     * setBookingDetailsList can still replace it with any list or null.
     */
    @SerializedName("bookingDetails")
    private List<BookingDetails> bookingDetails = new ArrayList<>();

    /**
     * Declared as the concrete ArrayList type, which the getter and setter also use.
     */
    @SerializedName("paxDetails")
    private ArrayList<BookingConfirmationPaxDetails> paxDetails = new ArrayList<>();

    /**
     * Held and parceled as a String, whatever the field name suggests.
     */
    @SerializedName("qrCodeAsByteArray")
    private String qrCodeAsByteArray;

    @SerializedName("paymentDetails")
    private PaymentDetails paymentDetails;

    /**
     * The fields from here down carry no SerializedName, so Gson matches them by field name; all
     * of them are still parceled.
     */
    private String promoCode;

    private String finalPaidAmount;

    private PromotionsData partnerPromotionsData;

    private boolean isCodSelected;

    private String codDate;

    private String codTime;

    private boolean isGuessBooking;

    public boolean isGuessBooking() {
        return isGuessBooking;
    }

    public void setGuessBooking(boolean guessBooking) {
        isGuessBooking = guessBooking;
    }

    public String getCodDate() {
        return codDate;
    }

    public void setCodDate(String codDate) {
        this.codDate = codDate;
    }

    public String getCodTime() {
        return codTime;
    }

    public void setCodTime(String codTime) {
        this.codTime = codTime;
    }

    public List<BookingDetails> getBookingDetailsList() {
        return bookingDetails;
    }

    public void setBookingDetailsList(List<BookingDetails> bookingDetails) {
        this.bookingDetails = bookingDetails;
    }

    public ArrayList<BookingConfirmationPaxDetails> getPaxDetailsList() {
        return paxDetails;
    }

    public void setPaxDetailsList(ArrayList<BookingConfirmationPaxDetails> paxDetails) {
        this.paxDetails = paxDetails;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public String getFinalPaidAmount() {
        return finalPaidAmount;
    }

    public void setFinalPaidAmount(String finalPaidAmount) {
        this.finalPaidAmount = finalPaidAmount;
    }

    public PromotionsData getPartnerPromotionsData() {
        return partnerPromotionsData;
    }

    public void setPartnerPromotionsData(PromotionsData partnerPromotionsData) {
        this.partnerPromotionsData = partnerPromotionsData;
    }

    public String getQrCodeAsByteArray() {
        return qrCodeAsByteArray;
    }

    public void setQrCodeAsByteArray(String qrCodeAsByteArray) {
        this.qrCodeAsByteArray = qrCodeAsByteArray;
    }

    /**
     * Boxes the primitive flag, so the result is never null.
     */
    public Boolean getCodSelected() {
        return isCodSelected;
    }

    /**
     * Unboxes its argument, so passing null throws NullPointerException.
     */
    public void setCodSelected(Boolean codSelected) {
        isCodSelected = codSelected;
    }

    /**
     * @return the paymentDetails
     */
    public PaymentDetails getPaymentDetails() {
        return paymentDetails;
    }

    /**
     * @param paymentDetails the paymentDetails to set
     */
    public void setPaymentDetails(PaymentDetails paymentDetails) {
        this.paymentDetails = paymentDetails;
    }

    @Override
    public String toString() {
        return "BookingConfirmationResponseContainer{" +
                "bookingDetails=" + bookingDetails +
                ", paxDetails=" + paxDetails +
                ", qrCodeAsByteArray='" + qrCodeAsByteArray + '\'' +
                ", paymentDetails=" + paymentDetails +
                ", promoCode='" + promoCode + '\'' +
                ", finalPaidAmount='" + finalPaidAmount + '\'' +
                ", partnerPromotionsData=" + partnerPromotionsData +
                ", isCodSelected=" + isCodSelected +
                ", codDate='" + codDate + '\'' +
                ", codTime='" + codTime + '\'' +
                ", isGuessBooking=" + isGuessBooking +
                '}';
    }

    /**
     * Field order here is the wire format: each write must be matched in the same position by a
     * read in the Parcel constructor, or every later field is read from the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(bookingDetails);
        dest.writeTypedList(paxDetails);
        // writeParcelable records the class name before the data; a null value is written as a
        // marker that reads back as null.
        dest.writeParcelable(paymentDetails, flags);
        dest.writeString(promoCode);
        dest.writeString(finalPaidAmount);
        dest.writeParcelable(partnerPromotionsData, flags);
        dest.writeString(qrCodeAsByteArray);
        // Booleans go out as one byte, 1 or 0; the constructor treats any non-zero byte as true.
        dest.writeByte(isCodSelected ? (byte) 1 : (byte) 0);
        dest.writeString(codDate);
        dest.writeString(codTime);
        dest.writeByte(isGuessBooking ? (byte) 1 : (byte) 0);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR by name when unparceling; createFromParcel
     * delegates to the private constructor and newArray sizes typed arrays.
     */
    public final static Creator<BookingConfirmationResponseContainer> CREATOR = new Creator<BookingConfirmationResponseContainer>() {
        @Override
        public BookingConfirmationResponseContainer createFromParcel(Parcel in) {
            return new BookingConfirmationResponseContainer(in);
        }

        @Override
        public BookingConfirmationResponseContainer[] newArray(int size) {

            return new BookingConfirmationResponseContainer[size];
        }
    };

    /**
     * Private, so parcel-built instances come only through CREATOR. The field initialisers have
     * already run, so both lists exist and readTypedList fills them using each element type's
     * CREATOR.
     */
    private BookingConfirmationResponseContainer(Parcel in) {
        if (bookingDetails == null)
            bookingDetails = new ArrayList<>();
        in.readTypedList(bookingDetails, BookingDetails.CREATOR);
        if (paxDetails == null)
            paxDetails = new ArrayList<>();
        in.readTypedList(paxDetails, BookingConfirmationPaxDetails.CREATOR);
        // Each readParcelable passes the nested class's loader so that the class name written by
        // writeParcelable can be resolved.
        paymentDetails = in.readParcelable(PaymentDetails.class.getClassLoader());
        promoCode = in.readString();
        finalPaidAmount = in.readString();
        partnerPromotionsData = in.readParcelable(PromotionsData.class.getClassLoader());
        qrCodeAsByteArray = in.readString();
        isCodSelected = in.readByte() != 0;
        codDate = in.readString();
        codTime = in.readString();
        isGuessBooking = in.readByte() != 0;
    }
}
