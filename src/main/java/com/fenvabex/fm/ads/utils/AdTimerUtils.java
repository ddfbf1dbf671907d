/*
 * Runs repeating callbacks on the main thread, keyed by a caller-chosen tag. timerInterval cancels
 * whatever task the tag already has, records a new self-reposting runnable in the shared static
 * map and posts it. cancelByTag and cancelAll remove pending posts and map entries.
 * intervalTaskRunning only checks the map.
 */
package com.fenvabex.fm.ads.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AdTimerUtils {

    /**
     * Tag to its current repeating runnable; the lookup key for cancelling, so a tag has at most
     * one live entry.
     */
    private static final Map<Object, Runnable> MAP = new HashMap<>();
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    @Deprecated
    public static void timerDelayed() {
    }

    /**
     * 固定间隔的计时器
     * @param tag 唯一的Tag用于结束任务
     * @param interval 间隔 秒
     * @param adNext 回调接口
     */
    public static void timerInterval(Object tag, int interval, AdNext adNext) {
        // Cancelling first keeps one task per tag; otherwise the old runnable would keep reposting
        // itself with no map entry left to cancel it.
        cancelByTag(tag);
        TaskRunnable task = new TaskRunnable(interval, adNext);
        MAP.put(tag, task);

        // post rather than postDelayed, so the first onTick comes on the next main-loop pass
        // instead of after one interval.
        HANDLER.post(task);
    }

    public static boolean intervalTaskRunning(Object tag) {
        Runnable task = MAP.get(tag);
        // Reports map presence only. An entry stays until cancelled, since the runnable never
        // removes itself.
        return task != null;
    }

    public static void cancelByTag(Object tag){
        try {
            Runnable task = MAP.get(tag);
            if(task != null) {
                HANDLER.removeCallbacks(task);
            }
            MAP.remove(tag);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void cancelAll(){
        try {
            Set<Map.Entry<Object, Runnable>> entrySet = MAP.entrySet();
            for(Map.Entry<Object, Runnable> entry : entrySet) {
                Runnable task = entry.getValue();
                if(task != null) {
                    HANDLER.removeCallbacks(task);
                }
            }
            // Besides the mapped runnables, this drops every other callback or message still
            // queued on this private handler.
            HANDLER.removeCallbacksAndMessages(null);
            MAP.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface AdNext {
        void onTick(long interval);
    }

    // Reposts itself every interval seconds until cancelled
    private static class TaskRunnable implements Runnable
    {
        private int interval;
        private AdNext adNext;

        TaskRunnable(int interval, AdNext adNext) {
            this.interval = interval;
            this.adNext = adNext;
        }

        @Override
        public void run() {
            adNext.onTick(this.interval);
            // Seconds become milliseconds in long arithmetic, e.g. 30 gives 30000; an interval of
            // 0 reposts with no delay.
            HANDLER.postDelayed(this, this.interval * 1000L);
        }
    }
}
