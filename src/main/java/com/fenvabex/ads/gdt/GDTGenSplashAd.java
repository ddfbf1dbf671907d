/*
 * GDT splash ad shown inside this ad's own root group, which onCreate adds to the activity's root
 * view. The request starts 600 ms after creation by constructing a SplashAD with a 3000 ms fetch
 * timeout; the SDK then drives display through this listener, and both dismissal and failure hand
 * over via next(). The generic AdBase controls are inert here: load and show do nothing, and the
 * status checks always report false.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;

import com.fenvabex.fm.ads.common.AdBase;
import com.fenvabex.fm.ads.common.AdCloseable;
import com.fenvabex.fm.ads.common.AdController;
import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.fm.ads.common.Ads;
import com.fenvabex.fm.ads.utils.AdUtils;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

public class GDTGenSplashAd extends AdBase implements AdController.CloseButtonController,
        AdCloseable,
        SplashADListener {
    public GDTGenSplashAd(Activity mHostActivity, ViewGroup root) {
        super(mHostActivity, root);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The add is posted to the activity root's message queue rather than done inline, so it
        // happens on a later pass of the UI thread.
        AdUtils.getActivityRootViewGroup(getHostActivity()).post(new Runnable() {
            @Override
            public void run() {
                AdUtils.getActivityRootViewGroup(getHostActivity()).addView(getRootViewGroup());
            }
        });
        // Handler() with no arguments uses the calling thread's looper; delayLoad runs 600 ms
        // after onCreate.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                delayLoad();
            }
        }, 600);
    }

    private void delayLoad() {
        // 拉取开屏广告，fetchDelay 为拉取广告的超时时长（毫秒）
        int fetchDelay = 3000;
        // Constructing the SplashAD with container and listener is what starts the request; the
        // object itself is not kept.
        new SplashAD(getHostActivity(), getRootViewGroup(), getAppId(), getPosId(), this, fetchDelay);

    }

    @Override
    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public boolean isAdShown() {
        return false;
    }

    @Override
    public AdProperty.AdPosition position() {
        return AdProperty.AdPosition.SPLASH;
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

    }

    @Override
    public boolean show() {
        return false;
    }

    @Override
    public void close() {
        // Closing is reported as an ERROR event instead of moving on with next().
        event(this, Ads.AdEventListener.Event.ERROR);
    }

    @Override
    public void setCloseButtonVisibility(boolean visible) {

    }

    @Override
    public void setCloseButtonDelayShowTime(int delayTime) {

    }

    @Override
    public void setCloseButtonCountDownTime(int countDownTime) {

    }

    @Override
    public void onADDismissed() {
        // Dismissal and failure both call next(), so the flow continues whether or not an ad was
        // shown.
        next();
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E(adError.getErrorMsg());
        next();
    }

    @Override
    public void onADPresent() {

    }

    @Override
    public void onADClicked() {

    }

    @Override
    public void onADTick(long l) {

    }

    @Override
    public void onADExposure() {

    }
}
