/*
 * Singleton entry point for the promotion SDK. initSDK stores the activity, root layout, app id
 * and channel, configures NoHttp with a disk cache, clears that cache and creates a shared request
 * queue. The start methods then lazily create the interstitial, floater and shortcut components,
 * and each does so only after initialization. The activity's onPause and onResume are forwarded to
 * the interstitial and floater. releaseInstance tears these down and drops the singleton, so the
 * next getInstance returns a fresh, uninitialized object.
 */
package com.fenvabex.sdk.promo;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.fenvabex.sdk.promo.floater.LBFloater;
import com.fenvabex.sdk.promo.inter.LBInter;
import com.fenvabex.sdk.promo.shortcut.LBShortcut;
import com.fenvabex.utils.LogUtils;
import com.yanzhenjie.nohttp.InitializationConfig;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.cache.DiskCacheStore;
import com.yanzhenjie.nohttp.rest.RequestQueue;

public class LBPromo {

    /**
     * Created lazily by getInstance and cleared only by releaseInstance.
     */
    private static LBPromo sInstance = null;

    private static final int AD_SDK_VERSION = 2;
    /**
     * Both intervals are in milliseconds, as passed on to LBFloater.start.
     */
    private static final long FLOATER_FIRST_INTERVAL = 60 * 1000;
    private static final long FLOATER_DEFAULT_INTERVAL = 3 * 60 * 1000;

    public static LBPromo getInstance() {
        if (sInstance == null) {
            sInstance = new LBPromo();
        }
        return sInstance;
    }

    public static boolean hasInstance() {
        return sInstance != null;
    }

    public static void releaseInstance() {
        if (sInstance != null) {
            sInstance.release();
            sInstance = null;
        }
    }

    public static final String SP_TAG = "lbpromo_userdatas";


    private Activity mActivity;
    private RelativeLayout mRootLayout;
    private String mAppId;
    private String mChannel;
    /**
     * Set once by initSDK and never cleared on this instance, since release does not reset it;
     * releaseInstance drops the whole instance instead.
     */
    private boolean mInited = false;

    private RequestQueue mRequestQueue;
    private LBInter mInterstitial;
    private LBFloater mFloater;
    private LBShortcut mShortcut;

    public boolean isInitialized() {
        return mInited;
    }

    public void initSDK(Activity activity, RelativeLayout layout, String appId, String channel) {
        // Later calls are ignored even when the arguments differ, so the first activity and layout
        // stay in use.
        if (mInited) {
            return;
        }

        mInited = true;

        mActivity = activity;
        mRootLayout = layout;
        mAppId = appId;
        mChannel = channel;
        LogUtils.D("LBPromo init.");
        String strCachePath = activity.getApplication().getCacheDir().getAbsoluteFile() + "/nohttp";
        InitializationConfig config = InitializationConfig.newBuilder(activity.getApplication())
                .cacheStore(new DiskCacheStore(activity, strCachePath))
                .connectionTimeout(30 * 1000)
                .readTimeout(30 * 1000)
                .build();

        NoHttp.initialize(config);
        // Empties the response cache on each initialization, so no cached response from an earlier
        // session is reused.
        NoHttp.getInitializeConfig().getCacheStore().clear();

        // One queue, shared through getRequestQueue, whose argument sets five concurrent request
        // threads.
        mRequestQueue = NoHttp.newRequestQueue(5);
    }

    public static int getPromoSDKVersion() {
        return AD_SDK_VERSION;
    }


    public Activity getActivity() {
        return mActivity;
    }

    public RelativeLayout getRootLayout() {
        return mRootLayout;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getChannel() {
        return mChannel;
    }

    /**
     * Package-private, so only classes in this package can send requests through the shared queue.
     */
    RequestQueue getRequestQueue() {
        return mRequestQueue;
    }

    /**
     * <p>启动Interstitial,程序启动的时候调用</p>
     */
    public void startInterstitial() {
        LogUtils.D("start interstitial.");
        if (!mInited) {
            return;
        }

        // Reuses the existing component, so repeated calls restart the same LBInter instead of
        // creating another one.
        if (this.mInterstitial == null) {
            this.mInterstitial = new LBInter();
        }
        this.mInterstitial.start(this.mActivity);
    }

    /**
     * <p>已废弃, 不做任何操作</p>
     */
    @Deprecated
    public void startExternalAd() {
    }

    /**
     * <p>启动Floater,程序启动的时候调用,FLOATER_FIRST_INTERVAL = 60 * 1000, FLOATER_DEFAULT_INTERVAL = 3 * 60 * 1000
     * 1分钟后弹出第一个floater,后面每3分钟弹出一个</p>
     */
    public void startFloater() {
        startFloater(FLOATER_FIRST_INTERVAL, FLOATER_DEFAULT_INTERVAL);
    }

    /**
     * <p>启动Floater,程序启动的时候调用</p>
     * @param firstInterval 显示第一个Floater的等待时间
     * @param defaultInterval 显示之后每个floater的等待时间
     */
    public void startFloater(long firstInterval, long defaultInterval) {
        // Like the other start methods, this does nothing until initSDK has run.
        if (!mInited) {
            return;
        }

        if (this.mFloater == null) {
            this.mFloater = new LBFloater();
        }
        this.mFloater.start(firstInterval, defaultInterval);
    }

    /**
     * <p>启动Shortcut,程序启动的时候调用</p>
     */
    public void startShortcut() {
        if (!mInited) {
            return;
        }

        if (this.mShortcut == null) {
            this.mShortcut = new LBShortcut();
        }

        this.mShortcut.start();
    }

    /**
     * <p>不做任何操作</p>
     */
    public void setDebugLog(boolean on) {
    }

    public void setFloaterEventListener(LBFloaterEventListener listener) {
        // Has no effect before startFloater has created the floater, so the listener must be set
        // after that call.
        if (this.mFloater != null) {
            this.mFloater.setListener(listener);
        }
    }

    /**
     * Releases the interstitial, pauses the floater and then stops the request queue; the shortcut
     * is left as it is.
     */
    private void release() {
        LogUtils.D("LBPromo release.");
        if (mInterstitial != null) {
            mInterstitial.release();
        }
        if (mFloater != null) {
            mFloater.onPause();
        }
        if (mRequestQueue != null) {
            mRequestQueue.stop();
        }
    }

    @Deprecated
    public boolean hasInterstitial() {
        return true;
    }

    /**
     * <p>显示Interstitial,此处调用请注意面用户的体验,适在合的地方调用</p>
     * @return 是否成功显示
     */
    public boolean showInterstitial() {
        // Returns false when startInterstitial has never run; otherwise the result comes from
        // LBInter.show.
        if (this.mInterstitial == null) {
            LogUtils.D("LBPromo no interstitial to show.");
            return false;
        }
        return this.mInterstitial.show();
    }

    /**
     * <p>请替换每个Activity中原有的onPause</p>
     */
    public void onPause() {
        // No component can exist before initSDK, because every start method checks mInited first.
        if (!mInited) {
            return;
        }

        if (this.mInterstitial != null) {
            this.mInterstitial.onPause();
        }

        if (this.mFloater != null) {
            this.mFloater.onPause();
        }
    }

    /**
     * <p>请替换每个Activity中原有的onResume</p>
     */
    public void onResume() {
        if (!mInited) {
            return;
        }

        if (this.mInterstitial != null) {
            this.mInterstitial.onResume();
        }
        if (this.mFloater != null) {
            this.mFloater.onResume();
        }
    }

    /**
     * Inner, non-static class, so an instance needs an enclosing LBPromo, for example
     * getInstance().new LBFloaterEventListener() or an anonymous subclass. Each callback is empty
     * by default, so only the overridden ones do anything.
     */
    public class LBFloaterEventListener {
        public void onFloaterShown(){

        }

        public void onFloaterClick() {

        }

        public void onFloaterClosed() {

        }
    }
}
