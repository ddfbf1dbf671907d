// Stand-in for the GDT (Tencent ad SDK) banner com.qq.e.ads.banner.BannerView: a load fills it with a blank
// 50dp placeholder when app id and position id are set, else answers onNoAD; a tap answers onADClicked.
// Listener calls are posted on the main looper. No rotation: the refresh interval is accepted, not played.
package com.qq.e.ads.banner;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class BannerView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String appId;
    private final String posId;
    private BannerADListener listener;

    public BannerView(Activity activity, ADSize size, String appId, String posId) {
        super(activity);
        this.appId = appId;
        this.posId = posId;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onADClicked();
            }
        });
    }

    public void setRefresh(int seconds) {
    }

    /**
     * No close button is drawn here, so onADClosed never comes. The GDT banner shows one when this
     * is true.
     */
    public void setShowClose(boolean showClose) {
    }

    public void setADListener(BannerADListener listener) {
        this.listener = listener;
    }

    public void loadAD() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(posId)) {
                    listener.onNoAD(new AdError(4001, "app id or position id is empty"));
                    return;
                }
                if (getChildCount() == 0) {
                    View placeholder = new View(getContext());
                    placeholder.setBackgroundColor(Color.LTGRAY);
                    addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT,
                            (int) (50 * getResources().getDisplayMetrics().density)));
                }
                listener.onADReceiv();
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
        removeAllViews();
    }
}
