/*
 * Tracks APK downloads in two places: an in-memory list of URLs now downloading, and a persistent
 * key-value store (via SPUtils) that maps a tag to a saved file path. Lookups rely on the bean's
 * tag-only equality, so callers can pass fresh beans built from the URL.
 */
package com.fenvabex.fm.ads.api;

import com.fenvabex.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

class APIAPKCacheManager {
    /**
     * Static, so every caller in the process shares it. destroy empties it but leaves saved paths
     * in the store.
     */
    private static final List<APIAPKCacheBean> RUNNING_TASK = new ArrayList<>();

    static void putRunningTask(APIAPKCacheBean apiapkCacheBean) {
        RUNNING_TASK.add(apiapkCacheBean);
    }

    static boolean isRunningTask(APIAPKCacheBean apiapkCacheBean) {
        return RUNNING_TASK.contains(apiapkCacheBean);
    }

    static void removeRunningTask(APIAPKCacheBean apiapkCacheBean) {
        // remove(Object) drops only the first entry whose tag is equal.
        RUNNING_TASK.remove(apiapkCacheBean);
    }

    static void destroy() {
        RUNNING_TASK.clear();
    }

    static void saveAPKCache(APIAPKCacheBean apkCached) {
        SPUtils.getInstance().put(apkCached.getApkTag(), apkCached.getApkPath());
    }

    static String getApkCache(APIAPKCacheBean apkCached) {
        return SPUtils.getInstance().getString(apkCached.getApkTag(), null);
    }

    static void deleteApkCache(APIAPKCacheBean apiapkCacheBean) {
        SPUtils.getInstance().remove(apiapkCacheBean.getApkTag());
    }

    static boolean isAPKDownloaded(APIAPKCacheBean apiapkCacheBean) {
        String cacheApkName = getApkCache(apiapkCacheBean);
        // True whenever any path was saved under the tag; the file itself is not checked here.
        return cacheApkName != null;
    }
}
