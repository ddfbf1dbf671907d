package com.fenvabex.ads.gdt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdsGdtRetryTest {

    @Test
    public void bannerReloadsAfterTheDelayItsErrorCodeGives() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GDTGenBanAd banner = new GDTGenBanAd(host, new FrameLayout(host));
        banner.setAppId(GDTIds.APPID);
        banner.setPosId(GDTIds.GEN_BANNER);
        banner.onCreate();
        ShadowLooper.idleMainLooper();
        assertTrue(banner.isAdLoaded());

        // onNoAD clears the loaded state at once. Idle time adds up: with 5004 the reload lands
        // after 9 s and by 11 s.
        banner.onNoAD(new AdError(5004, "no fill"));
        ShadowLooper.idleMainLooper(9, TimeUnit.SECONDS);
        assertFalse(banner.isAdLoaded());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(banner.isAdLoaded());

        // 5009 waits much longer: still unloaded at 60 min, loaded by 62 min.
        banner.onNoAD(new AdError(5009, "request limit"));
        ShadowLooper.idleMainLooper(60, TimeUnit.MINUTES);
        assertFalse(banner.isAdLoaded());
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertTrue(banner.isAdLoaded());

        // 4001 gets no reload even after two hours.
        banner.onNoAD(new AdError(4001, "bad position id"));
        ShadowLooper.idleMainLooper(2, TimeUnit.HOURS);
        assertFalse(banner.isAdLoaded());
    }
}
