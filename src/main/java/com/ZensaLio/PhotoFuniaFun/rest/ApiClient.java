package com.ZensaLio.PhotoFuniaFun.rest;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client of the content server at BASE_URL (JSON through Gson).
 */
public class ApiClient {
    /** The content server; by default the stand-in on this machine. */
    public static String BASE_URL = "http://127.0.0.1:8080/";

    public static ApiInterface getClient() {
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callbacks on the main thread: Retrofit does this by itself only on Dalvik.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build()
                .create(ApiInterface.class);
    }

    /** Stickers come from the same server. */
    public static ApiInterface getStickerClient() {
        return getClient();
    }
}
