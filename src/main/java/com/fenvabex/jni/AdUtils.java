package com.fenvabex.jni;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏调用的广告入口
 */
public final class AdUtils {

    private static final List<JNIAdHandler> LISTENERS = new ArrayList<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private AdUtils() {
    }

    public static void addAdJniListener(JNIAdHandler listener) {
        // Null and duplicate listeners are ignored, so each listener gets one call per show.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeAdJniListener(JNIAdHandler listener) {
        LISTENERS.remove(listener);
    }

    /**
     * @param level {@link ChartboostLevel}的序号，未知的level传null给监听者
     */
    public static void showChartboost(int level) {
        ChartboostLevel[] levels = ChartboostLevel.values();
        // A level outside the enum, including a negative one, becomes null instead of throwing.
        final ChartboostLevel chartboostLevel = level >= 0 && level < levels.length ? levels[level] : null;
        // Listeners run later on the main thread, never inside this call.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                for (JNIAdHandler listener : LISTENERS) {
                    listener.showChartboost(chartboostLevel);
                }
            }
        });
    }
}
