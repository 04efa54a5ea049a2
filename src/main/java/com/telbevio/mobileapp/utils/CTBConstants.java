package com.telbevio.mobileapp.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * Application wide constants: keys, date formats, phone codes and the back-end base URLs.
 * Each base URL is a setting: a system property, with the host the app names as its default.
 */
public class CTBConstants {

    public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
    public static final String APPFLYER_DEV_KEY = "YOUR_APPFLYER_DEV_KEY";
    public static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";

    // Back-end base URLs
    public static final String API_URL = System.getProperty("ctb.api.url", "https://api.travel-app.example");
    public static final String WEB_URL = System.getProperty("ctb.web.url", "https://www.travel-app.example");
    public static final String TRIPS_URL = System.getProperty("ctb.trips.url", "https://api.travel.example");
    public static final String AUTH_URL = System.getProperty("ctb.auth.url", "http://auth-service.example:8080");
    public static final String LOGIN_URL = System.getProperty("ctb.login.url", "http://login.example:8080");

    // Web pages
    public static final String PRIVACY_POLICY = WEB_URL + "/privacy-policy";
    public static final String TERMS_AND_CONDITIONS_WALLET = WEB_URL + "/wallet-terms-and-conditions";
    public static final String WALLET_FAQ = WEB_URL + "/wallet-faq";

    // Date formats: web service date time, app date and display time
    public static final DateFormat WS_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static final DateFormat APP_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    public static final DateFormat TIME_FORMAT = new SimpleDateFormat("hh:mm a");

    // Phone codes in the order of R.array.countryName, and phone code to its position there
    public static final String[] phoneNumberCodes = {"+60", "+65"};
    public static final Map<String, Integer> MAP_CODE_COUNTRIES = new HashMap<String, Integer>();
    // Gender code to its position in R.array.gender
    public static final Map<String, Integer> MAP_CODE_GENDER = new HashMap<String, Integer>();

    static {
        for (int i = 0; i < phoneNumberCodes.length; i++) {
            MAP_CODE_COUNTRIES.put(phoneNumberCodes[i], i);
        }
        MAP_CODE_GENDER.put("M", 1);
        MAP_CODE_GENDER.put("F", 2);
    }
}
