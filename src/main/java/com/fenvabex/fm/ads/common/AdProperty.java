/*
 * Holds the enums that classify an ad by source, platform and screen position; AdBase branches on
 * AdPosition to choose default sizes, cooldown tracking and splash navigation.
 */
package com.fenvabex.fm.ads.common;

public class AdProperty {
    public enum AdSource {
        SDK, NATIVE, API, PROMO
    }

    public enum AdPlatform {
        /**
         * Each platform carries a display name returned by getName(), several of them in Chinese.
         */
        XUNFEI("讯飞"), GDT("广点通"), M4399("4399"), OPPO("OPPO"), VIVO("VIVO"), XIAOMI("小米");

        private String name;

        public String getName() {
            return name;
        }

        AdPlatform(String name) {
            this.name = name;
        }
    }

    public enum AdPosition {
        /**
         * 闪屏.
         */
        SPLASH,

        /**
         * 横幅.
         */
        BANNER,

        /**
         * 插屏.
         */
        INTERSTITIAL,

        VIDEO, //视频激励

        /**
         * 悬浮.
         */
        FLOAT
    }
}
