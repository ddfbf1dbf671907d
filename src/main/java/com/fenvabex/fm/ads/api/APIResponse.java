package com.fenvabex.fm.ads.api;

/**
 * 广告服务器对API广告请求的响应，ad为讯飞广告数据。
 */
public class APIResponse {
    private boolean successFul;
    private String msg;
    private AdData ad;

    public boolean isSuccessFul() {
        return successFul;
    }

    public String getMsg() {
        return msg;
    }

    public AdData getAd() {
        return ad;
    }
}
