/*
 * Shows a native express ad as an interstitial inside a centered RelativeLayout that wraps a
 * FrameLayout holding the ad view and a countdown close button. onCreate builds the button, the
 * NativeExpressAD and the containers, then starts a load. onADLoaded keeps the first returned view
 * and marks the ad loaded. show() checks the cooldown, renders and inserts that view and fires
 * START. onRenderSuccess puts the container on screen, starts the close-button timers and fires
 * REWARDED. close() hides the ad, fires CLOSE and loads the next one. A click reloads the ad and
 * inserts the fresh ad as soon as it arrives. Failed loads are retried on a delay chosen by error
 * code.
 */
package com.fenvabex.ads.gdt;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.fm.ads.common.AdBase;
import com.fenvabex.fm.ads.common.AdCloseable;
import com.fenvabex.fm.ads.common.AdController;
import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.fm.ads.common.Ads;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

import wj.utils.gdt.R;

public class GDTNatInterAd extends AdBase implements AdCloseable
        , AdController.ShowController
        , AdController.CloseButtonController
        , NativeExpressAD.NativeExpressADListener {
    private NativeExpressAD intExpressAD;
    private NativeExpressADView intExpressADView;
    private ViewGroup natContainer;
    private boolean isLoaded;
    private int showCd;
    /**
     * The RelativeLayout handed to showAdByDisplayer; natContainer is centered inside it.
     */
    private RelativeLayout containerGroup;

    public GDTNatInterAd(Activity mHostActivity, ViewGroup containerRoot) {
        super(mHostActivity, containerRoot);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createCloseButton();
        // The requested ad width is the default width converted from pixels to dip.
        intExpressAD = new NativeExpressAD(getHostActivity(), new ADSize(ConvertUtils.px2dip(getDefaultWidth()), -2), getAppId(), getPosId(), this);
        natContainer = new FrameLayout(getHostActivity());
        containerGroup = new RelativeLayout(getHostActivity());
        RelativeLayout.LayoutParams groupParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        groupParam.addRule(RelativeLayout.CENTER_IN_PARENT);
        containerGroup.addView(natContainer, groupParam);
        load();
    }

    private TextView mCloseButton;
    private CountDownTimer mCountDownTimer;
    private CountDownTimer mShowCountDownTimer;//延迟时间
    private int mCount;
    private int mDelayShowCount;
    /**
     * Set while a delayed retry is pending, so further onNoAD calls do not post a second one.
     */
    private boolean mRetryTaskRunning;

    /**
     * Builds an 18dp button in the top-end corner, hidden until attachToWindow. Both timers read
     * mDelayShowCount and mCount now, during onCreate, so the setters must run before onCreate to
     * take effect.
     */
    private void createCloseButton() {
        mCloseButton = new TextView(getHostActivity());
        mCloseButton.setBackgroundResource(R.drawable.ad_close_background);
        mCloseButton.setTextColor(Color.WHITE);
        mCloseButton.setTextSize(12);
        mCloseButton.setGravity(Gravity.CENTER);
        mCloseButton.setVisibility(View.GONE);
        mCloseButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        FrameLayout.LayoutParams closeParam = new android.widget.FrameLayout.LayoutParams(
                ConvertUtils.dip2px(18f), ConvertUtils.dip2px(18f));
        closeParam.gravity = Gravity.END | Gravity.TOP;
        closeParam.setMargins(0, ConvertUtils.dip2px(3f), ConvertUtils.dip2px(6f), 0);
        mCloseButton.setLayoutParams(closeParam);

        mCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                close();
            }
        });
        // 创建倒计时
        if (mDelayShowCount >= 1) {
            mShowCountDownTimer = new CountDownTimer(mDelayShowCount * 1000, 1000) {
                @Override
                public void onTick(long untilFinished) {
                }

                @Override
                public void onFinish() {
                    if (mCountDownTimer != null) {
                        mCountDownTimer.start();
                        if (mCloseButton != null) {
                            mCloseButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            };
        }
        // During the countdown, each tick shows the rounded remaining seconds (4600 ms shows "5")
        // and disables clicks. When it finishes, it clears the text, swaps in the close icon and
        // makes the button clickable.
        mCountDownTimer = new CountDownTimer(mCount * 1000, 1000) {
            @Override
            public void onTick(long untilFinished) {
                if (mCloseButton != null) {
                    mCloseButton.setText(String.valueOf(Math.round(untilFinished / 1000f)));
                    mCloseButton.setBackgroundResource(R.drawable.ad_close_background);
                    mCloseButton.setClickable(false);
                }
            }

            @Override
            public void onFinish() {
                if (mCloseButton != null) {
                    mCloseButton.setText("");
                    mCloseButton.setBackgroundResource(R.drawable.ad_close);
                    mCloseButton.setClickable(true);
                }
                cancel();
            }
        };
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyNativeAd();
    }

    @Override
    public void showCD(int cd) {
        showCd = cd;
    }

    @Override
    public void setCloseButtonVisibility(boolean visibility) {
    }

    @Override
    public void setCloseButtonDelayShowTime(int timer) {
        mDelayShowCount = timer;
    }

    @Override
    public void setCloseButtonCountDownTime(int timer) {
        // Values of 0 or 1 are ignored, so mCount keeps its previous value, 0 if never set.
        if (timer > 1) {
            mCount = timer;
        }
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
        return AdProperty.AdPosition.INTERSTITIAL;
    }

    @Override
    public AdProperty.AdPlatform platform() {
        return AdProperty.AdPlatform.GDT;
    }

    @Override
    public AdProperty.AdSource origin() {
        return AdProperty.AdSource.NATIVE;
    }

    @Override
    public void load() {
        if (intExpressAD != null) {
            // Requests a single ad; onADLoaded or onNoAD reports the result.
            intExpressAD.loadAD(1);
        }
    }

    @Override
    public boolean show() {
        boolean result = true;
        if (interIsCDFinish(showCd)) {
            if (isAdLoaded()) {
                intoView();
                event(this, Ads.AdEventListener.Event.START);
            } else {
                load();
                result = false;
            }
        } else {
            LogUtils.W("ad not cd time ");
        }
        return result;
    }


    /**
     * Called from onRenderSuccess. If there is a show delay, the delay timer starts and later
     * starts the countdown; otherwise the countdown starts at once with the button visible. The
     * REWARDED event fired here is what the rewarded listener forwards as the reward callback.
     */
    private void attachToWindow() {
        showAdByDisplayer(containerGroup);
        if (mShowCountDownTimer != null) {
            mShowCountDownTimer.start();
            mCloseButton.setVisibility(View.GONE);
        } else {
            mCountDownTimer.start();
            mCloseButton.setVisibility(View.VISIBLE);
        }
        event(this, Ads.AdEventListener.Event.REWARDED);
    }

    @Override
    public void close() {
        if (mCloseButton != null) {
            mCloseButton.setVisibility(View.GONE);
        }
        // CLOSE fires even when the ad closes because rendering failed.
        closeAdByDisplayer();
        event(this, Ads.AdEventListener.Event.CLOSE);
        load();//每次关闭 重新加载
    }


    /**
     * Does nothing until an ad has loaded. The container is cleared first because mCloseButton may
     * still belong to it from an earlier show, and adding a view that already has a parent fails.
     * The button is added after the ad view so it draws on top.
     */
    private void intoView() {
        if (natContainer == null || intExpressADView == null) return;
        intExpressADView.render();
        if (natContainer.getChildCount() > 0) {
            natContainer.removeAllViews();
        }
        natContainer.addView(intExpressADView);
        natContainer.addView(mCloseButton);
    }

    private boolean isClicked;

    /**
     * Marks the click so that onADLoaded inserts the next ad straight into the container instead
     * of waiting for show().
     */
    private void refresh() {
        isClicked = true;
        event(this, Ads.AdEventListener.Event.CLICK);
        load();
    }

    /**
     * Releases the current ad view and clears the loaded flag. onADLoaded calls it before storing
     * a replacement.
     */
    private void destroyNativeAd() {
        if (intExpressADView != null) {
            intExpressADView.destroy();
            intExpressADView = null;
        }
        isLoaded = false;
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> adList) {
        LogUtils.D("onADLoaded:");
        destroyNativeAd();
        // An empty or null list leaves the ad unloaded, after any old view was already destroyed
        // above.
        if (adList != null && adList.size() > 0) {
            intExpressADView = adList.get(0);
            isLoaded = true;
            if (isClicked) {
                intoView();
                isClicked = false;
            }
        }
    }

    @Override
    public void onRenderFail(NativeExpressADView adView) {
        LogUtils.E("onRenderFail");
        // Closing fires CLOSE and starts a fresh load, so a failed render does not leave an empty
        // container on screen.
        close();
    }

    @Override
    public void onRenderSuccess(NativeExpressADView adView) {
        LogUtils.D("onRenderSuccess");
        attachToWindow();
    }

    @Override
    public void onADExposure(NativeExpressADView adView) {
        LogUtils.D("onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView adView) {
        LogUtils.D("onADClicked");
        refresh();
    }

    @Override
    public void onADClosed(NativeExpressADView adView) {
        LogUtils.D("onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView adView) {
    }

    @Override
    public void onADOpenOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onADCloseOverlay(NativeExpressADView adView) {
    }

    @Override
    public void onNoAD(AdError adError) {
        LogUtils.E("onNoAD:" + adError.getErrorMsg() + "|" + adError.getErrorCode());
        // Clearing isClicked stops a later successful load from inserting itself into the view for
        // a click that has already failed.
        isLoaded = false;
        isClicked = false;
        retryCacheITAd(adError);
    }

    private static final long RETRY_DELAY_MILLS_AD_NOT_FULL = 10_000;
    private static final long RETRY_DELAY_MILLS_AD_SERVER_ERROR = 10_000;
    private static final long RETRY_DELAY_MILLS_NETWORK_ERROR = 10_000;
    private static final long RETRY_DELAY_MILLS_INTERNAL_ERROR = 60_000;
    private int retryCount;

    /**
     * At most four retries are posted in a row. On the next failure after that, retryCount is
     * reset to 0 and nothing is posted, so the failure after that starts a new run. Unlisted error
     * codes return before anything is scheduled, and retryCount grows only when a retry is posted.
     */
    private void retryCacheITAd(AdError adError) {
        if (mRetryTaskRunning) {
            return;
        }
        if (retryCount > 3) {
            retryCount = 0;
            return;
        }
        long delayMillis;
        switch (adError.getErrorCode()) {
            case 2002: {
                delayMillis = RETRY_DELAY_MILLS_INTERNAL_ERROR;
                break;
            }
            case 3001:
            case 3003:
                delayMillis = RETRY_DELAY_MILLS_AD_SERVER_ERROR;
                break;
            case 5001:
            case 5002:
            case 5003:
            case 6000:
                delayMillis = RETRY_DELAY_MILLS_NETWORK_ERROR;
                break;
            case 5004:
            case 5007:
            case 5008:
                delayMillis = RETRY_DELAY_MILLS_NETWORK_ERROR;
                break;
            case 5009:
                // One hour plus 10,000 ms: 3,600,000 + 10,000 = 3,610,000 ms.
                delayMillis = 60 * 60 * 1000 + RETRY_DELAY_MILLS_AD_NOT_FULL;
                break;
            default:// 其它错误
                return;
        }
        mRetryTaskRunning = true;
        LogUtils.D("retry cache ad after" + delayMillis + " millis.");
        getHANDLER().postDelayed(new Runnable() {
            @Override
            public void run() {
                load();
                // The flag is cleared only after load() has been requested, so only a failure from
                // a later load can schedule the next retry.
                mRetryTaskRunning = false;
            }
        }, delayMillis);
        retryCount++;
    }
}
