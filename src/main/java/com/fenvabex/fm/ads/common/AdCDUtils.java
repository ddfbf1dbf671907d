/*
 * Keeps interstitial timing in static state: START events raise a count, CLOSE events stamp the
 * time, and isCDFinish checks how long ago that stamp was.
 */
package com.fenvabex.fm.ads.common;

/**
 * description : 间隙管理
 */
public final class AdCDUtils {
    private static long sLastShowTime;
    private static int sAdShowCount;

    private AdCDUtils(){}

    static void refreshShowCount() {
        sAdShowCount++;
    }

    static void refreshShowState() {
        sLastShowTime = System.currentTimeMillis();
    }

    public static int getAdShowCount() {
        return sAdShowCount;
    }

    public static long getTimeDifference() {
        return System.currentTimeMillis() - sLastShowTime;
    }

    /**
     * Allows a 500 ms margin, so a cdTime of 30 needs more than 30,500 ms; before any close the
     * stamp is 0, so the check passes.
     */
    public static boolean isCDFinish(final int cdTime) {
        //误差
        return getTimeDifference() > (cdTime * 1000 + 500L);
    }
}
