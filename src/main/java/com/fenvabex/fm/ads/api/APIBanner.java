/*
 * Shows an API banner ad as a single full-width image inside an ad container. onCreate builds the
 * container and its clickable ImageView. show starts a timer that calls load every refresh
 * interval. When APIAd reports success, intoView downloads the first batch item's image, shows it
 * and reports exposure through the response handler. Load failures hide the container. Clicks go
 * to the handler, which opens the landing page; the click event comes back through onADClicked and
 * is passed to AdBase. onDestroy stops the timer and releases the APIAd and the handler.
 */
package com.fenvabex.fm.ads.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenvabex.fm.R;
import com.fenvabex.fm.ads.common.AdBase;
import com.fenvabex.fm.ads.common.AdCloseable;
import com.fenvabex.fm.ads.common.AdContainer;
import com.fenvabex.fm.ads.common.AdController;
import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.fm.ads.common.Ads;
import com.fenvabex.fm.ads.utils.AdTimerUtils;
import com.fenvabex.network.callback.BitmapCallback;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.LogUtils;

public class APIBanner extends AdBase implements AdCloseable, AdController.Banner, APIAdListener {

    /**
     * Seconds between reloads. It changes only through adRefreshInterval.
     */
    private int mRefreshInterval = 30;//second,default

    private APIAd mApiAd;

    private AdContainer mAdContainer;

    /**
     * Read only in onCreate, so enableCloseButton must be called before onCreate to have an
     * effect.
     */
    private boolean mEnableCloseBT;

    private APIResponseHandler apiResponseHandler;
    /**
     * Set true on any load success and false on any onFailed call, whatever its code. This happens
     * before the image has downloaded.
     */
    private boolean mLoaded;

    public APIBanner(@NonNull Activity host, ViewGroup root) {
        super(host, root);
    }

    public void onCreate() {
        super.onCreate();

        mApiAd = new APIAd(getHostActivity(), this);


        // The only ad view. The bitmap callback later casts getAdView() back to ImageView.
        final ImageView image = new ImageView(getHostActivity());
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getDefaultHeight()));
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click first, then opens the landing page, through the handler from
                // the latest load. Before any load it does nothing.
                if (apiResponseHandler != null) {
                    apiResponseHandler.onAdClicked(v);
                    apiResponseHandler.onAdJumpLandingPage();
                }
            }
        });

        mAdContainer = new AdContainer(getHostActivity());
        mAdContainer.setTagViewVisibility(View.VISIBLE);
        if (mEnableCloseBT) {
            mAdContainer.setCloseViewVisibility(View.VISIBLE);
            mAdContainer.setCloseBtBg(R.drawable.ad_close);
            mAdContainer.getCloseView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    close();
                }
            });
        }
        mAdContainer.addAdView(image);
        mAdContainer.layout();
        // The container is attached right away. It stays visible until a failure or close hides
        // it, and becomes visible again when a new image is shown.
        getRootViewGroup().addView(mAdContainer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops the reload timer started in show, so no load runs after destroy.
        AdTimerUtils.cancelByTag(this);
        if (mApiAd != null)
            mApiAd.destroy();

        if (apiResponseHandler != null) {
            apiResponseHandler.destroy();
            apiResponseHandler = null;
        }
    }

    @Override
    public boolean isAdLoaded() {
        return mLoaded;
    }

    public boolean isAdShown() {
        // Needs both a successful load and an on-screen container.
        return isAdLoaded() && mAdContainer != null && mAdContainer.isShown();
    }

    @Override
    public AdProperty.AdPlatform platform() {
        return AdProperty.AdPlatform.XUNFEI;
    }

    @Override
    public AdProperty.AdSource origin() {
        return AdProperty.AdSource.API;
    }

    @Override
    public AdProperty.AdPosition position() {
        return AdProperty.AdPosition.BANNER;
    }

    public void load() {
        if (mApiAd != null)
            mApiAd.load(position());
    }

    @Override
    public void param(String param) {
        super.param(param);
        if (mAdContainer != null) {
            // The third comma-separated field of param decides the position. For example, "0,0,-1"
            // sets reversed to true and "0,0,1" leaves it false. A non-empty param with fewer than
            // three fields throws ArrayIndexOutOfBoundsException.
            boolean reversed = false;
            if (!TextUtils.isEmpty(param) && "-1".equals(param.split(",")[2]))
                reversed = true;
            mAdContainer.changePosition(reversed);
        }
    }

    public boolean show() {
        // start periodic reloading if not already running
        if (!AdTimerUtils.intervalTaskRunning(this))
            AdTimerUtils.timerInterval(this, mRefreshInterval, new AdTimerUtils.AdNext() {
                @Override
                public void onTick(long number) {
                    load();
                }
            });
        return true;

    }

    public void close() {
        // INVISIBLE hides the banner but keeps its space in the layout.
        if (mAdContainer != null)
            mAdContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public void enableCloseButton(boolean b) {
        mEnableCloseBT = b;
    }

    @Override
    public void adRefreshInterval(int time) {
        // Both bounds are exclusive. 60 is accepted, while 30, 120 or 150 are ignored and the
        // current value is kept.
        if (30 < time && time < 120)
            mRefreshInterval = time;
    }

    private void intoView(APIResponseHandler data) {
        apiResponseHandler = null;
        apiResponseHandler = data;
        try {
            APIResponse response = data.getApiResponse();
            AdData adData = response.getAd();
            // Only the first batch item is used. A count of 0 does nothing and sends no callback.
            if (adData.getBatch_cnt() > 0) {
                final AdData.BatchMaBean maBean = adData.getBatch_ma().get(0);

                String imageUrl = maBean.getImage();
                // Falls back to the icon when there is no image. If both are null, only a log line
                // is written.
                if (imageUrl == null)
                    imageUrl = maBean.getIcon();
                if (imageUrl == null)
                    LogUtils.E("fill data failed.image url is null.");
                else {
                    // The image request is tagged with this banner.
                    HttpUtils.getInstance().get(this, imageUrl, null, new BitmapCallback() {


                        @Override
                        public void onFailure(Throwable e) {
                            close();
                        }

                        @Override
                        public void onSuccess(Bitmap result) {
                            try {
                                ImageView view;
                                view = (ImageView) mAdContainer.getAdView();
                                view.setImageDrawable(new BitmapDrawable(view.getResources(), result));
                                // Exposure is reported only after the bitmap is on screen, and the
                                // container is shown after that.
                                apiResponseHandler.onAdExposed(view);
                                mAdContainer.setVisibility(View.VISIBLE);
                            } catch (Exception e) {
                                e.printStackTrace();
                                close();
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Catches a null reply or ad data and an empty batch list. These are routed through
            // onFailed with the load code, which hides the banner.
            onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_LOAD_FAILED, "fill data failed. " + e.getMessage()));
        }
    }

    /**
     * API 广告 load 成功
     */
    @Override
    public void onAdLoaded(APIResponseHandler apiAdResponse) {
        LogUtils.D("ad loaded. ");
        mLoaded = true;
        intoView(apiAdResponse);
    }

    /**
     * API 广告 load 失败
     */
    @Override
    public void onFailed(APIAdErrorCode apiAdErrorCode) {
        LogUtils.E("ad loaded. " + apiAdErrorCode);
        mLoaded = false;
        // Only load errors hide the banner. Click, deep-link or download failures leave the
        // current ad on screen.
        if (apiAdErrorCode.getErrorCode() == APIAd.ERROR_CODE_LOAD_FAILED)
            close();
    }

    /**
     * API  广告 click
     */
    @Override
    public void onADClicked(View view) {
        LogUtils.D("ad clicked. ");
        // Passes the click to AdBase's event reporting as CLICK.
        event(this, Ads.AdEventListener.Event.CLICK);
    }

    /**
     * API banner 广告曝光
     */
    @Override
    public void onADExposure(View view) {
        LogUtils.D("ad Exposure. ");
    }
}
