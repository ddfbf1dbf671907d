package com.fenvabex.fm.ads.common;

/**
 * description ：关于Ad的控制
 */

public interface AdController {
    interface ShowController {
        /**
         * @param timeMills 冰冻间隙
         */
        void showCD(int timeMills);
    }

    @Deprecated
    interface Interstitial {
        void showCD(int timeMills);

        void enableCountDown(int time);
    }

    interface AdDataController {
        void setDataRefreshInterval(int timeMills);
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

    interface CloseButtonController {

        void setCloseButtonVisibility(boolean visible);

        void setCloseButtonDelayShowTime(int timeMills);

        void setCloseButtonCountDownTime(int timeMills);
    }
}
