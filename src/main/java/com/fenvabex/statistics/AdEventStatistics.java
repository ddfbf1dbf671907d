package com.fenvabex.statistics;

import com.fenvabex.statistics.bean.AdEventRequestBean;
import com.fenvabex.utils.AppInfoUtils;

/**
 * Static helpers that send ad events through StatisticsService.
 */
public final class AdEventStatistics {

    // 上报广告事件
    @Deprecated
    public static void floatAdEventStatistics(AdEvent eventType, String recordId) {
        StatisticsService.adEventStatistics(Constant.URL_JOINT_FLOAT, eventType.getValue(), recordId, null);
    }

    // 上报广告事件
    @Deprecated
    public static void shortcutAdEventStatistics(AdEvent eventType, String recordId) {
        StatisticsService.adEventStatistics(Constant.URL_JOINT_SHORTCUT, eventType.getValue(), recordId, null);
    }

    // 上报广告事件
    @Deprecated
    public static void interstitialAdEventStatistics(AdEvent eventType, String recordId, String adid) {
        StatisticsService.adEventStatistics(Constant.URL_JOINT_INTERSTITIAL, eventType.getValue(), recordId, adid);
    }

    /**
     * 自己产品的交叉推广事件
     */
    public static void innerAdEventStatistics(AdEvent eventType, String[] adAppIds, String[] pictureIds) {
        // A null or empty app id array sends nothing. Otherwise one bean is made per app id, and
        // they are all sent in a single request.
        if (adAppIds != null && adAppIds.length > 0) {
            AdEventRequestBean[] adEventRequestBeanList = new AdEventRequestBean[adAppIds.length];
            for (int i=0; i < adAppIds.length; i ++ ) {
                AdEventRequestBean adEventRequestBean = new AdEventRequestBean();
                adEventRequestBean.setAdSource("inner");
                adEventRequestBean.setAppId(adAppIds[i]);
                adEventRequestBean.setChannel(AppInfoUtils.getFenvabexChannel());
                adEventRequestBean.setActionType(eventType.getValue());
                // Every bean gets the same joined picture id string. When pictureIds is null, no
                // picture id is set.
                if (pictureIds != null) {
                    StringBuilder pictureIdBuilder = new StringBuilder();
                    for (String pictureId:pictureIds) {
                        if (pictureIdBuilder.length() > 0) {
                            // Joins the ids, for example {"a","b"} gives "a++b". A null element is
                            // added as the text "null".
                            pictureIdBuilder.append("++");
                        }
                        pictureIdBuilder.append(pictureId);
                    }
                    adEventRequestBean.setPictureId(pictureIdBuilder.toString());
                }
                adEventRequestBeanList[i] = adEventRequestBean;
            }
            StatisticsService.adEventStatistics(adEventRequestBeanList);
        }
    }

    public static void outerAdEventStatistics() {
        // Only the source is set. All other fields stay at their bean defaults.
        AdEventRequestBean adEventRequestBean = new AdEventRequestBean();
        adEventRequestBean.setAdSource("outer");
        StatisticsService.adEventStatistics(adEventRequestBean);
    }


    public enum AdEvent {
        EVENT_GET("get"), EVENT_SHOW("show"),
        /**
         * Its value is the same "install" path segment used in URLs.
         */
        EVENT_CLICK("click"), EVENT_INSTALL(Constant.URL_JOINT_INSTALL);

        private String value;

        AdEvent(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

}
