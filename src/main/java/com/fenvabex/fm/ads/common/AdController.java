/*
 * Groups small nested interfaces that ad classes can implement to receive display settings, such
 * as a cooldown in seconds, a data refresh interval and close-button visibility and timing; the
 * per-position variants are deprecated.
 */
package com.fenvabex.fm.ads.common;

/**
 * description ：关于Ad的控制
 */

public interface AdController {
    interface ShowController {
        /**
         * @param seconds 冰冻间隙
         */
        void showCD(int seconds);
    }

    @Deprecated
    interface Interstitial {
        void showCD(int seconds);

        void enableCountDown(int time);
    }

    interface AdDataController {
        void setDataRefreshInterval(int seconds);
    }

    @Deprecated
    interface Banner {
        /**
         * 关闭按钮
         */
        void enableCloseButton(boolean enable);

        void adRefreshInterval(int validTime);
    }

    @Deprecated
    interface Splash {
        void countDownTime(int countDownTime);
    }

    @Deprecated
    interface Rewarded {
        void enableCountDown(int countDownTime);
    }

    /**
     * All three close-button settings take seconds, except visibility, which is a plain flag.
     */
    interface CloseButtonController {

        void setCloseButtonVisibility(boolean visible);

        void setCloseButtonDelayShowTime(int seconds);

        void setCloseButtonCountDownTime(int seconds);
    }
}
