/*
 * Retrofit client for the app's REST API. The constructor hands CTBConstants.API_URL and a logging
 * flag to BaseRestClient, then builds a WebServices proxy from the inherited retrofit instance.
 * Callers get that proxy through getWebServices and run the Call objects it returns. Every
 * endpoint sends the same fixed key header.
 */
package com.telbevio.mobileapp.services;

import com.telbevio.mobileapp.domains.GCMRegIdDBInsertResponseContainer;
import com.telbevio.mobileapp.domains.GCMRegistrationRequestBean;
import com.telbevio.mobileapp.domains.MyTripsHistoryResponse;
import com.telbevio.mobileapp.domains.SyncResponseContainer;
import com.telbevio.mobileapp.domains.TripsResponseContainer;
import com.telbevio.mobileapp.domains.database.Cities;
import com.telbevio.mobileapp.utils.CTBConstants;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public class WsRestClient extends BaseRestClient {
    private WebServices webServices;

    /**
     * Defaults to logging disabled.
     */
    public WsRestClient() {
        this(false);
       
    }


    public  WsRestClient(boolean enableLogging){
        super(CTBConstants.API_URL, enableLogging);
        // Depends on the super constructor having initialised retrofit; the proxy is created once
        // and reused by every caller of getWebServices.
        webServices = retrofit.create(WebServices.class);
    }


    public WebServices getWebServices() {
        return this.webServices;
    }

    public interface WebServices{
        String HEADER_AUTH = "X-CTB-KEY:YOUR_API_KEY";
        /**
         * Query names must match the server exactly, including the hyphenated depart-date;
         * Retrofit leaves out any query parameter whose value is null.
         */
        @GET("trips/v2")
        @Headers(HEADER_AUTH)
        Call<TripsResponseContainer> getTrips(@Query("from") String from, @Query("to") String to,
                                              @Query("depart-date") String departDate, @Query("pax") String pax);

        @GET("cities")
        @Headers(HEADER_AUTH)
        Call<List<Cities>> getSourceCities();

        /**
         * Retrofit URL-encodes fromCityId into the path segment.
         */
        @GET("cities/from/{fromCityId}")
        @Headers(HEADER_AUTH)
        Call<List<Cities>> getDestinationCities(@Path("fromCityId") String fromCityId);

        @GET("mobileAppSync")
        @Headers(HEADER_AUTH)
        Call<SyncResponseContainer> mobileAppSync(@Query("emailId") String emailId, @Query("mobileSerialNumber") String mobileSerialNumber, @Query("versionNumber") String versionNumber);
        /**
         * Results are paged: fromRow is the starting row and numberOfRows the page size, both sent
         * as integers.
         */
        @GET("bookingHistory/userBookings")
        @Headers(HEADER_AUTH)
        Call<MyTripsHistoryResponse> getBookingHistory(@Query("userId") String userId, @Query("period") String period, @Query("fromRow") int fromRow, @Query("numberOfRows") int numberOfRows);

        /**
         * The only POST. The bean is sent as the request body, with Content-Type declared next to
         * the key header.
         */
        @Headers({"Content-Type: application/json",HEADER_AUTH})
        @POST("pushNotification/registration")
        Call<GCMRegIdDBInsertResponseContainer> registerGCM(@Body GCMRegistrationRequestBean requestBean);
    }

}
