package lb.moregame;

import android.graphics.Bitmap;

import org.json.JSONObject;

/**
 * One game of the more-games list.
 */
public class LBMoreGameData {
    final String appId;
    final String name;
    final String packageName;
    final String iconUrl;
    final String url;
    Bitmap icon;
    boolean iconAsked;

    LBMoreGameData(JSONObject game) {
        appId = game.optString("appid");
        name = game.optString("name");
        packageName = game.optString("pkg");
        iconUrl = game.optString("icon");
        url = game.optString("url");
    }

    /**
     * The more-games answer of this build carries no game to announce, so no notification dialog is ever
     * shown; LBMoreGame.onPause still asks to hide it.
     */
    public static void hideNotificationDialog() {
    }
}
