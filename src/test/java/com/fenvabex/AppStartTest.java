package com.fenvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startAddsOverlayAndReportsPauseAndResumeToUnity() {
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        // The content view's first child must be the UnityPlayer, and the host's layout must sit
        // directly inside it.
        FrameLayout player = (FrameLayout) ((FrameLayout) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(player instanceof UnityPlayer);
        assertEquals(player, controller.get().getLayout().getParent());

        // Clearing first makes index 0 the first message of this lifecycle round.
        UnityPlayer.messages.clear();
        controller.pause().stop().restart().start().resume();
        ShadowLooper.idleMainLooper();
        List<String> received = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            // Only the third field of each message is compared.
            received.add(message[2]);
        }
        // The pause message must come first. For resume, only presence is checked, not position.
        assertEquals("0||-1000", received.get(0));
        assertTrue(received.contains("0||-1001"));
    }
}
