package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.fenvabex.AppActivity;
import com.huawei.android.hms.agent.HMSAgent;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import vendor.VendorServer;
import wj.utils.java.huawei.R;

@RunWith(RobolectricTestRunner.class)
public class WJHuaweiTest {

    private static final String REMOVE_ADS = "com.fenvabex.sweetgirlsummerfun.removeads";
    private AppActivity game;

    @Before
    public void setUp() {
        // The product list syncs on start, so the server must run before the activity is built.
        VendorServer.start();
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        UnityPlayer.messages.clear();
    }

    private XmlUtils.IapInfo product(String pid) throws InterruptedException {
        // Waits on REMOVE_ADS rather than pid, so an unknown pid does not spin the full 10 s.
        for (int i = 0; i < 100 && XmlUtils.getInstance(game).getIapInfoByPID(REMOVE_ADS) == null; i++) {
            Thread.sleep(100);  // the product list is synced in the background on start
        }
        return XmlUtils.getInstance(game).getIapInfoByPID(pid);
    }

    private static String alertTitle() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString();
    }

    @Test
    public void syncedProductListGivesEachProductAndNothingForAnUnknownId() throws Exception {
        XmlUtils.IapInfo coins = product("com.fenvabex.sweetgirlsummerfun.coins");
        assertEquals("Coin Pack", coins.getProductName());
        assertEquals("500 coins", coins.getProductDescription());
        assertEquals("1.00", coins.getProductPrice());
        // An unknown id gives null.
        assertNull(product("com.fenvabex.sweetgirlsummerfun.nosuch"));
        synchronized (VendorServer.requests) {
            assertTrue(VendorServer.requests.stream().anyMatch(r -> r.startsWith("GET https://iap.vendor.example/huawei")));
        }
    }

    @Test
    public void purchaseAnswersUnpaidUntilAcceptedThenAdsStayHidden() throws Exception {
        assertNotNull(product(REMOVE_ADS));
        // Without acceptNextPay the payment is refused. Unity gets nothing and the IAP state stays
        // unset.
        WJTests.send(11, REMOVE_ADS);
        assertEquals("购买失败", alertTitle());
        assertTrue(UnityPlayer.messages.isEmpty());
        assertFalse(IAPState.isIapSuccess());

        HMSAgent.Pay.acceptNextPay();
        WJUtils.cpp_actionvoid_callback(11, 5, REMOVE_ADS);
        // A call with tag 6 arrives before idling. The purchase reply must still carry tag 5.
        WJUtils.cpp_actionvoid_callback(4, 6, "a call with another tag before the purchase is handled");
        ShadowLooper.idleMainLooper();
        assertEquals("购买成功", alertTitle());
        assertEquals("5|" + REMOVE_ADS + "|11", UnityPlayer.messages.get(0)[2]);
        assertTrue(IAPState.isIapSuccess());
        // Once bought, 36 answers N and 102 answers "{0,0}".
        assertEquals("N", WJUtils.cpp_action_retstring(36, null));
        assertEquals("{0,0}", WJUtils.cpp_action_retstring(102, null));

        WJTests.send(137, null);  // the unfinished-order check finds none
        // Still only the purchase reply: the check adds no message.
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void signInButtonSignsInAndOut() {
        WJTests.send(115, null);
        ViewGroup container = null;
        // The container is the layout child whose first child is an ImageButton. If several match,
        // the last one is used.
        for (int i = 0; i < game.getLayout().getChildCount(); i++) {
            View child = game.getLayout().getChildAt(i);
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ImageButton) {
                container = (ViewGroup) child;
            }
        }
        ImageButton button = (ImageButton) container.getChildAt(0);
        assertEquals(R.drawable.login, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.logout, shadowOf(button.getDrawable()).getCreatedFromResId());
        button.performClick();
        ShadowLooper.idleMainLooper();
        // Signing out shows this message and restores the login image.
        assertEquals("华为账号退出登录成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(R.drawable.login, shadowOf(button.getDrawable()).getCreatedFromResId());
        WJTests.send(116, null);
        // 116 hides the container with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, container.getVisibility());
    }
}
