/*
 * Holds the base address that AdManagerService prefixes to both of its endpoint paths.
 */
package com.fenvabex.fm.ads.mg;

public class AdManagerURL {

    public static final String BASE_URL_AD_MANAGER = "http://ads-api.example/ad_management/";
    private static final String BASE_URL_AD_MANAGER_RELEASE = "http://ads-api.example/ad_management/";
    private static final String BASE_URL_AD_MANAGER_DEBUG = "http://192.168.0.21:28080/ad_management/";

}
