/*
 * Declares two Retrofit GET endpoints that share the fixed key header: one lists the source
 * cities, the other lists the cities reachable from a given city id.
 */
package com.telbevio.mobileapp.interfaces;

import com.telbevio.mobileapp.domains.database.Cities;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface WebServices {
	@GET("/cities")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<List<Cities>> getSourceCities();

	/**
	 * mCityId is URL-encoded into the {fromCityId} path segment. Retrofit rejects a null value
	 * when it builds the request.
	 */
	@GET("/cities/from/{fromCityId}")
	@Headers("X-CTB-KEY:YOUR_CTB_API_KEY")
	Call<List<Cities>> getDestinationCities(@Path("fromCityId") String mCityId);
}
