package com.fenvabex.ads.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.fenvabex.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsSplashTest {

    @Test
    public void splashShowsTheGdtAdThenOpensTheGame() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // After one second the ad holder has exactly one child, and the game has not started yet.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup root = (ViewGroup) ((ViewGroup) splash.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, ((ViewGroup) root.getChildAt(0)).getChildCount());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Five more seconds, six in all, start the game activity by its action and finish the
        // splash.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("com.fenvabex.sweetgirlsummerfun.game_activity", shadowOf(splash).getNextStartedActivity().getAction());
        assertTrue(splash.isFinishing());
    }
}
