/*
 * Runs the subclass's no-argument onCreate right after the framework onCreate, so subclasses never
 * handle the Bundle themselves.
 */
package com.fenvabex.fm.app;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onCreate();
    }

    protected abstract void onCreate();
}
