/*
 * Implements the shared plumbing for concrete ads. The constructor reads the screen size and
 * derives a default ad width and height from position(), then sets up behavior for that position.
 * Interstitials register a listener that feeds AdCDUtils with show counts and close times. Splash
 * ads append two activity intents to a static list, and next() walks that list when the lifecycle
 * allows a jump. Subclasses raise events through event(), which reaches every registered listener,
 * and may draw full-screen views through the host activity's WindowManager. onDestroy must run to
 * drop pending handler work, remove any displayed view and release the host activity.
 */
package com.fenvabex.fm.ads.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.fenvabex.fm.R;
import com.fenvabex.fm.ads.common.AdProperty.AdPosition;
import com.fenvabex.fm.ads.common.Ads.AdEventListener.Event;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * description ：provide basic functional implement of {@link Ads}
 * <b>
 * use {@link #addAdEventListener(Ads.AdEventListener)} to listen AD event
 * </b>
 */

public abstract class AdBase implements Ads, Ads.Behavior, Ads.LifeCycle {

    /**
     * Appended to the app package name to form an intent action; initSplash adds the transition
     * action before this one.
     */
    private static final String ACTION_HOST = ".game_activity";

    /**
     * 过渡页
     */
    private static final String ACTION_TRANSITION1 = ".transition_activity1";

    /**
     * Static, so every AdBase in the process shares it; each splash construction appends the
     * transition intent and then the host intent, and next() launches the first one whose activity
     * exists.
     */
    private static final List<Intent> NEXT_INTENTS = new ArrayList<>();

    /**
     * AD name
     */
    private final String TAG = this.getClass().getSimpleName();

    private String appId;
    private String posId;

    private String mActionParam;

    private ViewGroup mRootViewGroup;
    private Activity mHostActivity;

    /**
     * Created lazily on the main looper by getHANDLER(); onDestroy clears its queue only if it was
     * ever created.
     */
    private Handler HANDLER = null;

    private List<AdEventListener> mAdEventListeners = new ArrayList<>();
    /**
     * Set once in init(): the screen size comes from ScreenUtils, and the defaults equal the
     * screen size unless the position overrides them.
     */
    private int mScreenWidth, mScreenHeight, mDefaultHeight, mDefaultWidth;

    /**
     * Obtained lazily together with mDisplayerLP in getInterDisplayer(); mViewCache holds the view
     * currently added, so closeAdByDisplayer can remove it.
     */
    private WindowManager mInterDisplayer;
    private WindowManager.LayoutParams mDisplayerLP;
    private View mViewCache;

    /**
     * Splash-only gate for next(): a call while it is false only arms it, a call while it is true
     * jumps, and onPause disarms it.
     */
    private boolean canJump;

    public AdBase(@NonNull Activity hostActivity) {
        this(hostActivity, null);
    }

    /**
     * @param hostActivity host activity is the ad place mount
     * @param mainViewContainer the main view group of game | app
     */
    public AdBase(@NonNull Activity hostActivity, ViewGroup mainViewContainer) {

        mHostActivity = hostActivity;
        mRootViewGroup = mainViewContainer;
        init();
    }

    public int getScreenWidth() {
        return mScreenWidth;
    }

    public int getScreenHeight() {
        return mScreenHeight;
    }

    protected int getDefaultHeight() {
        return mDefaultHeight;
    }

    protected int getDefaultWidth() {
        return mDefaultWidth;
    }

    /**
     * init other
     */
    private void init() {
        Point screenM = ScreenUtils.getScreenMetrics(getHostActivity());
        mScreenWidth = screenM.x;
        mScreenHeight = screenM.y;

        mDefaultWidth = mScreenWidth;
        mDefaultHeight = mScreenHeight;

        // A banner keeps the full screen width but gets a fixed 55 dp height, converted to pixels.
        if (position() == AdPosition.BANNER) {
            mDefaultHeight = ConvertUtils.dip2px(55); //default banner height
        }

        // An interstitial is 69% of the screen width with a 1.78 width-to-height ratio; for
        // example, a 1080 px wide screen gives 745 x 418 (745.2 and 418.5 are truncated).
        if (position() == AdPosition.INTERSTITIAL) {
            mDefaultWidth = (int) (0.69f * mScreenWidth);
            mDefaultHeight = (int) (mDefaultWidth / 1.78f); //default interstitial height
        }

        initInter();

        initSplash();
    }

    private void initInter() {
        if (position() != AdPosition.INTERSTITIAL) return;
        // START counts a showing; CLOSE stamps the time from which isCDFinish measures the
        // cooldown.
        addAdEventListener(new AdEventListener() {
            @Override
            public void onEvent(Ads ads, Event event) {
                if (event == Event.START) {
                    AdCDUtils.refreshShowCount();
                }

                if (event == Event.CLOSE) {
                    AdCDUtils.refreshShowState();
                }
            }
        });
    }

    private void initSplash() {
        if (position() != AdPosition.SPLASH) return;

        // Each action is the package name plus a suffix, and next() tries them in insertion order:
        // transition first, then host.
        Intent intentTrans = new Intent(mHostActivity.getPackageName() + ACTION_TRANSITION1);
        Intent intentGame = new Intent(mHostActivity.getPackageName() + ACTION_HOST);

        NEXT_INTENTS.add(intentTrans);
        NEXT_INTENTS.add(intentGame);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPosId(String posId) {
        this.posId = posId;
    }

    public String getAppId() {
        return appId;
    }

    public String getPosId() {
        return posId;
    }

    public Activity getHostActivity() {
        return mHostActivity;
    }

    public ViewGroup getRootViewGroup() {
        return mRootViewGroup;
    }


    /**
     * A null listener is ignored, but duplicates are kept, so a listener added twice is called
     * twice per event.
     */
    public void addAdEventListener(AdEventListener listener) {
        if (null != listener) mAdEventListeners.add(listener);
    }

    /**
     * 通知所有已注册的监听者
     *
     * @param ads   ad instance
     * @param event event type
     */
    protected void event(Ads ads, Event event) {
        // Listeners run synchronously on the caller's thread in registration order; adding a
        // listener from inside onEvent would make the ArrayList iterator throw.
        if (mAdEventListeners.size() > 0) {
            for (AdEventListener listener : mAdEventListeners) {
                listener.onEvent(ads, event);
            }
        }
    }

    /**
     * @return list of intent ready for jump
     */
    public List<Intent> getIntentList() {
        // Returns the live static list, not a copy, so any change made through it affects every
        // instance.
        return NEXT_INTENTS;
    }

    public Handler getHANDLER() {
        if (HANDLER == null) {
            HANDLER = new Handler(Looper.getMainLooper());
        }
        return HANDLER;
    }

    /**
     * @return the window displayer of this instance
     */
    public WindowManager getInterDisplayer() {

        // The layout params are built once with the manager: full screen, centered, RGBA, using
        // the ad window animation and, from KitKat on, immersive-sticky flags that hide the
        // navigation bar.
        if (null == mInterDisplayer) {
            mInterDisplayer = getHostActivity().getWindowManager();

            mDisplayerLP = new WindowManager.LayoutParams();
            mDisplayerLP.width = WindowManager.LayoutParams.MATCH_PARENT;
            mDisplayerLP.height = WindowManager.LayoutParams.MATCH_PARENT;
            mDisplayerLP.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            mDisplayerLP.format = PixelFormat.RGBA_8888;
            mDisplayerLP.gravity = Gravity.CENTER;
            mDisplayerLP.windowAnimations = R.style.ad_window_anim;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mDisplayerLP.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            }
        }
        return mInterDisplayer;
    }

    public void showAdByDisplayer(ViewGroup adView) {
        // Returns without doing anything if the subclass reports the ad as already shown;
        // getInterDisplayer() is evaluated before the arguments, so mDisplayerLP is already built
        // when passed.
        if (isAdShown()) return;
        mViewCache = adView;
        getInterDisplayer().addView(mViewCache, mDisplayerLP);
    }

    public void closeAdByDisplayer() {
        // An exception from removeView is caught and printed, and mViewCache then stays set.
        try {
            if (mViewCache != null) {
                getInterDisplayer().removeView(mViewCache);
                mViewCache = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        // Only a missing host activity is fatal; a missing root view, app id or position id is
        // only logged.
        if (mHostActivity == null) {
            throw new NullPointerException("create failed, host activity is null.");
        }

        if (mRootViewGroup == null) {
            LogUtils.ITag(TAG, "main view group is null. ");
        }

        if (TextUtils.isEmpty(appId)) {
            LogUtils.ITag(TAG, "app id is null. ");
        }

        if (TextUtils.isEmpty(posId)) {
            LogUtils.WTag(TAG, "pos id is null. ");
        }
    }

    @Override
    public void onStart() {
    }

    /**
     * 闪屏: jump to next activity when allowed
     */
    @Override
    public void onResume() {
        // For a splash ad, each resume calls next(), which jumps if the gate is already armed and
        // otherwise only arms it.
        if (position() == AdPosition.SPLASH) {
            next();
        }
    }

    @Override
    public void onPause() {
        if (position() == AdPosition.SPLASH) {
            canJump = false;
        }
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
        // Pending callbacks are dropped before the activity reference is cleared, so none of them
        // runs against a released host.
        if (HANDLER != null) {
            HANDLER.removeCallbacksAndMessages(null);
        }
        closeAdByDisplayer();
        mHostActivity = null;
        mRootViewGroup = null;
    }

    public String param() {
        return mActionParam;
    }

    @Override
    public void param(String action) {
        mActionParam = action;
    }

    public boolean interIsCDFinish(final int cdTime) {
        return AdCDUtils.isCDFinish(cdTime);
    }

    @Override
    public String getAdWH() {
        // A banner reports "{100,<default height px>}", for example "{100,165}" when the height is
        // 165 px; every other position reports "{0,0}".
        return position() == AdPosition.BANNER ? "{100," + mDefaultHeight + "}" : "{0,0}";
    }

    /**
     * jump to next activity
     */
    public void next() {
        // Example: the first onResume only arms canJump; a later next() call from the subclass
        // starts an intent and finishes the host. If onPause runs in between, the following
        // onResume only re-arms the gate.
        if (canJump) {
            if (!mHostActivity.isFinishing()) {
                // Stops after the first intent whose activity resolves; if none resolves, nothing
                // starts and the host stays open.
                for (Intent intent : NEXT_INTENTS) {
                    if (AppInfoUtils.specifiedActivityExist(intent)) {
                        mHostActivity.startActivity(intent);
                        mHostActivity.finish();
                        break;
                    }
                }
            }
        } else {
            canJump = true;
        }
    }
}
