/*
 * Wraps a native ad view in a FrameLayout whose inner container also holds a small ad-tag label
 * and a close label, both hidden at first. The constructor builds these views and their default
 * layout params. Callers may adjust the public params, then call layout() once to assemble the
 * tree; addAdView() places the ad beneath the labels. An optional countdown, configured with
 * setCountDownTimes() and started with startCountDown(), reports whole seconds to a listener.
 * changePosition() moves the whole view to the top or bottom of a RelativeLayout parent and
 * repositions the visible labels to match.
 */
package com.fenvabex.fm.ads.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.fm.R;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.LogUtils;

/**
 *
 * description ：container of ad for native ad
 *
 */

@Deprecated
public class AdContainer extends FrameLayout {
    /**
     * Milliseconds per second: countdown lengths and tick intervals are given in seconds and
     * multiplied by this.
     */
    private static final long BASIC_UNIT = 1000;

    /**
     * Public so callers can change them after construction; layout() applies them to the inner
     * container, the tag label and the close label.
     */
    public FrameLayout.LayoutParams adContainerLayoutParam; //布局大小

    public FrameLayout.LayoutParams closeViewLayoutParam; //关闭按钮大小
    public FrameLayout.LayoutParams tagViewLayoutParam; //广告标识layout

    @Deprecated
    private Drawable mCloseBg;

    @Deprecated
    private Drawable mTagBg;

    private TextView mTagView; //广告标识
    private TextView mCloseView; //close view

    @Deprecated
    private FrameLayout.LayoutParams mCloseViewParam; //关闭按钮大小
    @Deprecated
    private FrameLayout.LayoutParams mTagViewParam; //广告标识layout

    @Deprecated
    private Point mCloseViewSize, mTagViewSize;

    private View mAdView; //广告view

    private FrameLayout mAdLayoutContainer;

    /**
     * Length in seconds from setCountDownTimes(); startCountDown() refuses values of 1 or less.
     */
    private int mCountDownTimes;
    private AdCountDownTimer mAdCountDownTimer;

    public AdContainer(@NonNull Context context) {
        super(context);
        initView(context);
        initLayoutParam();
    }

    public void addAdView(View view) {
        mAdView = view;
        // Index 0 puts the ad below the tag and close labels that layout() added, so the labels
        // draw on top of it.
        mAdLayoutContainer.addView(mAdView, 0);
    }

    public View getAdView() {
        return mAdView;
    }

    public void removeAdView() {
        // mAdView is cleared only when it is actually a child of the inner container; otherwise
        // the reference is kept.
        if (mAdLayoutContainer.indexOfChild(mAdView) != -1) {
            mAdLayoutContainer.removeView(mAdView);
            mAdView = null;
        }
    }

    public void destroy() {
        // Detaches the inner container from this view and stops any countdown; the ad view itself
        // stays inside the inner container.
        removeAllViews();
        if (mAdCountDownTimer != null)
            mAdCountDownTimer.cancel();
    }

    public void setCountDownTimes(int times) {
        mCountDownTimes = times;
        // The previous timer is cancelled before it is replaced, so the old one stops calling its
        // listener.
        if (mAdCountDownTimer != null)
            mAdCountDownTimer.cancel();
        // For example, 5 gives a 5000 ms timer that ticks every 1000 ms; the timer is built here
        // but not started.
        mAdCountDownTimer = new AdCountDownTimer(times * BASIC_UNIT, BASIC_UNIT);
    }

    /**
     * This method will start timer that counting down
     * with a magnitude of the second pass of {@link #setCountDownTimes(int)}.
     *
     * @param listener listener
     */
    public void startCountDown(AdCountDownListener listener) {

        // The timer is created only by setCountDownTimes, so with the default of 0 it is still
        // null and this return keeps it from being used; a value of 1 also returns here.
        if (mCountDownTimes <= 1) {
            LogUtils.W("countDown times is 0. ");
            return;
        }

        // Replaces any listener on the current timer; null is accepted, and then callbacks go
        // nowhere.
        mAdCountDownTimer.setAdCountDownListener(listener);
        mAdCountDownTimer.startCountDown();
    }

    public TextView getCloseView() {
        return mCloseView;
    }

    /**
     * 修改文案或图片
     */
    public TextView getTagView() {
        return mTagView;
    }

    /**
     *自由决定位置，然后可以直接在调用{@link #addAdView(View)}，
     * 注意，{@link #addAdView(View)} 放在最下层，所以要想实现特定效果，
     * 可以再addAdView前调用.eg {@link #getTagView()}
     */
    public FrameLayout getAdLayoutContainer() {
        return mAdLayoutContainer;
    }

    public void layout() {
        // Must run only once: afterwards the labels and the inner container have parents, and
        // adding them again makes Android throw IllegalStateException.
        mTagView.setLayoutParams(tagViewLayoutParam);
        mAdLayoutContainer.addView(mTagView);

        mCloseView.setLayoutParams(closeViewLayoutParam);
        mAdLayoutContainer.addView(mCloseView);

        mAdLayoutContainer.setLayoutParams(adContainerLayoutParam);
        addView(mAdLayoutContainer);
    }

    /**
     * 在父容器为相对布局的情况下有效。
     *
     * @param top true 则在顶部
     */
    public void changePosition(boolean top) {
        ViewParent parent = this.getParent();

        // Only a RelativeLayout parent can apply align rules; a null or any other parent is logged
        // and nothing changes.
        if (!(parent instanceof RelativeLayout)) {

            String errorMsg = parent == null ? "native frameLayout's parent is null." : "native frameLayout's parent isn't relativeLayout.";

            LogUtils.W(errorMsg);
            return;
        }

        ViewGroup.LayoutParams params = this.getLayoutParams();
        // Both vertical align rules are zeroed before one is added, so top and bottom are never
        // set together; the cast assumes the params belong to the RelativeLayout parent.
        if (params != null) {
            ((RelativeLayout.LayoutParams) params).getRules()[RelativeLayout.ALIGN_PARENT_TOP] = 0;
            ((RelativeLayout.LayoutParams) params).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM] = 0;

            ((RelativeLayout.LayoutParams) params).addRule(top ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);

            this.setLayoutParams(params);
        }

        // Labels move only when shown, meaning visible and attached; top puts the tag at top-end
        // and the close label at bottom-end, and bottom swaps them.
        if (mTagView != null && mTagView.isShown()) {
            FrameLayout.LayoutParams adTagParam = (FrameLayout.LayoutParams) mTagView.getLayoutParams();
            if (adTagParam != null) {
                adTagParam.gravity = top ? (Gravity.END | Gravity.TOP) : (Gravity.END | Gravity.BOTTOM);
                mTagView.setLayoutParams(adTagParam);
            }
        }

        if (mCloseView != null && mCloseView.isShown()) {
            FrameLayout.LayoutParams closeBtParam = (FrameLayout.LayoutParams) mCloseView.getLayoutParams();
            if (closeBtParam != null) {
                closeBtParam.gravity = top ? (Gravity.END | Gravity.BOTTOM) : (Gravity.END | Gravity.TOP);
                mCloseView.setLayoutParams(closeBtParam);
            }
        }
    }

    private void initLayoutParam() {
        // The close label is a fixed 18 dp square at top-end, the tag wraps its text at
        // bottom-end, and the inner container wraps its content and is centered.
        closeViewLayoutParam = new FrameLayout.LayoutParams(ConvertUtils.dip2px(18), ConvertUtils.dip2px(18));
        closeViewLayoutParam.gravity = Gravity.END | Gravity.TOP;

        tagViewLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        tagViewLayoutParam.gravity = Gravity.END | Gravity.BOTTOM;

        adContainerLayoutParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        adContainerLayoutParam.gravity = Gravity.CENTER;
    }

    private void initView(Context context) {

        mAdLayoutContainer = new FrameLayout(context);

        // Both labels start as GONE, so only the ad shows until a caller makes them visible.
        mCloseView = new TextView(context);
        mCloseView.setTextSize(14);
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setVisibility(GONE);

        mTagView = new TextView(context);
        mTagView.setGravity(Gravity.CENTER);
        mTagView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        mTagView.setTextColor(mTagView.getResources().getColor(R.color.text_color_ad_tag));
        mTagView.setTextSize(9);
        mTagView.setClickable(false);
        mTagView.setVisibility(GONE);
    }

    @Deprecated
    public void setCloseViewLayoutParam(FrameLayout.LayoutParams params) {
        mCloseViewParam = params;
    }

    @Deprecated
    public void setTagViewLayoutParam(FrameLayout.LayoutParams params) {
        mTagViewParam = params;
    }

    @Deprecated
    public void setCloseViewVisibility(int visibility) {
        // Only VISIBLE, GONE and INVISIBLE are accepted; any other int throws
        // IllegalArgumentException.
        if (visibility != View.VISIBLE && visibility != View.GONE && visibility != View.INVISIBLE) {
            throw new IllegalArgumentException("please use visible, gone or invisible. ");
        }

        mCloseView.setVisibility(visibility);
    }

    @Deprecated
    public void setCloseBtSize(int width, int height) {
        mCloseViewSize = new Point(width, height);
    }

    @Deprecated
    public void setCloseBtBg(int resId) {

        Drawable res;
        // Lollipop added the theme-aware getDrawable overload; older versions fall back to the
        // single-argument one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            res = getResources().getDrawable(resId, null);
        } else {
            res = getResources().getDrawable(resId);
        }
        setCloseBtBg(res);
    }

    @Deprecated
    public void setCloseBtBg(Drawable res) {
        mCloseBg = res;
        mCloseView.setBackground(null);
        mCloseView.setBackground(res);
    }

    @Deprecated
    public void setTagViewVisibility(int visibility) {
        if (visibility != View.VISIBLE && visibility != View.GONE && visibility != View.INVISIBLE) {
            throw new IllegalArgumentException("please use visible, gone or invisible. ");
        }

        mTagView.setVisibility(visibility);
    }

    @Deprecated
    public void setAdTagSize(int width, int height) {
        mTagViewSize = new Point(width, height);
    }

    @Deprecated
    public void setAdTagBg(int resId) {
        Drawable res;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            res = getResources().getDrawable(resId, null);
        } else {
            res = getResources().getDrawable(resId);
        }
        setAdTagBg(res);
    }

    @Deprecated
    public void setAdTagBg(Drawable res) {
        mTagBg = res;
        // Clears the text so that only the drawable shows as the tag.
        mTagView.setText("");
        mTagView.setBackground(res);
    }

    /**
     * Passes CountDownTimer callbacks on to the listener: start is reported right after start(),
     * then each tick as whole seconds left, then finish.
     */
    private class AdCountDownTimer extends CountDownTimer {
        private AdCountDownListener mAdCountDownListener;

        AdCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        void setAdCountDownListener(AdCountDownListener listener) {
            mAdCountDownListener = listener;
        }

        void startCountDown() {
            start();
            if (mAdCountDownListener != null) {
                mAdCountDownListener.onCountDownStart();
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates, so 2999 ms left is reported as 2.
            int remainSeconds = (int) (millisUntilFinished / BASIC_UNIT);

            if (mAdCountDownListener != null) {
                mAdCountDownListener.onTick(remainSeconds);
            }
        }

        @Override
        public void onFinish() {
            if (mAdCountDownListener != null) {
                mAdCountDownListener.onFinish();
            }
        }
    }

    public interface AdCountDownListener {

        void onCountDownStart();

        /**
         * @param remainTime the remaining time until finish, in seconds
         */
        void onTick(int remainTime);

        void onFinish();
    }
}
