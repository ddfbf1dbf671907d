/*
 * Looks up a device id on a background thread and reports it through a callback on the main
 * thread. The source of the id depends on the app channel: the Google Play channel asks
 * DeviceUtilsGoogle using the stored context, and any other channel uses DeviceUtils. A caller
 * either passes the context and callback to create, or chains setContext and setIDeviceIdCallback
 * after the no-argument create. Both must be set before start.
 */
package com.fenvabex.sdk.promo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.google.DeviceUtilsGoogle;

import java.lang.ref.WeakReference;

/**
 * 生成设备ID
 * 如果渠道是google渠道,
 * 则使用 {@link DeviceUtilsGoogle#getDeviceIdByGooglePlay(Context)}
 * 否则使用 {@link DeviceUtils#getDeviceIdV2()}
 */
public class DeviceIdTask extends AsyncTask<String,Void,String> {
    /**
     * Bound to the main looper, so the callback always runs on the UI thread.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private IDeviceIdCallback mIDeviceIdCallback;
    /**
     * Held weakly so that a pending task does not keep an activity alive.
     */
    private WeakReference<Context> mContextWeakReference;

    public static DeviceIdTask create(Context c, IDeviceIdCallback cb) {
        return new DeviceIdTask(c,cb);
    }

    public static DeviceIdTask create() {
        return new DeviceIdTask();
    }

    public DeviceIdTask setIDeviceIdCallback(IDeviceIdCallback IDeviceIdCallback) {
        mIDeviceIdCallback = IDeviceIdCallback;
        return this;
    }

    public DeviceIdTask setContext(Context context) {
        mContextWeakReference = new WeakReference<>(context);
        return this;
    }

    private DeviceIdTask(Context cxt, IDeviceIdCallback cb) {
        mContextWeakReference = new WeakReference<>(cxt);
        mIDeviceIdCallback = cb;
    }

    private DeviceIdTask() {

    }

    /**
     * Runs execute with no arguments. As with any AsyncTask, one instance can be started only
     * once.
     */
    public void start() {
        execute();
    }

    @Override
    @SuppressLint("MissingPermission")
    protected String doInBackground(String... strings) {
        String deviceId;
        // The channel is compared exactly, so any other value, including null, takes the
        // DeviceUtils branch.
        if ("GOOGLE_PLAY".equals(AppInfoUtils.getFenvabexChannel())) {
            LogUtils.DTag("LBPromo", "is google channel, get google ads id. ");
            deviceId = DeviceUtilsGoogle.getDeviceIdByGooglePlay(mContextWeakReference.get());
        } else {
            LogUtils.DTag("LBPromo", "is not google channel, get device id. ");
            deviceId = DeviceUtils.getDeviceIdV2();
        }

        return deviceId;
    }

    @Override
    protected void onPostExecute(String deviceId) {
        super.onPostExecute(deviceId);
        LogUtils.I("device id is " + deviceId);
        // onPostExecute already runs on the main thread; posting here defers the callback to a
        // later message on the same queue.
        HANDLER.post(new Runnable() {
            @Override
            public void run() {
                mIDeviceIdCallback.onFinish(deviceId);
            }
        });
    }

    public interface IDeviceIdCallback {
        void onFinish(String deviceId);
    }
}
