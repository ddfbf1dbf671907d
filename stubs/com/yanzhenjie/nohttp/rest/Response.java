// Stand-in for NoHttp's Response (com.yanzhenjie.nohttp, not served here): result, headers or exception.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.Headers;

public interface Response<T> {
    T get();

    Headers getHeaders();

    Exception getException();
}
