/*
 * Reports the user's app activity each time start() is called. start() runs a background task that
 * reads a device identifier. Its onPostExecute posts the id as message 1000 back to this Handler,
 * and handleMessage then sends an install report on the first recorded launch or an active report
 * afterwards. A flag in shared preferences picks install only until it is first written as false.
 */
package com.fenvabex.statistics;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresPermission;
import android.util.Log;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.SPUtils;
import com.fenvabex.utils.google.DeviceUtilsGoogle;

import java.lang.ref.WeakReference;

/**
 * user statistics manager.
 * <p>
 * User activity statistics event manager.
 */
public final class UserStatisticsManager extends Handler {

    private Activity mActivity;

    private UserStatisticsManager(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Only message code 1000, which DeviceIdTask posts, is handled. A null identifier or a
        // null activity is logged as a failed lookup, and no report is sent.
        if (msg.what == 1000) {
            if (msg.obj != null && mActivity != null) {
                boolean isFirstOpen = SPUtils.getInstance().getBoolean("is_first_open", true);
                String url = "https://stats.example/user/active";
                if (isFirstOpen) {
                    Log.i(" fenvabex_statistics...", "is first open. ");
                    // The flag is written before the report is sent, so the next launch reports as
                    // active even if this install report fails.
                    SPUtils.getInstance().put("is_first_open", false);
                    url = "https://stats.example/user/install";
                }
                StatisticsService.userActiveStatistics(url, mActivity, (String) msg.obj);
            } else {
                Log.e(" fenvabex_statistics...", "get device id failed. ");
            }
        }
    }
    
    /**
     * create user statistics manager.
     *
     * @param activity activity object reference.
     * @return user statistics manager object.
     */
    public static UserStatisticsManager create(Activity activity) {
        return new UserStatisticsManager(activity);
    }

    /**
     * start record user statistics event.
     */
    @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
    public void start() {
        if (mActivity != null) {
            // The task is given the application context, not the activity; its result comes back
            // through this Handler.
            new DeviceIdTask(mActivity.getApplicationContext()).execute();
        }
    }

    @SuppressLint("StaticFieldLeak")
    private final class DeviceIdTask extends AsyncTask<String, Void, String> {

        private WeakReference<Context> contextWeakReference;

        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        public DeviceIdTask(Context context){
            contextWeakReference = new WeakReference<>(context);
        }

        @RequiresPermission(Manifest.permission.READ_PHONE_STATE)
        @Override
        protected String doInBackground(String... strings) {
            // The channel comes from manifest meta data. Any other value, including a missing one,
            // falls through to the generic device id lookup.
            if ("GOOGLE_PLAY".equals(AppInfoUtils.getFenvabexChannel())) {
                Log.i(" fenvabex_statistics...", "is google channel, get google ads id. ");
                return DeviceUtilsGoogle.getDeviceIdByGooglePlay(contextWeakReference.get());
            } else {
                Log.i(" fenvabex_statistics...", "not google channel, get device id. ");
                return DeviceUtils.getDeviceIdV2();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            Message msg = Message.obtain();
            msg.what = 1000;
            msg.obj = s;
            // This call goes to the enclosing manager because DeviceIdTask is a non-static inner
            // class.
            sendMessage(msg);
        }
    }
}
