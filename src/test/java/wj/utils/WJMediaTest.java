package wj.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.VideoView;

import com.fenvabex.AppActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import wj.utils.base.R;

@RunWith(RobolectricTestRunner.class)
public class WJMediaTest {

    private AppActivity game;

    @Before
    public void setUp() {
        game = WJTests.startGame();
    }

    @Test
    public void arCameraPicksFromAlbumAndHandsTheFileToUnity() throws Exception {
        WJTests.send(30, "ar");
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(game.getString(R.string.arcamera_option_title), shadowOf(prompt).getTitle());
        // Neutral picks from the album with ACTION_GET_CONTENT.
        prompt.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        Intent pick = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File picked = new File(game.getCacheDir(), "picked.png");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 PNG serves as the picked file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(picked.toPath(), png.toByteArray());
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCameraDone).performClick();
        ShadowLooper.idleMainLooper();

        File saved = new File(game.getFilesDir(), "screenshot2cpp.jpg");
        // The saved file must match the picked one in length, though named .jpg. Unity gets its
        // absolute path.
        assertEquals(picked.length(), saved.length());
        assertEquals("5|" + saved.getAbsolutePath() + "|-1", UnityPlayer.messages.get(0)[2]);
    }

    @Test
    public void videosPlayInTurnAndSkipReportsCompletion() {
        // Fields split on '|': comma-separated video paths, skip image, skip rect, then a second
        // rect.
        WJTests.send(90, "/sdcard/a.mp4,/sdcard/b.mp4|/sdcard/skip.png|10,10,60,40|0,0,0,0");
        // The player is the last child added to the layout.
        WJMoviePlayer player = (WJMoviePlayer) game.getLayout().getChildAt(game.getLayout().getChildCount() - 1);
        VideoView video = (VideoView) player.getChildAt(0);
        assertEquals("/sdcard/a.mp4", shadowOf(video).getVideoPath());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        assertEquals("/sdcard/b.mp4", shadowOf(video).getVideoPath());
        // Moving to the next video sends nothing to Unity.
        assertTrue(UnityPlayer.messages.isEmpty());

        View skip = player.getChildAt(1);
        // The skip button stays hidden until the player is tapped.
        assertEquals(View.INVISIBLE, skip.getVisibility());
        player.performClick();
        assertEquals(View.VISIBLE, skip.getVisibility());
        skip.performClick();
        // Skip reports 90 with tag 0 and removes the player from its parent.
        assertEquals("0||90", UnityPlayer.messages.get(0)[2]);
        assertFalse(player.getParent() != null);
    }
}
