package com.fenvabex.sdk.promo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;

import com.fenvabex.AppActivity;
import com.fenvabex.fm.AdsTests;
import com.fenvabex.peomo.R;
import com.fenvabex.sdk.promo.floater.LBFloater;
import com.fenvabex.sdk.promo.inter.LBInterApkDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class PromoTest {

    /** Runs the main looper until the condition holds (network answers arrive on worker threads). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // Waits up to 300 × 50 ms, about 15 s, then the final assert fails if it is still false.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    static boolean served(String part) {
        // Server threads add to requests, so it is locked while streamed.
        synchronized (VendorServer.requests) {
            return VendorServer.requests.stream().anyMatch(r -> r.contains(part));
        }
    }

    @Test
    public void shortcutFloaterAndInterstitialShowOpenAndReport() throws Exception {
        VendorServer.start();
        VendorServer.requests.clear();
        LBPromo.releaseInstance();
        // Roots cached by an earlier test name that test's folders.
        AdsTests.forgetFileProviderRoots();
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric starts no service on bindService, so the binder it should return is
        // registered here.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LBInterApkDownloadService.class),
                Robolectric.setupService(LBInterApkDownloadService.class).onBind(null));
        Activity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The floater's first interval of 60 s counts from the activity's start.
        long floaterDue = SystemClock.uptimeMillis() + 60 * 1000;

        // shortcut: the ad's icon is installed on the launcher and reported
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())
                        && "Princess Hair Salon".equals(i.getStringExtra(Intent.EXTRA_SHORTCUT_NAME))));
        await(() -> served("/service/bbb/feedback/install/"));

        // floater: shown after its first interval (frames held so its flight does not end), a tap opens its link
        ShadowChoreographer.setPaused(true);
        // Moves the looper clock to the floater's due time.
        ShadowLooper.idleMainLooper(floaterDue - SystemClock.uptimeMillis(), TimeUnit.MILLISECONDS);
        await(() -> activity.findViewById(R.id.lbpromo_floater_img) != null);
        await(() -> served("/service/aaa/feedback/show/"));
        int[] shown = {0};
        LBPromo.getInstance().setFloaterEventListener(LBPromo.getInstance().new LBFloaterEventListener() {
            public void onFloaterShown() {
                shown[0]++;
            }
        });
        LBFloater floater = PromoRetryTest.field(LBPromo.getInstance(), "mFloater");
        floater.showFloater();  // a second show while it flies is not shown again
        // The listener is set after the first show, so 0 means the second show was suppressed.
        assertEquals(0, shown[0]);
        activity.findViewById(R.id.lbpromo_floater_img).performClick();
        // Frames resume so the tap can finish and start the link.
        ShadowChoreographer.setPaused(false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // getNextStartedActivity consumes the intent, so the next call sees the next start.
        assertEquals("market://details?id=com.fenvabex.petdoctor", shadowOf(app).getNextStartedActivity().getDataString());
        await(() -> served("/service/aaa/feedback/click/"));

        // interstitial: a store ad opens its link, then (the first cooling down) an APK ad downloads and installs
        await(() -> served("\"actionType\":\"get\""));
        assertTrue(LBPromo.getInstance().showInterstitial());
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.lbpromo_image).performClick();
        assertEquals("market://details?id=com.fenvabex.candystory", shadowOf(app).getNextStartedActivity().getDataString());
        await(() -> served("\"actionType\":\"click\""));

        assertTrue(LBPromo.getInstance().showInterstitial());
        await(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ShadowDialog.getLatestDialog().findViewById(R.id.lbpromo_download_button).performClick();
        // peek leaves the intent in place for getNextStartedActivity below.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getScheme());  // no file:// for the installer since Android 7
        // The installer's content URI ends in the file name of the APK in the apk folder.
        File apk = new File(LBPromoService.getSDCardPath("apk"), install.getData().getLastPathSegment());
        assertEquals("1003.apk", apk.getName());
        assertTrue(apk.isFile());

        File dir = app.getExternalFilesDir(null);
        // Downloads straight into the given folder under the given name.
        LBPromoService.downloadFile("http://stat.promo.example/apk/com.fenvabex.candystory.apk", dir.getPath(), "c.apk");
        await(() -> new File(dir, "c.apk").isFile());
    }
}
