package com.fenvabex.start;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.unity3d.player.UnityPlayer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import vendor.VendorServer;
import wj.utils.WJUtils;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the device and the Unity game from a commands file (-Dcommands=FILE). It opens the manifest's
 * launcher activity, goes on in the activity that one starts, then runs one command a line:
 * "void WHAT [PARAM]", "callback WHAT TAG [PARAM]", "ret WHAT [PARAM]", "jni LEVEL", "tap yes|no|neutral",
 * "click VIEW_ID_NAME" or "click CLASS INDEX" (as "screen" lists it), "type VIEW_ID_NAME TEXT", "open" (the activity the app last started in
 * its own package), "grant yes|no" (the open permission request), "result [FILE]" (answers the last activity
 * started for a result: with the picked file, or the user coming back), "screen", "pause", "resume", "back",
 * "wait MILLIS" (wall time and the app's clock); "#" starts a comment. It prints each returned string, each
 * message that reaches Unity, each window that opens or closes, dialogs, toasts and started intents.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /** The app's time that each command takes. */
    private static final long COMMAND_TIME = 100;

    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    private final List<View> windowsSeen = new ArrayList<>();
    private Application app;
    private Intent lastStarted;
    private Intent lastOwn;
    private int unitySeen;
    private Dialog dialogSeen;
    private String dialogShown;
    private Object toastSeen;

    /** The vendor's servers are up before the application is created, as they are for a device. */
    @BeforeClass
    public static void startVendorServer() {
        VendorServer.start();
    }

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ShadowChoreographer.setPaused(true);  // frames come with the app's clock, as a device draws them in time
        signPackage();
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName()));
        for (int i = 0; i < 100 && lastOwn == null; i++) {
            report(100);
        }
        open(lastOwn);
        for (String line : Files.readAllLines(Paths.get(System.getProperty("commands", "start/commands.txt")))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            String[] words = line.split(" ", 3);
            String param = words.length > 2 ? words[2] : "";
            Activity top = activities.isEmpty() ? null : activities.peek().get();
            try {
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
                        find(words[1], param.isEmpty() ? -1 : Integer.parseInt(param)).performClick();
                        break;
                    case "type":
                        ((TextView) find(words[1], -1)).setText(param);
                        break;
                    case "open":
                        open(lastOwn);
                        break;
                    case "grant":
                        ShadowActivity.PermissionsRequest request = shadowOf(top).getLastRequestedPermission();
                        int[] results = new int[request.requestedPermissions.length];
                        if ("yes".equals(words[1])) {
                            shadowOf(app).grantPermissions(request.requestedPermissions);
                        } else {
                            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                        }
                        top.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                        break;
                    case "result":
                        boolean picked = words.length > 1;
                        shadowOf(top).receiveResult(lastStarted, picked ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                                picked ? new Intent().setData(Uri.fromFile(new File(words[1]).getAbsoluteFile())) : null);
                        break;
                    case "screen":
                        views(true);
                        break;
                    case "pause":
                        activities.peek().pause().stop();
                        break;
                    case "resume":
                        activities.peek().restart().start().resume();
                        break;
                    case "back":
                        top.onBackPressed();
                        break;
                    case "wait":
                        report(Long.parseLong(words[1]));
                        continue;
                    default:
                        System.out.println("unknown command");
                }
            } catch (RuntimeException e) {
                System.out.println("failed: " + e);
            }
            report(COMMAND_TIME);
        }
    }

    /** An installed APK carries its signing certificate: the build's app.jks holds this one. */
    private void signPackage() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("target/app.jks")) {
            store.load(in, "changeit".toCharArray());
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(store.getCertificate("app").getEncoded())};
    }

    /** Opens the activity that the intent resolves to, as the system would, over the one on top. */
    private void open(Intent intent) throws Exception {
        ResolveInfo info = intent == null ? null : app.getPackageManager().resolveActivity(intent, 0);
        if (info == null) {
            System.out.println("no activity to open");
            return;
        }
        if (!activities.isEmpty()) {
            activities.peek().pause();
        }
        System.out.println("activity: " + info.activityInfo.name);
        lastOwn = null;
        activities.push(Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup());
        report(COMMAND_TIME);
    }

    /** Every view of every window, top window first, in the order "click CLASS INDEX" counts them. */
    private List<View> views(boolean print) {
        List<View> all = new ArrayList<>();
        Map<String, Integer> counts = new HashMap<>();
        List<View> windows = new ArrayList<>(WindowManagerGlobal.getInstance().getWindowViews());
        for (int w = windows.size() - 1; w >= 0; w--) {
            if (print) System.out.println("window " + name(windows.get(w)));
            addViews(windows.get(w), 1, all, counts, print);
        }
        return all;
    }

    private void addViews(View view, int depth, List<View> all, Map<String, Integer> counts, boolean print) {
        all.add(view);
        String type = view.getClass().getSimpleName();
        int index = counts.merge(type, 1, Integer::sum) - 1;
        if (print) {
            String id = view.getId() != View.NO_ID && (view.getId() >>> 24) != 0 ? " id=" + app.getResources().getResourceEntryName(view.getId()) : "";
            String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
            String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible";
            System.out.println(new String(new char[depth * 2]).replace('\0', ' ') + type + " " + index + id + text + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addViews(((ViewGroup) view).getChildAt(i), depth + 1, all, counts, print);
            }
        }
    }

    /** The first view of that id name, or the index-th view of that class, in the top window first. */
    private View find(String name, int index) {
        int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
        for (View view : views(false)) {
            if (index < 0 ? id != 0 && view.getId() == id : view.getClass().getSimpleName().equals(name) && index-- == 0) {
                return view;
            }
        }
        System.out.println("no such view");
        return null;
    }

    private static String name(View window) {
        CharSequence title = ((WindowManager.LayoutParams) window.getLayoutParams()).getTitle();
        return window.getClass().getSimpleName() + (title == null || title.length() == 0 ? "" : " " + title);
    }

    /** Lets wall time and the app's clock pass together, then prints what reached Unity and what is on screen. */
    private void report(long millis) throws Exception {
        long left = millis;
        do {
            long step = Math.min(left, 50);
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS);
            Thread.sleep(step);
            left -= step;
        } while (left > 0);
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            System.out.println("started: " + intent);
            lastStarted = intent;
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info != null && app.getPackageName().equals(info.activityInfo.packageName)) {
                lastOwn = intent;
            }
        }
        settle();
        for (; unitySeen < UnityPlayer.messages.size(); unitySeen++) {
            System.out.println("to Unity: " + String.join(" ", UnityPlayer.messages.get(unitySeen)));
        }
        List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
        for (View window : windowsSeen) {
            if (!windows.contains(window)) System.out.println("window closed: " + name(window));
        }
        for (View window : windows) {
            if (!windowsSeen.contains(window)) System.out.println("window opened: " + name(window));
        }
        windowsSeen.clear();
        windowsSeen.addAll(windows);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            TextView message = dialog.findViewById(android.R.id.message);
            String shown = "dialog: " + shadowOf(dialog).getTitle() + (message != null ? " / " + message.getText() : "");
            if (dialog != dialogSeen || !shown.equals(dialogShown)) {
                System.out.println(shown);
            }
            dialogSeen = dialog;
            dialogShown = shown;
        }
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toastSeen) {
            toastSeen = ShadowToast.getLatestToast();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /** Finished activities leave, as the system closes them; the one beneath the top comes back. */
    private void settle() {
        for (Iterator<ActivityController<? extends Activity>> it = activities.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> controller = it.next();
            if (controller.get().isFinishing()) {
                boolean wasTop = controller == activities.peek();
                it.remove();
                controller.close();
                System.out.println("activity closed: " + controller.get().getClass().getName());
                if (wasTop && !activities.isEmpty()) {
                    activities.peek().resume();
                }
            }
        }
    }
}
