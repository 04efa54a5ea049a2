/*
 * Builds one Retrofit instance per subclass instance, bound to the given base URL. It converts
 * bodies with Gson and sends through an OkHttp client with 30-second connect, write and read
 * timeouts.
 */
package com.telbevio.mobileapp.services;

import android.util.Log;

import com.telbevio.mobileapp.CTBApplication;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class BaseRestClient {

    final private String logTag = this.getClass().getSimpleName();
    public Retrofit retrofit;
    private final int timeoutSeconds = 30;

    public BaseRestClient (String baseUrl, boolean useCache) {
        OkHttpClient.Builder okHttpClient = new OkHttpClient.Builder();
        if(useCache) {
            try {
                // The long literal keeps the product in long: 10 × 1024 × 1024 = 10,485,760 bytes.
                long cacheSize = 10L * 1024 * 1024; // 10 MiB
                Cache cache = new Cache(CTBApplication.getAppCacheDir(), cacheSize);
                okHttpClient.cache(cache);
            } catch (Exception e) {
                Log.e(logTag, "Exception inside create okhttp cache", e);
            }
        }
        okHttpClient.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okHttpClient.writeTimeout(timeoutSeconds, TimeUnit.SECONDS);
        okHttpClient.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient.build())
                .build();
    }

}
