package com.fenvabex.statistics.bean;

/**
 * common request parameters.
 */
public class BaseRequestBean {

    /** app id (package name). */
    private String appId;

    /** fenvabex channel. */
    private String channel;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
