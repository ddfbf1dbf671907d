package lb.moregame;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.fenvabex.sdk.moregame.LBMoreGame;
import com.fenvabex.utils.ConvertUtils;

import wj.utils.WJUtils;

public class Utils {
    private static Activity sActivity;
    private static RelativeLayout sLayout;
    private static String sThisAppId;
    private static LBMoreGame.Platform sPlatform;
    private static String sChannel;
    private static String sDefUrl;
    private static boolean sAppPaused;

    /**
     * Until this runs, every getter returns null and isAppPaused returns false.
     */
    public static void init(Activity activity, RelativeLayout layout, String appId, LBMoreGame.Platform platform, String channel) {
        sActivity = activity;
        sLayout = layout;
        sThisAppId = appId;
        sPlatform = platform;
        sChannel = channel;
    }

    public static void setDefUrl(String url) {
        sDefUrl = url;
    }

    public static String getDefUrl() {
        return sDefUrl;
    }

    public static Activity getActivity() {
        return sActivity;
    }

    public static RelativeLayout getLayout() {
        return sLayout;
    }

    public static LBMoreGame.Platform getPlatform() {
        return sPlatform;
    }

    public static String getThisAppId() {
        return sThisAppId;
    }

    public static void setThisAppId(String appId) {
        sThisAppId = appId;
    }

    public static String getChannel() {
        return sChannel;
    }

    public static String getMacSHA1() {
        return WJUtils.getMacSHA1();
    }

    public static String getMNC() {
        return WJUtils.getMNC();
    }

    public static int dip2px(float dpValue) {
        return ConvertUtils.dip2px(dpValue);
    }

    public static void setAppPaused(boolean paused) {
        sAppPaused = paused;
    }

    public static boolean isAppPaused() {
        return sAppPaused;
    }

    /**
     * Only the activity and layout are dropped. App id, platform, channel, default URL and the
     * paused flag keep their values.
     */
    public static void recycle() {
        LBMoreGameDialog.close();
        // Checking isInstanced first avoids calling getInstance when no button exists.
        if (LBMoreGameButton.isInstanced()) {
            LBMoreGameButton.getInstance().hide();
        }
        sActivity = null;
        sLayout = null;
    }
}
