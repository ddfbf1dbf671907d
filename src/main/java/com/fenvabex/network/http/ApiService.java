/*
 * Retrofit endpoints that take a full URL on each call and add the map entries as query
 * parameters.
 */
package com.fenvabex.network.http;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * retrofit service behind HttpUtils' get and post.
 */
public interface ApiService {

    @Streaming
    @GET
    Observable<ResponseBody> get(@Url String url, @QueryMap Map<String, String> params);

    @POST
    Observable<ResponseBody> postBody(@Url String url, @QueryMap Map<String, String> params, @Body RequestBody body);

    /**
     * Same as postBody, but sends no body.
     */
    @POST
    Observable<ResponseBody> postUrl(@Url String url, @QueryMap Map<String, String> params);
}
