/*
 * Holds a user's name, id, email id, fbToken and token due date as strings, filled through setters
 * after the no-arg constructor. It is Parcelable, so the values can be handed between components.
 * Each of the five strings is written and read in declaration order.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

public class FacebookUserData implements Parcelable{
    private String userName;
    private String userId;
    private String userEmailId;
    private String fbToken;
    /**
     * Stored as a string; nothing here parses or compares it with the current time.
     */
    private String fbTokenSessionDueDate;


    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserEmailId() {
        return userEmailId;
    }

    public void setUserEmailId(String userEmailId) {
        this.userEmailId = userEmailId;
    }

    public String getFbToken() {
        return fbToken;
    }

    public void setFbToken(String fbToken) {
        this.fbToken = fbToken;
    }

    public String getFbTokenSessionDueDate() {
        return fbTokenSessionDueDate;
    }

    public void setFbTokenSessionDueDate(String fbTokenSessionDueDate) {
        this.fbTokenSessionDueDate = fbTokenSessionDueDate;
    }

    @Override
    public String toString() {
        return "FacebookUserData [userName=" + userName + ", userId=" + userId
                + ", userEmailId=" + userEmailId + ", fbToken=" + fbToken
                + ", fbTokenSessionDueDate=" + fbTokenSessionDueDate + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Five strings in declaration order; the private constructor reads them in the same order, so
     * adding a field means adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userName);
        dest.writeString(userId);
        dest.writeString(userEmailId);
        dest.writeString(fbToken);
        dest.writeString(fbTokenSessionDueDate);
    }

    /**
     * No-arg constructor for filling values through setters.
     */
    public FacebookUserData() {
    }

    private FacebookUserData(Parcel in) {
        userName = in.readString();
        userId = in.readString();
        userEmailId = in.readString();
        fbToken = in.readString();
        fbTokenSessionDueDate = in.readString();
    }

    /**
     * Android looks up this public static CREATOR by name; createFromParcel goes through the
     * private constructor.
     */
    public static final Creator<FacebookUserData> CREATOR = new Creator<FacebookUserData>() {
        @Override
        public FacebookUserData createFromParcel(Parcel in) {
            return new FacebookUserData(in);
        }

        @Override
        public FacebookUserData[] newArray(int size) {

            return new FacebookUserData[size];
        }
    };
}
