/*
 * Downloads an ad's APK and opens the installer, with optional tracking calls when the download
 * starts and succeeds. downloadApk first resolves the real URL through a second request when
 * asked. downloadAPK then reuses a saved file, skips URLs already downloading, or starts a new
 * download under a shared tag. State is static and shared: the download folder and the tracking
 * URL lists from the latest call.
 */
package com.fenvabex.fm.ads.api;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.callback.FileCallBack;
import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpUtils;

import java.io.File;
import java.util.List;

class APIDownloadManager {
    /**
     * Must be set before a download starts, because FileCallBack receives it as the target folder.
     */
    private static String apkDownloadPath;
    /**
     * Replaced on every downloadApk call. A download still running when a new call arrives reports
     * its success to the new call's success URLs.
     */
    private static List<String> sDownloadStartUploadUrls;
    private static List<String> sDownloadSuccessUploadUrls;

    private static final String TAG = APIDownloadManager.class.getSimpleName();

    static void setApkDownloadPath(String apkDownloadPath) {
        APIDownloadManager.apkDownloadPath = apkDownloadPath;
    }

    public static void destroy() {
        cancelTaskInDownload();
        APIAPKCacheManager.destroy();
    }

    private static void cancelTaskInDownload() {
        // All downloads, URL lookups and tracking calls share TAG, so all of them are cancelled
        // together.
        HttpUtils.getInstance().cancelRequestByTag(TAG);
    }

    static void downloadApk(final Context context, boolean needSecondRequest, String landUrl, final String packageName, List<String> downloadStartUploadUrls, List<String> downloadSuccessUploadUrls, final APIAdListener apiAdListener) {
        sDownloadStartUploadUrls = downloadStartUploadUrls;
        sDownloadSuccessUploadUrls = downloadSuccessUploadUrls;
        // When true, landUrl returns JSON holding the real link rather than the file itself.
        if (needSecondRequest) {
            getApkDownloadUrl(context, landUrl, packageName, apiAdListener);
        } else {
            downloadAPK(context, landUrl, packageName, apiAdListener);
        }

    }

    private static void downloadAPK(final Context context, final String url, String packageName, final APIAdListener apiAdListener) {
        // Reuses a saved file. If the installer opens, nothing is downloaded. Otherwise the stale
        // entry is removed and the download proceeds.
        if (APIAPKCacheManager.isAPKDownloaded(new APIAPKCacheBean(url))) {
            boolean installSuccess = APIAPKInstallManager.openInstallWindow(context, APIAPKCacheManager.getApkCache(new APIAPKCacheBean(url)));
            if (installSuccess) return;
            else
                APIAPKCacheManager.deleteApkCache(new APIAPKCacheBean(url));
        }

        // A second request for a URL already downloading returns silently, with no toast and no
        // event.
        if (APIAPKCacheManager.isRunningTask(new APIAPKCacheBean(url))) return;

        final String fileName;
        if (!TextUtils.isEmpty(packageName)) {
            // For example, package "com.a.b" gives "com.a.b.apk", so a later download for the same
            // package writes to that name. Without a package, a timestamp keeps names distinct.
            fileName = packageName + ".apk";
        } else {
            fileName = "adpromo" + System.currentTimeMillis() + ".apk";
        }

        uploadDownloadStartEvent(apiAdListener);
        Toast.makeText(context, "开始下载...", Toast.LENGTH_SHORT).show();
        // Marked running only after the start events and the toast, and just before the request
        // goes out.
        APIAPKCacheManager.putRunningTask(new APIAPKCacheBean(url));

        HttpUtils.getInstance().get(TAG, url, null, new FileCallBack(apkDownloadPath, fileName) {


            @Override
            public void onFailure(Throwable e) {
                // Clears the running mark so the same URL can be tried again.
                APIAPKCacheManager.removeRunningTask(new APIAPKCacheBean(url));
                if (apiAdListener != null)
                    apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_DOWNLOAD_FAILED, "apk download failed. " + e.getMessage()));
            }

            @Override
            public void onSuccess(File result) {
                if (!TextUtils.isEmpty(fileName)) {
                    uploadDownloadSuccessEvent(apiAdListener);
                }
                APIAPKCacheManager.removeRunningTask(new APIAPKCacheBean(url));
                if (result != null) {
                    // Saves the path under the URL, so the next call for that URL opens the
                    // installer without downloading.
                    APIAPKCacheManager.saveAPKCache(new APIAPKCacheBean(url, result.getAbsolutePath()));
                    APIAPKInstallManager.openInstallWindow(context, result.getAbsolutePath());
                }
            }
        });
    }

    private static void uploadDownloadSuccessEvent(final APIAdListener apiAdListener) {
        // A null or empty list means there is nothing to report.
        if (sDownloadSuccessUploadUrls == null || sDownloadSuccessUploadUrls.isEmpty()) return;

        for (String url : sDownloadSuccessUploadUrls) {
            uploadDownloadEvent(url, apiAdListener);
        }
    }

    private static void uploadDownloadStartEvent(final APIAdListener apiAdListener) {
        if (sDownloadStartUploadUrls == null || sDownloadStartUploadUrls.isEmpty()) return;

        for (String url : sDownloadStartUploadUrls) {
            uploadDownloadEvent(url, apiAdListener);
        }
    }

    private static void uploadDownloadEvent(String url, final APIAdListener apiAdListener) {
        // Each tracking URL gets its own GET. Its response is ignored, and each failure is
        // reported separately with the upload error code.
        HttpUtils.getInstance().get(TAG, url, null, new StringCallback() {

            @Override
            public void onFailure(Throwable e) {
                if (apiAdListener != null)
                    apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_DOWNLOAD_EVENT_FAILED, "upload download event failed. " + e.getMessage()));
            }

            @Override
            public void onSuccess(String result) {

            }
        });
    }

    /**
     * 二次请求，获取新的下载地址
     */
    private static void getApkDownloadUrl(final Context context, String landUrl, final String packageName, final APIAdListener apiAdListener) {
        // Same TAG as downloads, so destroy cancels this lookup too.
        HttpUtils.getInstance().get(TAG, landUrl, null, new BeanCallback<APIDownloadURLResponse>() {

            @Override
            public void onFailure(Throwable e) {
                if (apiAdListener != null)
                    apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_DOWNLOAD_FAILED, "get download url failed " + e.getMessage()));
            }

            @Override
            public void onSuccess(APIDownloadURLResponse result) {
                try {
                    // Success means ret is exactly 0. Any other value is reported with that value.
                    if (result.isSuccessFul()) {
                        String url = result.getData().getDstlink();
                        // A null link ends the flow with no callback.
                        if (url != null) {
                            downloadAPK(context, url, packageName, apiAdListener);
                        }
                    } else {
                        if (apiAdListener != null)
                            apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_DOWNLOAD_FAILED, "get download url failed " + result.getRet()));
                    }
                } catch (Exception e) {
                    if (apiAdListener != null)
                        apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_DOWNLOAD_FAILED, "get download url failed " + e.getMessage()));
                }
            }
        });
    }
}
