package com.fenvabex.sdk.promo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.fenvabex.sdk.promo.floater.LBFloater;
import com.fenvabex.sdk.promo.shortcut.LBShortcut;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class PromoRetryTest {

    /**
     * Reads a field declared on the owner's own class. The cast to T is unchecked.
     */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    /**
     * A fake answer with the given body, 200 headers and no exception.
     */
    private static Response<String> answer(final String body) {
        return new Response<String>() {
            public String get() {
                return body;
            }

            public Headers getHeaders() {
                return new Headers(200);
            }

            public Exception getException() {
                return null;
            }
        };
    }

    /** An error code is asked again until the limit, then the data is dropped; -1 is not asked again. */
    private static void assertRetries(Object ad, int limit) throws Exception {
        OnResponseListener<String> listener = field(ad, "mDataResponseListener");
        // For limit 5, four error answers raise the count 1, 2, 3, 4, and the fifth resets it to 0
        // and drops the data.
        for (int i = 1; i < limit; i++) {
            listener.onSucceed(0, answer("{\"act\":3}"));
            assertEquals(i, (int) field(ad, "mDataRetryCount"));
        }
        listener.onSucceed(0, answer("{\"act\":3}"));
        assertEquals(0, (int) field(ad, "mDataRetryCount"));
        // -1 is not retried, so the count stays 0.
        listener.onSucceed(0, answer("{\"act\":-1}"));
        assertEquals(0, (int) field(ad, "mDataRetryCount"));
    }

    @Test
    public void serverErrorCodesAreRetriedUpToTheLimit() throws Exception {
        // A fresh singleton, so initSDK is not skipped by an earlier test's instance.
        LBPromo.releaseInstance();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LBPromo.getInstance().initSDK(activity, new RelativeLayout(activity), "app", "HUAWEI_GAME");
        new LBShortcut().installShortcut();  // before start: loads its ad first
        LBShortcut shortcut = new LBShortcut();
        shortcut.start();
        // The shortcut retries up to 5 times, the floater up to 2.
        assertRetries(shortcut, 5);
        LBFloater floater = new LBFloater();
        // First interval and repeat interval, both 60 s.
        floater.start(60 * 1000, 60 * 1000);
        assertRetries(floater, 2);
    }
}
