/*
 * Built through ClientBuilder, which gathers url parameters and a JSON body string and then wraps
 * them in a RequestParams. Requests go through the Retrofit instance held by HttpUtils.
 */
package com.fenvabex.network.http;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

/**
 * one request's parameters, sent through HttpUtils' client.
 */
public final class HttpRequest {

    private final RequestParams mRequestParams;

    private HttpRequest(ClientBuilder builder) {
        // The builder's own map is passed, not a copy, so adding params to the same builder after
        // build also changes this request.
        mRequestParams = new RequestParams(builder.urlParams, builder.bodyJson);
    }

    public RequestParams getRequestParams() {
        return mRequestParams;
    }

    public Retrofit getRetrofit() {
        return HttpUtils.getInstance().getRetrofit();
    }

    public ApiService getApiService() {
        // A new service proxy is created on every call.
        return getRetrofit().create(ApiService.class);
    }

    public static class ClientBuilder {
        private final Map<String, String> urlParams = new HashMap<>();
        private String bodyJson;

        /**
         * add a url parameter; a null value is left out.
         */
        public ClientBuilder addUrlParams(String key, String value) {
            if (value != null) {
                urlParams.put(key, value);
            }
            return this;
        }

        public ClientBuilder addBodyParams(String json) {
            bodyJson = json;
            return this;
        }

        public HttpRequest build() {
            return new HttpRequest(this);
        }
    }
}
