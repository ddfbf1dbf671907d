// Stand-in for the Unity engine's player (the engine is not rebuilt here): a plain view the activity
// shows, and UnitySendMessage, which keeps and prints each message that the game would receive.
package com.unity3d.player;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer extends FrameLayout {

    /** Each message the game would have received: {object, method, message}. */
    public static final List<String[]> messages = new ArrayList<>();

    public UnityPlayer(Context context) {
        super(context);
    }

    public static void UnitySendMessage(String object, String method, String message) {
        messages.add(new String[]{object, method, message});
        System.out.println("[Unity] " + object + "." + method + "(" + message + ")");
    }
}
