package wj.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.fenvabex.AppActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
public class WJIntentsTest {

    private AppActivity game;

    @Before
    public void setUp() {
        game = WJTests.startGame();
    }

    @Test
    public void openUrlViewsThePageAndMarketLinksOpenThisGame() {
        WJTests.send(1, "http://www.example.com/page");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.example.com/page", view.getDataString());
        WJTests.send(1, "market://details?id=other");
        // A market link with another id opens this game's page instead.
        assertEquals("market://details?id=" + game.getPackageName(), shadowOf(game).getNextStartedActivity().getDataString());
    }

    @Test
    public void mailLinksTheHuaweiStoreAndSharedPhotoReportsBack() {
        // The parameter is address|subject|body. A Play Store link in the body becomes the Huawei
        // store link built from the HMS app id.
        WJTests.send(2, "help@example.com|Hi|Get it: https://play.google.com/store/apps/details?id=x");
        // The mail intent is wrapped in a chooser, under EXTRA_INTENT.
        Intent mail = shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"help@example.com"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("Get it: http://app.hicloud.com/app/C" + WJUtils.getMetaData("com.huawei.hms.client.appid"),
                mail.getStringExtra(Intent.EXTRA_TEXT));

        WJTests.send(8, "fb||Look at this");  // no photo: text only
        Intent chooser = shadowOf(game).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertEquals("Look at this", share.getStringExtra(Intent.EXTRA_TEXT));
        // The chooser's result reports 56 with "sharePhotoCompleted,".
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, null);
        assertEquals("-1|sharePhotoCompleted,|56", UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2]);
    }

    @Test
    public void mediaRescanUmengEventAndVibrate() {
        WJTests.send(6, "MyAlbum");
        // 6 rescans the album path made from the given name, and 17 rescans the path given.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(WJUtils.getAlbumPath("MyAlbum")));
        WJTests.send(17, "/sdcard/photo.png");
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains("/sdcard/photo.png"));
        WJTests.send(43, "level_up,3");

        WJTests.send(117, null);
        Vibrator vibrator = (Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE);
        assertTrue(shadowOf(vibrator).isVibrating());
        // 117 vibrates for 500 ms.
        assertEquals(500, shadowOf(vibrator).getMilliseconds());
    }
}
