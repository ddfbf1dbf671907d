package com.fenvabex.ads.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenvabex.AppActivity;
import com.fenvabex.fm.AdsTests;
import com.fenvabex.fm.ads.common.AdCDUtils;
import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.fenvabex.sdk.promo.inter.LBInterDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import vendor.VendorServer;
import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsInterstitialTest {

    @After
    public void forgetParams() {
        AdsTests.cacheAdParams(null);
    }

    /**
     * Asserts the show count rose by exactly one, or not at all. A shown interstitial is closed,
     * then the test pauses before the next request.
     */
    private static void showThenClose(Runnable ask, boolean shows) {
        int shown = AdCDUtils.getAdShowCount();
        ask.run();
        ShadowLooper.idleMainLooper();
        assertEquals(shows ? shown + 1 : shown, AdCDUtils.getAdShowCount());
        if (shows) {
            AdsTests.interCloseButton().performClick();
            AdsTests.pause(600);
        }
    }

    @Test
    public void gameRequestsShowInterstitialsWithPromoOnItsTurn() {
        VendorServer.start();
        AdsTests.cacheAdParams(AdsTests.params(true,
                "\"interOriginPriority\":\"NATIVE\",\"interNatiInterval\":0,\"interInterDisInterval\":3"));
        ActivityController<AppActivity> game = AdsTests.startGame();
        // Ads are only requested after the game has fetched /service/ccc/info from the local
        // vendor server.
        AdsTests.waitFor(() -> VendorServer.requests.toString().contains("/service/ccc/info"));
        AdsTests.pause(500);
        ShadowLooper.idleMainLooper();

        showThenClose(() -> WJUtils.cpp_actionvoid(31, ""), true);
        showThenClose(() -> WJUtils.cpp_actionvoid(135, ""), true);
        // This request counts no interstitial. A shown LBInterDialog is waited for and must be
        // dismissed before the next request.
        showThenClose(() -> AdUtils.showChartboost(ChartboostLevel.LEVEL_PICTURE.ordinal()), false);
        AdsTests.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LBInterDialog && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        showThenClose(() -> AdUtils.showChartboost(ChartboostLevel.LEVEL_CLICK_PLAY_BUTTON.ordinal()), false);
        // The RESUME request comes after a real pause and resume, and it also counts no show.
        game.pause().resume();
        showThenClose(() -> AdUtils.showChartboost(ChartboostLevel.LEVEL_RESUME.ordinal()), false);
        // Both loading levels show an interstitial.
        showThenClose(() -> AdUtils.showChartboost(ChartboostLevel.LEVEL_LOADING_IN_GAME.ordinal()), true);
        showThenClose(() -> AdUtils.showChartboost(ChartboostLevel.LEVEL_LOADING_OUT_GAME.ordinal()), true);
    }

    @Test
    public void interstitialWaitsOutItsCoolDownAfterClosing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GDTNatInterAd inter = new GDTNatInterAd(host, null);
        inter.setAppId(GDTIds.APPID);
        inter.setPosId(GDTIds.NAT_INTER);
        // The 1600 ms waits are meant to outlast the cool-down set by showCD(1).
        inter.showCD(1);
        inter.onCreate();
        AdsTests.pause(1600);
        ShadowLooper.idleMainLooper();
        int shown = AdCDUtils.getAdShowCount();
        assertTrue(inter.show());
        ShadowLooper.idleMainLooper();
        assertEquals(shown + 1, AdCDUtils.getAdShowCount());
        inter.close();
        ShadowLooper.idleMainLooper();
        // A show right after closing is blocked by the cool-down, so the count must not change.
        inter.show();
        assertEquals(shown + 1, AdCDUtils.getAdShowCount());
        AdsTests.pause(1600);
        inter.show();
        assertEquals(shown + 2, AdCDUtils.getAdShowCount());
    }
}
