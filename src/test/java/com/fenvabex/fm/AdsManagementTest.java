package com.fenvabex.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.fenvabex.fm.ads.api.APILimiter;
import com.fenvabex.fm.ads.mg.AdManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import vendor.VendorServer;
import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsManagementTest {

    /**
     * Robolectric keeps SharedPreferences state within a test run, so the cached answer is removed
     * and the next test starts with none.
     */
    @After
    public void forgetParams() {
        AdsTests.cacheAdParams(null);
    }

    @Test
    public void serverParamsAreCachedAndUsedByTheAdHandlerOnTheNextStart() {
        VendorServer.start();
        // A cached answer gives 60, and init must use it before any server reply arrives.
        AdsTests.cacheAdParams(AdsTests.params(true, "\"banRefreshInterval\":60"));
        AdManager.init(RuntimeEnvironment.getApplication());
        assertEquals(60, AdManager.getAdParams().getChannelManageInfo().getBanRefreshInterval());
        // The vendor server's answer, fetched after init, replaces the cached 60 with 45.
        AdsTests.waitFor(() -> AdManager.getAdParams().getChannelManageInfo().getBanRefreshInterval() == 45);

        AdsTests.startGame();
        WJUtils.cpp_actionvoid(31, "");
        ShadowLooper.idleMainLooper();
        TextView close = (TextView) AdsTests.interCloseButton();
        assertEquals(View.GONE, close.getVisibility());
        // The close button is hidden right after the show and visible 2.1 s of looper time later,
        // counting from 3.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, close.getVisibility());
        assertEquals("3", close.getText().toString());
    }

    /**
     * Caches an answer that holds only apiManageInfo, then asks the limiter.
     */
    private static boolean limited(boolean workday, String workdays, String date, String period) {
        AdsTests.cacheAdParams("{\"apiManageInfo\":{\"isWorkday\":" + workday + ",\"shieldedWorkdays\":\"" + workdays
                + "\",\"shieldedDate\":\"" + date + "\",\"shieldedPeriod\":\"" + period + "\"}}");
        return APILimiter.isLimited();
    }

    @Test
    public void apiAdsAreHeldBackOnShieldedDaysAndPeriods() {
        // Same yyyy/MM/dd form as shieldedDate, which is a "from-to" pair such as today-today.
        String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
        String never = "23:59-00:00";
        // With no cached answer, or one without apiManageInfo, API ads are always limited.
        AdsTests.cacheAdParams(null);
        assertTrue(APILimiter.isLimited());
        AdsTests.cacheAdParams("{}");
        assertTrue(APILimiter.isLimited());

        assertFalse(limited(false, "", "", ""));
        assertTrue(limited(false, "", today + "-" + today, ""));
        // A period narrows the shielded date to that time window, and this window does not hold
        // now.
        assertFalse(limited(false, "", today + "-" + today, never));
        assertFalse(limited(false, "", "2001/01/01-2001/12/31", ""));
        // isWorkday decides the rule: with true the workdays value lifts the date rule, with false
        // the date still limits.
        assertFalse(limited(true, never, today + "-" + today, ""));
        assertTrue(limited(false, never, today + "-" + today, ""));
    }
}
