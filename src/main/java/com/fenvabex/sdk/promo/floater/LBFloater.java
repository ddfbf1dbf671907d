/*
 * Drives a floating ad that drifts across the host activity's root layout on a timer. start
 * schedules the first showing and begins loading: loadAd obtains a device id and posts to the ad
 * server. On success the record goes into LBFloaterData and the image is requested; each request
 * is retried at most once before the data is cleared. When the Handler timer fires, showFloater
 * either starts the missing load, which the image callback later completes, or adds the view and
 * animates it. hideFloater runs on click or at the end of the animation; it removes the view,
 * fetches a new ad and schedules the next showing, while onPause and onResume carry the remaining
 * delay across pauses.
 */
package com.fenvabex.sdk.promo.floater;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fenvabex.peomo.R;
import com.fenvabex.sdk.promo.DeviceIdTask;
import com.fenvabex.sdk.promo.LBPromo;
import com.fenvabex.sdk.promo.LBPromoService;
import com.fenvabex.statistics.AdEventStatistics;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ScreenUtils;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 漂浮广告
 */

public class LBFloater {
    /**
     * With 2, a first failure retries and a second gives up: the count goes to 1 (retry), then to
     * 2 (clear and reset to 0).
     */
    private static final int MAX_RETRY_COUNT = 2;

    /**
     * Both intervals are in milliseconds because they are passed to Handler.postDelayed.
     */
    private long mFirstInterval;
    private long mDefaultInterval;

    private Handler mHandler;
    /**
     * Start time and delay of the pending timer; onPause subtracts the time already waited so that
     * onResume posts only the remainder. Both are 0 while the floater is on screen.
     */
    private long mFloaterTimerStart = 0;
    private long mFloaterTimerDelay = 0;

    /**
     * Set when the timer fires, so the image callback shows the floater if the image arrives late.
     * It is cleared when a load gives up or the floater hides.
     */
    private boolean mShouldShowFloater = false;
    private int mDataRetryCount = 0;
    private int mImageRetryCount = 0;

    private LBFloaterData mData;

    private View mFloaterView;
    private ValueAnimator mFloaterAnimator = null;

    private LBPromo.LBFloaterEventListener mListener;

    //广告获取接口相关
    private static final String S_FLOATER_SERVER = "https://stat.promo.example/service/aaa/";
    private static final String S_FLOATER_DATA_API = "info/";

    private static final String FLOATER_RECORD_ID_KEY = "id";
    private static final String FLOATER_AD_ID_KEY = "advertisementId";
    private static final String FLOATER_LINK_KEY = "linkAddress";
    private static final String FLOATER_IMAGE_KEY = "pic";

    private Runnable mFloaterRunnable = new Runnable() {
        @Override
        public void run() {
            mShouldShowFloater = true;
            showFloater();
        }
    };

    private OnResponseListener<String> mDataResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            LogUtils.D("Floater Ads Get Data Http Success.");
            try {
                JSONObject dataJson = new JSONObject(response.get());
                // An "act" of 0 means success. -1 is logged without a retry, and any other nonzero
                // code goes through retryDataRequest.
                int serverCode = dataJson.getInt("act");
                if (serverCode != 0) {
                    LogUtils.D("Floater Data Server Error. Code : " + serverCode);
                    if (serverCode != -1) {
                        retryDataRequest();
                    }
                    return;
                }

                JSONObject infoJson = dataJson.getJSONObject("message");

                // Missing keys fall back to "" or 0 instead of throwing.
                String recordId = infoJson.optString(FLOATER_RECORD_ID_KEY, "");
                long floaterId = infoJson.optLong(FLOATER_AD_ID_KEY, 0);
                String floaterImageURL = infoJson.optString(FLOATER_IMAGE_KEY, "");
                String floaterAdURL = infoJson.optString(FLOATER_LINK_KEY, "");

                mData.setFloaterData(recordId, floaterId, floaterImageURL, floaterAdURL);
                // The image is requested at once, so the bitmap is usually ready before the timer
                // fires.
                loadImage();
                // The retry count is reset only after a fully parsed response.
                mDataRetryCount = 0;

            } catch (JSONException e) {
                LogUtils.E("Floater Data is not in valid Json format in repsonse");
                retryDataRequest();
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            LogUtils.E("Floater Ads Get Data Http Failed. Response Code : " + response.getHeaders().getResponseCode()
                    + ", Message : " + response.getException().getMessage());
            retryDataRequest();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    private OnResponseListener<Bitmap> mImageResponseListener = new OnResponseListener<Bitmap>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<Bitmap> response) {
            Bitmap bitmap = response.get();
            if (bitmap != null) {
                LogUtils.D("Floater Ads Get Image Http Success.");
                mData.setBitmap(response.get());
                mImageRetryCount = 0;

                // If the timer already fired while the image was missing, the floater is shown
                // now.
                if (mShouldShowFloater) {
                    LogUtils.D("Should Display Floater In Image Callback.");
                    showFloater();
                }
            } else {
                LogUtils.E("Null Bitmap in Image Request.");
                retryImageRequest();
            }
        }

        @Override
        public void onFailed(int what, Response<Bitmap> response) {
            LogUtils.E("Floater Ads Get Image Http Failed. Response Code : " + response.getHeaders().getResponseCode()
                    + ", Message : " + response.getException().getMessage());
            retryImageRequest();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Must run before any other method, since they all use the Handler and data created here. new
     * Handler() binds to the calling thread's Looper, and the runnable and its view work run on
     * that thread.
     */
    public void start(long firstInterval, long defaultInterval) {
        mFirstInterval = firstInterval;
        mDefaultInterval = defaultInterval;

        mShouldShowFloater = false;

        mData = new LBFloaterData();

        mHandler = new Handler();
        setNextPlannedFloater(mFirstInterval);

        // The ad fetch runs alongside the first timer instead of waiting for it.
        loadAd();
    }

    public void onPause() {
        // Example: a 60000 ms delay posted at t and paused at t+20000 leaves 40000 for onResume.
        if (mFloaterTimerStart > 0 && mFloaterTimerDelay > 0) {
            long curTime = System.currentTimeMillis();
            mFloaterTimerDelay -= curTime - mFloaterTimerStart;
            mFloaterTimerStart = 0;
        }

        mHandler.removeCallbacks(mFloaterRunnable);

        LogUtils.D("Pause Floater Timer. ");
    }

    public void onResume() {
        // A delay of 0 means the timer state was cleared, for example while the floater was
        // showing, so a full default interval is scheduled instead.
        if (mFloaterTimerDelay > 0) {
            setNextPlannedFloater(mFloaterTimerDelay);
            LogUtils.D("Resume Floater Timer. Remaining Delay : " + mFloaterTimerDelay);
        } else {
            setNextPlannedFloater(mDefaultInterval);
        }
    }

    public void setNextPlannedFloater(long interval) {
        // Removing the runnable first keeps at most one showing pending.
        mHandler.removeCallbacks(mFloaterRunnable);
        mHandler.postDelayed(mFloaterRunnable, interval);

        mFloaterTimerStart = System.currentTimeMillis();
        mFloaterTimerDelay = interval;
    }

    public void showFloater() {
        // Per the inline comments, status 0 means no data and 1 means data without an image.
        // Either case starts the missing load and returns; the image callback shows the floater
        // later if mShouldShowFloater is still set.
        if (mData == null || mData.getStatus() == 0) {     //无数据
            loadAd();
            return;
        }

        if (mData.getStatus() == 1) {     //有数据无图片
            loadImage();
            return;
        }

        // A non-null animator means a pass is already running, so a second one is not started.
        if (mFloaterAnimator != null) {     //正在显示
            return;
        }

        if (mFloaterView == null) {
            // Inflated without attaching so the layout parameters can be set below before addView.
            mFloaterView = LayoutInflater.from(LBPromo.getInstance().getActivity()).inflate(R.layout.lbpromo_floater_layout, LBPromo.getInstance().getRootLayout(), false);

            ImageView floaterImage = (ImageView) mFloaterView.findViewById(R.id.lbpromo_floater_img);
            floaterImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Event 2 records a click for this record id.
                    sendFloaterEvent(2, mData.getRecordId());
                    String adURL = mData.getFloaterAdURL();
                    if (adURL != null && adURL.length() > 0) {
                        LogUtils.D("Ads Clicked. Open URL : " + mData.getFloaterAdURL());
                        LBPromoService.openURL(LBPromo.getInstance().getActivity(), mData.getFloaterAdURL());
                    }

                    hideFloater();

                    if (mListener != null) {
                        mListener.onFloaterClick();
                    }
                }
            });
        }


        // Removing first keeps addView below from adding a view that already has a parent, which
        // it would reject.
        LBPromo.getInstance().getRootLayout().removeView(mFloaterView);     //先尝试remove
        // Zeroing the timer state makes onPause skip its remainder step and onResume schedule the
        // default interval while the ad is showing.
        mFloaterTimerStart = 0;
        mFloaterTimerDelay = 0;

        ImageView floaterImage = (ImageView) mFloaterView.findViewById(R.id.lbpromo_floater_img);
        floaterImage.setImageBitmap(mData.getFloaterBitmap());


        final Point screenSize = ScreenUtils.getScreenMetrics(LBPromo.getInstance().getActivity());

        RelativeLayout.LayoutParams floaterParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        floaterParam.addRule(RelativeLayout.CENTER_VERTICAL);
        floaterParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        mFloaterView.setLayoutParams(floaterParam);

        mFloaterView.setVisibility(View.VISIBLE);
        LBPromo.getInstance().getRootLayout().addView(mFloaterView);
        mFloaterView.bringToFront();

        boolean isLandscape = ScreenUtils.getActivityScreenOrientation(LBPromo.getInstance().getActivity()) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        long baseDuration = isLandscape ? 2500 : 3000; //每横移384像素所需的时间, ms, 竖屏为3000， 横屏为2500
        // Duration grows with screen width, e.g. a 1080 px wide portrait screen gives 3000 * (1080
        // / 384) = 8437 ms.
        long curveDuration = (long) (baseDuration * (screenSize.x / 384.f));
        int curveTimes = isLandscape ? 4 : 2;   //在屏幕内波形的个数
        mFloaterAnimator = ValueAnimator.ofFloat(0.f, 1.f);
        mFloaterAnimator.setDuration(curveDuration);
        mFloaterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int maxY = ConvertUtils.dip2px(25.f);     //计算y轴最大值
                if (mFloaterView != null) {
                    mFloaterView.setTranslationX(value * screenSize.x);
                    // The view moves across the full screen width while its height follows a 25 dp
                    // sine with curveTimes full waves; in portrait, value 0.125 gives sin(2π·0.25)
                    // = 1, the peak.
                    mFloaterView.setTranslationY((float) (maxY * Math.sin(2 * Math.PI * value * curveTimes)));
                }
            }
        });
        mFloaterAnimator.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of a full pass hides the floater, which also schedules the next showing.
                hideFloater();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mFloaterAnimator.start();

        // Event 1 records a show for this record id.
        sendFloaterEvent(1, mData.getRecordId());

        if (mListener != null) {
            mListener.onFloaterShown();
        }

        LogUtils.I("Show Floater Ads. Advertisement Id : " + mData.getFloaterId() + ", Record Id : " + mData.getRecordId());
    }

    public void hideFloater() {
        if (mFloaterView != null) {
            LogUtils.D("Hide Floater.");

            if (mFloaterAnimator != null) {
                // Listeners are removed before cancel because cancel also calls onAnimationEnd,
                // which would run hideFloater a second time.
                mFloaterAnimator.removeAllListeners();
                mFloaterAnimator.cancel();
                mFloaterAnimator = null;
            }

            mFloaterView.setVisibility(View.GONE);
            LBPromo.getInstance().getRootLayout().removeView(mFloaterView);
            // Cleared so that the next showing inflates a new view.
            mFloaterView = null;

            if (mListener != null) {
                mListener.onFloaterClosed();
            }

            // A new ad is fetched after every hide, and the next showing waits for the full
            // default interval.
            loadAd();
            mShouldShowFloater = false;
            setNextPlannedFloater(mDefaultInterval);
        }
    }

    public void setListener(LBPromo.LBFloaterEventListener listener) {
        mListener = listener;
    }

    /**
     * @param event 1为展示，2为点击
     */
    public void sendFloaterEvent(int event, String recordId) {
        if (event == 1) {
            AdEventStatistics.floatAdEventStatistics(AdEventStatistics.AdEvent.EVENT_SHOW, recordId);
        } else if (event == 2) {
            AdEventStatistics.floatAdEventStatistics(AdEventStatistics.AdEvent.EVENT_CLICK, recordId);
        }
    }

    /**
     * On giving up, the data is cleared, and a showing that is waiting for data is pushed back by
     * the default interval. If no showing is waiting, the timer is left alone and showFloater
     * calls loadAd when it fires.
     */
    public void retryDataRequest() {
        mDataRetryCount += 1;
        if (mDataRetryCount >= MAX_RETRY_COUNT) {
            mData.clear();
            mDataRetryCount = 0;
            if (mShouldShowFloater) {
                mShouldShowFloater = false;
                setNextPlannedFloater(mDefaultInterval);
            }
        } else {
            loadAd();
        }
    }

    public void loadImage() {
        // Uses the URL stored by the last successful data response; it is "" if the server sent no
        // image.
        String imageUrl = mData.getFloaterImageURL();
        LBPromoService.getAdImage(imageUrl, mImageResponseListener);
    }

    public void loadAd() {
        // The old record is cleared before the new fetch so that stale data is not shown while the
        // request is in flight.
        mData.clear();

        DeviceIdTask.create(LBPromo.getInstance().getActivity().getApplicationContext(), new DeviceIdTask.IDeviceIdCallback() {
            @Override
            public void onFinish(String deviceId) {
                // A null device id sends no request and no retry, so the data stays empty until
                // showFloater calls loadAd again.
                if (deviceId != null) {
                    String requestURL = S_FLOATER_SERVER + S_FLOATER_DATA_API;
                    LBPromoService.getPromoAdData(requestURL, deviceId, mDataResponseListener);
                } else {
                    LogUtils.E("get device id failed, request cancel.");
                }
            }
        }).start();
    }

    /**
     * Same retry rule as retryDataRequest, but a failed image clears the whole record, so the next
     * showing refetches the data as well.
     */
    public void retryImageRequest() {
        mImageRetryCount += 1;
        if (mImageRetryCount >= MAX_RETRY_COUNT) {
            mData.clear();
            mImageRetryCount = 0;
            if (mShouldShowFloater) {
                mShouldShowFloater = false;
                setNextPlannedFloater(mDefaultInterval);
            }
        } else {
            loadImage();
        }
    }
}
