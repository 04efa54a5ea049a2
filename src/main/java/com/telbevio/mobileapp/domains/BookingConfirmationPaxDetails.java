/*
 * Describes one passenger on a booking confirmation, with every value held as a string: name,
 * seats and ticket numbers for both legs, meals, add-ons and a ticket price. Gson maps JSON keys
 * onto fields through @SerializedName, Responsible lets the object carry a RequestCodes tag, and
 * Parcelable lets it move between Android components. writeToParcel and the private Parcel
 * constructor form a pair that must write and read the fourteen string fields in the same order.
 * requestCode is left out of that pair, so a copy rebuilt from a Parcel comes back with
 * requestCode null.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.google.gson.annotations.SerializedName;

public class BookingConfirmationPaxDetails implements Parcelable, Responsible {
    /**
     * Each SerializedName value repeats its field name, so a Java field can be renamed without
     * changing its JSON key as long as the annotation stays.
     */
    @SerializedName("name")
    private String name;
    @SerializedName("id")
    private String id;
    @SerializedName("category")
    private String category;
    @SerializedName("departSeatNo")
    private String departSeatNo;
    @SerializedName("returnSeatNo")
    private String returnSeatNo;
    @SerializedName("contactId")
    private String contactId;
    @SerializedName("addOns")
    private String addOns;
    @SerializedName("membershipNumber")
    private String membershipNumber;
    @SerializedName("meals")
    private String meals;
    @SerializedName("itineraryId")
    private String itineraryId;
    @SerializedName("gender")
    private String gender;
    @SerializedName("departTicketNumber")
    private String departTicketNumber;
    @SerializedName("returnTicketNumber")
    private String returnTicketNumber;
    /**
     * The price is kept as text as received, so any arithmetic on it needs the caller to parse it
     * first.
     */
    @SerializedName("departTicketPrice")
    private String departTicketPrice;
    /**
     * Has no SerializedName, so a default Gson instance would look for a JSON key named
     * requestCode. It is normally set through the Responsible methods instead.
     */
    private RequestCodes requestCode;

    public BookingConfirmationPaxDetails() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getDepartSeatNo() {
        return departSeatNo;
    }

    public void setDepartSeatNo(String departSeatNo) {
        this.departSeatNo = departSeatNo;
    }

    public String getReturnSeatNo() {
        return returnSeatNo;
    }

    public void setReturnSeatNo(String returnSeatNo) {
        this.returnSeatNo = returnSeatNo;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getAddOns() {
        return addOns;
    }

    public void setAddOns(String addOns) {
        this.addOns = addOns;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public String getMeals() {
        return meals;
    }

    public void setMeals(String meals) {
        this.meals = meals;
    }

    public String getItineraryId() {
        return itineraryId;
    }

    public void setItineraryId(String itineraryId) {
        this.itineraryId = itineraryId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getDepartTicketNumber() {
        return departTicketNumber;
    }

    public void setDepartTicketNumber(String departTicketNumber) {
        this.departTicketNumber = departTicketNumber;
    }

    public String getReturnTicketNumber() {
        return returnTicketNumber;
    }

    public void setReturnTicketNumber(String returnTicketNumber) {
        this.returnTicketNumber = returnTicketNumber;
    }

    public String getDepartTicketPrice() {
        return departTicketPrice;
    }

    public void setDepartTicketPrice(String departTicketPrice) {
        this.departTicketPrice = departTicketPrice;
    }

    /**
     * Part of Responsible. The tag lives only in memory and is not written to or read from the
     * parcel.
     */
    @Override
    public void setRequestCode(RequestCodes requestCode) {
        this.requestCode = requestCode;
    }

    @Override
    public RequestCodes getRequestCode() {
        return requestCode;
    }

    /**
     * Returns 0 because only strings are written, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fourteen strings in declaration order; writeString accepts null, so unset fields
     * come back as null. A new field needs a write appended here and a read at the same position
     * in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel out, final int flags) {
        out.writeString(name);
        out.writeString(id);
        out.writeString(category);
        out.writeString(departSeatNo);
        out.writeString(returnSeatNo);
        out.writeString(contactId);
        out.writeString(addOns);
        out.writeString(membershipNumber);
        out.writeString(meals);
        out.writeString(itineraryId);
        out.writeString(gender);
        out.writeString(departTicketNumber);
        out.writeString(returnTicketNumber);
        out.writeString(departTicketPrice);

    }

    /**
     * Used by the Android framework to rebuild single instances or arrays of this type; newArray
     * only allocates an array whose slots are null.
     */
    public static final Parcelable.Creator<BookingConfirmationPaxDetails> CREATOR = new Parcelable.Creator<BookingConfirmationPaxDetails>() {
        @Override
        public BookingConfirmationPaxDetails createFromParcel(Parcel in) {
            return new BookingConfirmationPaxDetails(in);
        }

        @Override
        public BookingConfirmationPaxDetails[] newArray(int size) {
            return new BookingConfirmationPaxDetails[size];
        }
    };

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. A mismatch shifts every
     * later value into the wrong field; for example, reading id before name would put the
     * passenger's name into id and the id into name.
     */
    private BookingConfirmationPaxDetails(Parcel in) {
        name = in.readString();
        id = in.readString();
        category = in.readString();
        departSeatNo = in.readString();
        returnSeatNo = in.readString();
        contactId = in.readString();
        addOns = in.readString();
        membershipNumber = in.readString();
        meals = in.readString();
        itineraryId = in.readString();
        gender = in.readString();
        departTicketNumber = in.readString();
        returnTicketNumber = in.readString();
        departTicketPrice = in.readString();
    }

    /**
     * Unlike the parcel, this includes requestCode, so a copy rebuilt from a Parcel shows
     * requestCode=null here.
     */
    @Override
    public String toString() {
        return "BookingConfirmationPaxDetails [name=" + name + ", id=" + id + ", category=" + category
                + ", departSeatNo=" + departSeatNo + ", returnSeatNo=" + returnSeatNo + ", contactId=" + contactId
                + ", addOns=" + addOns + ", membershipNumber=" + membershipNumber + ", meals=" + meals
                + ", itineraryId=" + itineraryId + ", gender=" + gender + ", departTicketNumber=" + departTicketNumber
                + ", returnTicketNumber=" + returnTicketNumber + ", departTicketPrice=" + departTicketPrice
                + ", requestCode=" + requestCode + "]";
    }
}
