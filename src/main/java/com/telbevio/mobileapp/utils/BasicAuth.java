/*
 * Creates a Retrofit service on the auth base URL. Its OkHttp client adds the same basic
 * Authorization header to every request, so callers just call the service's methods. A new client
 * and Retrofit instance are built on each call.
 */
package com.telbevio.mobileapp.utils;

import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Creates web services that sign in with the user's e-mail and password (HTTP basic authentication).
 */
public class BasicAuth {

    public static <S> S loginService(Class<S> serviceClass, String username, String password) {
        // The credentials are encoded once, when the service is created. NO_WRAP keeps the Base64
        // on one line, since a line break would corrupt the header. The bytes use the platform's
        // default charset.
        final String credentials = "Basic " + Base64.encodeToString((username + ":" + password).getBytes(), Base64.NO_WRAP);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // header() replaces any Authorization value the request already has.
                return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build());
            }
        }).build();
        // Replies are turned into objects by Gson through the converter factory.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(CTBConstants.AUTH_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();
        return retrofit.create(serviceClass);
    }
}
