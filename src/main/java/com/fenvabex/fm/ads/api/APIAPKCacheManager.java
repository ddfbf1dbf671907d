package com.fenvabex.fm.ads.api;

import com.fenvabex.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

class APIAPKCacheManager {
    private static final List<APIAPKCacheBean> RUNNING_TASK = new ArrayList<>();

    static void putRunningTask(APIAPKCacheBean apiapkCacheBean) {
        RUNNING_TASK.add(apiapkCacheBean);
    }

    static boolean isRunningTask(APIAPKCacheBean apiapkCacheBean) {
        return RUNNING_TASK.contains(apiapkCacheBean);
    }

    static void removeRunningTask(APIAPKCacheBean apiapkCacheBean) {
        RUNNING_TASK.remove(apiapkCacheBean);
    }

    static void destroy() {
        RUNNING_TASK.clear();
    }

    static void saveAPKCache(APIAPKCacheBean apkCached) {
        SPUtils.getInstance().put(apkCached.getApkTAg(), apkCached.getApkPath());
    }

    static String getApkCache(APIAPKCacheBean apkCached) {
        String cacheApkName = SPUtils.getInstance().getString(apkCached.getApkTAg(), null);

        return cacheApkName;
    }

    static void deleteApkCache(APIAPKCacheBean apiapkCacheBean) {
        SPUtils.getInstance().remove(apiapkCacheBean.getApkTAg());
    }

    static boolean isAPKDownloaded(APIAPKCacheBean apiapkCacheBean) {
        String cacheApkName = getApkCache(apiapkCacheBean);
        return cacheApkName != null;
    }
}
