package lb.moregame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ListView;

import com.fenvabex.AppActivity;
import com.fenvabex.sdk.moregame.R;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vendor.VendorServer;
import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class MoreGameTest {

    @Test
    public void buttonDataAndDialogReachUnity() throws Exception {
        // VendorServer logs every request it answers. It is started before the game so start-up
        // requests reach it.
        VendorServer.start();
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        UnityPlayer.messages.clear();
        WJUtils.cpp_actionvoid(89, "");
        WJUtils.cpp_actionvoid(21, "0,0,1001");
        // Polls up to 300 × 50 ms = 15 s for 79 to answer "1", since the data loads in the
        // background.
        for (int i = 0; i < 300 && !"1".equals(WJUtils.cpp_action_retstring(79, "")); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("1", WJUtils.cpp_action_retstring(79, ""));
        // requests is read under its lock because the server thread adds to it.
        synchronized (VendorServer.requests) {
            assertTrue(VendorServer.requests.stream().anyMatch(r -> r.startsWith("GET https://moregame.example/")));
        }

        WJUtils.cpp_actionvoid(19, "10,20,94,94,1,1001,market://x");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.lbmoregame_button_image).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView games = dialog.findViewById(R.id.lbmoregame_dialog_listview);
        ShadowLooper.idleMainLooper();
        // The list must be wider than half the screen.
        assertTrue(games.getWidth() > activity.getResources().getDisplayMetrics().widthPixels / 2);
        assertEquals(3, games.getAdapter().getCount());
        games.performItemClick(null, 0, 0);
        assertEquals("market://details?id=com.fenvabex.candystory",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.lbmoregame_dialog_close_button).performClick();
        WJUtils.cpp_actionvoid(25, "");
        WJUtils.cpp_actionvoid(20, "");
        ShadowLooper.idleMainLooper();
        // After 25 and 20 a dialog shows and the button is gone.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(activity.findViewById(R.id.lbmoregame_button_image));

        List<String> callbacks = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            if (message[2].endsWith("|68") || message[2].endsWith("|69")) {
                callbacks.add(message[2]);
            }
        }
        // Callbacks 68, 69, 68 follow the dialog opening, closing, then showing again. Each
        // carries tag 0 and an empty value.
        assertEquals(Arrays.asList("0||68", "0||69", "0||68"), callbacks);
    }
}
