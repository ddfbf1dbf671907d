/*
 * Static readers of device and network facts for reports: ids (android id, a kept fallback id,
 * IMEI, MAC), operator codes, user agent, network type, OS version and model. All of them reach
 * system services through UtilsManager.getAppContext(). The lint missing-permission warning is
 * suppressed for the whole class, and only getIMEI catches a SecurityException.
 */
package com.fenvabex.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.util.UUID;

/**
 * device info utils class.
 */
@SuppressLint("MissingPermission")
public final class DeviceUtils {

    /**
     * get a stable id of this device: the android id, or else an id made once and kept.
     */
    public static String getDeviceIdV2() {
        String id = getDeviceAndroidId();
        // Fallback order: the android id, then the value saved under "device_id_v2", then a fresh
        // random UUID that is saved so later calls return the same id.
        if (TextUtils.isEmpty(id)) {
            SPUtils sp = SPUtils.getInstance();
            id = sp.getString("device_id_v2");
            if (TextUtils.isEmpty(id)) {
                // Dropping the four hyphens leaves 32 hex characters.
                id = UUID.randomUUID().toString().replace("-", "");
                sp.put("device_id_v2", id);
            }
        }
        return id;
    }

    public static String getDeviceAndroidId() {
        return Settings.Secure.getString(UtilsManager.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * get imei, needs READ_PHONE_STATE.
     *
     * @return imei, "" if it cannot be read.
     */
    public static String getIMEI() {
        try {
            String imei = getTelephonyManager().getDeviceId();
            // Both null and a permission failure become an empty string.
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    public static String getMacAddress() {
        WifiManager wifi = (WifiManager) UtilsManager.getAppContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        // A missing Wi-Fi service, connection info or address gives an empty string.
        return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
    }

    /**
     * get the operator (MCC+MNC) of the registered network.
     */
    public static String getOperatorNumber() {
        String operator = getTelephonyManager().getNetworkOperator();
        return operator == null ? "" : operator;
    }

    /**
     * get the operator (MCC+MNC) of the sim card.
     */
    public static String getMnc() {
        // Reads the sim's operator, while getOperatorNumber reads the network the phone is
        // registered on; the two can differ when roaming.
        String mnc = getTelephonyManager().getSimOperator();
        return mnc == null ? "" : mnc;
    }

    public static String getDefaultUserAgent() {
        return WebSettings.getDefaultUserAgent(UtilsManager.getAppContext());
    }

    /**
     * get the connected network type.
     *
     * @return 0 none, 1 mobile, 2 wifi.
     */
    public static int getConnectedNetWorkType() {
        NetworkInfo info = getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Any connected type other than Wi-Fi counts as 1, e.g. ethernet as well as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 2 : 1;
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * get the device model for reports, spaces as "_".
     */
    public static String getDeviceModelTransform() {
        // After trimming, runs of whitespace become one underscore, e.g. " Model  X 2" gives
        // "Model_X_2".
        return Build.MODEL.trim().replaceAll("\\s+", "_");
    }

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) UtilsManager.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static NetworkInfo getActiveNetworkInfo() {
        ConnectivityManager manager = (ConnectivityManager) UtilsManager.getAppContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
