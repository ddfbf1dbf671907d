/*
 * Holds an ad error code with its message, both set once in the constructor; toString joins them,
 * e.g. 5 and "timeout" give "error code: 5, timeout".
 */
package com.fenvabex.fm.ads.api;

public class APIAdErrorCode {
    private int errorCode;
    private String errorMsg;

    public APIAdErrorCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "error code: " + errorCode + ", " + errorMsg;
    }
}
