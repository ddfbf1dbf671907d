/*
 * Lifecycle hooks mirroring an Activity's; only onCreate receives the activity and the main view
 * to work in.
 */
package com.fenvabex.fm.app;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * 跟随Activity生命周期
 */
public interface ActivityLifecycle {

    void onCreate(Activity activity, ViewGroup mainView);

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();
}
