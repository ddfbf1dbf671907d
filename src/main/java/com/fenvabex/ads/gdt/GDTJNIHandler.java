/*
 * Holds the four ad objects behind the game's ad calls and decides which one to show: an SDK
 * banner, a native interstitial, a native rewarded interstitial and an SDK rewarded video.
 * buildDefaultParam supplies default channel settings. createAds builds and configures each ad
 * from adManager's channel settings and registers it with add(). Each show method splits a
 * "|"-separated priority string from those settings and tries the matching ads in order, stopping
 * at the first one whose show() returns true. Rewarded START, REWARDED and CLOSE events are
 * forwarded to native code through WJUtils.call_cpp_back.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.fm.ads.common.Ads;
import com.fenvabex.fm.ads.jni.AbstractJNIHandler;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.BuildConfigUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ToastUtils;

import wj.utils.WJUtils;

public class GDTJNIHandler extends AbstractJNIHandler {
    /**
     * 1000 * 60 * 60 = 3,600,000 ms still fits in an int, and it widens to long when multiplied in
     * isRewardedAdsAvailable.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;
    private GDTGenBanAd mSDKBanner;//SDK横幅
    private GDTNatInterAd mNativeInter;//原生插屏
    private GDTRewardedVideo mSDKRewardedVideo;//SDK激励
    private GDTNatInterAd mNativeRewardedInter;//原生视频插屏

    /**
     * Incremented by each START event of the native interstitial and reset to 0 when showInter
     * reaches the promo slot, so it counts native interstitials shown since the last promo
     * attempt.
     */
    private int interShowCount;

    /**
     * True once the time since BuildConfigUtils.getBuildTime() reaches the configured number of
     * hours; for example, a countdown of 48 needs at least 48 * 3,600,000 = 172,800,000 ms to have
     * passed.
     */
    public boolean isRewardedAdsAvailable() {
        return (System.currentTimeMillis() - BuildConfigUtils.getBuildTime())
                >= adManager.getChannelManageInfo().getGetFreeEffectCountdown() * ONE_HOUR;
    }

    @Override
    protected AdParamInfo buildDefaultParam() {
        AdParamInfo adParamInfo = new AdParamInfo();
        final AdParamInfo.ChannelManageInfo channelManageInfo = new AdParamInfo.ChannelManageInfo();
        channelManageInfo.setBanIfClickRefresh(true);
        channelManageInfo.setBanIfDisCloseButt(false);
        channelManageInfo.setBanOriginPriority(AdProperty.AdSource.SDK.name());
        channelManageInfo.setBanRefreshInterval(30);
        channelManageInfo.setInterNatiInterval(15);
        channelManageInfo.setInterCloseCountdown(0);
        channelManageInfo.setInterOriginPriority(AdProperty.AdSource.NATIVE.name());
        channelManageInfo.setInterInterDisInterval(4);
        // The rewarded-availability countdown is set only for this channel value; other channels
        // keep whatever AdParamInfo holds by default.
        if ("HUAWEI_GAME".equals(AppInfoUtils.getFenvabexChannel())) {
            channelManageInfo.setGetFreeEffectCountdown(48);
        }
        channelManageInfo.setGetFreeInterCloseCountdown(5);
        // Builds "SDK|NATIVE", which showRewarded splits on "|" and tries left to right.
        channelManageInfo.setGetFreeOriginPriority(AdProperty.AdSource.SDK.name() + "|" + AdProperty.AdSource.NATIVE.name());//默认先sdk
        AdParamInfo.SDKManageInfo sdkManageInfo = new AdParamInfo.SDKManageInfo();
        sdkManageInfo.setIfAdOpen(true);
        adParamInfo.setSdkManageInfo(sdkManageInfo);
        adParamInfo.setChannelManageInfo(channelManageInfo);
        return adParamInfo;
    }

    @Override
    protected void createAds(Activity activity, ViewGroup viewGroup) {
        // When ads are disabled no ad objects are created, and every other method checks
        // adIsDisable() first so it never touches these null fields.
        if (adIsDisable()) return;
        mSDKBanner = new GDTGenBanAd(activity, viewGroup);
        mSDKBanner.setAppId(GDTIds.APPID);
        mSDKBanner.setPosId(GDTIds.GEN_BANNER);
        mSDKBanner.setCloseButtonVisibility(adManager.getChannelManageInfo().isBanIfDisCloseButt());
        mSDKBanner.setDataRefreshInterval(adManager.getChannelManageInfo().getBanRefreshInterval());
        // Only START is counted here; the REWARDED and CLOSE events that the native interstitial
        // also fires are ignored for this ad.
        Ads.AdEventListener interListener = new Ads.AdEventListener() {
            @Override
            public void onEvent(Ads ad, Ads.AdEventListener.Event event) {
                if (event == Ads.AdEventListener.Event.START) interShowCount++;
            }
        };
        mNativeInter = new GDTNatInterAd(activity, viewGroup);
        mNativeInter.setAppId(GDTIds.APPID);
        mNativeInter.setPosId(GDTIds.NAT_INTER);
        mNativeInter.setCloseButtonCountDownTime(adManager.getChannelManageInfo().getInterCloseCountdown());
        mNativeInter.setCloseButtonDelayShowTime(adManager.getChannelManageInfo().getInterDelayCloseCountdown());
        // Passes the cooldown to the native interstitial, which checks it with interIsCDFinish on
        // every show().
        mNativeInter.showCD(adManager.getChannelManageInfo().getInterNatiInterval());
        mNativeInter.addAdEventListener(interListener);

        // Shared by the native rewarded interstitial and the SDK rewarded video, so either source
        // sends the same three native callbacks. Other events, such as CLICK, fall through the
        // switch and are only logged.
        Ads.AdEventListener rewardedListener = new Ads.AdEventListener() {
            @Override
            public void onEvent(Ads ad, Ads.AdEventListener.Event event) {
                LogUtils.D("video event:" + event + "---->" + ad.platform() + "--|--" + ad.position() + "--|--" + ad.origin());
                switch (event) {
                    case START://广告开始回调
                        WJUtils.call_cpp_back(0, "3", WJUtils._ACTION_VOID_CALLBACK_ADCOLONY_VIDEO_START);
                        break;
                    case REWARDED:
                        WJUtils.call_cpp_back(0, "3", WJUtils._ACTION_VOID_CALLBACK_ADCOLONY_REWARD);
                        break;
                    case CLOSE://广告关闭回调
                        WJUtils.call_cpp_back(0, "3", WJUtils._ACTION_VOID_CALLBACK_ADCOLONY_VIDEO_STOP);
                        break;
                }
            }
        };
        mNativeRewardedInter = new GDTNatInterAd(activity, viewGroup);
        mNativeRewardedInter.setAppId(GDTIds.APPID);
        mNativeRewardedInter.setPosId(GDTIds.REWARDED_NATIVE_INTER);
        mNativeRewardedInter.setCloseButtonCountDownTime(adManager.getChannelManageInfo().getGetFreeInterCloseCountdown());
        mNativeRewardedInter.setCloseButtonDelayShowTime(adManager.getChannelManageInfo().getGetFreeDelayCloseCountdown());
        mNativeRewardedInter.addAdEventListener(rewardedListener);
        mSDKRewardedVideo = new GDTRewardedVideo(activity);
        mSDKRewardedVideo.setAppId(GDTIds.APPID);
        mSDKRewardedVideo.setPosId(GDTIds.REWARD_VIDEO);
        mSDKRewardedVideo.addAdEventListener(rewardedListener);
        // Registers the ads with the base handler after they are fully configured.
        add(mSDKBanner);
        add(mNativeInter);
        add(mNativeRewardedInter);
        add(mSDKRewardedVideo);
    }

    @Override
    public void showInter() {
        if (adIsDisable()) return;
        String interPriority = adManager.getChannelManageInfo().getInterOriginPriority();
        if (TextUtils.isEmpty(interPriority)) {
            LogUtils.W("interPriority is null. ");
            return;
        }
        // A non-positive interval turns the promo slot off. With interval 4, the promo is tried
        // when interShowCount is 3. The count is reset before the attempt, so a failed promo still
        // starts a new cycle, and control falls through to the native interstitial.
        int promoInterval = adManager.getChannelManageInfo().getInterInterDisInterval();
        //promoInterval <= 0则不开启LBPromo广告
        if (promoInterval > 0) {
            if (promoInterval == interShowCount + 1) {
                LogUtils.D("show promo ad");
                interShowCount = 0;
                if (LBPromo.getInstance().showInterstitial()) {
                    return;
                }
            }
        }
        // The "|" is escaped because split takes a regex. A string of only separators, such as
        // "||", splits to an empty array, which the length check below handles.
        String[] interSplit = interPriority.split("\\|");
        if (interSplit.length == 0) return;
        // Tokens are tried in order. "API" and unknown tokens are skipped without effect.
        for (String split : interSplit) {
            switch (split) {
                case "NATIVE":
                    if (mNativeInter.show())
                        return;
                    break;
                case "API":
                    break;
            }
        }
    }

    @Override
    public void showBanner() {
        if (adIsDisable()) return;
        String banPriority = adManager.getChannelManageInfo().getBanOriginPriority();
        if (TextUtils.isEmpty(banPriority)) {
            LogUtils.W("banPriority is null. ");
            return;
        }
        // Only "SDK" maps to an ad, so the default "SDK" priority always leads to mSDKBanner.
        String[] banSplit = banPriority.split("\\|");
        if (banSplit.length == 0) return;
        for (String split : banSplit) {
            switch (split) {
                case "SDK":
                    if (mSDKBanner.show())
                        return;
                    break;
                case "API":
                    break;
            }
        }
    }

    @Override
    public void hideBanner() {
        if (adIsDisable()) return;
        mSDKBanner.close();
    }

    @Override
    public void showRewarded() {
        if (adIsDisable()) return;
        String videoPriority = adManager.getChannelManageInfo().getGetFreeOriginPriority();
        if (TextUtils.isEmpty(videoPriority)) {
            LogUtils.W("videoPriority is null. ");
            return;
        }
        String[] videoSplit = videoPriority.split("\\|");
        LogUtils.D("rewarded priority is " + videoPriority);
        // After each ad's show() returns false, that ad has already started a new load, so the
        // next attempt may succeed.
        if (videoSplit.length == 0) return;
        //mSDKRewardedVideo.show() ->sdk ; mNativeRewardedInter.show() ->原生
        for (String split : videoSplit) {
            switch (split) {
                case "SDK":
                    if (mSDKRewardedVideo.show())
                        return;
                    break;
                case "NATIVE":
                    if (mNativeRewardedInter.show())
                        return;
                    break;
            }
        }
        // Reached only when no source could show. The toast shows a loading message when the
        // network is up and a network error message otherwise.
        if (DeviceUtils.isNetworkConnected()) {
            ToastUtils.show("正在获取...");
        } else {
            ToastUtils.show("网络错误，请连接网络后重试。");
        }
    }

    @Override
    public void removeAllAd() {
        // All teardown goes through onDestroy in the base handler.
        onDestroy();
    }

    @Override
    public String bannerIsShown() {
        // "N" while disabled, so mSDKBanner is not read when it was never created.
        return adIsDisable() ? "N" : mSDKBanner.isAdShown() ? "Y" : "N";
    }

    @Override
    public String getBannerWH() {
        // Returns a "{width,height}" string. With no banner shown, it reports width 0 and the
        // height that ConvertUtils.dip2px gives for 60, so the caller can reserve banner space.
        return adIsDisable() ? "{0,0}" : mSDKBanner.isAdShown() ? mSDKBanner.getAdWH() : "{0," + ConvertUtils.dip2px(60) + "}";
    }

    @Override
    public String rewardedIsLoaded() {
        // "1" if either rewarded source has a loaded ad, matching the two sources showRewarded can
        // try.
        return adIsDisable() ? "0" : mNativeRewardedInter.isAdLoaded() || mSDKRewardedVideo.isAdLoaded() ? "1" : "0";
    }
}
