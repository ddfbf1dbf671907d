package com.fenvabex.fm.ads.common;

import com.fenvabex.fm.ads.common.AdProperty.AdPlatform;
import com.fenvabex.fm.ads.common.AdProperty.AdPosition;
import com.fenvabex.fm.ads.common.AdProperty.AdSource;

/**
 * Description :
 * <p> {@link #origin()}
 * <p> {@link #platform()}
 * <p> {@link #position()}
 */
public interface Ads {

    /**
     * @return {@link AdPosition}
     */
    AdPosition position();

    /**
     * @return {@link AdPlatform} 不同平台会有不同特征表述.
     */
    AdPlatform platform();

    /**
     * @return {@link AdSource} 广告来源，sdk/本地 等
     */
    AdSource origin();

    boolean isAdLoaded();

    /**
     * AdBase.showAdByDisplayer checks this so it never adds the same view twice.
     */
    boolean isAdShown();
    
    /**
     * 标识横幅宽高信息
     * @return eg. {300,50}
     */
    String getAdWH();

    /**
     * Ad生命周期
     */
    interface LifeCycle {
        /**
         * 默认在{@link android.app.Activity#onCreate(android.os.Bundle)}中执行
         *
         * @see AdBase#onCreate()
         */
        void onCreate();

        void onStart();

        void onResume();

        void onPause();

        void onStop();

        /**
         * 必须调用
         *
         * @see AdBase#onDestroy()
         */
        void onDestroy();

    }

    interface Behavior {
        void load();

        boolean show();

        /**
         * Stores an action string that AdBase returns from param().
         */
        void param(String action);
    }

    /**
     * @see AdBase#addAdEventListener(Ads.AdEventListener)
     */
    interface AdEventListener {
        /**
         * In AdBase, interstitial START and CLOSE events drive the shared cooldown in AdCDUtils.
         */
        enum Event {START, CLOSE, CLICK, REWARDED, DESTROY, ERROR}

        /**
         * @param ads   your current ads instance
         * @param event a point in Ad lifecycle
         */
        void onEvent(Ads ads, Event event);
    }
}
