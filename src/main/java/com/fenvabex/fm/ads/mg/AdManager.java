/*
 * Static entry point over the AdManagerService singleton: init starts the parameter sync, and
 * getAdParams reads whatever is cached, which may still be null.
 */
package com.fenvabex.fm.ads.mg;

import android.content.Context;

/**
 * 广告管理参数入口
 */
public final class AdManager {

    private AdManager() {
    }

    /**
     * 在Application中调用，从服务器同步广告管理参数
     */
    public static void init(Context context) {
        AdManagerService.getInstance().init();
    }

    /**
     * @return 已缓存的广告管理参数，没有时为null
     */
    public static AdParamInfo getAdParams() {
        return AdManagerService.getInstance().getAdParamInfo();
    }
}
