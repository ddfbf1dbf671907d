package com.fenvabex.network.callback;

import okhttp3.ResponseBody;

/**
 * request callback, called on the main thread; its kind turns the response body into T.
 */
public abstract class Callback<T> {

    /**
     * turn the response body into the result, on the io thread.
     */
    public abstract T convert(ResponseBody body) throws Exception;

    public abstract void onSuccess(T result);

    public abstract void onFailure(Throwable e);

    public void onUpProgress(long bytesWritten, long contentLength) {
    }
}
