/*
 * Shows a full-screen splash image ad, fetched through APIAd, over the host activity. onCreate
 * builds the container with a hidden ImageView and adds it to the activity's root view straight
 * away. show starts a load, and the loaded response goes to intoView, which downloads the first
 * ad's image, reveals it, reports exposure and runs a countdown that writes into the skip button.
 * The skip button, the end of the countdown, a failed image and any load failure all call next;
 * exposure, click and upload failures are only logged.
 */
package com.fenvabex.fm.ads.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvabex.fm.ads.common.AdBase;
import com.fenvabex.fm.ads.common.AdContainer;
import com.fenvabex.fm.ads.common.AdController;
import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.fm.ads.utils.AdUtils;
import com.fenvabex.network.callback.BitmapCallback;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.LogUtils;

import java.util.Locale;

/**
 * 开屏广告。
 */
public class APISplash extends AdBase implements AdController.Splash, APIAdListener {

    private static final String SKIP_TEXT = "点击跳过（%d）";

    private APIAd mApiAd;
    private APIResponseHandler apiResponseHandler;
    private AdContainer mAdContainer;

    /**
     * Defaults to 5; countDownTime only reaches the container if called before onCreate.
     */
    private int mCountDownTime = 5;

    public APISplash(@NonNull Activity host) {
        super(host);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        mApiAd = new APIAd(getHostActivity(), this);

        ImageView image = new ImageView(getHostActivity());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        // Kept hidden until its bitmap is set, so the empty view is neither shown nor clickable
        // before the ad arrives.
        image.setVisibility(View.GONE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apiResponseHandler != null) {
                    apiResponseHandler.onAdClicked(v);
                    apiResponseHandler.onAdJumpLandingPage();
                }
            }
        });

        // 创建AdContainer。
        mAdContainer = new AdContainer(getHostActivity());
        // Emptied here; the countdown ticks later fill it with the skip text.
        mAdContainer.getCloseView().setText("");
        mAdContainer.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        mAdContainer.setCountDownTimes(mCountDownTime);
        mAdContainer.setTagViewVisibility(View.VISIBLE);
        mAdContainer.addAdView(image);
        mAdContainer.layout();

        FrameLayout container = AdUtils.getActivityRootViewGroup(getHostActivity());
        // Added full size at create time, so the container covers the activity before any ad has
        // loaded.
        container.addView(mAdContainer, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            if (apiResponseHandler != null) {
                apiResponseHandler.destroy();
                apiResponseHandler = null;
            }

            if (mApiAd != null) {
                mApiAd.destroy();
                mApiAd = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isAdLoaded() {
        // Always true, whatever the load or display state.
        return true;
    }

    @Override
    public boolean isAdShown() {
        return true;
    }

    @Override
    public AdProperty.AdPosition position() {
        return AdProperty.AdPosition.SPLASH;
    }

    @Override
    public AdProperty.AdPlatform platform() {
        return AdProperty.AdPlatform.XUNFEI;
    }

    @Override
    public AdProperty.AdSource origin() {
        return AdProperty.AdSource.API;
    }

    /**
     * 如果调用此接口但{@link #show()}此方法还没有调用，则开屏页预加载。
     */
    @Override
    public void load() {
        // Must not be called after onDestroy, which sets mApiAd to null.
        mApiAd.load(position());
    }

    @Override
    public boolean show() {
        load();
        return true;
    }

    @Override
    public void countDownTime(int time) {
        // A value of 1 or less is ignored: 0 keeps the current 5, while 3 replaces it.
        if (time > 1) {
            // 只有设置的时间大于1才有效
            mCountDownTime = time;
        }
    }

    private void intoView(APIResponseHandler data) {

        apiResponseHandler = null;
        apiResponseHandler = data;

        try {
            APIResponse response = data.getApiResponse();
            AdData adData = response.getAd();
            if (adData.getBatch_cnt() > 0) {
                AdData.BatchMaBean maBean = adData.getBatch_ma().get(0);
                String imageUrl = maBean.getImage();
                if (imageUrl == null) imageUrl = maBean.getIcon();

                if (imageUrl == null) {
                    // A missing image URL becomes a load failure, so onFailed moves on with next.
                    onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_LOAD_FAILED, "fill data failed.image url is null."));
                } else {
                    // 下载广告图片
                    HttpUtils.getInstance().get(this, imageUrl, null, new BitmapCallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            next();
                        }

                        @Override
                        public void onSuccess(Bitmap result) {
                            try {
                                ImageView view = (ImageView) mAdContainer.getAdView();
                                view.setImageDrawable(new BitmapDrawable(view.getResources(), result));
                                // The view must be visible before onAdExposed, which rejects a
                                // view that isn't shown.
                                view.setVisibility(View.VISIBLE);
                                apiResponseHandler.onAdExposed(view);

                                mAdContainer.startCountDown(new AdContainer.AdCountDownListener() {
                                    @Override
                                    public void onCountDownStart() {
                                        mAdContainer.setCloseViewVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onTick(int remaining) {
                                        // Formats the remaining seconds into the skip text, so 3
                                        // gives 点击跳过（3）.
                                        mAdContainer.getCloseView().setText(
                                                String.format(Locale.CHINA, SKIP_TEXT, remaining));
                                    }

                                    @Override
                                    public void onFinish() {
                                        next();
                                    }
                                });

                            } catch (Exception ignored) {
                                next();
                            }
                        }
                    });
                }


            } else {
                // An empty batch also counts as a load failure, so the splash moves on instead of
                // waiting.
                onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_LOAD_FAILED, "fill data failed. ad count is 0."));
            }
        } catch (Exception e) {
            e.printStackTrace();
            onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_LOAD_FAILED, "fill data failed. " + e.getMessage()));
        }

    }


    @Override
    public void onAdLoaded(APIResponseHandler apiResponseHandler) {
        LogUtils.D("ad loaded. ");
        intoView(apiResponseHandler);
    }

    @Override
    public void onFailed(APIAdErrorCode apiAdErrorCode) {
        LogUtils.E("ad failed. " + apiAdErrorCode);

        int code = apiAdErrorCode.getErrorCode();

        // Only load failures advance. Exposure, click, upload and landing-page failures are
        // logged, and the splash stays until its countdown ends or is skipped.
        if (code == APIAd.ERROR_CODE_LOAD_FAILED) {
            next();
        }
    }

    @Override
    public void onADClicked(View rootView) {
        LogUtils.D("ad clicked. ");
    }

    @Override
    public void onADExposure(View rootView) {
        LogUtils.D("ad exposure. ");
    }

}
