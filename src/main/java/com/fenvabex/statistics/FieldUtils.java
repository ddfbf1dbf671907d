package com.fenvabex.statistics;

import android.app.Activity;
import android.graphics.Point;

import com.fenvabex.statistics.bean.UserActiveRequestBean;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.JacksonUtils;
import com.fenvabex.utils.ScreenUtils;

final public class FieldUtils {

    /**
     * Builds the JSON body for the user active report. The udid is passed through unchanged.
     */
    public static String createUserActiveJson(Activity activity, String udid) {
        Point screenMetrics = ScreenUtils.getScreenMetrics(activity);
        UserActiveRequestBean userActiveBean = new UserActiveRequestBean();
        userActiveBean.setAppId(AppInfoUtils.getAppPackageName());
        userActiveBean.setChannel(AppInfoUtils.getFenvabexChannel());
        userActiveBean.setOs(DeviceUtils.getOSVersion());
        userActiveBean.setMnc(DeviceUtils.getMnc());
        userActiveBean.setUdid(udid);
        userActiveBean.setDevicetype(DeviceUtils.getDeviceModelTransform());
        userActiveBean.setVersion(AppInfoUtils.getFenvabexAdSdkVersion());
        userActiveBean.setOrientation(ScreenUtils.getActivityScreenOrientation(activity));
        // For example, a 1080 by 1920 screen gives "1080x1920".
        userActiveBean.setResolution(String.valueOf(screenMetrics.x) + "x" + screenMetrics.y);
        return JacksonUtils.beanAsString(userActiveBean);
    }
}
