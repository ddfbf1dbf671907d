/*
 * Builds a native-ad view in code for the interstitial, splash or banner position and fills it
 * through chained setters backed by one AQuery instance. The constructor inflates everything at
 * once into a hidden root, self. Callers fill in content, toggle the inner container on request
 * success or failure, and then call show. An optional whole-second countdown reports start, ticks
 * and finish to a listener. setCountDownTimes must come before startCountDown, and destroy cancels
 * the timer and empties the root.
 */
package com.fenvabex.fm.ads;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.fenvabex.fm.R;
import com.fenvabex.fm.ads.common.AdProperty;
import com.fenvabex.fm.ads.utils.AdUtils;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.ScreenUtils;

public class OVNativeLayout {
    /**
     * Milliseconds per second, used both as the tick interval and to convert ticks to seconds.
     */
    private static final long BASIC_UNIT = 1000;
    private Activity mContext;
    private LayoutInflater mInflater;
    private AdProperty.AdPosition mAdPosition;

    /**
     * Stays 0 until setCountDownTimes is called, which makes startCountDown only log a warning.
     */
    private int mCountDownTimes;
    private AdCountDownTimer mAdCountDownTimer;

    // 一个框架
    private ViewGroup mNativeFrame;
    private ViewGroup mNativeContentFrame;
    private ImageView mIcon;
    private ImageView mImage;
    private TextView mTitle;
    private TextView mDesc;
    private TextView mClick;
    private TextView mClose;
    private TextView mTag;

    private FrameLayout mFrameContainer;
    /**
     * Outer root, created hidden, which callers attach to their own hierarchy and toggle with show
     * and hide.
     */
    public FrameLayout self;

    private AQuery mQuery;

    /**
     * These are the same objects applied to the tag and close views in inflate.
     */
    public FrameLayout.LayoutParams closeParam,tagParam;

    /**
     * inflate runs immediately and needs mAdPosition, so a position other than the three supported
     * ones throws IllegalArgumentException from this constructor.
     */
    public OVNativeLayout(Activity context, AdProperty.AdPosition position) {
        mContext = context;
        mAdPosition = position;
        mInflater = mContext.getLayoutInflater();
        inflate();
        Log.d("OVNativeLayout", "cons----");
    }

    public interface AdCountDownListener {

        void onCountDownStart();

        void onTick(int seconds);

        void onFinish();

    }

    /**
     * {@code AdCountDownTimer} class implements a countdown to an event with call-back
     * callbacks on regular intervals.
     * <p>
     * The total length of time, the time between each notification,implements a countdown to an event with call-back
     * callbacks on regular intervals.
     */
    private class AdCountDownTimer extends CountDownTimer {

        private AdCountDownListener mAdCountDownListener;

        AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        void setAdCountDownListener(AdCountDownListener adCountDownListener) {
            mAdCountDownListener = adCountDownListener;
        }

        void startCountDown() {
            start();
            if (mAdCountDownListener != null) mAdCountDownListener.onCountDownStart();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors the value, so 4990 ms remaining is reported as 4 seconds.
            int leftTimes = (int) (millisUntilFinished / BASIC_UNIT);
            if (mAdCountDownListener != null) mAdCountDownListener.onTick(leftTimes);
        }

        @Override
        public void onFinish() {
            if (mAdCountDownListener != null) mAdCountDownListener.onFinish();
        }
    }

    private void inflate() {
        // 外层
        self = new FrameLayout(mContext);
        self.setVisibility(View.GONE);
        self.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 容器
        mFrameContainer = new FrameLayout(mContext);
        self.addView(mFrameContainer);

        // The layout depends on position and, except for banners, on orientation; for example, a
        // splash ad in portrait inflates layout_native_splash_port.
        switch (mAdPosition) {
            case INTERSTITIAL: {
                if (ScreenUtils.getActivityScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                    mInflater.inflate(R.layout.layout_native_inter_port, mFrameContainer, true);
                } else
                    mInflater.inflate(R.layout.layout_native_inter, mFrameContainer, true);
                break;
            }
            case SPLASH: {
                if (ScreenUtils.getActivityScreenOrientation(mContext) == Configuration.ORIENTATION_PORTRAIT) {
                    mInflater.inflate(R.layout.layout_native_splash_port, mFrameContainer, true);
                } else
                    mInflater.inflate(R.layout.layout_native_splash, mFrameContainer, true);
                break;
            }
            case BANNER: {
                mInflater.inflate(R.layout.layout_native_banner, mFrameContainer, true);
                break;
            }
            default:
                throw new IllegalArgumentException("this position (" + mAdPosition + ") isn't support.");
        }

        mNativeFrame = mFrameContainer
                .findViewById(R.id.frame_native_root);
        // Banner layouts use a different id for the content container than the other two
        // positions.
        if (mAdPosition != AdProperty.AdPosition.BANNER) {
            mNativeContentFrame = mFrameContainer.findViewById(R.id.con_native_content_container);
        } else
            mNativeContentFrame = mFrameContainer.findViewById(R.id.ret_native_content_container);
        // The content container stays hidden until icon() reveals it.
        mNativeContentFrame.setVisibility(View.GONE);
        mImage = mFrameContainer.findViewById(R.id.im_ad_image);
        mIcon = mFrameContainer
                .findViewById(R.id.im_native_icon);
        mTitle = mFrameContainer
                .findViewById(R.id.tv_native_title);
        mDesc = mFrameContainer
                .findViewById(R.id.tv_native_desc);
        mClick = mFrameContainer
                .findViewById(R.id.tv_native_click);

        mTag = new TextView(mContext);
        mClose = new TextView(mContext);
        mClose.setTextSize(14f);
        mClose.setTextColor(Color.WHITE);
        mClose.setGravity(Gravity.CENTER);
        mClose.setVisibility(View.GONE);
        mClose.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        //mark
        mTag.setTextSize(10f);
        mTag.setClickable(false);
        mTag.setGravity(Gravity.CENTER);
        mTag.setVisibility(View.GONE);
        mTag.setTextColor(Color.parseColor("#CCffffff"));
        mTag.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // Close and tag are added after the inflated layout, so the FrameLayout draws them on top
        // of it.
        mFrameContainer.addView(mClose);
        mFrameContainer.addView(mTag);
        // The tag is 30x15 dp, pinned bottom-end with a 6 dp end margin; the close view is 18x18
        // dp, pinned top-end with 3 dp top and 6 dp end margins.
        tagParam = new FrameLayout.LayoutParams(
                ConvertUtils.dip2px(30),
                ConvertUtils.dip2px(15));
        tagParam.gravity = Gravity.BOTTOM | Gravity.END;
        tagParam.setMargins(0, 0, ConvertUtils.dip2px(6), 0);
        mTag.setLayoutParams(tagParam);

        closeParam = new FrameLayout.LayoutParams(
                ConvertUtils.dip2px(18),
                ConvertUtils.dip2px(18));
        closeParam.gravity = Gravity.TOP | Gravity.END;
        closeParam.setMargins(0, ConvertUtils.dip2px(3), ConvertUtils.dip2px(6), 0);

        mClose.setLayoutParams(closeParam);

        int width = FrameLayout.LayoutParams.WRAP_CONTENT;
        int height = FrameLayout.LayoutParams.WRAP_CONTENT;
        // Only splash fills the screen; the other positions wrap their content and are centred.
        if (mAdPosition == AdProperty.AdPosition.SPLASH) {
            width = FrameLayout.LayoutParams.MATCH_PARENT;
            height = FrameLayout.LayoutParams.MATCH_PARENT;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);

        params.gravity = Gravity.CENTER;
        mFrameContainer.setLayoutParams(params);

        // Resources are looked up by name at runtime rather than through R ids.
        int nativeFrameBGRes = AdUtils.findResIDByName(mContext, "bg_full_screen_background", "drawable");
        int nativeContentBGRes = AdUtils.findResIDByName(mContext, "bg_full_screen_frame", "drawable");

        Drawable bannerBGDrawable = AdUtils.res2NinePatchDrawable(mContext, "bg_banner_background", "drawable");

        // Interstitial and splash style both the frame and its content, while a banner styles only
        // the content container, using a nine-patch drawable.
        if (mAdPosition != AdProperty.AdPosition.BANNER) {
            mNativeFrame.setBackgroundResource(nativeFrameBGRes);
            mNativeContentFrame.setBackgroundResource(nativeContentBGRes);
        } else {
            mNativeContentFrame.setBackground(bannerBGDrawable);
        }
        mQuery = new AQuery(mNativeFrame);
    }

    public AQuery close() {
        return mQuery.id(mClose);
    }

    public AQuery close(FrameLayout.LayoutParams params) {
        // The params are applied before returning, so the caller can keep chaining on the close
        // view.
        mQuery.id(mClose).getView().setLayoutParams(params);
        return mQuery.id(mClose);
    }

    public AQuery tag() {
        return mQuery.id(mTag);
    }

    public AQuery tag(FrameLayout.LayoutParams params) {
        mQuery.id(mTag).getView().setLayoutParams(params);
        return mQuery.id(mTag);
    }

    /**
     * Icon mode and image mode exclude each other: this shows the content container and hides the
     * large image, and image() does the reverse.
     */
    public OVNativeLayout icon(String url) {
        mQuery.id(mImage).gone();
        mQuery.id(mNativeContentFrame).visible();
        mQuery.id(mIcon).image(url);
        return this;
    }

    public OVNativeLayout image(String url) {
        mQuery.id(mNativeContentFrame).gone();
        mQuery.id(mImage).image(url).visible();
        return this;
    }

    public OVNativeLayout title(String title) {

        mQuery.id(mTitle).text(title);
        return this;
    }

    public OVNativeLayout des(String des) {

        mQuery.id(mDesc).text(des);
        return this;
    }

    public OVNativeLayout clickButton(String title) {

        mQuery.id(mClick).text(title);
        return this;
    }

    public OVNativeLayout clickButton(int resID) {

        mQuery.id(mClick).text(resID);
        return this;
    }

    public OVNativeLayout click(View.OnClickListener listener) {

        mQuery.id(mNativeFrame).clicked(listener);
        return this;
    }

    public OVNativeLayout logo(Bitmap bt) {
        // The bitmap becomes the background of the tag view in the bottom-end corner.
        tag().getView().setBackground(new BitmapDrawable(mContext.getResources(), bt));
        return this;
    }

    public void show() {
        mQuery.id(self).visible();
    }

    public void hide() {
        mQuery.id(self).gone();
    }

    /**
     * This toggles the inner container, not self, so a failed request leaves self visible but
     * empty.
     */
    public void adRequestSuccess() {
        mQuery.id(mFrameContainer).visible();
    }

    public void adRequestFailed() {
        mQuery.id(mFrameContainer).gone();
    }

    public void destroy() {
        if (mAdCountDownTimer != null)
            mAdCountDownTimer.cancel();
        if (self != null) {
            // After this call self has no children, so a later show() displays nothing.
            self.removeAllViews();
        }
    }

    public void setCountDownTimes(int seconds) {
        mCountDownTimes = seconds;
        // seconds * BASIC_UNIT is computed as a long, so 5 becomes a 5000 ms timer that ticks
        // every 1000 ms.
        mAdCountDownTimer = new AdCountDownTimer(mCountDownTimes * BASIC_UNIT, BASIC_UNIT);
    }

    public void startCountDown(AdCountDownListener countDownListener) {
        // Any count of 1 or less, including the default 0, skips starting, so a missing
        // setCountDownTimes call never reaches the timer.
        if (mCountDownTimes <= 1) LogUtils.W("countDown times is 0. ");
        else {
            // The listener is set before start, so every callback, including onCountDownStart,
            // reaches it.
            mAdCountDownTimer.setAdCountDownListener(countDownListener);
            mAdCountDownTimer.startCountDown();
        }
    }
}
