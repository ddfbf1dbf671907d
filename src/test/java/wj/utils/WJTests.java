package wj.utils;

import static org.robolectric.Shadows.shadowOf;

import com.fenvabex.AppActivity;
import com.unity3d.player.UnityPlayer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Starts the game as the program does and sends it the Unity game's calls. */
final class WJTests {

    static AppActivity startGame() {
        AppActivity game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        while (shadowOf(game).getNextStartedActivity() != null) ;
        UnityPlayer.messages.clear();
        return game;
    }

    static void send(int what, String param) {
        // Every call uses tag 5, which replies carry first, as in "5|N|-1". Idling delivers them.
        WJUtils.cpp_actionvoid_callback(what, 5, param);
        ShadowLooper.idleMainLooper();
    }
}
