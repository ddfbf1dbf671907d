/*
 * Sends messages to the Android log. The one-argument methods always tag them with
 * Constant.TAG_TOOL, and the Tag variants use the tag the caller passes.
 */
package com.fenvabex.utils;

import android.util.Log;

/**
 * log utils class.
 */
public final class LogUtils {

    public static void D(String msg) {
        Log.d(Constant.TAG_TOOL, msg);
    }

    public static void I(String msg) {
        Log.i(Constant.TAG_TOOL, msg);
    }

    public static void W(String msg) {
        Log.w(Constant.TAG_TOOL, msg);
    }

    public static void E(String msg) {
        Log.e(Constant.TAG_TOOL, msg);
    }

    public static void DTag(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void ITag(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void WTag(String tag, String msg) {
        Log.w(tag, msg);
    }
}
