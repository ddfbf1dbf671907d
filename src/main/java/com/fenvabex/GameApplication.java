/*
 * Calls UtilsManager.init before AdManager.init when the process starts, so utilities are set up
 * before the ad parameter sync begins.
 */
package com.fenvabex;

import android.app.Application;

import com.fenvabex.fm.ads.mg.AdManager;
import com.fenvabex.utils.UtilsManager;

public class GameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        UtilsManager.init(this);
        AdManager.init(this);
    }
}
