package com.fenvabex.fm.ads.api;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * 广告服务器对API广告请求的响应，ad为讯飞广告数据。
 */
public class APIResponse {
    /**
     * ret has no getter, so this annotation is what lets Jackson fill it. A response without ret
     * keeps -1 and counts as failed.
     */
    @JsonProperty
    private int ret = -1;
    private String msg;
    private AdData ad;

    public boolean isSuccessFul() {
        return ret == 0;
    }

    public String getMsg() {
        return msg;
    }

    public AdData getAd() {
        return ad;
    }
}
