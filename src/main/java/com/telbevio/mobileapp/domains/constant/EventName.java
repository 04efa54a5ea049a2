/*
 * Maps each event name constant to a readable label. The label is fixed at construction and read
 * through getEventName, so callers pair an EventName label with an EventCategory label.
 */
package com.telbevio.mobileapp.domains.constant;

public enum EventName {

    FB_LOGIN ("FACEBOOK Login"),
    MAIN_MENU_CLICKED_TO_OPEN ("Clicked to Open"),
    PICKED_FROM_CITY ("Picked FROM City"),
    PICKED_TO_CITY ("Picked To City"),
    PICKED_NUM_OF_PAX ("Picked Num. Of Passenger"),
    PICKED_DEPART_DATE ("Picked Depart Date"),
    CLICKED_ON_SEARCH ("Clicked on Search"),
    CLICKED_ON_MODIFY_SEARCH ("Clicked on Modify Search"),
    NO_TRIP_AVAILABLE ("No Trip Available"),
    SORT_BY_TIME ("Sort By Time"),
    SORT_BY_PRICE ("Sort By Price"),
    SELECTED_TRIP ("Selected Trip"),
    SELECTED_PICKUP_AND_DROPOFF_POINT ("Selected PickUp - DropOff Point"),
    DELETE_PAX_FROM_MASTER_LIST ("Delete Passenger from Master List"),
    UPDATE_PAX_DETAILS_IN_MASTER_LIST ("Update Passenger Details in Master List"),
    APPLY_PROMO_CODE ("Apply Promo Code"),
    CUSTOMER_CONTACT_DETAILS ("Customer Contact Details"),
    SELECTED_PAYMENT_TYPE ("Selected Payment Type"),
    SELECTED_PAYMENT_OPTIONS ("Selected Payment Options"),
    SHARE_ON_FB ("Share On FB"),
    BOOKING_CONFIRMATION ("Booking Confirmation"),
    CHAT_WINDOWS_OPEN ("Chat Windows - Open");

    /**
     * The label is held per constant and not declared final, so it can be replaced at runtime.
     */
    private String eventName;

    private EventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Enum constants are process-wide singletons, so calling this changes the label that every
     * later getEventName call sees for that constant.
     */
    public void setEventName(String eventName) {
        this.eventName = eventName;
    }
}
