// Stand-in for NoHttp's Headers (com.yanzhenjie.nohttp, not served here): the response code of a request.
package com.yanzhenjie.nohttp;

public class Headers {
    private final int mResponseCode;

    public Headers(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
