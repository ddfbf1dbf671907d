/*
 * Wraps one API ad response and carries out the actions on it. It reports exposure and clicks to
 * the tracking URLs of the first ad in the batch, and opens that ad's landing page through a deep
 * link, an in-app web page or an APK download. The owning ad sets the response with setApiResponse
 * and calls onAdExposed, onAdClicked and onAdJumpLandingPage from its views. Outcomes and failures
 * go back through the APIAdListener given at construction.
 */
package com.fenvabex.fm.ads.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.fenvabex.network.callback.StringCallback;
import com.fenvabex.network.http.HttpUtils;

import java.io.File;
import java.util.List;

/**
 * 处理点击事件。
 * 此类是讯飞响应结果封装。
 */
class APIResponseHandler implements APIAdAction {

    // 广告上报类型
    private static final int EVENT_EXPOSURE = 1;
    private static final int EVENT_CLICK = 2;

    /**
     * Matched against the ad's adtype in landingPageHandle; brand ads have no landing action.
     */
    private static final String AD_TYPE_BRAND = "brand"; // F.品牌广告
    private static final String AD_TYPE_REDIRECT = "redirect"; // R.落地页广告（跳转到讯飞落地页面）
    private static final String AD_TYPE_DOWNLOAD = "download"; // D.下载广告

    private static final String TAG = APIResponseHandler.class.getSimpleName();

    /**
     * The application context, so the handler does not hold the Activity; cleared by destroy.
     */
    private Context mContext;
    /**
     * Built once and reused for every redirect; only its url extra changes per ad.
     */
    private Intent redirectIntent;

    private APIResponse apiResponse;
    private APIAdListener apiAdListener;


    /**
     * @param activity 传入{@link Activity}为了开启{@link com.fenvabex.fm.ads.api.WebViweActivity}浏览落地页网页时有
     *                 Activity做为唤起页。
     */
    APIResponseHandler(Activity activity, APIAdListener apiAdListener) {

        mContext = activity.getApplicationContext();

        this.apiAdListener = apiAdListener;

        redirectIntent = new Intent();
        // NEW_TASK is needed because the intent is started from the application context rather
        // than from an Activity.
        redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        redirectIntent.setClass(activity, WebViweActivity.class);

        // 初始化下载参数
        File downloadFile = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        String downloadPath;
        if (downloadFile != null) {
            downloadPath = downloadFile.getAbsolutePath();
        } else { // downloadFile maybe is null.
            // getExternalFilesDir returns null when shared storage is unavailable, so the public
            // Downloads folder is used instead.
            downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        }

        // Set on every construction, before any download this handler can start.
        APIDownloadManager.setApkDownloadPath(downloadPath);

    }

    /** 各广告业务层刷新广告动作通知 */
    void setApiResponse(APIResponse apiResponse) {
        this.apiResponse = apiResponse;
    }

    public APIResponse getApiResponse() {
        return apiResponse;
    }

    /**
     * After destroy mContext is null, so a later redirect or download throws inside
     * landingPageHandle and is reported as an open failure.
     */
    public void destroy() {
        mContext = null;
        APIDownloadManager.destroy();
    }

    /**
     * 处理和确定广告展示。
     *
     * @param rootView 讯飞插入的广告根视图，需要判定是否为空以及是否可见。
     */
    @Override
    public void onAdExposed(View rootView) {
        // The null and isShown checks report the same not-visible failure; isShown is false unless
        // the view and all its ancestors are visible and attached to a window.
        if (rootView == null) {
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_EXPOSURE_FAILED, "api ad is not visible."));
            }
            return;
        }

        if (!rootView.isShown()) {
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_EXPOSURE_FAILED, "api ad is not visible."));
            }
            return;
        }

        // Tracking URLs are requested before the listener's exposure callback runs.
        if (apiResponse != null) {
            // 上报
            uploadAdViewEvent(EVENT_EXPOSURE);
            // 回调
            if (apiAdListener != null) {
                apiAdListener.onADExposure(rootView);
            }
        } else if (apiAdListener != null) {
            apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_EXPOSURE_FAILED, "api response is null."));
        }
    }

    /**
     * 广告点击。
     */
    @Override
    public void onAdClicked(View rootView) {
        // Same checks as onAdExposed, but failures carry the click error code.
        if (rootView == null) {
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_CLICK_FAILED, "api ad is not visible."));
            }
            return;
        }

        if (!rootView.isShown()) {
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_CLICK_FAILED, "api ad is not visible."));
            }
            return;
        }

        if (apiResponse != null) {
            uploadAdViewEvent(EVENT_CLICK);
            if (apiAdListener != null) {
                apiAdListener.onADClicked(rootView);
            }
        } else if (apiAdListener != null) {
            apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_CLICK_FAILED, "api response is null."));
        }

    }

    /**
     * 跳转到落地页。
     */
    @Override
    public void onAdJumpLandingPage() {
        try {

            // A null response or batch list throws here and is reported through the catch as an
            // open-landing failure.
            int cnt = apiResponse.getAd().getBatch_cnt();
            List<AdData.BatchMaBean> maBeanList = apiResponse.getAd().getBatch_ma();
            if (cnt == 0) {
                Log.e(TAG, "xunfei ad count is 0");
            } else {
                // 每次只处理第一个广告
                landingPageHandle(maBeanList.get(0));
            }

        } catch (Exception e) {
            apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_OPEN_LAND_FAILED, "jump landing page failed: " + e.getMessage()));
        }
    }

    /**
     * A deep link is tried first and ends the handling when it succeeds; otherwise, or with no
     * deep link, the ad type picks the action. A null ad type makes the string switch throw, which
     * the catch reports as an open failure; an unknown type does nothing.
     */
    private void landingPageHandle(AdData.BatchMaBean batchAdData) {
        try {
            String adType = batchAdData.getAdtype();
            // 如果存在使用deep Link
            String deepLink = batchAdData.getDeep_link();
            String redirectUrl = batchAdData.getLanding_url();

            //check deep Link
            if (deepLink != null) {
                boolean flag = APIDeepLinkManager.startDeepLink(mContext, deepLink, apiAdListener);
                if (flag) {
                    return;
                }
            }

            switch (adType) {
                case AD_TYPE_BRAND:
                    break;
                case AD_TYPE_REDIRECT:
                    redirectIntent.putExtra("url_landing_page", redirectUrl);
                    mContext.startActivity(redirectIntent);
                    break;
                case AD_TYPE_DOWNLOAD:
                    String packageName = batchAdData.getPackage_name();
                    // Only a download type of exactly 1 sets needSecondRequest; 0, 2 or any other
                    // value give false.
                    boolean needSecondRequest = batchAdData.getDownload_type() == 1;
                    List<String> downloadStartPackageUrls = batchAdData.getInst_downstart_url();
                    List<String> downloadSuccessPackageUrls = batchAdData.getInst_downsucc_url();
                    APIDownloadManager.downloadApk(mContext.getApplicationContext(), needSecondRequest, redirectUrl,
                            packageName, downloadStartPackageUrls, downloadSuccessPackageUrls, apiAdListener);
                    break;
            }
        } catch (Exception e) {
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_OPEN_LAND_FAILED, "jump landing page failed: " + e.getMessage()));
            }
        }
    }

    /**
     * API上报事件。
     *
     * @param eventType {@link #EVENT_EXPOSURE}; {@link #EVENT_CLICK}.
     */
    private void uploadAdViewEvent(final int eventType) {

        // getEventUrl already reports its own failures, so a null or empty list here just ends the
        // upload.
        List<String> urls = getEventUrl(eventType);
        if (urls == null || urls.size() <= 0) return;


        // One GET per URL, and each failing request calls onFailed separately, so three failing
        // impression URLs give three failures.
        for (String url : urls) {
            HttpUtils.getInstance().get(this, url, null, new StringCallback() {
                @Override
                public void onFailure(Throwable throwable) {
                    if (eventType == EVENT_EXPOSURE) {
                        if (apiAdListener != null) {
                            apiAdListener
                                    .onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED, "upload exposure failed. "));
                        }
                    } else if (eventType == EVENT_CLICK) {
                        if (apiAdListener != null) {
                            apiAdListener
                                    .onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED, "upload click failed. "));
                        }
                    }
                }

                @Override
                public void onSuccess(String s) {
                    if (eventType == EVENT_EXPOSURE) {
                        Log.d(TAG, "upload exposure success. ");
                    } else if (eventType == EVENT_CLICK) {
                        Log.d(TAG, "upload click success. ");
                    }
                }
            });
        }
    }

    /**
     * 获取上报Url。
     * 广告展示上报。
     * 广告点击上报。
     */
    private List<String> getEventUrl(int eventType) {
        // Returns null and reports a failure for an unsuccessful response code, a zero count or a
        // thrown exception; returns null without reporting when the response is null or the event
        // type is neither exposure nor click.
        try {
            if (apiResponse != null) {
                AdData ad = apiResponse.getAd();

                if (!ad.isSuccessful()) {
                    // 错误的广告响应码
                    if (apiAdListener != null) {
                        apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED, "xunfei error code is " + (ad.getRc())));
                    }
                    return null;
                }

                int cnt = ad.getBatch_cnt();

                if (cnt == 0) {
                    // 服务端没有返回广告
                    if (apiAdListener != null) {
                        apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED, "xunfei ad count is 0"));
                    }
                    return null;
                }
                // 每次只处理第一个广告的上报url
                AdData.BatchMaBean maBean = ad.getBatch_ma().get(0);
                List<String> imprUrls = maBean.getImpr_url();
                List<String> clickUrls = maBean.getClick_url();

                if (eventType == EVENT_EXPOSURE) {
                    // 展示
                    return imprUrls;
                } else if (eventType == EVENT_CLICK) {
                    // 点击
                    return clickUrls;
                }
            }

        } catch (Exception e) {
            if (apiAdListener != null) {
                apiAdListener.onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_UPLOAD_VIEW_EVENT_FAILED, "get event url error " + e.getMessage()));
            }

        }

        return null;
    }

}
