// Stand-in for NoHttp's CacheMode (com.yanzhenjie.nohttp, not served here).
package com.yanzhenjie.nohttp.rest;

public enum CacheMode {
    DEFAULT,
    NONE_CACHE_REQUEST_NETWORK
}
