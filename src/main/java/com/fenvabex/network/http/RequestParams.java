package com.fenvabex.network.http;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * the parameters of one request: url parameters and an optional json body.
 */
public final class RequestParams {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final Map<String, String> mUrlParams;
    private final String mBodyJson;

    RequestParams(Map<String, String> urlParams, String bodyJson) {
        mUrlParams = urlParams;
        mBodyJson = bodyJson;
    }

    public Map<String, String> getUrlParams() {
        return mUrlParams;
    }

    /**
     * @return json request body, null if there is none.
     */
    public RequestBody getRequestBody() {
        return mBodyJson == null ? null : RequestBody.create(JSON, mBodyJson);
    }
}
