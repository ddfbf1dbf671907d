/*
 * Base class for a splash-ad screen whose subclasses supply the orientation, ad creation, display
 * step, delay and fallback parameters. onCreate runs these hooks in a fixed order: orientation,
 * layout, parameter lookup with a fallback, ad creation, then a delayed call to showSplash. Ads
 * registered through add receive this activity's resume, pause and destroy calls, and the back and
 * home keys are swallowed while the screen is open.
 */
package com.fenvabex.fm.ads;

import android.os.Handler;
import android.view.KeyEvent;

import com.fenvabex.fm.R;
import com.fenvabex.fm.ads.common.AdBase;
import com.fenvabex.fm.ads.common.Ads;
import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.fm.app.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSplashAdActivity extends BaseActivity {

    protected final static String SDK = "SDK";
    protected final static String NATIVE = "NATIVE";
    protected final static String API = "API";
    protected AdParamInfo adManager;
    /**
     * Ads registered here get each lifecycle call forwarded to them in insertion order.
     */
    private List<AdBase> splashList = new ArrayList<>();

    public void setContentView() {
        setContentView(R.layout.activity_splash_ad);
    }

    protected void add(AdBase adBase) {
        splashList.add(adBase);
    }

    protected void remove(AdBase adBase) {
        splashList.remove(adBase);
    }

    @Override
    protected void onCreate() {
        configScreenOrientation();
        setContentView();
        // Parameters are resolved before createSplashAd, so subclasses can rely on adManager being
        // non-null there.
        adManager = AdManager.getAdParams();
        if (adManager == null) {
            adManager = buildDefaultParam();
        }
        createSplashAd();
        // The Handler binds to the looper of the thread running onCreate, so showSplash runs on
        // that same thread after getDelayTime() milliseconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showSplash();
            }
        }, getDelayTime());

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (splashList != null && splashList.size() > 0) {
            // Iterating as Ads.LifeCycle works because AdBase is assignable to it.
            for (Ads.LifeCycle adBase : splashList) {
                adBase.onResume();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashList != null && splashList.size() > 0) {
            for (Ads.LifeCycle adBase : splashList) {
                adBase.onPause();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashList != null && splashList.size() > 0) {
            for (Ads.LifeCycle adBase : splashList) {
                adBase.onDestroy();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the back key does not close the splash screen.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected abstract void configScreenOrientation();

    protected abstract void createSplashAd();

    protected abstract void showSplash();

    protected abstract long getDelayTime();

    protected abstract AdParamInfo buildDefaultParam();
}
