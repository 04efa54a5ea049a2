/*
 * Holds one passenger's entered details, chosen meals, fare details and a string-keyed map of
 * further fare details, and carries them between Android components as a Parcelable. writeToParcel
 * writes eleven strings, then the id, the meal list, the fare details and the two validation
 * flags, and ends with the map through WriteObjectMap. The private Parcel constructor reads the
 * same sequence back and finishes with readObjectMap. Both sides must change together, since any
 * added, removed or reordered value shifts everything read after it.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerChildObject implements Parcelable {

    /**
     * The name and id start as empty strings while the other strings start as null. A fresh object
     * therefore shows "" for these two fields only.
     */
    private String passengerName = "";
    private String passengerId = "";
    private String membershipNumber;
    private String passengerMealType;
    private String passengerType;
    private List<Meals> mealsList;
    private FareDetails fareDetails;
    private boolean isNameValidationError;
    private boolean isIdValidationError;
    private Map<String, FareDetails> currencyVsFareDetails;
    private String gender;
    private String nationality;
    private String dateOfBirth;
    private String passportExpiryDate;
    /**
     * Stays 0 when it is never set, and goes through the parcel as a plain int.
     */
    private int paxId;
    private String paxPhoneNumber;
    private String paxPhoneCode;

    public PassengerChildObject() {
    }

    /**
     * Private, so instances are rebuilt from a parcel only through CREATOR. Each read here must
     * line up with the matching write in writeToParcel.
     */
    private PassengerChildObject(Parcel in) {
        this.passengerName = in.readString();
        this.passengerId = in.readString();
        this.membershipNumber = in.readString();
        this.passengerMealType = in.readString();
        this.passengerType = in.readString();
        this.paxPhoneNumber = in.readString();
        this.paxPhoneCode = in.readString();
        this.gender = in.readString();
        this.nationality = in.readString();
        this.dateOfBirth = in.readString();
        this.passportExpiryDate = in.readString();
        this.paxId = in.readInt();
        // mealsList has no initializer, so this test is always true here. A new empty list is
        // created for readTypedList, which adds into the list it is given rather than returning
        // one.
        if (mealsList == null) {
            mealsList = new ArrayList<>();
        }
        in.readTypedList(mealsList, Meals.CREATOR);
        // The FareDetails class loader is passed so the concrete class can be found when it is
        // read back. A null written by writeParcelable comes back as null.
        this.fareDetails = in.readParcelable(FareDetails.class.getClassLoader());

        this.isNameValidationError = in.readByte() != 0;
        this.isIdValidationError = in.readByte() != 0;
        // Must stay the last read, to match WriteObjectMap being the last write.
        this.currencyVsFareDetails = readObjectMap(in);
    }

    public int getPaxId() {
        return paxId;
    }

    public void setPaxId(int paxId) {
        this.paxId = paxId;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getPassportExpiryDate() {
        return passportExpiryDate;
    }

    public void setPassportExpiryDate(String passportExpiryDate) {
        this.passportExpiryDate = passportExpiryDate;
    }

    public String getPassengerName() {
        return passengerName;
    }

    public void setPassengerName(String passengerName) {
        this.passengerName = passengerName;
    }

    public String getPassengerId() {
        return passengerId;
    }

    public void setPassengerId(String passengerId) {
        this.passengerId = passengerId;
    }

    public String getMembershipNumber() {
        return membershipNumber;
    }

    public void setMembershipNumber(String membershipNumber) {
        this.membershipNumber = membershipNumber;
    }

    public String getPassengerMealType() {
        return passengerMealType;
    }

    public void setPassengerMealType(String passengerMealType) {
        this.passengerMealType = passengerMealType;
    }

    public String getPassengerType() {
        return passengerType;
    }

    public void setPassengerType(String passengerType) {
        this.passengerType = passengerType;
    }

    public List<Meals> getMealsList() {
        return mealsList;
    }

    public void setMealsList(List<Meals> mealsList) {
        this.mealsList = mealsList;
    }

    public FareDetails getFareDetails() {
        return fareDetails;
    }

    public void setFareDetails(FareDetails fareDetails) {
        this.fareDetails = fareDetails;
    }

    public boolean isNameValidationError() {
        return isNameValidationError;
    }

    public void setNameValidationError(boolean nameValidationError) {
        isNameValidationError = nameValidationError;
    }

    public boolean isIdValidationError() {
        return isIdValidationError;
    }

    public void setIdValidationError(boolean idValidationError) {
        isIdValidationError = idValidationError;
    }

    public Map<String, FareDetails> getCurrencyVsFareDetails() {
        return currencyVsFareDetails;
    }

    public void setCurrencyVsFareDetails(Map<String, FareDetails> currencyVsFareDetails) {
        this.currencyVsFareDetails = currencyVsFareDetails;
    }

    public String getPaxPhoneNumber() {
        return paxPhoneNumber;
    }

    public void setPaxPhoneNumber(String paxPhoneNumber) {
        this.paxPhoneNumber = paxPhoneNumber;
    }

    public String getPaxPhoneCode() {
        return paxPhoneCode;
    }

    public void setPaxPhoneCode(String paxPhoneCode) {
        this.paxPhoneCode = paxPhoneCode;
    }


    @Override
    public String toString() {
        return "PassengerChildObject{" +
                "passengerName='" + passengerName + '\'' +
                ", passengerId='" + passengerId + '\'' +
                ", membershipNumber='" + membershipNumber + '\'' +
                ", passengerMealType='" + passengerMealType + '\'' +
                ", passengerType='" + passengerType + '\'' +
                ", mealsList=" + mealsList +
                ", fareDetails=" + fareDetails +
                ", isNameValidationError=" + isNameValidationError +
                ", isIdValidationError=" + isIdValidationError +
                ", currencyVsFareDetails=" + currencyVsFareDetails +
                ", gender='" + gender + '\'' +
                ", nationality='" + nationality + '\'' +
                ", dateOfBirth='" + dateOfBirth + '\'' +
                ", passportExpiryDate='" + passportExpiryDate + '\'' +
                ", paxId=" + paxId +
                ", paxPhoneNumber='" + paxPhoneNumber + '\'' +
                ", paxPhoneCode='" + paxPhoneCode + '\'' +
                '}';
    }


    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.passengerName);
        dest.writeString(this.passengerId);
        dest.writeString(this.membershipNumber);
        dest.writeString(this.passengerMealType);
        dest.writeString(this.passengerType);
        dest.writeString(this.paxPhoneNumber);
        dest.writeString(this.paxPhoneCode);
        dest.writeString(this.gender);
        dest.writeString(this.nationality);
        dest.writeString(this.dateOfBirth);
        dest.writeString(this.passportExpiryDate);
        dest.writeInt(this.paxId);
        // Writes the list size and then each Meals item without its class name. That is why the
        // reader needs Meals.CREATOR.
        dest.writeTypedList(mealsList);
        dest.writeParcelable(fareDetails, flags);
        dest.writeByte((byte) (isNameValidationError ? 1 : 0));
        dest.writeByte((byte) (isIdValidationError ? 1 : 0));
        // The map is written last, and readObjectMap in the constructor reads it back in that same
        // final position.
        WriteObjectMap(dest, flags);
    }

    /**
     * Writes the map as a count followed by key and value pairs. For a map with one entry under
     * "X", it writes 1, then "X", then that FareDetails parcel. The method is public, but whatever
     * it writes must be read with readObjectMap at the same position in the parcel.
     */
    public void WriteObjectMap(Parcel dest, int flags) {
        // -1 marks a null map for readObjectMap
        if (this.currencyVsFareDetails == null) {
            dest.writeInt(-1);
            return;
        }
        // The map's iteration order sets the order of the pairs. readObjectMap does not depend on
        // that order because it rebuilds the entries into a HashMap.
        dest.writeInt(this.currencyVsFareDetails.size());
        for (Map.Entry<String, FareDetails> entry : this.currencyVsFareDetails.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
    }

    /**
     * Reads a count and returns null for -1. Otherwise it reads that many key and value pairs into
     * a new HashMap. A count of 0 gives an empty map rather than null, so a null map and an empty
     * map stay distinct across the round trip.
     */
    public static Map<String, FareDetails> readObjectMap(Parcel in) {
        final int size = in.readInt();
        if (size == -1) {
            return null;
        } else {
            final Map<String, FareDetails> result = new HashMap<String, FareDetails>();
            for (int i = 0; i < size; i++) {
                final String key = in.readString();
                // A later pair with the same key would replace an earlier one, but a map written
                // by WriteObjectMap cannot hold duplicate keys.
                result.put(key, (FareDetails) in.readParcelable(FareDetails.class.getClassLoader()));
            }
            return result;
        }
    }

    /**
     * Android finds this field by name to rebuild instances. It hands the work to the private
     * Parcel constructor.
     */
    public static final Creator<PassengerChildObject> CREATOR = new Creator<PassengerChildObject>() {
        @Override
        public PassengerChildObject createFromParcel(Parcel in) {
            return new PassengerChildObject(in);
        }

        @Override
        public PassengerChildObject[] newArray(int size) {
            // Allocates the array Android needs when reading arrays of this type from a parcel.
            return new PassengerChildObject[size];
        }
    };
}
