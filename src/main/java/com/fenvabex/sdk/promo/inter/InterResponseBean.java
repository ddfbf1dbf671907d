/*
 * Jackson model of the interstitial ad response: a message holds a list of ads. Each ad has its
 * id, display interval, app details, app and launch URLs, and a list of images with landscape and
 * portrait URLs and a display share. Only getters exist, and sort reorders the ad list in place by
 * the cooldown value LBPromoService gives each ad.
 */
package com.fenvabex.sdk.promo.inter;

import com.fenvabex.sdk.promo.LBPromoService;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 插屏广告接口返回的数据 (message 部分为 {@link InterMessageBean}).
 * Jackson 通过 getter 对应的私有字段赋值
 */
public class InterResponseBean {

    public static class InterMessageBean {
        private List<AdBean> ad;

        public List<AdBean> getAd() {
            return ad;
        }

        /**
         * 按剩余冷却时间排序, 最早可以显示的广告排在前面
         */
        public void sort() {
            // The list is sorted by ascending getAdCdTime(id, frequency), which is called anew for
            // both ads on each comparison. Collections.sort is stable, so ads with equal values
            // keep their response order; ad must be non-null here.
            Collections.sort(ad, new Comparator<AdBean>() {
                @Override
                public int compare(AdBean a, AdBean b) {
                    return Long.compare(LBPromoService.getAdCdTime(a.getId(), a.getFrequency()),
                            LBPromoService.getAdCdTime(b.getId(), b.getFrequency()));
                }
            });
        }

        public static class AdBean {
            private int id;
            // 显示间隔, 分钟
            private int frequency;
            private String appId;
            private String appName;
            private String appUrl;
            private boolean urlIsApk;
            // "包名|..."
            private String launchUrl;
            /**
             * An ad can carry several images, each with its own percentage share.
             */
            private List<TableImagesBean> tableImages;

            public int getId() {
                return id;
            }

            public int getFrequency() {
                return frequency;
            }

            public String getAppId() {
                return appId;
            }

            public String getAppName() {
                return appName;
            }

            public String getAppUrl() {
                return appUrl;
            }

            public boolean isUrlIsApk() {
                return urlIsApk;
            }

            public String getLaunchUrl() {
                return launchUrl;
            }

            public List<TableImagesBean> getTableImages() {
                return tableImages;
            }

            public static class TableImagesBean {
                private int id;
                private String landscapeUrl;
                private String portraitUrl;
                // 显示比例, 百分数
                private double percentage;

                public int getId() {
                    return id;
                }

                public String getLandscapeUrl() {
                    return landscapeUrl;
                }

                public String getPortraitUrl() {
                    return portraitUrl;
                }

                public double getPercentage() {
                    return percentage;
                }
            }
        }
    }
}
