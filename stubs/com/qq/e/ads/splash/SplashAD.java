// Stand-in for the GDT (Tencent ad SDK) splash com.qq.e.ads.splash.SplashAD: fetches and shows at once. With
// app id and position id set it puts a blank placeholder in the container, answers onADPresent and
// onADExposure, and dismisses it after 5 seconds (onADDismissed); else onNoAD. Calls are posted on the main
// looper.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    private static final long SHOW_MILLIS = 5000;

    /**
     * fetchDelay is ignored and onADTick never fires here. GDT limits the fetch by this delay and
     * ticks a countdown.
     */
    public SplashAD(final Activity activity, final ViewGroup container, final String appId, final String posId,
                    final SplashADListener listener, int fetchDelay) {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "app id or position id is empty"));
                    return;
                }
                final View placeholder = new View(activity);
                placeholder.setBackgroundColor(Color.LTGRAY);
                container.addView(placeholder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                listener.onADPresent();
                listener.onADExposure();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        container.removeView(placeholder);
                        listener.onADDismissed();
                    }
                }, SHOW_MILLIS);
            }
        });
    }
}
