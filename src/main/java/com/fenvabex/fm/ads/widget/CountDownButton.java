/*
 * A TextView button that counts down before settling into its finished look. It can only be made
 * through Builder, which copies settings into the view and then calls init to derive the enable
 * flags and create the timers. startDelayShow hides the button, runs a second timer in whole
 * seconds, then chains into startCountDown. That shows the view and the remaining seconds, and on
 * finish sets the finish text, background and clickability and notifies the listener. Detaching
 * from the window cancels both timers.
 */
package com.fenvabex.fm.ads.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.widget.TextView;

import com.fenvabex.utils.LogUtils;

import java.util.Locale;

public class CountDownButton extends TextView {
    private static final long DEFAULT_COUNT = 5000L;
    private static final long DEFAULT_INTERVAL = 1000L;
    private static final String DEFAULT_COUNT_FORMAT = "%d";

    private static final long BASIC_UNIT = 1000L;

    private CountDownTimer mCountDownTimer;
    private CountDownTimer mDelayShowCountDownTimer;
    private long mCount;
    private long mInterval;
    private long mDelayShowCount;

    private String mCountDownFormat;

    private boolean mEnableDelayShow;
    private boolean mClickableInCountdown;
    private String mCdFinishText;
    private Drawable mCdStartDrawable;
    private Drawable mCdFinishDrawable;

    private boolean mEnableCountDown;
    private boolean isCountDownNow;
    private boolean isDelayShowCountDownNow;

    private CountDownListener mCountDownListener;

    /**
     * Private so that every instance comes from Builder. These defaults are overwritten by build
     * before init runs.
     */
    private CountDownButton(Context context) {
        super(context);
        mEnableCountDown = true;
        mEnableDelayShow = false;

        mCountDownFormat = DEFAULT_COUNT_FORMAT;
    }

    /**
     * Must run after the Builder has copied its fields, because the enable flags and timer
     * durations are read from them here.
     */
    private void init() {
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        // The finish drawable serves as the resting background until a countdown swaps in the
        // start drawable.
        setBackground(mCdFinishDrawable);

        // The countdown needs count strictly above interval. The Builder's count defaults to 0, so
        // without setCount, 0 > 1000 fails and startCountDown refuses to run.
        mEnableCountDown = mCount > mInterval;

        mCountDownTimer = new CountDownTimer(mCount, mInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Remaining milliseconds are floored to whole seconds, e.g. 4300 ms left shows "4"
                // with the default "%d" format.
                setText(String.format(Locale.CHINA, mCountDownFormat, millisUntilFinished / BASIC_UNIT));
            }

            @Override
            public void onFinish() {
                // Clearing the flag lets startCountDown run again later.
                isCountDownNow = false;
                setClickable(true);
                setText(mCdFinishText);
                setBackground(mCdFinishDrawable);
                if (mCountDownListener != null) {
                    mCountDownListener.onFinish();
                }
            }
        };

        // The delay phase exists only for more than one second; exactly 1000 ms leaves the timer
        // null and the phase disabled.
        mEnableDelayShow = mDelayShowCount > BASIC_UNIT;
        if (mEnableDelayShow) {
            mDelayShowCountDownTimer = new CountDownTimer(mDelayShowCount, BASIC_UNIT) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Only logs; the button stays invisible for this whole phase.
                    LogUtils.I(String.format(Locale.CHINA, "close button will show after %ds.", millisUntilFinished / BASIC_UNIT));
                }

                @Override
                public void onFinish() {
                    isDelayShowCountDownNow = false;
                    // The flag is cleared before chaining, so the main countdown starts with the
                    // delay phase already reported as over.
                    startCountDown();
                }
            };
        }
    }

    public void startDelayShow() {
        if (isDelayShowCountDownNow) {
            LogUtils.W("start delay show countdown failed. countdownTimer is running.");
            return;
        }
        if (!mEnableDelayShow) {
            LogUtils.E("start delay show countdown failed. please make sured delayShowCount > 1000L. ");
            return;
        }
        if (mDelayShowCountDownTimer == null) {
            LogUtils.E("start delay show countdown failed. countdownTimer is null. ");
            return;
        }
        // INVISIBLE keeps the button's layout space. A GONE button stays GONE here until
        // startCountDown makes it VISIBLE.
        if (getVisibility() == VISIBLE)
            setVisibility(INVISIBLE);

        isDelayShowCountDownNow = true;
        mDelayShowCountDownTimer.start();
    }

    public void startCountDown() {
        if (isCountDownNow) {
            LogUtils.W("start countdown failed. countdownTimer is running.");
            return;
        }
        if (!mEnableCountDown) {
            LogUtils.E("start countdown failed. please make sure count > interval. ");
            return;
        }
        if (mCountDownTimer == null) {
            LogUtils.E("start countdown failed. countdownTimer is null. ");
            return;
        }
        isCountDownNow = true;
        // Text stays empty until the first tick writes the remaining seconds.
        setText("");
        setBackground(mCdStartDrawable);
        // Clickability during the countdown comes from the Builder; onFinish always restores it to
        // true.
        setClickable(mClickableInCountdown);
        if (getVisibility() != VISIBLE)
            setVisibility(VISIBLE);
        // The listener's onStart fires after the timer is started.
        mCountDownTimer.start();
        if (mCountDownListener != null) {
            mCountDownListener.onStart();
        }
    }

    /**
     * Cancelling does not call onFinish, so the button keeps its countdown text, background and
     * clickability.
     */
    public void stopCountdown(){
        if(mCountDownTimer!=null && isCountDownNow){
            mCountDownTimer.cancel();
            isCountDownNow = false;
        }
    }

    /**
     * Private; called only on detach.
     */
    private void stopDelayShow(){
        if(mDelayShowCountDownTimer!=null && isDelayShowCountDownNow){
            mDelayShowCountDownTimer.cancel();
            isDelayShowCountDownNow = false;
        }
    }

    public boolean isCountDownNow() {
        return isCountDownNow;
    }

    public boolean isDelayShowCountDownNow() {
        return isDelayShowCountDownNow;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Both timers are cancelled, so their callbacks stop touching a view that has left the
        // window. The flags are reset, so starting again after reattach is allowed.
        super.onDetachedFromWindow();
        stopCountdown();
        stopDelayShow();
    }

    public interface CountDownListener{
        void onStart();
        void onFinish();
    }

    /**
     * Unset counts stay 0: a count of 0 disables the countdown and a delay of 0 disables the delay
     * phase. The interval defaults to 1000 ms.
     */
    public static class Builder{
        private Context mContext;
        private long mCount;
        private long mDelayShowCount;
        private long mInterval = DEFAULT_INTERVAL;

        private String mCountDownFormat = DEFAULT_COUNT_FORMAT;

        private boolean mClickableInCountdown = false;
        private String mCdFinishText = null;
        private Drawable mCdStartDrawable = null;
        private Drawable mCdFinishDrawable = null;

        private CountDownListener mCountDownListener;
        public Builder setContext(Context context){
            this.mContext = context;
            return this;
        }

        public Builder setCount(long count){
            this.mCount = count;
            return this;
        }

        public Builder setInterval(long interval){
            this.mInterval = interval;
            return this;
        }

        public Builder setCountDownFormat(String countdownFormat){
            this.mCountDownFormat = countdownFormat;
            return this;
        }

        public Builder setClickableInCountdown(boolean clickableInCountdown){
            this.mClickableInCountdown = clickableInCountdown;
            return this;
        }

        public Builder setCdFinishText(String cdFinishText){
            this.mCdFinishText = cdFinishText;
            return this;
        }

        public Builder setCdStartDrawable(Drawable cdStartDrawable){
            this.mCdStartDrawable = cdStartDrawable;
            return this;
        }

        public Builder setCdFinishDrawable(Drawable cdFinishDrawable){
            this.mCdFinishDrawable = cdFinishDrawable;
            return this;
        }

        public Builder setCountDownListener(CountDownListener listener){
            this.mCountDownListener = listener;
            return this;
        }

        public Builder setDelayShowCount(long delayShowCount){
            this.mDelayShowCount = delayShowCount;
            return this;
        }

        /**
         * Each call creates a new view with its own timers from the current builder settings.
         */
        public CountDownButton build(){
            CountDownButton countdownButton = new CountDownButton(mContext);
            countdownButton.mCount = mCount;
            countdownButton.mDelayShowCount = mDelayShowCount;
            countdownButton.mInterval = mInterval;
            countdownButton.mCountDownFormat = mCountDownFormat;

            countdownButton.mClickableInCountdown = mClickableInCountdown;
            countdownButton.mCdFinishText = mCdFinishText;
            countdownButton.mCdStartDrawable = mCdStartDrawable;
            countdownButton.mCdFinishDrawable = mCdFinishDrawable;

            countdownButton.mCountDownListener = mCountDownListener;

            // Called last, after every field is assigned, since init reads them to build the
            // timers.
            countdownButton.init();
            return countdownButton;
        }
    }
}
