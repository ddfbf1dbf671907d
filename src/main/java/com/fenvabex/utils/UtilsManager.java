package com.fenvabex.utils;

import android.content.Context;

/**
 * keeps the application context for the utils classes.
 */
public final class UtilsManager {

    private static Context sAppContext;

    /**
     * init utils with the application context, called once at start-up.
     *
     * @param context any context of the application.
     */
    public static void init(Context context) {
        sAppContext = context.getApplicationContext();
    }

    /**
     * get application context.
     *
     * @return application context.
     */
    public static Context getAppContext() {
        return sAppContext;
    }
}
