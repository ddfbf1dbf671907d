/*
 * Reads the display's pixel size and density from resource DisplayMetrics, and an activity's
 * orientation from its configuration. The forms without a context use the application context from
 * UtilsManager, so init must come first.
 */
package com.fenvabex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * screen utils class.
 */
public final class ScreenUtils {

    /**
     * get screen size in pixels.
     *
     * @return x width, y height.
     */
    public static Point getScreenMetrics(Context context) {
        // The metrics belong to the given context's resources, so they follow that context's
        // current configuration.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    public static Point getScreenMetrics() {
        return getScreenMetrics(UtilsManager.getAppContext());
    }

    public static int getScreenDensityDpi() {
        return UtilsManager.getAppContext().getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * get the activity's screen orientation.
     *
     * @return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE (0) or ActivityInfo.SCREEN_ORIENTATION_PORTRAIT (1).
     */
    public static int getActivityScreenOrientation(Activity activity) {
        // Every configuration value other than landscape, including undefined or square, comes
        // back as portrait.
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }
}
