/*
 * Builds the Retrofit service proxy for a given root URL, using Gson conversion and an OkHttp
 * client whose connect and read timeouts are each 180 seconds.
 */
package com.obreto.format.core.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * Public and not final, so it can be reassigned at run time; Retrofit rejects a base URL that
     * does not end in a slash.
     */
    public static String BASE_URL = "https://app.shop.example/api/";
    public static String BASE_URL_CMT = "https://api.shop.example/";

    public static IRetrofitService getService(String rootUrl) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        httpClient.connectTimeout(180, TimeUnit.SECONDS);
        httpClient.readTimeout(180, TimeUnit.SECONDS);

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(rootUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build())
                .build();
        return retrofit.create(IRetrofitService.class);
    }
}
