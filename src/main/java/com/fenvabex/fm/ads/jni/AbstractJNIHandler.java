/*
 * Base for native-facing ad handlers: it keeps a list of ad objects and forwards each activity
 * lifecycle call and each JSON config string to them in insertion order, skipping null entries.
 * onCreate first loads the ad parameters, falling back to the subclass default when AdManager
 * returns null. It then lets the subclass build and register its ads, and only after that calls
 * onCreate on each one.
 */
package com.fenvabex.fm.ads.jni;

import android.app.Activity;
import android.view.ViewGroup;

import com.fenvabex.fm.ads.common.AdBase;
import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.fm.ads.mg.AdParamInfo;
import com.fenvabex.fm.app.ActivityLifecycle;

import java.util.ArrayList;
import java.util.List;

/**
 * JNI 时广告的各个生命周期触发
 */
public abstract class AbstractJNIHandler implements JNIAdHandler, JNIParam, ActivityLifecycle {

    protected static final String NATIVE = "NATIVE";
    protected static final String API = "API";
    protected static final String SDK = "SDK";
    /**
     * Every forwarding method iterates this list. Calling add or remove from inside one of those
     * loops would make the ArrayList iterator throw ConcurrentModificationException.
     */
    private List<AdBase> adList = new ArrayList<>();
    /**
     * Stays null until onCreate runs, and adIsDisable reads it, so that method depends on onCreate
     * having run first.
     */
    protected AdParamInfo adManager;

    //add a ad for JNI
    public void add(AdBase ad) {
        adList.add(ad);
    }

    //remove a ad for JNI
    public void remove(AdBase ad) {
        // List.remove(Object) drops only the first entry equal to the argument; duplicates added
        // twice stay once.
        adList.remove(ad);
    }

    @Override
    public void onCreate(Activity activity, ViewGroup mainView) {
        adManager = AdManager.getAdParams();
        if (adManager == null)
            adManager = buildDefaultParam();
        // Subclasses register their ads through add here, which is why the loop below reaches
        // them.
        createAds(activity, mainView);
        for (AdBase ad : adList) {
            if (ad != null)
                ad.onCreate();
        }
    }

    protected abstract void createAds(Activity activity, ViewGroup mainView);

    protected abstract AdParamInfo buildDefaultParam();

    //广告是否被停用
    public boolean adIsDisable() {
        // True when the SDK section's ifAdOpen flag is false.
        return !adManager.getSdkManageInfo().isIfAdOpen();
    }

    @Override
    public void param(String configInfo) {
        for (AdBase ad : adList) {
            if (ad != null)
                ad.param(configInfo);
        }
    }

    @Override
    public void onStart() {
        for (AdBase ad : adList) {
            if (ad != null)
                ad.onStart();
        }
    }

    @Override
    public void onResume() {
        for (AdBase ad : adList) {
            if (ad != null)
                ad.onResume();
        }
    }

    @Override
    public void onPause() {
        for (AdBase ad : adList) {
            if (ad != null)
                ad.onPause();
        }
    }

    @Override
    public void onStop() {
        for (AdBase ad : adList) {
            if (ad != null)
                ad.onStop();
        }
    }

    @Override
    public void onDestroy() {
        for (AdBase ad : adList) {
            if (ad != null)
                ad.onDestroy();
        }
    }

}
