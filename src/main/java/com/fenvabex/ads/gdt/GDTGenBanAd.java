/*
 * GDT banner ad kept in a FrameLayout that is added hidden to the host root group. onCreate builds
 * the BannerView with the current refresh interval and close-button setting, then requests an ad;
 * the SDK callbacks record whether an ad is loaded, and show() makes the container visible only
 * once one is. Failed requests are retried on the AdBase handler with a delay picked by error
 * code, with at most one retry pending at a time.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.fenvabex.fm.ads.common.AdBase;
import com.fenvabex.fm.ads.common.AdCloseable;
import com.fenvabex.fm.ads.common.AdController;
import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.fm.ads.common.Ads;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.BannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

public class GDTGenBanAd extends AdBase implements
        AdCloseable,
        AdController.CloseButtonController,
        AdController.AdDataController,
        BannerADListener {
    /**
     * Retry delays in milliseconds used by retryCacheBan: 10 s for the not-full, network and
     * server groups, 60 s for the internal-error code.
     */
    private static final long RETRY_DELAY_MILLS_AD_NOT_FULL = 10000;
    private static final long RETRY_DELAY_MILLS_NETWORK_ERROR = 10000;
    private static final long RETRY_DELAY_MILLS_AD_SERVER_ERROR = 10000;
    private static final long RETRY_DELAY_MILLS_INTERNAL_ERROR = 60000;
    private BannerView bannerView;
    private FrameLayout banContainer;
    /**
     * Banner rotation interval in seconds; it is read only in onCreate, so setDataRefreshInterval
     * has effect only when called before that.
     */
    private int banRefreshInterval = 30;
    /**
     * Like banRefreshInterval, copied into the BannerView only in onCreate.
     */
    private boolean enableCloseBt;
    /**
     * Set by onADReceiv, cleared by onNoAD, and required by show() and isAdShown().
     */
    private boolean isLoaded;
    /**
     * True while a delayed reload is queued, so further failures cannot stack extra retries.
     */
    private boolean isTaskRunning;
    /**
     * Number of retries scheduled since the last reset; see retryCacheBan for the limit.
     */
    private int retryCount;

    public GDTGenBanAd(Activity mHostActivity, ViewGroup mRootViewGroup) {
        super(mHostActivity, mRootViewGroup);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        bannerView = new BannerView(getHostActivity(), ADSize.BANNER,
                getAppId(),
                getPosId());
        // 设置广告轮播时间，单位为s
        bannerView.setRefresh(banRefreshInterval);
        bannerView.setShowClose(enableCloseBt);
        bannerView.setADListener(this);

        banContainer = new FrameLayout(getHostActivity());
        banContainer.addView(bannerView);
        // Starts GONE even after an ad loads; only show() makes it visible.
        banContainer.setVisibility(View.GONE);
        getRootViewGroup().addView(banContainer);
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.destroy();
            // Nulling the view turns load() into a no-op, so a retry still queued on the handler
            // does nothing after destroy.
            bannerView = null;
        }
    }

    @Override
    public void close() {
        if (banContainer != null) {
            // INVISIBLE hides the banner but keeps its layout space, unlike the GONE state it
            // starts in.
            banContainer.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void setDataRefreshInterval(int interval) {
        // Values below 1 are ignored and the previous interval is kept.
        if (interval >= 1) {
            banRefreshInterval = interval;
        }
    }

    @Override
    public void setCloseButtonVisibility(boolean visible) {
        enableCloseBt = visible;
    }

    @Override
    public void setCloseButtonDelayShowTime(int delayTime) {
    }

    @Override
    public void setCloseButtonCountDownTime(int countDownTime) {
    }

    @Override
    public String getAdWH() {
        // Width is the fixed 100 and height the container's pixel height, e.g. a 150 px tall
        // container gives "{100,150}"; before layout the height reads 0, and the container exists
        // only after onCreate.
        return "{100," + banContainer.getHeight() + "}";
    }

    @Override
    public boolean isAdLoaded() {
        return isLoaded;
    }

    @Override
    public boolean isAdShown() {
        // isShown also checks every ancestor's visibility, so after close() this reports false.
        return isAdLoaded() && banContainer != null && banContainer.isShown();
    }

    @Override
    public AdProperty.AdPosition position() {
        return AdProperty.AdPosition.BANNER;
    }

    @Override
    public AdProperty.AdPlatform platform() {
        return AdProperty.AdPlatform.GDT;
    }

    @Override
    public AdProperty.AdSource origin() {
        return AdProperty.AdSource.SDK;
    }

    @Override
    public void load() {
        if (bannerView != null) {
            bannerView.loadAD();
        }
    }

    @Override
    public boolean show() {
        boolean rst = false;
        if (isAdLoaded() && banContainer != null) {
            // param() is read as comma-separated values where only the third counts: "-1" pins the
            // banner to the top, anything else to the bottom, centred horizontally; e.g. "0,0,-1"
            // gives top and "0,0,1" bottom, while fewer than three parts leaves the layout
            // unchanged.
            if (!TextUtils.isEmpty(param())) {//设置位置
                String[] params = param().split(",");
                if (params.length >= 3) {
                    RelativeLayout.LayoutParams layoutParams =
                            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                                    RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.addRule("-1".equals(params[2]) ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
                    layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    banContainer.setLayoutParams(layoutParams);
                }
            }
            banContainer.setVisibility(View.VISIBLE);
            rst = true;
        }
        return rst;
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E("onNoAD:" + adError.getErrorMsg() + "|" + adError.getErrorCode());
        isLoaded = false;

        // Only failures enter the retry logic; a successful load does not reset retryCount.
        retryCacheBan(adError);
    }

    @Override
    public void onADReceiv() {
        LogUtils.D("onADReceived");
        // The banner stays hidden until show() is called.
        isLoaded = true;
    }

    @Override
    public void onADExposure() {
        LogUtils.D("onADExposure");

    }

    @Override
    public void onADClosed() {
        LogUtils.D("onADClosed");

    }

    @Override
    public void onADClicked() {
        LogUtils.D("onADClicked");

        // Clicks are the only SDK callback this class forwards as an ad event.
        event(this, Ads.AdEventListener.Event.CLICK);

    }

    @Override
    public void onADLeftApplication() {

    }

    @Override
    public void onADOpenOverlay() {

    }

    @Override
    public void onADCloseOverlay() {

    }

    private void retryCacheBan(AdError error) {
        // A retry is already queued, so this failure is dropped without counting.
        if (isTaskRunning) {
            return;
        }

        // The count rises after each scheduled retry, so counts 0 to 3 schedule four retries and
        // the fifth failure to get here resets it to 0 without retrying; nothing here reloads
        // after that.
        if (retryCount > 3) {
            retryCount = 0;
            return;
        }
        long delay = 0L;
        // Each listed code maps to one of the delay constants; any unlisted code returns without a
        // retry and without counting.
        switch (error.getErrorCode()) {

            case 2002:
                delay = RETRY_DELAY_MILLS_INTERNAL_ERROR;
                break;
            case 3001:
            case 3003:
                delay = RETRY_DELAY_MILLS_NETWORK_ERROR;
                break;
            case 5001:
            case 5002:
            case 5003:
            case 6000:
                delay = RETRY_DELAY_MILLS_AD_SERVER_ERROR;
                break;
            case 5004:
            case 5007:
            case 5008:
                delay = RETRY_DELAY_MILLS_AD_NOT_FULL;
                break;
            // 61 * 60 * 1000 = 3,660,000 ms, far longer than any other delay here.
            case 5009:
                // 61 minutes
                delay = 61 * 60 * 1000L;
                break;
            default:
                return;
        }

        // Set before posting and cleared in the runnable only after load(), so a failure reported
        // while that load() is still running is ignored.
        isTaskRunning = true;
        // Runs on AdBase's handler; retryCount is raised when the retry is scheduled, not when it
        // runs.
        getHANDLER().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
                isTaskRunning = false;
            }
        }, delay);
        retryCount++;
    }

}
