package com.fenvabex.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fenvabex.AppActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;

import vendor.VendorServer;
import wj.utils.WJUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the game shell as the Unity game would, from a commands file (-Dcommands=FILE).
 * Lines: "void WHAT [PARAM]", "callback WHAT TAG [PARAM]", "ret WHAT [PARAM]", "jni LEVEL", "tap yes|no|neutral", "click VIEW_ID_NAME",
 * "pause", "resume", "back", "wait MILLIS"; "#" starts a comment.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    private ActivityController<AppActivity> controller;
    private int unitySeen;
    private String dialogSeen;
    private Object toastSeen;

    @Test
    public void run() throws Exception {
        VendorServer.start();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        report(0);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands", "start/commands.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ", 3);
            String param = words.length > 2 ? words[2] : "";
            switch (words[0]) {
                case "void":
                    WJUtils.cpp_actionvoid(Integer.parseInt(words[1]), param);
                    break;
                case "callback":
                    String[] tagged = (param + " ").split(" ", 2);
                    WJUtils.cpp_actionvoid_callback(Integer.parseInt(words[1]), Integer.parseInt(tagged[0]), tagged[1].trim());
                    break;
                case "ret":
                    System.out.println("returned: " + WJUtils.cpp_action_retstring(Integer.parseInt(words[1]), param));
                    break;
                case "jni":
                    com.fenvabex.jni.AdUtils.showChartboost(Integer.parseInt(words[1]));
                    break;
                case "tap":
                    int which = "yes".equals(words[1]) ? AlertDialog.BUTTON_POSITIVE
                            : "no".equals(words[1]) ? AlertDialog.BUTTON_NEGATIVE : AlertDialog.BUTTON_NEUTRAL;
                    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
                    break;
                case "click":
                    click(words[1]);
                    break;
                case "pause":
                    controller.pause().stop();
                    break;
                case "resume":
                    controller.restart().start().resume();
                    break;
                case "back":
                    controller.get().onBackPressed();
                    break;
                case "wait":
                    report(Long.parseLong(words[1]));
                    continue;
                default:
                    System.out.println("unknown command");
            }
            report(0);
        }
    }

    private void click(String idName) {
        Activity activity = controller.get();
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = dialog != null && dialog.isShowing() ? dialog.findViewById(id) : null;
        (view != null ? view : activity.findViewById(id)).performClick();
    }

    /** Lets the main looper run for the given time, then prints what reached Unity and what is on screen. */
    private void report(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            ShadowLooper.idleMainLooper();
            Thread.sleep(millis > 0 ? 50 : 0);
        } while (System.currentTimeMillis() < end);
        for (; unitySeen < UnityPlayer.messages.size(); unitySeen++) {
            System.out.println("to Unity: " + String.join(" ", UnityPlayer.messages.get(unitySeen)));
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            String shown = "dialog: " + shadowOf(dialog).getTitle() + (message != null ? " / " + message.getText() : "");
            if (!shown.equals(dialogSeen)) {
                System.out.println(shown);
            }
            dialogSeen = shown;
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toastSeen) {
            toastSeen = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        for (Intent intent; (intent = shadowOf(controller.get().getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent);
        }
    }
}
