package com.fenvabex.network.function;

import com.fenvabex.network.callback.Callback;

import io.reactivex.functions.Function;
import okhttp3.ResponseBody;

/**
 * turns the response body into the callback's result (typed as Object so that HttpUtils' chain
 * stays one Observable type for every callback kind).
 */
public final class ResultFunction<T> implements Function<ResponseBody, Object> {

    private final Callback<T> mCallback;

    public ResultFunction(Callback<T> callback) {
        mCallback = callback;
    }

    @Override
    public Object apply(ResponseBody body) throws Exception {
        try {
            return mCallback.convert(body);
        } finally {
            body.close();
        }
    }
}
