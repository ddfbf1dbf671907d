package com.fenvabex.fm;

import static org.junit.Assert.fail;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;

import com.fenvabex.AppActivity;
import com.fenvabex.utils.SPUtils;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the ads tests share. Robolectric keeps static fields between tests; a new process would not. */
public final class AdsTests {
    /**
     * Only static helpers, so this class is never instantiated.
     */
    private AdsTests() {
    }

    /** Starts the game as a new process would: without the statics earlier tests' activities left. */
    public static ActivityController<AppActivity> startGame() {
        // Each static is put back to what a fresh process holds: null, 0 or empty.
        setStatic("wj.utils.WJUtils", "handler", null);
        setStatic("com.fenvabex.fm.ads.common.AdCDUtils", "sLastShowTime", 0L);
        setStatic("com.fenvabex.fm.ads.mg.AdManagerService", "sInstance", null);
        ((List<?>) getStatic("com.fenvabex.jni.AdUtils", "LISTENERS")).clear();
        UnityPlayer.messages.clear();
        ActivityController<AppActivity> game = Robolectric.buildActivity(AppActivity.class).setup();
        // Runs what setup posted to the main looper before the caller looks at the game.
        ShadowLooper.idleMainLooper();
        return game;
    }

    /** Caches json as the server's ad management answer (null: none) for the next start. */
    public static void cacheAdParams(String json) {
        if (json == null) SPUtils.getInstance().remove("ad_control_params");
        else SPUtils.getInstance().put("ad_control_params", json);
        // Dropping the service instance makes the next use build a new one, which reads what was
        // just stored.
        setStatic("com.fenvabex.fm.ads.mg.AdManagerService", "sInstance", null);
    }

    /**
     * channelManageInfo is pasted in raw and must be JSON members, e.g. params(true,
     * "\"banRefreshInterval\":60") gives
     * {"sdkManageInfo":{"ifAdOpen":true},"channelManageInfo":{"banRefreshInterval":60}}.
     */
    public static String params(boolean adOpen, String channelManageInfo) {
        return "{\"sdkManageInfo\":{\"ifAdOpen\":" + adOpen + "},\"channelManageInfo\":{" + channelManageInfo + "}}";
    }

    /** Messages that reached Unity, as "tag|text|what". */
    public static List<String> unity() {
        List<String> received = new ArrayList<>();
        // Only the third element of each message is kept.
        for (String[] message : UnityPlayer.messages) received.add(message[2]);
        return received;
    }

    public static List<View> windows() {
        return WindowManagerGlobal.getInstance().getWindowViews();
    }

    /** The close button of the GDT interstitial on screen. */
    public static View interCloseButton() {
        List<View> windows = windows();
        // Takes the last added window as the interstitial, then child 1 of its first child.
        ViewGroup ad = (ViewGroup) windows.get(windows.size() - 1);
        return ((ViewGroup) ad.getChildAt(0)).getChildAt(1);
    }

    /** Runs the main looper until done (network answers come from other threads), at most 15 s. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline is wall-clock time, because network threads move in real time and not in
        // looper time.
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            ShadowLooper.idleMainLooper();
            // Sleeping between idles lets worker threads post their results.
            pause(20);
        }
    }

    public static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Wrapped unchecked so callers need not declare it, and the interrupt flag is not
            // restored.
            throw new RuntimeException(e);
        }
    }

    /** Forgets the file provider's roots, which name an earlier test's folders. */
    public static void forgetFileProviderRoots() {
        ((java.util.Map<?, ?>) getStatic("android.support.v4.content.FileProvider", "sCache")).clear();
    }

    private static Object getStatic(String className, String name) {
        try {
            return field(className, name).get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static void setStatic(String className, String name, Object value) {
        try {
            field(className, name).set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * getDeclaredField finds only fields declared on that class, not inherited ones, and
     * setAccessible opens private statics.
     */
    private static Field field(String className, String name) throws ReflectiveOperationException {
        Field field = Class.forName(className).getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
