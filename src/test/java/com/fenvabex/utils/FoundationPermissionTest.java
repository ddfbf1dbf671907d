package com.fenvabex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.fenvabex.AppActivity;
import com.fenvabex.utils.permission.PermissionActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import wj.utils.WJUtils;

/**
 * Runs a camera request through the bridge activity. The answer reaches Unity as "-1|Y|6002" or
 * "-1|N|6002".
 */
@RunWith(RobolectricTestRunner.class)
public class FoundationPermissionTest {

    private static final String[] CAMERA = {Manifest.permission.CAMERA};
    private AppActivity game;

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Activities started at launch are drained and start-up messages cleared, so later checks
        // see only what a request starts or sends.
        ShadowLooper.idleMainLooper();
        while (shadowOf(game).getNextStartedActivity() != null) ;
        UnityPlayer.messages.clear();
    }

    private void request() {
        // Action 6001 with tag -1 and "1" must ask for CAMERA, as bridge() and grantedAnswersY
        // check.
        WJUtils.cpp_actionvoid_callback(6001, -1, "1");
        ShadowLooper.idleMainLooper();
    }

    private PermissionActivity bridge() {
        Intent intent = shadowOf(game).getNextStartedActivity();
        // A request not yet granted must go through PermissionActivity. An answer given without it
        // fails here.
        assertEquals(PermissionActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PermissionActivity.class, intent).setup().get();
    }

    private void answer(PermissionActivity bridge, int result) {
        // Request code 1 with CAMERA. The bridge must finish after any answer.
        bridge.onRequestPermissionsResult(1, CAMERA, new int[]{result});
        assertTrue(bridge.isFinishing());
        while (shadowOf(game).getNextStartedActivity() != null) ; // the system's permission screen

    }

    private String lastAnswer() {
        ShadowLooper.idleMainLooper();
        // Element [2] holds the reply text. Idling first delivers a reply that was posted to the
        // main looper.
        return UnityPlayer.messages.get(UnityPlayer.messages.size() - 1)[2];
    }

    private void rationale(boolean show) {
        // Rationale is false unless set here, so a denial then counts as permanent and leads to
        // the settings dialog.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, show);
    }

    @Test
    public void grantedAnswersY() {
        request();
        PermissionActivity bridge = bridge();
        assertArrayEquals(CAMERA, shadowOf(bridge).getLastRequestedPermission().requestedPermissions);
        // The app-wide grant is set as well, so the next request finds the permission already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        answer(bridge, PackageManager.PERMISSION_GRANTED);
        assertEquals("-1|Y|6002", lastAnswer());

        // already granted: answered at once, no bridge
        request();
        assertEquals("-1|Y|6002", lastAnswer());
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void deniedAnswersNAfterRationale() {
        request();
        // Set after the request, before the answer: a denial with rationale answers N and shows no
        // settings dialog.
        rationale(true);
        answer(bridge(), PackageManager.PERMISSION_DENIED);
        assertEquals("-1|N|6002", lastAnswer());

        // asked again: the rationale explains first; cancel answers N, continue asks
        request();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals("-1|N|6002", lastAnswer());
        // Cancelling the rationale answers at once and starts no bridge.
        assertNull(shadowOf(game).getNextStartedActivity());
        request();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        answer(bridge(), PackageManager.PERMISSION_DENIED);
        assertEquals("-1|N|6002", lastAnswer());
    }

    @Test
    public void alwaysDeniedOpensSettingsAndAnswersOnReturn() {
        // One pass stays denied and one grants in settings. Both answer only when settings
        // returns.
        for (boolean granted : new boolean[]{false, true}) {
            request();
            answer(bridge(), PackageManager.PERMISSION_DENIED);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            int size = UnityPlayer.messages.size();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            // Opening settings sends nothing to Unity yet.
            assertEquals(size, UnityPlayer.messages.size());

            PermissionActivity bridge = bridge();
            ShadowActivity.IntentForResult settings = shadowOf(bridge).getNextStartedActivityForResult();
            assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.intent.getAction());
            assertEquals("package:" + game.getPackageName(), settings.intent.getDataString());
            if (granted) {
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
            }
            // The result is RESULT_CANCELED in both passes, so the answer must follow the
            // permission state, not the result code.
            shadowOf(bridge).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
            assertEquals(granted ? "-1|Y|6002" : "-1|N|6002", lastAnswer());
        }
    }
}
