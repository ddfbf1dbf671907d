/*
 * Opens the app details settings through PermissionActivity. When the user returns, it calls the
 * comeback action if one is set. It passes no grant state, so the action must recheck, for example
 * with PermissionUtils.hasPermissions.
 */
package com.fenvabex.utils.permission;

import android.app.Activity;

/**
 * opens the app's settings screen and calls back when the user returns.
 */
public final class Setting {

    private final Activity mActivity;
    private Action mComeback;

    Setting(Activity activity) {
        mActivity = activity;
    }

    public Setting onComeback(Action comeback) {
        mComeback = comeback;
        return this;
    }

    public void start() {
        PermissionActivity.startSetting(mActivity, this);
    }

    void comeback() {
        if (mComeback != null) {
            mComeback.onAction();
        }
    }

    public interface Action {

        void onAction();
    }
}
