/*
 * Shows an interstitial image ad fetched through APIAd. onCreate builds one reusable container
 * with a close button, a tag view and a stretched ImageView. show reports START and starts a load
 * when the cooldown check passes. The result comes back through onAdLoaded, which hands the
 * response handler to intoView; intoView downloads the first ad's image, places it in the
 * container, displays the container, then reports exposure and starts the countdown. Image clicks
 * go through the response handler, and the close button or an image failure ends in close.
 */
package com.fenvabex.fm.ads.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.fenvabex.fm.ads.common.AdBase;
import com.fenvabex.fm.ads.common.AdContainer;
import com.fenvabex.fm.ads.common.AdController;
import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.fm.ads.common.Ads;
import com.fenvabex.network.callback.BitmapCallback;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.utils.LogUtils;

/**
 * 插屏广告，无数据缓存。
 *
 * @desc 插屏图文：直接使用ImageView加载图片
 */
public class APIInterstitial extends AdBase implements AdController.Interstitial, APIAdListener {

    /**
     * Created once in onCreate and reused for every load; before onCreate, load does nothing
     * because of its null check.
     */
    private APIAd mApiAd;
    /**
     * Replaced on each successful load and read by the image click listener and the download
     * callback; null before the first load and after onDestroy.
     */
    private APIResponseHandler apiResponseHandler;
    private AdContainer mAdContainer;

    /**
     * Only read in onCreate, so enableCountDown must be called before onCreate for the value to
     * reach the container; it defaults to 0.
     */
    private int mCountDownTime;
    private int mShowCD;

    /**
     * Set true by onAdLoaded and false by onFailed; isAdShown also depends on it.
     */
    private boolean mLoaded;

    public APIInterstitial(@NonNull Activity host) {
        super(host);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // 只创建一个广告对象，每次展示都复用。
        mApiAd = new APIAd(getHostActivity(), this);

        // 创建AdContainer。
        mAdContainer = new AdContainer(getHostActivity());
        mAdContainer.setCloseViewVisibility(View.VISIBLE);
        mAdContainer.getCloseView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        mAdContainer.setCountDownTimes(mCountDownTime);
        mAdContainer.setTagViewVisibility(View.VISIBLE);
        mAdContainer.layout();

        // 广告显示控件(ImageView)。
        ImageView image = new ImageView(getHostActivity());
        // FIT_XY stretches the downloaded bitmap to fill the view, whatever its aspect ratio.
        image.setScaleType(ImageView.ScaleType.FIT_XY);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (apiResponseHandler != null) {
                    // The click is reported before the landing page opens, and onAdJumpLandingPage
                    // still runs if onAdClicked has reported a hidden view.
                    apiResponseHandler.onAdClicked(v);
                    apiResponseHandler.onAdJumpLandingPage();
                }
            }
        });
        mAdContainer.addAdView(image);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mApiAd != null) mApiAd.destroy();

        if (apiResponseHandler != null) {
            apiResponseHandler.destroy();
            apiResponseHandler = null;
        }
    }

    @Override
    public boolean isAdLoaded() {
        return mLoaded;
    }

    @Override
    public boolean isAdShown() {
        // True only after a successful load and while the container itself is shown on screen.
        return isAdLoaded()
                && mAdContainer != null
                && mAdContainer.isShown();
    }

    @Override
    public AdProperty.AdPosition position() {
        return AdProperty.AdPosition.INTERSTITIAL;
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
    public void load() {
        if (mApiAd != null) mApiAd.load(position());
    }

    @Override
    public boolean show() {
        // When the cooldown check fails nothing is loaded, yet true is still returned.
        if (interIsCDFinish(mShowCD)) {
            event(this, Ads.AdEventListener.Event.START);
            load();
        }
        return true;
    }

    /**
     * 通知业务方，并关闭广告。
     */
    private void close() {
        // The host receives CLOSE before the displayer removes the container.
        event(this, Ads.AdEventListener.Event.CLOSE);

        closeAdByDisplayer();
    }

    @Override
    public void showCD(int time) {
        mShowCD = time;
    }

    @Override
    public void enableCountDown(int time) {
        mCountDownTime = time;
    }

    private void intoView(APIResponseHandler data) {

        apiResponseHandler = null;
        apiResponseHandler = data;

        try {
            APIResponse response = data.getApiResponse();
            AdData adData = response.getAd();
            // Only the first item of the batch is used; with a count of zero the method returns
            // without showing anything.
            if (adData.getBatch_cnt() > 0) {
                AdData.BatchMaBean maBean = adData.getBatch_ma().get(0);
                String imageUrl = maBean.getImage();
                // Falls back to the icon URL when the item has no image; if both are null the ad
                // is only logged.
                if (imageUrl == null) imageUrl = maBean.getIcon();

                if (imageUrl == null) {
                    LogUtils.E("fill data failed.image url is null.");
                } else {
                    // 下载广告图片
                    HttpUtils.getInstance().get(this, imageUrl, null, new BitmapCallback() {
                        @Override
                        public void onFailure(Throwable throwable) {
                            // A failed image download closes the ad, which also sends CLOSE to the
                            // host.
                            close();
                        }

                        @Override
                        public void onSuccess(Bitmap result) {
                            try {
                                ImageView view = (ImageView) mAdContainer.getAdView();
                                view.setImageDrawable(new BitmapDrawable(view.getResources(), result));

                                // 先展示，再上报曝光。
                                showAdByDisplayer(mAdContainer);
                                // onAdExposed rejects a view that isn't shown, which is why the
                                // container is displayed on the line before; in the other order
                                // the exposure would be reported as a failure.
                                apiResponseHandler.onAdExposed(view);

                                mAdContainer.startCountDown(null);

                            } catch (Exception ignored) {
                                close();
                            }
                        }
                    });
                }


            }
        } catch (Exception e) {
            e.printStackTrace();
            // Exceptions while reading the response, such as a null ad or an empty batch list,
            // become a load failure, which only clears mLoaded.
            onFailed(new APIAdErrorCode(APIAd.ERROR_CODE_LOAD_FAILED, "fill data failed. " + e.getMessage()));
        }

    }


    @Override
    public void onAdLoaded(APIResponseHandler apiResponseHandler) {
        LogUtils.D("ad loaded. ");

        // Marked loaded before the image arrives, so isAdLoaded is true while the picture is still
        // downloading.
        mLoaded = true;
        intoView(apiResponseHandler);

    }

    @Override
    public void onFailed(APIAdErrorCode apiAdErrorCode) {
        LogUtils.E("ad failed. " + apiAdErrorCode);

        mLoaded = false;

    }

    @Override
    public void onADClicked(View rootView) {
        LogUtils.D("ad clicked. ");
        event(this, Ads.AdEventListener.Event.CLICK);

    }

    @Override
    public void onADExposure(View rootView) {
        LogUtils.D("ad exposure. ");
        // Exposure is forwarded to the host as the REWARDED event.
        event(this, Ads.AdEventListener.Event.REWARDED);
    }
}
