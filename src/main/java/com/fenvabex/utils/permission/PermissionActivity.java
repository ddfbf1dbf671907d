/*
 * Bridges callers to the system permission dialog and the settings screen. requestPermissions and
 * startSetting store the caller's object in a static field and then start a new instance of this
 * activity. onCreate either asks for the permissions in the intent extra or opens the app details
 * settings for a result. When the answer arrives, the activity finishes, takes the stored object,
 * clears the field and calls it back.
 */
package com.fenvabex.utils.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

/**
 * transparent bridge activity: asks for runtime permissions, or opens the app's settings screen,
 * and hands the answer back.
 */
public final class PermissionActivity extends Activity {

    private static final String KEY_PERMISSIONS = "permissions";

    /**
     * Only one pending request and one pending setting are held. A second start before the answer
     * replaces the first, and the first is never called back.
     */
    private static PermissionUtils sRequest;
    private static Setting sSetting;

    static void requestPermissions(Activity activity, String[] permissions, PermissionUtils request) {
        sRequest = request;
        activity.startActivity(new Intent(activity, PermissionActivity.class)
                .putExtra(KEY_PERMISSIONS, permissions));
    }

    static void startSetting(Activity activity, Setting setting) {
        sSetting = setting;
        activity.startActivity(new Intent(activity, PermissionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        // A missing extra marks the startSetting path, which puts no permissions in the intent.
        if (permissions != null) {
            requestPermissions(permissions, 1);
        } else {
            startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", getPackageName(), null)), 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The field is cleared before the callback runs. A callback that starts a new request can
        // then store its own object without it being wiped afterwards.
        finish();
        PermissionUtils request = sRequest;
        sRequest = null;
        if (request != null) {
            request.onResult();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        finish();
        Setting setting = sSetting;
        sSetting = null;
        if (setting != null) {
            setting.comeback();
        }
    }
}
