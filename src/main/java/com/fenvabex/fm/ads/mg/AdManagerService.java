/*
 * Fetches two ad configuration documents from the ad-management server, the control parameters and
 * the ad unit ids, stores each raw JSON response through SPUtils and parses it lazily into cached
 * objects. init starts both requests at once unless the channel is one of three excluded stores.
 * Each request retries on its own counter with growing delays posted to a main-thread Handler. The
 * readiness checks accept either a stored response or this instance's success flag, while
 * initFinish requires both flags. Every save drops and rebuilds both caches, so the getters
 * reflect the latest saved JSON.
 */
package com.fenvabex.fm.ads.mg;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.RequiresPermission;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.SPUtils;

import java.io.IOException;
import java.util.List;

class AdManagerService {

    /**
     * Set once the matching request succeeds and never cleared; data already in storage does not
     * set it.
     */
    private boolean initAdUnitIdsFinish;
    private boolean initAdControlFinish;
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private static final String TAG = AdManagerService.class.getSimpleName();
    private static final String MODULE_TAG = "ad_management";
    private static final String RESPONSE_TAG_IDS = "params_ad_ids";
    private static final String RESPONSE_TAG_AD_CONTROL = "ad_control_params";
    private static final String URL_AD_UNIT_IDS = AdManagerURL.BASE_URL_AD_MANAGER + "app/sdk/ad_ids/v0_00";
    private static final String URL_AD_MANAGER = AdManagerURL.BASE_URL_AD_MANAGER + "app/ad_manage_info";

    /**
     * Parsed copies of the stored JSON. Null means not parsed yet or parse failed, and the getters
     * then try parsing again.
     */
    private AdParamInfo mParamCached;
    private List<ADPosIdsInfo> mPosIdsCached;
    private static AdManagerService sInstance = null;

    /**
     * Counts retries already scheduled per request. It is never reset, so each request gets at
     * most six retries over the singleton's lifetime.
     */
    private int retryCountUnitIds;
    private int retryCountControl;

    private AdManagerService() {
    }


    static synchronized AdManagerService getInstance() {
        if (sInstance == null) {
            sInstance = new AdManagerService();
        }
        return sInstance;
    }

    /**
     * With a non-empty stored control response this returns true even before this session's
     * request completes; otherwise it waits on the success flag.
     */
    boolean adControlIsReady() {
        String adControlParam = getDataByKey(RESPONSE_TAG_AD_CONTROL);
        if (TextUtils.isEmpty(adControlParam))
            return initAdControlFinish;
        return true;
    }
    boolean adUnitIdsIsReady() {
        String adUnitIdsParam = getDataByKey(RESPONSE_TAG_IDS);
        if (TextUtils.isEmpty(adUnitIdsParam))
            return initAdUnitIdsFinish;
        return true;
    }
    /**
     * Unlike the two checks above, this ignores stored data and is true only after both requests
     * succeeded in this instance.
     */
    boolean initFinish() {
        return initAdUnitIdsFinish && initAdControlFinish;
    }

    void init() {
        syncAdManagementParam();
    }

    /**
     * get some information from the server
     */
    @SuppressLint("MissingPermission")
    private void syncAdManagementParam() {
        String channel = AppInfoUtils.getFenvabexChannel();
        // For these channels nothing is requested, so both flags stay false and readiness depends
        // only on data stored earlier.
        if ("GOOGLE_PLAY".equals(channel) || "AMAZON".equals(channel) || "SAMSUNG".equals(channel)) {
            return;
        }

        getSdkControlParams();
        getAdUnitId();
    }

    @RequiresPermission("android.permission.READ_PHONE_STATE")
    private void getSdkControlParams() {
        HttpRequest httpRequest = new HttpRequest.ClientBuilder()
                .addUrlParams("channel", AppInfoUtils.getFenvabexChannel())
                .addUrlParams("appid", AppInfoUtils.getPackageName())
                .addUrlParams("uuid", DeviceUtils.getDeviceIdV2())
                .build();
        HttpUtils.getInstance().get(MODULE_TAG, URL_AD_MANAGER, httpRequest, new StringCallback() {
            @Override
            public void onFailure(Throwable t) {
                if (t != null) {
                    Log.e(TAG, "unitIds init failed. " + t.getMessage());
                }
                // Allows six retries. The counter is incremented before the delay is chosen, so
                // the delays are 30 s, 1 min, 5 min, then 10 min for the 4th to 6th retry.
                if (retryCountControl < 6) {
                    retryCountControl++;
                    final long retryDelay = getRetryDelay(retryCountControl);
                    HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getSdkControlParams();
                        }
                    }, retryDelay);
                }
            }

            @Override
            public void onSuccess(String response) {
                // Any response body counts as success; whether it parses is only checked later by
                // getAdParamInfo.
                initAdControlFinish = true;
                saveData(RESPONSE_TAG_AD_CONTROL, response);
            }
        });
    }

    /**
     * Fetches the ad unit ids with its own retry counter, so failures here do not use up the
     * control request's retries.
     */
    private void getAdUnitId() {
        HttpRequest httpRequest = new HttpRequest.ClientBuilder()
                .addUrlParams("appPkgName", AppInfoUtils.getPackageName())
                .addUrlParams("channelId", AppInfoUtils.getFenvabexChannel())
                .build();
        HttpUtils.getInstance().get(MODULE_TAG, URL_AD_UNIT_IDS, httpRequest, new StringCallback() {
            @Override
            public void onFailure(Throwable t) {
                if (t != null) {
                    Log.e(TAG, "unitIds init failed. " + t.getMessage());
                }
                if (retryCountUnitIds < 6) {
                    retryCountUnitIds++;
                    final long retryDelay = getRetryDelay(retryCountUnitIds);
                    HANDLER.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getAdUnitId();
                        }
                    }, retryDelay);
                }
            }

            @Override
            public void onSuccess(String response) {
                initAdUnitIdsFinish = true;
                saveData(RESPONSE_TAG_IDS, response);
            }
        });
    }

    /**
     * Maps a retry number to a delay in milliseconds. Case 0 would give 10 s, but the callers pass
     * 1 or more because they increment first.
     */
    private long getRetryDelay(int retryCount) {
        final long millis = 60 * 1000;
        long retryDelay = 0;
        switch (retryCount) {
            case 0:
                retryDelay = millis / 6;
                break;
            case 1:
                retryDelay = (long) (millis * 0.5);
                break;
            case 2:
                retryDelay = millis * 1;
                break;
            case 3:
                retryDelay = millis * 5;
                break;
            default:
                retryDelay = millis * 10;
                break;
        }
        return retryDelay;
    }

    /**
     * Saving either key rebuilds both caches, because refreshCached parses both stored values
     * again.
     */
    private void saveData(final String key, String value) {
        SPUtils.getInstance().put(key, value);
        refreshCached();
    }

    private String getDataByKey(String key) {
        return SPUtils.getInstance().getString(key, "");
    }

    /**
     * Clearing first forces the getters past their early return, so they parse the stored JSON
     * again. A value that fails to parse leaves its cache null.
     */
    private void refreshCached() {
        mParamCached = null;
        mPosIdsCached = null;
        mParamCached = getAdParamInfo();
        mPosIdsCached = getAdPosIdInfo();
    }

    /**
     * Parses the ids JSON as an array of ADPosIdsInfo. Empty storage or a parse error gives null,
     * and a successful result is kept until the next save.
     */
    List<ADPosIdsInfo> getAdPosIdInfo() {
        if (mPosIdsCached != null)
            return mPosIdsCached;
        try {
            String adUnitIds = getDataByKey(RESPONSE_TAG_IDS);
            if (TextUtils.isEmpty(adUnitIds)) {
                Log.e(TAG, "ad management param is null. ");
                return null;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            // Unknown JSON fields are skipped instead of failing the whole parse.
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            mPosIdsCached = objectMapper.readValue(adUnitIds, new TypeReference<List<ADPosIdsInfo>>() {
            });
            return mPosIdsCached;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lazy parse for the control JSON into a single AdParamInfo; empty or unparsable data
     * gives null.
     */
    AdParamInfo getAdParamInfo() {
        if (mParamCached != null)
            return mParamCached;
        try {
            String json = SPUtils.getInstance().getString(RESPONSE_TAG_AD_CONTROL);
            if (TextUtils.isEmpty(json)) {
                Log.e(TAG, "ad management param is null. ");
                return null;
            }
            ObjectMapper objectMapper = new ObjectMapper();
            objectMapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            mParamCached = objectMapper.readValue(json, AdParamInfo.class);
            return mParamCached;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

}
