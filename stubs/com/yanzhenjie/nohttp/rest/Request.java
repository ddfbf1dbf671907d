// Stand-in for NoHttp's Request (com.yanzhenjie.nohttp, not served here): one HTTP call over HttpURLConnection.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

public abstract class Request<T> {
    private final String mUrl;
    private final RequestMethod mMethod;
    private String mJsonBody;

    protected Request(String url, RequestMethod method) {
        mUrl = url;
        mMethod = method;
    }

    public void setDefineRequestBodyForJson(String json) {
        mJsonBody = json;
    }

    /** Nothing is cached: the servers send no cache headers, so every mode asks the network. */
    public void setCacheMode(CacheMode cacheMode) {
    }

    protected abstract T parse(byte[] body);

    Response<T> execute() {
        int code = 0;
        try {
            HttpURLConnection connection = NoHttp.open(mUrl, mMethod);
            if (mJsonBody != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(mJsonBody.getBytes(StandardCharsets.UTF_8));
                }
            }
            code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + mUrl);
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return response(parse(body.toByteArray()), code, null);
        } catch (Exception e) {
            return response(null, code, e);
        }
    }

    private static <T> Response<T> response(final T result, int code, final Exception exception) {
        final Headers headers = new Headers(code);
        return new Response<T>() {
            @Override
            public T get() {
                return result;
            }

            @Override
            public Headers getHeaders() {
                return headers;
            }

            @Override
            public Exception getException() {
                return exception;
            }
        };
    }
}
