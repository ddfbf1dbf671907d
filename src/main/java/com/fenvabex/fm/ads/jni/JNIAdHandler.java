/*
 * Declares the ad operations callable from native code: showing banner, interstitial and rewarded
 * ads, clearing callbacks, and String-valued queries, with RET_Y and RET_N as the yes/no answer
 * values.
 */
package com.fenvabex.fm.ads.jni;

/**
 * 为JNI提供的方法
 */
public interface JNIAdHandler {

    String RET_Y = "Y";
    String RET_N = "N";

    //是否显示了横幅广告
    String bannerIsShown();

    //展示横幅广告
    void showBanner();


    void hideBanner();

    String getBannerWH();//宽x高

    //是否有一个激励广告已载入
    String rewardedIsLoaded();

    //播放插屏广告
    void showInter();

    //播放激励广告
    void showRewarded();

    //清除所有广告回调(广告关闭，用户获得奖励回调、页面跳转回调)
    void removeAllAd();

}
