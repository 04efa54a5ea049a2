/*
 * Holds one traveller's details as a row of the passenger_details table through ORMLite, and as a
 * Parcelable so the object can be passed inside an Android Parcel. The Parcel constructor and
 * writeToParcel move the same eleven persisted fields in the same order. The requestCode from
 * Responsible travels in neither the table nor the Parcel. Equality and hashing rest on the
 * passenger name alone.
 */
package com.telbevio.mobileapp.domains.database;

import android.os.Parcel;
import android.os.Parcelable;

import com.telbevio.mobileapp.domains.constant.RequestCodes;
import com.telbevio.mobileapp.interfaces.Responsible;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "passenger_details")
public class Passenger implements Parcelable, Responsible {

    /**
     * ORMLite assigns this key when the row is created, so a fresh object keeps the int default of
     * 0 until it is inserted.
     */
    @DatabaseField(columnName = "slno", generatedId = true)
    private int slno;

    @DatabaseField(columnName = "passenger_name")
    private String passengerName;

    @DatabaseField(columnName = "passenger_id")
    private String passengerId;

    @DatabaseField(columnName = "passenger_id_type")
    private int passengerIdType;

    @DatabaseField(columnName = "passenger_birth")
    private String passengerBirth;

    @DatabaseField(columnName = "passenger_gender")
    private String passengerGender;

    @DatabaseField(columnName = "passenger_nationality")
    private String passengerNationality;

    @DatabaseField(columnName = "passenger_passport_expire")
    private String passengerPassportExpire;
    @DatabaseField(columnName = "passenger_meals")
    private String passengerMeals;

    @DatabaseField(columnName = "passenger_phone_number")
    private String passengerPhoneNumber;

    @DatabaseField(columnName = "passenger_phone_code")
    private String passengerPhoneCode;


    /**
     * ORMLite needs this no-argument constructor to build objects when it reads rows back.
     */
    public Passenger() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, with matching readInt and
     * readString calls. A new field must go at the same position in both methods, or every later
     * field is read from the wrong slot.
     */
    protected Passenger(Parcel in) {
        slno = in.readInt();
        passengerName = in.readString();
        passengerId = in.readString();
        passengerIdType = in.readInt();
        passengerBirth = in.readString();
        passengerGender = in.readString();
        passengerNationality = in.readString();
        passengerPassportExpire = in.readString();
        passengerMeals = in.readString();
        passengerPhoneNumber = in.readString();
        passengerPhoneCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must mirror the read order of the Parcel constructor. Null strings are written as null
        // and read back as null.
        dest.writeInt(slno);
        dest.writeString(passengerName);
        dest.writeString(passengerId);
        dest.writeInt(passengerIdType);
        dest.writeString(passengerBirth);
        dest.writeString(passengerGender);
        dest.writeString(passengerNationality);
        dest.writeString(passengerPassportExpire);
        dest.writeString(passengerMeals);
        dest.writeString(passengerPhoneNumber);
        dest.writeString(passengerPhoneCode);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild Passenger objects from a Parcel.
     */
    public static final Creator<Passenger> CREATOR = new Creator<Passenger>() {
        @Override
        public Passenger createFromParcel(Parcel in) {
            return new Passenger(in);
        }

        @Override
        public Passenger[] newArray(int size) {
            // Returns an array of nulls of the requested length, for the Parcel framework to fill.
            return new Passenger[size];
        }
    };

    public int getPassengerIdType() {
        return passengerIdType;
    }

    public void setPassengerIdType(int passengerIdType) {
        this.passengerIdType = passengerIdType;
    }

    public String getPassengerBirth() {
        return passengerBirth;
    }

    public void setPassengerBirth(String passengerBirth) {
        this.passengerBirth = passengerBirth;
    }

    public String getPassengerGender() {
        return passengerGender;
    }

    public void setPassengerGender(String passengerGender) {
        this.passengerGender = passengerGender;
    }

    public String getPassengerNationality() {
        return passengerNationality;
    }

    public void setPassengerNationality(String passengerNationality) {
        this.passengerNationality = passengerNationality;
    }

    public String getPassengerPassportExpire() {
        return passengerPassportExpire;
    }

    public void setPassengerPassportExpire(String passengerPassportExpire) {
        this.passengerPassportExpire = passengerPassportExpire;
    }

    public int getSlno() {
        return slno;
    }

    public void setSlno(int slno) {
        this.slno = slno;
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

    public String getPassengerMeals() {
        return passengerMeals;
    }

    public void setPassengerMeals(String passengerMeals) {
        this.passengerMeals = passengerMeals;
    }

    private transient RequestCodes requestCode;

    @Override
    public void setRequestCode(RequestCodes code) {
        this.requestCode = code;
    }

    @Override
    public RequestCodes getRequestCode() {
        return this.requestCode;
    }

    public String getPassengerPhoneNumber() {
        return passengerPhoneNumber;
    }

    public void setPassengerPhoneNumber(String passengerPhoneNumber) {
        this.passengerPhoneNumber = passengerPhoneNumber;
    }

    public String getPassengerPhoneCode() {
        return passengerPhoneCode;
    }

    public void setPassengerPhoneCode(String passengerPhoneCode) {
        this.passengerPhoneCode = passengerPhoneCode;
    }

    @Override
    public String toString() {
        // Also prints requestCode, even though that value is not persisted or parceled.
        return "Passenger{" +
                "slno=" + slno +
                ", passengerName='" + passengerName + '\'' +
                ", passengerId='" + passengerId + '\'' +
                ", passengerIdType=" + passengerIdType +
                ", passengerBirth='" + passengerBirth + '\'' +
                ", passengerGender='" + passengerGender + '\'' +
                ", passengerNationality='" + passengerNationality + '\'' +
                ", passengerPassportExpire='" + passengerPassportExpire + '\'' +
                ", passengerMeals='" + passengerMeals + '\'' +
                ", passengerPhoneNumber='" + passengerPhoneNumber + '\'' +
                ", passengerPhoneCode='" + passengerPhoneCode + '\'' +
                ", requestCode=" + requestCode +
                '}';
    }

    @Override
    public int hashCode() {
        // Hashes only passengerName, which keeps it consistent with equals. A null name gives
        // 31*1+0 = 31; the name "A" gives 31 + 65 = 96.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((passengerName == null) ? 0 : passengerName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // A Passenger always equals itself, whatever its fields.
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The exact class must match, so a subclass instance never equals a Passenger.
        if (getClass() != obj.getClass())
            return false;
        Passenger other = (Passenger) obj;
        // Two null names count as equal, while a null name never equals a non-null one.
        if (passengerName == null) {
            if (other.passengerName != null)
                return false;
        } else if (!passengerName.equals(other.passengerName))
            return false;
        // Only the name is compared: two objects with different slno or passengerId but the same
        // name are equal. They collapse into one entry in a HashSet, and either one can match in
        // list lookups.
        return true;
    }

}
