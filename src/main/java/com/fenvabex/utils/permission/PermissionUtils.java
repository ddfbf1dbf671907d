/*
 * Builds one runtime permission request through chained setters and runs it with start; permission
 * must be set first, because the checks iterate mPermissions. start finds the permissions not yet
 * granted and answers at once when there are none. When the system flags some for a rationale and
 * a rationale is set, the dialog chooses between execute and cancel; otherwise execute asks
 * through PermissionActivity. Every path ends in onResult, which rereads the grant state and calls
 * onGranted or onDenied.
 */
package com.fenvabex.utils.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * runtime permission request:
 * with(activity).runtime().permission(...).rationale(...).onGranted(...).onDenied(...).start().
 */
public final class PermissionUtils {

    private final Activity mActivity;
    private String[] mPermissions;
    private RuntimeDefaultRationale mRationale;
    private Action<List<String>> mGranted;
    private Action<List<String>> mDenied;

    private PermissionUtils(Activity activity) {
        mActivity = activity;
    }

    public static PermissionUtils with(Activity activity) {
        return new PermissionUtils(activity);
    }

    /**
     * An empty array counts as all granted, since nothing can be denied.
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        return getDeniedPermissions(context, permissions).isEmpty();
    }

    /**
     * whether one of the denied permissions was denied with "don't ask again".
     */
    public static boolean hasAlwaysDeniedPermission(Activity activity, List<String> deniedPermissions) {
        for (String permission : deniedPermissions) {
            // After a denial, false from shouldShowRequestPermissionRationale is read as "don't
            // ask again". The same call is also false for a permission never asked, so pass only
            // permissions that were just denied.
            if (!activity.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }

    public PermissionUtils runtime() {
        return this;
    }

    public PermissionUtils permission(String[] permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionUtils rationale(RuntimeDefaultRationale rationale) {
        mRationale = rationale;
        return this;
    }

    public PermissionUtils onGranted(Action<List<String>> granted) {
        mGranted = granted;
        return this;
    }

    public PermissionUtils onDenied(Action<List<String>> denied) {
        mDenied = denied;
        return this;
    }

    /**
     * The Setting shares only the activity. Its comeback is separate from onGranted and onDenied,
     * so the caller must recheck the grants itself.
     */
    public Setting setting() {
        return new Setting(mActivity);
    }

    public void start() {
        List<String> denied = getDeniedPermissions(mActivity, mPermissions);
        if (denied.isEmpty()) {
            onResult();
            return;
        }
        List<String> rationale = new ArrayList<>();
        for (String permission : denied) {
            // Only the permissions flagged by the system go into the rationale dialog, but execute
            // still asks for the whole array.
            if (mActivity.shouldShowRequestPermissionRationale(permission)) {
                rationale.add(permission);
            }
        }
        // Example: CAMERA was denied once before and is flagged. With a rationale set, the dialog
        // lists camera; with none set, the request goes straight to the system.
        if (mRationale != null && !rationale.isEmpty()) {
            mRationale.showRationale(mActivity, rationale, this);
        } else {
            execute();
        }
    }

    /** ask the system through the bridge activity. */
    void execute() {
        PermissionActivity.requestPermissions(mActivity, mPermissions, this);
    }

    /** give up asking. */
    void cancel() {
        onResult();
    }

    /** answer granted or denied from the permissions' current state. */
    void onResult() {
        // The grant results from the system are not used here; the live state decides, so a grant
        // made another way still reports as granted.
        List<String> denied = getDeniedPermissions(mActivity, mPermissions);
        if (denied.isEmpty()) {
            if (mGranted != null) {
                // Granted receives every requested permission, not only the ones just granted.
                mGranted.onAction(Arrays.asList(mPermissions));
            }
        } else if (mDenied != null) {
            mDenied.onAction(denied);
        }
    }

    private static List<String> getDeniedPermissions(Context context, String[] permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            // Checking against this process's pid and uid tests the app's own grant.
            if (context.checkPermission(permission, Process.myPid(), Process.myUid())
                    != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }
}
