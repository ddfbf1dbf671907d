package com.fenvabex.network.callback;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * callback with the response as a string.
 */
public abstract class StringCallback extends Callback<String> {

    @Override
    public String convert(ResponseBody body) throws IOException {
        return body.string();
    }
}
