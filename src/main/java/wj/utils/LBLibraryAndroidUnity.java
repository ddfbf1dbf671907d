package wj.utils;

import com.unity3d.player.UnityPlayer;

/**
 * Hands a callback from Java to the Unity game.
 */
public class LBLibraryAndroidUnity {

    static final String UNITY_OBJECT = "LBLibraryAndroid";
    static final String UNITY_METHOD = "android_callback";

    public static void android_callback(int tag, String text, int what) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, tag + "|" + text + "|" + what);
    }
}
