package com.fenvabex.utils.google;

import android.content.Context;

import com.fenvabex.utils.LogUtils;

/**
 * device id from Google Play services.
 */
public final class DeviceUtilsGoogle {

    /**
     * get the Google advertising id through Google Play services' AdvertisingIdClient.
     * Call it off the main thread.
     *
     * @return the advertising id, null when Google Play services cannot be reached.
     */
    public static String getDeviceIdByGooglePlay(Context context) {
        try {
            Object info = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient")
                    .getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            return (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Exception e) {
            LogUtils.E("google play services unavailable. " + e);
            return null;
        }
    }
}
