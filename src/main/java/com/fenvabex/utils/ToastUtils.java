/*
 * Shows a short toast through the UtilsManager application context, so init must run first.
 */
package com.fenvabex.utils;

import android.widget.Toast;

/**
 * toast utils class.
 */
public final class ToastUtils {

    public static void show(String msg) {
        Toast.makeText(UtilsManager.getAppContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
