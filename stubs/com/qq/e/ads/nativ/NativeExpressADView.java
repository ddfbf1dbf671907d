// Stand-in for the GDT (Tencent ad SDK) native express view com.qq.e.ads.nativ.NativeExpressADView: a blank
// placeholder of the asked size; render answers onRenderSuccess then onADExposure, a tap answers onADClicked.
// Listener calls are posted on the main looper.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

public class NativeExpressADView extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private NativeExpressAD.NativeExpressADListener listener;

    NativeExpressADView(Context context, ADSize size, NativeExpressAD.NativeExpressADListener adListener) {
        super(context);
        listener = adListener;
        float density = getResources().getDisplayMetrics().density;
        int width = (int) (size.width * density);
        // Auto height (-2) is 9/16 of the width here, so 640 px gives 360. GDT fits the height to
        // the rendered ad.
        setLayoutParams(new LayoutParams(width, size.height == -2 ? width * 9 / 16 : (int) (size.height * density)));
        setBackgroundColor(Color.LTGRAY);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onADClicked(NativeExpressADView.this);
            }
        });
    }

    public void render() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                listener.onRenderSuccess(NativeExpressADView.this);
                listener.onADExposure(NativeExpressADView.this);
            }
        });
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
