package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenvabex.AppActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import vendor.VendorServer;
import wj.utils.base.R;

@RunWith(RobolectricTestRunner.class)
public class WJDialogsTest {

    private AppActivity game;

    @Before
    public void setUp() {
        game = WJTests.startGame();
    }

    private static void tap(int button) {
        // Idling delivers the reply that the click posts to the main looper.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static String lastMessage() {
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
    }

    @Test
    public void dialogsTellUnityTheButtonPressed() {
        // The parameter splits on '|': title, then message.
        WJTests.send(3, "Level done|Play again?");
        assertEquals("Level done", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        tap(AlertDialog.BUTTON_NEGATIVE);
        // Replies read tag|answer|-1. Tag 5 comes from WJTests.send, and N means the negative
        // button.
        assertEquals("5|N|-1", lastMessage());

        WJTests.send(7, "Saved");  // one part: a message without a title
        assertEquals("", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        tap(AlertDialog.BUTTON_POSITIVE);
        // O answers the single OK button.
        assertEquals("5|O|-1", lastMessage());

        WJTests.send(27, "Pick|Which?|One|Two|Three");
        tap(AlertDialog.BUTTON_NEUTRAL);
        // With three options the neutral button is the second, answered as 2.
        assertEquals("5|2|-1", lastMessage());

        WJTests.send(9, "Wait|Loading");
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertTrue(waiting.isShowing());
        WJTests.send(14, null);  // game init complete hides the waiting dialog
        ShadowLooper.idleMainLooper();
        assertFalse(waiting.isShowing());

        WJTests.send(4, "Hello");
        assertEquals("Hello", ShadowToast.getTextOfLatestToast());
        WJTests.send(34, null);
        // 34 takes no parameter. Its message comes from resources.
        assertEquals(game.getString(R.string.savetoalbum_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        WJTests.send(16, null);
        assertEquals(game.getString(R.string.quit_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        tap(AlertDialog.BUTTON_POSITIVE);
        // Confirming quit finishes the game activity.
        assertTrue(game.isFinishing());
    }

    @Test
    public void ratingIsAskedOncePerVersionAndLaterRemindsOnStart() {
        // The last field is the rate-again-on-new-version flag. The URL given is replaced by this
        // game's market page.
        WJTests.send(23, "0,0,market://details?id=x,1");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.rate_dialog_text), shadowOf(prompt).getMessage());
        tap(AlertDialog.BUTTON_POSITIVE);
        assertEquals("market://details?id=" + game.getPackageName(),
                shadowOf(game).getNextStartedActivity().getDataString());
        WJTests.send(23, "0,0,market://details?id=x,1");
        // Once rated, asking again shows no new prompt.
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());

        // A changed versionName makes this a new version for the rating rule.
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).versionName = "2.0";
        WJTests.send(23, "0,0,market://details?id=x,0");  // rated once: no new prompt without newVersionRateAgain
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        WJTests.send(22, "0,0,market://details?id=x,1");  // startup check prompts only after "later"
        assertSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
        // With the flag set, the new version is asked again.
        WJTests.send(23, "0,0,market://details?id=x,1");
        prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Neutral is "later", which arms the startup check 22.
        tap(AlertDialog.BUTTON_NEUTRAL);
        WJTests.send(22, "0,0,market://details?id=x,1");
        assertNotSame(prompt, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void webDialogsLoadTheirPagesAndCandyStoryReportsItsClose() {
        // The page gets appId and platform appended after '?'.
        WJTests.send(29, "1001|http://www.example.com/award");
        Dialog award = ShadowDialog.getLatestDialog();
        assertEquals(game.getString(R.string.award_dialog_title),
                ((TextView) award.findViewById(R.id.textAwardTitle)).getText().toString());
        String url = shadowOf((WebView) award.findViewById(R.id.webViewAward)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.example.com/award?appId=1001&platform="));

        // A URL that already has a query gets '&' instead.
        WJTests.send(63, "1001|http://www.example.com/parents?a=1");
        url = shadowOf((WebView) ShadowDialog.getLatestDialog().findViewById(R.id.webViewAward)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://www.example.com/parents?a=1&appId=1001&devicetype="));

        WJTests.send(75, "http://www.example.com/story");
        ShadowDialog.getLatestDialog().findViewById(R.id.btnAwardBack).performClick();
        ShadowLooper.idleMainLooper();
        // Closing the story page reports 76 with tag 0.
        assertEquals("0||76", lastMessage());
    }

    @Test
    public void giftCodeIsCheckedByTheVendorAndItsRefusalShown() throws Exception {
        VendorServer.start();
        WJTests.send(108, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView hint = dialog.findViewById(R.id.verificationHint);
        // Empty input is refused without asking the vendor.
        dialog.findViewById(R.id.btnVerificationConfirm).performClick();
        assertEquals(game.getString(R.string.gift_code_invalid), hint.getText().toString());

        ((TextView) dialog.findViewById(R.id.verificationInput)).setText("SUMMER2024");
        dialog.findViewById(R.id.btnVerificationConfirm).performClick();
        String checking = game.getString(R.string.gift_code_in_progress);
        // Waits up to 100 × 100 ms = 10 s while the hint still reads "in progress".
        for (int i = 0; i < 100 && checking.equals(hint.getText().toString()); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        // The refusal starts with the failure text formatted with "", and must name the entered
        // code.
        String refused = game.getString(R.string.gift_code_failure, "");
        assertTrue(hint.getText().toString(), hint.getText().toString().startsWith(refused));
        assertTrue(hint.getText().toString().contains("SUMMER2024"));
        assertTrue(UnityPlayer.messages.isEmpty());  // no 109: the code did not unlock
    }
}
