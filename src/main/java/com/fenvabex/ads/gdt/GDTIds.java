/*
 * Holds the GDT app and placement IDs, each read once from meta-data strings through AppInfoUtils
 * when the class is initialised; the app and splash IDs are public, the rest visible only within
 * this package.
 */
package com.fenvabex.ads.gdt;

import com.fenvabex.utils.AppInfoUtils;

public class GDTIds {
    public static final String APPID = AppInfoUtils.getMetaDataString("GDT_APP_ID");
    public static final String GEN_SPLASH = AppInfoUtils.getMetaDataString("GDT_SPLASH_ID");

    static final String GEN_BANNER = AppInfoUtils.getMetaDataString("GDT_BANNER_ID");
    static final String NAT_INTER = AppInfoUtils.getMetaDataString("GDT_NATIVE_INTERSTITIAL_ID");
    static final String REWARDED_NATIVE_INTER = AppInfoUtils.getMetaDataString("GDT_REWARDED_NATIVE_INTERSTITIAL_ID");
    static final String REWARD_VIDEO = AppInfoUtils.getMetaDataString("GDT_REWARDED_VIDEO_ID");
}
