package com.fenvabex.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fenvabex.AppActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import vendor.VendorServer;

@RunWith(RobolectricTestRunner.class)
public class StatisticsReportTest {

    @Before
    public void startServer() {
        // requests is static and Robolectric keeps statics between tests, so it is cleared for
        // each test.
        VendorServer.start();
        VendorServer.requests.clear();
    }

    /** Runs the main looper until the vendor server has received a request starting with prefix. */
    private static String awaitRequest(String prefix) throws InterruptedException {
        // Polls up to 300 × 50 ms, about 15 s, and returns the first match.
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            List<String> found = requests(prefix);
            if (!found.isEmpty()) return found.get(0);
            Thread.sleep(50);
        }
        throw new AssertionError("no request " + prefix + " among " + VendorServer.requests);
    }

    private static List<String> requests(String prefix) {
        List<String> found = new ArrayList<>();
        // Server threads add to requests, so it is locked while read.
        synchronized (VendorServer.requests) {
            for (String request : VendorServer.requests) {
                if (request.startsWith(prefix)) found.add(request);
            }
        }
        return found;
    }

    @Test
    public void firstStartReportsInstallLaterStartsReportActive() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // The trailing space ends the URL, so a longer path does not match. Requests read "METHOD
        // URL body".
        String install = awaitRequest("POST https://stats.example/user/install ");
        assertTrue(install, install.contains("\"appId\":\"com.fenvabex.sweetgirlsummerfun\""));
        assertTrue(install, install.contains("\"channel\":\"HUAWEI_GAME\""));
        // udid must be present and non-empty.
        assertTrue(install, install.matches(".*\"udid\":\"[^\"]+\".*"));

        // A second start in the same test reports active, because the install is already recorded.
        Robolectric.buildActivity(AppActivity.class).setup();
        String active = awaitRequest("POST https://stats.example/user/active ");
        assertTrue(active, active.contains("\"appId\":\"com.fenvabex.sweetgirlsummerfun\""));
        // The install is still reported only once.
        assertEquals(1, requests("POST https://stats.example/user/install").size());
    }

    @Test
    public void promoAdsFetchedOnStartAreReported() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        // the interstitial promo answer (games 1002 and 1003 for this app) is logged as "get" events
        String log = awaitRequest("POST http://sum.adsdk.example/user/log/ad ");
        assertTrue(log, log.contains("\"appId\":\"1002\"") && log.contains("\"appId\":\"1003\""));
        assertTrue(log, log.contains("\"actionType\":\"get\"") && log.contains("\"adSource\":\"inner\""));
        assertTrue(log, log.contains("\"channel\":\"HUAWEI_GAME\""));
        // the shortcut it installs (ad 101) reports its install under the record id the server gave
        String install = awaitRequest("POST http://stat.adsdk.example/service/bbb/feedback/install/");
        // The record id has the form s101-<digits>.
        assertTrue(install, install.matches("POST http://stat.adsdk.example/service/bbb/feedback/install/s101-\\d+"));
    }
}
