package com.tortanex.adeosun.rests;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestAdapter {

    /**
     * The server's address is the system property api.base.url, or this machine's port 8080. Replies
     * are delivered on the main thread, where the callers update their views.
     */
    public static ApiInterface createAPI() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("api.base.url", "http://localhost:8080/"))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        // Each call builds a new Retrofit instance and a new service.
        return retrofit.create(ApiInterface.class);
    }
}
