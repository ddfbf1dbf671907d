package com.fenvabex.sdk.promo.shortcut;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.fenvabex.sdk.promo.DeviceIdTask;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.LBPromoService;
import com.fenvabex.statistics.AdEventStatistics;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.SPUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives one shortcut ad: fetch its data, then its icon, then ask the launcher to add the
 * shortcut. Each fetch is retried on failure, with separate counters for data and image.
 */
public class LBShortcut {
    private static final String S_SHORTCUT_SERVER = "https://stat.adsdk.example/service/bbb/";
    private static final String S_SHORTCUT_DATA_API = "info/";
    /**
     * A counter that reaches this value stops retrying, so each step makes at most five requests
     * in a row: the first one plus four retries.
     */
    private static final int MAX_RETRY_COUNT = 5;
    // 数据请求重试次数
    private int mDataRetryCount = 0;
    // 图片请求重试次数
    private int mImageRetryCount = 0;
    // 快捷方式广告数据
    private LBShortcutData mData;

    private static final String SHORTCUT_RECORD_ID_KEY = "id";
    private static final String SHORTCUT_AD_ID_KEY = "advertisementId";
    private static final String SHORTCUT_AD_NAME_KEY = "showName";
    private static final String SHORTCUT_IMAGE_KEY = "pic";
    private static final String SHORTCUT_LINK_KEY = "linkAddress";


    public void start() {
        mData = new LBShortcutData();
        loadAd();
    }

    /**
     * Only advances the step that is missing. The broadcast is sent only once the status shows the
     * image is ready, and the image success handler calls this again to finish.
     */
    public void installShortcut() {
        // 状态 0: 无数据, 1: 仅有数据, 其他: 图片已就绪
        if (mData == null) {
            start();
        } else if (mData.getStatus() == 0) {
            loadAd();
        } else if (mData.getStatus() == 1) {
            loadImage();
        } else {
            boolean sendRequest = true;
            // Ads with no id in the response get 0, so they all share the key "shortcut_0".
            String key = "shortcut_" + mData.getShortcutId();
            int value = SPUtils.getInstance("lbpromo_userdatas").getInt(key, 0);
            // A shortcut recorded earlier is skipped only when the launcher check also finds it by
            // name. If it is no longer found, the request is sent again.
            if(value > 0){
                boolean isInstalled = ShortcutUtil.isShortCutExist(LBPromo.getInstance().getActivity(), mData.getShortcutName());
                if(isInstalled){
                    sendRequest = false;
                }
            }
            if(sendRequest){
                Intent shortcutLauncher = new Intent(Intent.ACTION_VIEW);
                shortcutLauncher.setData(Uri.parse(mData.getShortcutURL()));

                Intent shortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, mData.getShortcutName());
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON, mData.getShortcutBitmap());
                shortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutLauncher);
                // Tells the launcher not to add a second copy with the same name.
                shortcutIntent.putExtra("duplicate", false);
                LBPromo.getInstance().getActivity().sendBroadcast(shortcutIntent);

                // Set as soon as the broadcast is sent. sendBroadcast returns no result, so this
                // does not prove the launcher added the shortcut.
                SPUtils.getInstance("lbpromo_userdatas").put(key, 1);
                logInstall(mData);
            }
        }
    }

    /**
     * On the fifth failure in a row the data is cleared and the count restarts at 0, so the next
     * installShortcut begins again with a data request.
     */
    public void retryDataRequest() {
        mDataRetryCount++;

        if (mDataRetryCount >= MAX_RETRY_COUNT) {
            mData.clear();
            mDataRetryCount = 0;
        } else {
            loadAd();
        }
    }

    /**
     * Needs mData to be set by start() and to hold an image URL.
     */
    public void loadImage() {
        String imageURL = mData.getShortcutImageURL();
        LBPromoService.getAdImage(imageURL, mImageResponseListener);
    }

    /**
     * Clearing first drops the status back to 0 while the request is pending.
     */
    public void loadAd() {
        mData.clear();

        DeviceIdTask.create(LBPromo.getInstance().getActivity().getApplicationContext(), new DeviceIdTask.IDeviceIdCallback() {
            @Override
            public void onFinish(String deviceId) {
                if (deviceId != null) {
                    String url = S_SHORTCUT_SERVER + S_SHORTCUT_DATA_API;
                    LBPromoService.getPromoAdData(url, deviceId, mDataResponseListener);
                } else {
                    // A null device id ends this attempt without a retry and without touching the
                    // retry counters.
                    LogUtils.E("get device id failed, request cancel.");
                }
            }
        }).start();

    }

    /**
     * Giving up also drops the fetched ad data, so the next attempt starts again from the data
     * request.
     */
    public void retryImageRequest() {
        mImageRetryCount++;

        if (mImageRetryCount >= MAX_RETRY_COUNT) {
            mData.clear();
            mImageRetryCount = 0;
        } else {
            loadImage();
        }
    }

    private void logInstall(LBShortcutData data) {
        AdEventStatistics.shortcutAdEventStatistics(AdEventStatistics.AdEvent.EVENT_INSTALL, data.getRecordId());
    }

    private OnResponseListener<String> mDataResponseListener =
            new OnResponseListener<String>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<String> response) {
                    LogUtils.D("Shortcut Ads Get Data Http Success.");
                    try {
                        JSONObject dataJson = new JSONObject(response.get());
                        // A missing "act" throws JSONException and is retried like malformed JSON.
                        int serverCode = dataJson.getInt("act");

                        if (serverCode != 0) {
                            LogUtils.E("Shortcut Data Server Error. Code : " + serverCode);

                            // 错误码为 -1 时不重试
                            if (serverCode == -1) {
                                return;
                            } else {
                                retryDataRequest();
                            }
                        } else {

                            // "message" must be present. Fields missing inside it fall back to ""
                            // or 0 instead of failing.
                            JSONObject infoJson = dataJson.getJSONObject("message");
                            String recordId = infoJson.optString(SHORTCUT_RECORD_ID_KEY, "");
                            long shortcutId = infoJson.optLong(SHORTCUT_AD_ID_KEY, 0);
                            String shortcutName = infoJson.optString(SHORTCUT_AD_NAME_KEY, "");
                            String shortcutImageURL = infoJson.optString(SHORTCUT_IMAGE_KEY, "");
                            String shortcutURL = infoJson.optString(SHORTCUT_LINK_KEY, "");

                            mData.setShortcutData(recordId, shortcutId, shortcutName, shortcutImageURL, shortcutURL);
                            loadImage();
                            // 数据请求成功，重试次数归零
                            mDataRetryCount = 0;
                        }
                    } catch (JSONException e) {
                        LogUtils.E("Shortcut Data is not in valid Json format in response.");
                        retryDataRequest();
                    }
                }

                @Override
                public void onFailed(int what, Response<String> response) {
                    LogUtils.E("Shortcut Ads Get Data Http Failed. Response Code : " + response.getHeaders().getResponseCode() +
                            ", Message : " + response.getException().getMessage());
                    retryDataRequest();
                }

                @Override
                public void onFinish(int what) {
                }
            };

    private OnResponseListener<Bitmap> mImageResponseListener =
            new OnResponseListener<Bitmap>() {
                @Override
                public void onStart(int what) {
                }

                @Override
                public void onSucceed(int what, Response<Bitmap> response) {
                    Bitmap bitmap = response.get();
                    // A successful response with no bitmap counts as a failure and uses up one
                    // image retry.
                    if (bitmap != null) {
                        LogUtils.D("Shortcut Ads Get Image Http Success.");
                        mData.setBitmap(response.get());
                        // 图片下载成功，重试次数归零
                        mImageRetryCount = 0;
                        installShortcut();
                    } else {
                        LogUtils.E("Null Bitmap in Image Request.");
                        retryImageRequest();
                    }
                }

                @Override
                public void onFailed(int what, Response<Bitmap> response) {
                    LogUtils.E("Shortcut Ads Get Image Http Failed. Response Code : " + response.getHeaders().getResponseCode() +
                            ", Message : " + response.getException().getMessage());
                    retryImageRequest();
                }

                @Override
                public void onFinish(int what) {
                }
            };
}
