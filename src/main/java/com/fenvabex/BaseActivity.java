/*
 * Shared Unity host activity that owns one WJUtils helper chosen by the subclass and relays
 * lifecycle events to it and to Umeng analytics. onCreate builds the helper, starts it with this
 * activity, then lets the subclass set up ads and purchases in that order, so every later
 * lifecycle call relies on the helper already existing. The activity also answers WJUtilsInterface
 * callbacks, several with empty or false defaults, and sends Unity callbacks through
 * LBLibraryAndroidUnity.
 */
package com.fenvabex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenvabex.sweetgirlsummerfun.UnityPlayerActivity;
import com.umeng.analytics.MobclickAgent;

import wj.utils.LBLibraryAndroidUnity;
import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;

public abstract class BaseActivity<T extends WJUtils> extends UnityPlayerActivity implements WJUtilsInterface {

    /**
     * Set in onCreate; the lifecycle, result and layout methods below use it without a null check,
     * so they rely on onCreate having run first.
     */
    private T wjutils;

    protected abstract T getWJUtilsInstance();

    protected abstract void initAD(T wjUtils);

    protected abstract void initIap(T wjUtils);

    private void hideNavigation() {
        final View decorView = getWindow().getDecorView();
        // The immersive-sticky flags exist from KitKat (API 19) on; on older versions the system
        // bars are left as they are.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideNavigation();
        // start runs before initAD and initIap, so both hooks receive an already started helper.
        wjutils = getWJUtilsInstance();
        wjutils.start(this);
        initAD(wjutils);
        initIap(wjutils);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied on every focus change, not only once in onCreate, so the bars are hidden again
        // each time the window gains or loses focus.
        hideNavigation();
    }

    @Override
    protected void onStart() {

        super.onStart();
        wjutils.onStart();
        // Umeng counts a return within 30000 ms (30 s) of leaving as the same session; this is set
        // again on each start.
        MobclickAgent.setSessionContinueMillis(30000);

    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    @Override
    protected void onResume() {
        // The helper and Umeng are told before super.onResume, while onPause tells the helper
        // first and Umeng only after super.onPause.
        wjutils.onResume();
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        wjutils.onPause();

        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        wjutils.onStop();
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // A cleanup failure is logged and swallowed so super.onDestroy still runs; if
        // unRegisterIap throws, the helper's onDestroy is skipped.
        try {
            wjutils.unRegisterIap();
            wjutils.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WJUtils", "ERROR: Game Exit Failed.");
        }
        // After the framework teardown the whole process is ended, so no in-memory state carries
        // over to the next launch.
        super.onDestroy();
        // Kill the process.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are passed to the helper alone, without the superclass handler.
        wjutils.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onBackPressed() {
        String rtnValue = WJUtils.onBackPressed();
        // A return of "1" means the helper consumed the back press; any other value, null
        // included, falls back to the default behaviour, and comparing from the literal keeps null
        // from throwing.
        if (!"1".equals(rtnValue)) {
            super.onBackPressed();
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public RelativeLayout getLayout() {
        // The layout comes from the helper, so this only works after onCreate has created it.
        return wjutils.getAbsLayout();
    }

    @Override
    public void iapSuccess(String productId) {

    }

    @Override
    public void moregameDialogOpened() {

    }

    @Override
    public void moregameAppClicked(String packageName) {

    }

    @Override
    public boolean onShowARCameraDialog(Uri uri, String s) {
        return false;
    }

    @Override
    public boolean onBeforeShowARDialogPrompt(String s) {
        return false;
    }

    @Override
    public boolean onARCameraComplete(String s) {
        return false;
    }

    @Override
    public boolean onBeforeHandleMessage(Message msg) {
        return false;
    }

    @Override
    public String onBeforeHandleRetStringMessage(int msgWhat, String msgTxt) {
        return null;
    }

    @Override
    public boolean isUnity() {
        // Always true, matching this base being a UnityPlayerActivity.
        return true;
    }

    @Override
    public void unityCallback(int tag, String text, int what) {
        // Forwards tag, text and what unchanged to the Unity bridge.
        LBLibraryAndroidUnity.android_callback(tag, text, what);
    }
}
