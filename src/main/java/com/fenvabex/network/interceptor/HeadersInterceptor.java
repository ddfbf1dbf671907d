/*
 * OkHttp interceptor that copies each entry of the given map onto the outgoing request as a
 * header.
 */
package com.fenvabex.network.interceptor;

import java.io.IOException;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * adds the common headers to every request.
 */
public final class HeadersInterceptor implements Interceptor {

    private final Map<String, String> mHeaders;

    public HeadersInterceptor(Map<String, String> headers) {
        mHeaders = headers;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        for (Map.Entry<String, String> header : mHeaders.entrySet()) {
            // header() replaces any existing value of that name, so the map wins over headers
            // already set on the request.
            builder.header(header.getKey(), header.getValue());
        }
        return chain.proceed(builder.build());
    }
}
