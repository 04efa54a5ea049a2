/*
 * Message fields of a push notification. Every field has a paired getter and setter except
 * noInAppNotification, which has only a getter.
 */
package com.telbevio.mobileapp.domains;

/**
 * The message of a push notification (GCM extra "default").
 */
public class PushNotificationMessage {

    private String title;
    private String shortMsg;
    private String longMsg;
    private String eventCode;
    private String eventValue;
    /**
     * Has no setter, so it keeps its default of false unless the field is written directly rather
     * than through a method of this class.
     */
    private boolean noInAppNotification;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShortMsg() {
        return shortMsg;
    }

    public void setShortMsg(String shortMsg) {
        this.shortMsg = shortMsg;
    }

    public String getLongMsg() {
        return longMsg;
    }

    public void setLongMsg(String longMsg) {
        this.longMsg = longMsg;
    }

    public String getEventCode() {
        return eventCode;
    }

    public void setEventCode(String eventCode) {
        this.eventCode = eventCode;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    /**
     * The getter uses the get prefix rather than is for this boolean, so anything that looks up
     * boolean properties by the is prefix will not find it.
     */
    public boolean getNoInAppNotification() {
        return noInAppNotification;
    }
}
