package com.fenvabex.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fenvabex.fm.ads.api.APIBanner;
import com.fenvabex.fm.ads.api.APIInterstitial;
import com.fenvabex.fm.ads.api.APIResponse;
import com.fenvabex.fm.ads.api.APISplash;
import com.fenvabex.fm.ads.api.WebViweActivity;
import com.fenvabex.fm.ads.common.AdContainer;
import com.fenvabex.fm.ads.utils.AdTimerUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class AdsApiAdsTest {
    private Activity host;
    private Application app;

    @Before
    public void startServer() {
        VendorServer.start();
        // Requests from earlier tests are cleared so served only sees this test's requests.
        VendorServer.requests.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * The kind and the ad id must match in the same request. The ad id must follow an &, so it
     * cannot be the first query parameter.
     */
    private static boolean served(String report, String ad) {
        for (String request : VendorServer.requests) {
            if (request.contains("/report/" + report + "?") && request.contains("&ad=" + ad)) return true;
        }
        return false;
    }

    private static boolean filled(AdContainer container) {
        // Assumes the ad view is an ImageView. A drawable means the creative has loaded.
        return ((ImageView) container.getAdView()).getDrawable() != null;
    }

    @Test
    public void apiBannerShowsItsImageReportsAndOpensTheLandingPage() {
        RelativeLayout root = new RelativeLayout(host);
        host.setContentView(root);
        APIBanner banner = new APIBanner(host, root);
        banner.onCreate();
        banner.show();
        AdContainer container = (AdContainer) root.getChildAt(0);
        // The impression report and the loaded image are both awaited, since either may finish
        // first.
        AdsTests.waitFor(() -> filled(container) && served("impr", "b1"));
        container.getAdView().performClick();
        AdsTests.waitFor(() -> served("click", "b1"));
        // The click must open WebViweActivity with a landing page URL ending in /page/b1.html.
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViweActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url_landing_page").endsWith("/page/b1.html"));
        banner.onDestroy();

        // a timer started again under the same tag replaces the first, and cancelling stops it
        int[] ticks = {0};
        // Array cell because the lambda needs an effectively final holder.
        AdTimerUtils.timerInterval(this, 1, n -> ticks[0]++);
        AdTimerUtils.timerInterval(this, 1, n -> ticks[0]++);
        ShadowLooper.idleMainLooper();
        AdTimerUtils.cancelByTag(this);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // One tick: the replaced timer adds none, and none follow the cancel. A failed replace
        // would give 2, and a failed cancel would give more over the 3 seconds.
        assertEquals(1, ticks[0]);
    }

    @Test
    public void apiInterstitialDownloadsAndInstallsTheAdvertisedApp() {
        AdsTests.forgetFileProviderRoots();
        APIInterstitial inter = new APIInterstitial(host);
        inter.onCreate();
        inter.show();
        // The interstitial is the most recently added window.
        AdsTests.waitFor(() -> AdsTests.windows().get(AdsTests.windows().size() - 1) instanceof AdContainer);
        AdContainer container = (AdContainer) AdsTests.windows().get(AdsTests.windows().size() - 1);
        AdsTests.waitFor(() -> filled(container) && served("impr", "i1"));
        container.getAdView().performClick();
        // Waits out the download before the install intent shows up.
        AdsTests.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // All three reports must have been sent, in any order.
        assertTrue(served("click", "i1") && served("downstart", "i1") && served("downsucc", "i1"));
    }

    @Test
    public void apiSplashCountsDownThenOpensTheGame() {
        host.setContentView(new FrameLayout(host));
        APISplash splash = new APISplash(host);
        splash.onCreate();
        splash.onResume();
        splash.show();
        ViewGroup content = host.findViewById(android.R.id.content);
        AdContainer container = (AdContainer) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
        // The close text starting with the skip prompt shows that the countdown is running.
        AdsTests.waitFor(() -> served("impr", "s1") && container.getCloseView().getText().toString().startsWith("点击跳过"));
        // After five seconds the countdown ends and the game activity is started.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertEquals("com.fenvabex.sweetgirlsummerfun.game_activity", shadowOf(host).getNextStartedActivity().getAction());
    }

    @Test
    public void apiSplashWithoutAnAdOpensTheGame() throws Exception {
        // Handler and listener types are looked up by name and opened with setAccessible, because
        // this test cannot reach them directly.
        Class<?> handlerClass = Class.forName("com.fenvabex.fm.ads.api.APIResponseHandler");
        Constructor<?> handler = handlerClass.getDeclaredConstructor(Activity.class,
                Class.forName("com.fenvabex.fm.ads.api.APIAdListener"));
        Method setResponse = handlerClass.getDeclaredMethod("setApiResponse", APIResponse.class);
        handler.setAccessible(true);
        setResponse.setAccessible(true);
        // no creative, and no ad at all
        for (String answer : new String[]{"{\"ret\":0,\"ad\":{\"rc\":70200,\"batch_cnt\":0}}", "{\"ret\":0}"}) {
            // A fresh host per answer keeps each started activity apart.
            Activity splashHost = Robolectric.buildActivity(Activity.class).setup().get();
            splashHost.setContentView(new FrameLayout(splashHost));
            APISplash splash = new APISplash(splashHost);
            splash.onCreate();
            splash.onResume();
            Object loaded = handler.newInstance(splashHost, splash);
            setResponse.invoke(loaded, new ObjectMapper().readValue(answer, APIResponse.class));
            // Feeding the response straight to onAdLoaded skips the network. Both answers have ret
            // 0, so both are successful responses without a creative to show.
            APISplash.class.getMethod("onAdLoaded", handlerClass).invoke(splash, loaded);
            assertEquals("com.fenvabex.sweetgirlsummerfun.game_activity", shadowOf(splashHost).getNextStartedActivity().getAction());
        }
    }
}
