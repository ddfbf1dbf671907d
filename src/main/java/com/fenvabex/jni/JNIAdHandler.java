/*
 * Single callback through which the game asks for an interstitial at a given moment.
 */
package com.fenvabex.jni;

/**
 * 游戏通过{@link AdUtils}请求的广告
 */
public interface JNIAdHandler {

    void showChartboost(ChartboostLevel chartboostLevel);
}
