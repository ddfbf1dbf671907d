package com.fenvabex.statistics;

/**
 * Full URLs are built by plain concatenation. Hosts therefore end with "/", and the segments after
 * them do not start with one.
 */
final class Constant {
    final static String FENVABEX_STATISTICS = " fenvabex_statistics...";
    final static String URL_JOIN_LOG = "user/log/ad";
    @Deprecated
    static final String URL_HOST_AD_EVENT_STATISTICS_OLD = "http://stat.adsdk.example/";
    final static String URL_HOST_USER_STATISTICS = "http://sum.adsdk.example/";
    @Deprecated
    static final String URL_HOST_USER_STATISTICS_FOREIGN = "http://203.0.113.10:18080/";
    private static final String URL_HOST_USER_STATISTICS_RELEASE = "http://sum.adsdk.example/";
    private static final String URL_HOST_USER_STATISTICS_DEBUG = "http://192.168.0.21:28080/";

    final static String URL_JOINT_USER = "user/";
    final static String URL_JOINT_ACTIVE = "active";
    final static String URL_JOINT_INSTALL = "install";

    @Deprecated
    final static String URL_JOINT_SERVICE = "service/";
    @Deprecated
    final static String URL_JOINT_FLOAT = "aaa";
    @Deprecated
    final static String URL_JOINT_SHORTCUT = "bbb";
    @Deprecated
    final static String URL_JOINT_INTERSTITIAL = "ccc";

    // 是否首次打开
    final static String IS_FIRST_OPEN = "is_first_open";
}
