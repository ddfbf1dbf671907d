package com.fenvabex.ads.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvabex.fm.AdsTests;
import com.fenvabex.fm.ads.common.AdCDUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsRewardedVideoTest {

    @After
    public void forgetParams() {
        AdsTests.cacheAdParams(null);
    }

    private static void playVideo() {
        WJUtils.cpp_actionvoid(51, "");
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rewardedVideoReportsStartRewardAndCloseToUnity() {
        AdsTests.startGame();
        // With 136 set to 2, the video plays and Unity gets these three messages in exactly this
        // order.
        WJUtils.cpp_action_retstring(136, "2");
        playVideo();
        assertEquals(Arrays.asList("0|3|54", "0|3|53", "0|3|55"), AdsTests.unity());
    }

    @Test
    public void videoOnlyPlaysOnceAllowedAndOnNativeV2() {
        String interNow = "\"interOriginPriority\":\"NATIVE\",\"interNatiInterval\":0,";
        // With 136 set to 0 and a countdown of 0, request 51 shows an interstitial instead of the
        // video, and Unity gets nothing.
        AdsTests.cacheAdParams(AdsTests.params(true, interNow + "\"getFreeEffectCountdown\":0"));
        AdsTests.startGame();
        WJUtils.cpp_action_retstring(136, "0");
        int shown = AdCDUtils.getAdShowCount();
        playVideo();
        assertTrue(AdsTests.unity().isEmpty());
        assertEquals(shown + 1, AdCDUtils.getAdShowCount());

        // A countdown of 100000000 with 136 set to 2 still plays the video, and no interstitial is
        // counted.
        AdsTests.cacheAdParams(AdsTests.params(true, interNow + "\"getFreeEffectCountdown\":100000000"));
        AdsTests.startGame();
        WJUtils.cpp_action_retstring(136, "2");
        shown = AdCDUtils.getAdShowCount();
        WJUtils.cpp_actionvoid(51, "");
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("0|3|54", "0|3|53", "0|3|55"), AdsTests.unity());
        assertEquals(shown, AdCDUtils.getAdShowCount());
    }
}
