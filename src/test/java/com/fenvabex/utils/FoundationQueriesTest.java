package com.fenvabex.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.provider.Settings;

import com.fenvabex.AppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import wj.utils.WJUtils;

@RunWith(RobolectricTestRunner.class)
public class FoundationQueriesTest {

    @Test
    public void queriesAnswerThroughRetString() {
        // Queries are made once the game activity is set up.
        Robolectric.buildActivity(AppActivity.class).setup();
        assertEquals(Build.MODEL, WJUtils.cpp_action_retstring(26, ""));
        assertEquals("Android", WJUtils.cpp_action_retstring(33, ""));
        assertEquals(Build.VERSION.RELEASE, WJUtils.cpp_action_retstring(72, ""));
        assertEquals("HUAWEI_GAME", WJUtils.cpp_action_retstring(126, ""));
        String deviceId = WJUtils.cpp_action_retstring(105, "");
        assertFalse(deviceId.isEmpty());
        // A second query must give the same id.
        assertEquals(deviceId, WJUtils.cpp_action_retstring(105, ""));

        // An empty list answers Y. With "1,3", 1 is camera and 3 is read storage, so the answer
        // stays N until both are held.
        assertEquals("Y", WJUtils.cpp_action_retstring(6000, ""));
        // A key absent from meta-data gives null.
        assertNull(AppInfoUtils.getMetaDataString("NO_SUCH_KEY"));
        assertEquals("N", WJUtils.cpp_action_retstring(6000, "1,3"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertEquals("N", WJUtils.cpp_action_retstring(6000, "1,3"));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertEquals("Y", WJUtils.cpp_action_retstring(6000, "1,3"));

        // an icon that is no bitmap (an adaptive icon) is drawn into one
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), new ColorDrawable(Color.RED));
        // ColorDrawable has no bitmap, so it must be drawn into one. Its pixel (0, 0) must then be
        // red.
        assertEquals(Color.RED, AppInfoUtils.getAppIcon().getPixel(0, 0));
    }

    @Test
    public void deviceIdOrientationAndStringSetRules() {
        // no android id: an id is made once and kept; with one, the android id is the device id
        String made = DeviceUtils.getDeviceIdV2();
        // A made id is 32 characters long and must be reused on the next call.
        assertEquals(32, made.length());
        assertEquals(made, DeviceUtils.getDeviceIdV2());
        // Once ANDROID_ID exists it is returned instead of the made id.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3");
        assertEquals("a1b2c3", DeviceUtils.getDeviceIdV2());

        // ActivityInfo values: 0 landscape, 1 portrait
        RuntimeEnvironment.setQualifiers("+land");
        Activity land = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ScreenUtils.getActivityScreenOrientation(land));
        RuntimeEnvironment.setQualifiers("+port");
        Activity port = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ScreenUtils.getActivityScreenOrientation(port));

        // a string set read, changed and put back is kept
        SPUtils sp = SPUtils.getInstance("foundation_test");
        // The returned set is changed and put back twice: after "a" then "b" the stored set must
        // hold 2 entries.
        Set<String> set = sp.getStringSet("installing", new HashSet<String>());
        set.add("a");
        sp.put("installing", set);
        set = sp.getStringSet("installing", new HashSet<String>());
        set.add("b");
        sp.put("installing", set);
        assertTrue(sp.getStringSet("installing", null).contains("a"));
        assertEquals(2, sp.getStringSet("installing", null).size());
    }
}
