package com.fenvabex.fm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.NinePatchDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenvabex.fm.ads.OVNativeLayout;
import com.fenvabex.fm.ads.common.AdContainer;
import com.fenvabex.fm.ads.common.AdProperty.AdPosition;
import com.fenvabex.fm.ads.widget.CountDownButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AdsWidgetsTest {
    private Activity host;
    /**
     * JUnit makes a new instance for each test, so events starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startHost() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void nativeLayoutFillsEachPositionItSupports() {
        // Only these three positions build a native layout, and VIDEO is rejected below.
        for (AdPosition position : new AdPosition[]{AdPosition.BANNER, AdPosition.INTERSTITIAL, AdPosition.SPLASH}) {
            OVNativeLayout layout = new OVNativeLayout(host, position);
            layout.title("Candy Story").des("Sweet").clickButton("Get").show();
            assertEquals(View.VISIBLE, layout.self.getVisibility());
            assertEquals("Candy Story", ((TextView) layout.self.findViewById(R.id.tv_native_title)).getText().toString());
            // A banner uses the relative container with a nine-patch background, and the other
            // positions use the other container without one.
            View content = layout.self.findViewById(position == AdPosition.BANNER
                    ? R.id.ret_native_content_container : R.id.con_native_content_container);
            assertEquals(position == AdPosition.BANNER, content.getBackground() instanceof NinePatchDrawable);
            layout.hide();
            assertEquals(View.GONE, layout.self.getVisibility());
        }
        // The AssertionError is outside the caught type, so the test fails if the constructor
        // returns.
        try {
            new OVNativeLayout(host, AdPosition.VIDEO);
            throw new AssertionError("video is not a native layout position");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void adContainerMovesToTheTopAndCountsDown() {
        RelativeLayout parent = new RelativeLayout(host);
        host.setContentView(parent);
        AdContainer container = new AdContainer(host);
        container.addAdView(new View(host));
        container.setTagViewVisibility(View.VISIBLE);
        container.setCloseViewVisibility(View.VISIBLE);
        // Laid out before being added to the parent, as in real use.
        container.layout();
        parent.addView(container, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Moving to the top sets ALIGN_PARENT_TOP on the container and puts the tag view at the
        // top end.
        container.changePosition(true);
        // getRules holds 0 for a rule that is not set.
        assertNotEquals(0, ((RelativeLayout.LayoutParams) container.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(Gravity.END | Gravity.TOP, ((FrameLayout.LayoutParams) container.getTagView().getLayoutParams()).gravity);

        container.setCountDownTimes(3);
        container.startCountDown(new AdContainer.AdCountDownListener() {
            public void onCountDownStart() { events.add("start"); }
            public void onTick(int remainTime) { events.add("tick"); }
            public void onFinish() { events.add("finish"); }
        });
        // 3100 ms of looper time is enough for a count of 3 to finish.
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        // Only the order is fixed: start first, finish last. The number of ticks is not checked.
        assertEquals("start", events.get(0));
        assertTrue(events.contains("tick"));
        assertEquals("finish", events.get(events.size() - 1));
    }

    @Test
    public void countDownButtonAppearsAfterItsDelayThenBecomesClickable() {
        // Count and delay are in milliseconds: hidden for 2000 ms, then counting 3000 ms with
        // finish text X.
        CountDownButton button = new CountDownButton.Builder().setContext(host).setCount(3000).setDelayShowCount(2000)
                .setCdFinishText("X").setCountDownListener(new CountDownButton.CountDownListener() {
                    public void onStart() { events.add("start"); }
                    public void onFinish() { events.add("finish"); }
                }).build();
        button.startDelayShow();
        assertEquals(View.INVISIBLE, button.getVisibility());
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertTrue(button.isCountDownNow());
        // Not clickable while it counts down.
        assertFalse(button.isClickable());
        // Stopping fires no finish, and restarting fires a second start, giving [start, start,
        // finish].
        button.stopCountdown();
        button.startCountDown();
        ShadowLooper.idleMainLooper(3100, TimeUnit.MILLISECONDS);
        assertEquals("X", button.getText().toString());
        assertTrue(button.isClickable());
        assertEquals("[start, start, finish]", events.toString());
    }
}
