/*
 * Wraps the SDK's RewardVideoAD. It loads on creation and after each close, and shows only an ad
 * that is loaded, not yet shown and not near expiry. SDK callbacks are turned into START, CLICK,
 * REWARDED and CLOSE events for the listeners registered by GDTJNIHandler. Errors with certain
 * codes schedule a delayed reload on a shared main-looper Handler. Each post uses this instance as
 * its token, so onDestroy removes only this instance's pending reloads.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.fenvabex.fm.ads.common.AdBase;
import com.fenvabex.fm.ads.common.AdController;
import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.fm.ads.common.Ads;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GDTRewardedVideo extends AdBase
        implements AdController.CloseButtonController, RewardVideoADListener {
    private RewardVideoAD videoAD;
    private boolean isLoaded;
    /**
     * Static, so all instances share it; the per-instance token in reLoad keeps their posts apart.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    public GDTRewardedVideo(Activity mHostActivity) {
        super(mHostActivity);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Without an app id, videoAD stays null, so load() does nothing and show() always returns
        // false.
        if (getAppId() == null) return;
        videoAD = new RewardVideoAD(getHostActivity(), getAppId(), getPosId(), this);
        load();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HANDLER.removeCallbacksAndMessages(this);
        if (videoAD != null) {
            videoAD = null;
        }
    }

    @Override
    public void setCloseButtonVisibility(boolean visibility) {

    }

    @Override
    public void setCloseButtonDelayShowTime(int timer) {

    }

    @Override
    public void setCloseButtonCountDownTime(int timer) {

    }

    @Override
    public boolean isAdLoaded() {
        return isLoaded;
    }


    @Override
    public boolean isAdShown() {
        return false;
    }

    @Override
    public AdProperty.AdPosition position() {
        return AdProperty.AdPosition.VIDEO;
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
        if (videoAD != null) {
            videoAD.loadAD();
        }
    }

    private static final long AD_EXPOSE_TIMEOUT = 1000;

    @Override
    public boolean show() {
        // An ad must be loaded, not yet shown and valid for at least 1000 ms more; with an expiry
        // of 100,000, it shows only while elapsedRealtime is below 99,000. Any other case falls
        // through to a fresh load and returns false.
        if (isAdLoaded() && videoAD != null && !videoAD.hasShown()) {
            if (SystemClock.elapsedRealtime() < videoAD.getExpireTimestamp() - AD_EXPOSE_TIMEOUT) {
                videoAD.showAD();
                return true;
            } else {
                LogUtils.D("video ad sources out of time");
            }
        }
        load();
        return false;
    }

    @Override
    public void onADLoad() {
        LogUtils.D("rewarded video onADLoad");
        isLoaded = true;
    }

    @Override
    public void onVideoCached() {
        LogUtils.D("rewarded video onVideoCached");
    }

    @Override
    public void onADShow() {
        LogUtils.D("rewarded video onADShow");
    }

    /**
     * Exposure, not onADShow, is what sends START to listeners.
     */
    @Override
    public void onADExpose() {
        event(this, Ads.AdEventListener.Event.START);
    }

    @Override
    public void onReward() {
    }

    @Override
    public void onADClick() {
        event(this, Ads.AdEventListener.Event.CLICK);
    }

    @Override
    public void onVideoComplete() {
        LogUtils.D("rewarded video onVideoComplete");
        // The reward is reported here on completion, since onReward is empty. Clearing isLoaded
        // means rewardedIsLoaded no longer counts this used ad.
        isLoaded = false;
        event(this, Ads.AdEventListener.Event.REWARDED);
    }

    @Override
    public void onADClose() {
        LogUtils.D("rewarded video onADClose");
        event(this, Ads.AdEventListener.Event.CLOSE);
        isLoaded = false;
        load();
    }

    @Override
    public void onError(AdError error) {
        LogUtils.E("rewarded video onError:" + error.getErrorMsg() + "|" + error.getErrorCode());
        isLoaded = false;
        reLoad(error.getErrorCode());
    }

    /**
     * The delay is a multiple of 1000 ms: 1 s, 5 s, 2 s, or 3600 s for the listed code groups. Any
     * other code schedules no reload.
     */
    private void reLoad(int errorCode) {
        long time = AD_EXPOSE_TIMEOUT;
        switch (errorCode) {
            case 4015:
            case 5012:
                break;//刷新重试
            case 5007:
            case 5008:
                time = 5 * AD_EXPOSE_TIMEOUT;
                break;
            case 5009:
                time = 3600 * AD_EXPOSE_TIMEOUT;
                break;
            case 5001:
            case 5002:
            case 5003:
                time = 2 * AD_EXPOSE_TIMEOUT;
                break;
            default:
                return;
        }
        HANDLER.postAtTime(new Runnable() {
            @Override
            public void run() {
                load();
            }
        }, this, SystemClock.uptimeMillis() + time);
    }
}
