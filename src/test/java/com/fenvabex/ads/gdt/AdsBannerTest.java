package com.fenvabex.ads.gdt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.AppActivity;
import com.fenvabex.fm.AdsTests;
import com.qq.e.ads.banner.BannerView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class AdsBannerTest {

    @After
    public void forgetParams() {
        // Clears cached params so one test's server settings do not leak into the next.
        AdsTests.cacheAdParams(null);
    }

    private static String ask(int what) {
        return WJUtils.cpp_action_retstring(what, "");
    }

    private static void send(int what, String param) {
        WJUtils.cpp_actionvoid(what, param);
        // Lets the posted UI work finish before anything is asserted.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void bannerShowsWhereAskedHidesAndAnswersQueries() {
        AppActivity game = AdsTests.startGame().get();
        assertEquals("N", ask(36));
        // A third field of -1 aligns the banner to the top. With 1 it aligns to the bottom, as
        // checked below.
        send(12, "0,0,-1");
        assertEquals("Y", ask(36));
        assertEquals("Y", ask(57));
        ViewGroup banner = null;
        // The banner is the layout child whose first child is a BannerView.
        for (int i = 0; i < game.getLayout().getChildCount(); i++) {
            View child = game.getLayout().getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof BannerView) banner = (ViewGroup) child;
        }
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        // Lets layout run so the banner has a nonzero height to report.
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("{100," + banner.getHeight() + "}", ask(102));
        assertTrue(banner.getHeight() > 0);

        send(12, "0,0,1");
        rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        send(13, "");
        assertEquals("N", ask(36));
        // An empty param still shows the banner.
        send(12, "");
        assertEquals("Y", ask(36));
        send(35, "");
        assertEquals("N", ask(57));
    }

    @Test
    public void bannerFollowsServerPriorityAndAdSwitch() {
        // With only API in the priority, query 36 stays N. Adding SDK after it makes it Y.
        AdsTests.cacheAdParams(AdsTests.params(true, "\"banOriginPriority\":\"API\""));
        AdsTests.startGame();
        send(12, "0,0,1");
        assertEquals("N", ask(36));

        AdsTests.cacheAdParams(AdsTests.params(true, "\"banOriginPriority\":\"API|SDK\""));
        AdsTests.startGame();
        send(12, "0,0,1");
        assertEquals("Y", ask(36));

        // With the ad switch off, nothing shows even with SDK, and query 102 answers {0,0}.
        AdsTests.cacheAdParams(AdsTests.params(false, "\"banOriginPriority\":\"SDK\""));
        AdsTests.startGame();
        send(12, "0,0,1");
        assertEquals("N", ask(36));
        assertEquals("{0,0}", ask(102));
    }
}
