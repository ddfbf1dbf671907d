// Stand-in for NoHttp's RequestMethod (com.yanzhenjie.nohttp, not served here).
package com.yanzhenjie.nohttp;

public enum RequestMethod {
    GET,
    POST
}
