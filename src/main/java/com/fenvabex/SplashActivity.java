/*
 * Splash screen that builds one GDT splash ad inside a throwaway FrameLayout and registers it with
 * the base activity through add. It then either starts the ad or skips straight on, depending on
 * the ad switch in the manager's params.
 */
package com.fenvabex;

import android.widget.FrameLayout;

import com.fenvabex.ads.gdt.GDTGenSplashAd;
import com.fenvabex.ads.gdt.GDTIds;
import com.fenvabex.fm.ads.BaseSplashAdActivity;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.utils.BuildConfigUtils;

/**
 * 启动页：展示广点通开屏广告，结束后进入游戏
 */
public class SplashActivity extends BaseSplashAdActivity {
    private GDTGenSplashAd mSplashAd;

    @Override
    protected void configScreenOrientation() {
        setRequestedOrientation(BuildConfigUtils.getScreenOrientation());
    }

    @Override
    protected void createSplashAd() {
        mSplashAd = new GDTGenSplashAd(this, new FrameLayout(this));
        mSplashAd.setAppId(GDTIds.APPID);
        mSplashAd.setPosId(GDTIds.GEN_SPLASH);
        add(mSplashAd);
    }

    @Override
    protected void showSplash() {
        // Both checks are needed: when there are no params, or the switch is off, the ad is
        // skipped through next() instead of being created.
        if (adManager.getSdkManageInfo() != null && adManager.getSdkManageInfo().isIfAdOpen()) {
            mSplashAd.onCreate();
        } else {
            mSplashAd.next();
        }
    }

    @Override
    protected long getDelayTime() {
        return 0;
    }

    /**
     * The default params hold only an SDK manage info with the ad switch set on; nothing else is
     * filled.
     */
    @Override
    protected AdParamInfo buildDefaultParam() {
        AdParamInfo adParamInfo = new AdParamInfo();
        AdParamInfo.SDKManageInfo sdkManageInfo = new AdParamInfo.SDKManageInfo();
        sdkManageInfo.setIfAdOpen(true);
        adParamInfo.setSdkManageInfo(sdkManageInfo);
        return adParamInfo;
    }
}
