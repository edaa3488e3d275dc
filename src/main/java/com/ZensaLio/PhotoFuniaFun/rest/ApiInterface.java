package com.ZensaLio.PhotoFuniaFun.rest;

import com.ZensaLio.PhotoFuniaFun.model.LayoutDefinition;
import com.ZensaLio.PhotoFuniaFun.model.Sticker;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The content server's requests: layouts with a given frame count, and stickers.
 */
public interface ApiInterface {
    @GET("frames")
    Call<ArrayList<LayoutDefinition>> getFrames(@Query("count") int count);

    @GET("stickers")
    Call<ArrayList<Sticker>> getStickers();
}
