/*
 * Holds the parameters sent with an API ad request, collected from the app, screen, device and
 * network on each call to update. Fields start empty except the fixed defaults, and the getters
 * expose them for building the request. update sets the time, ad type and orientation first, then
 * the ad-type flags, then the device values.
 */
package com.fenvabex.fm.ads.api;

import android.Manifest;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.RequiresPermission;

import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.ScreenUtils;

/**
 * 媒体请求参数。
 * 媒介名称 API_XUNFEI， 则此类中的注释环境是讯飞。
 */
class APIRequest {

    private String pkgname; // 包名
    private String appname; // 应用名称
    private String appver; // 应用版本号
    private String devicetype = "0"; // 设备类型 0表示手机，1表示平板
    private String dvw; // 设备可用宽度
    private String dvh; // 设备可用高度
    private String os = "Android"; // 系统名称
    private String osv; // 系统版本号
    private String adid; // Android ID
    private String imei; // 设备IMEI号码
    private String mac; // 设备MAC地址
    private String vendor; // 设备生产商
    private String model; // 设备型号
    private String orientation; // 1横屏，0竖屏
    private String density; // 设备屏幕密度
    private String operator; // 运营商号码
    private String net; // 2WIFI,6.流量
    private String ua; // http请求的User Agent
    private long ts; // 时间戳，毫秒
    private String adtype; // 广告类型
    /**
     * Slot size and batch count keep these defaults because nothing in this class assigns them.
     */
    private String adw = "320"; // 广告位宽度
    private String adh = "50"; // 广告位高度
    private String lan = "zh-CN"; // 本地语言
    private String isboot = "0"; // 冷启动开屏请求1，其他为0
    private String batch_cnt = "1"; // 广告个数，默认1

    /**
     * Getters only read; before the first update the device fields are null, ts is 0 and the field
     * defaults apply.
     */
    public String getAdtype() {
        return adtype;
    }

    public String getPkgname() {
        return pkgname;
    }

    public String getAppname() {
        return appname;
    }

    public String getAppver() {
        return appver;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public String getDvw() {
        return dvw;
    }

    public String getDvh() {
        return dvh;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getAdid() {
        return adid;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getVendor() {
        return vendor;
    }

    public String getModel() {
        return model;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getDensity() {
        return density;
    }

    public String getOperator() {
        return operator;
    }

    public String getNet() {
        return net;
    }

    public String getUa() {
        return ua;
    }

    public long getTs() {
        return ts;
    }

    public String getAdw() {
        return adw;
    }

    public String getAdh() {
        return adh;
    }

    public String getLan() {
        return lan;
    }

    public String getIsboot() {
        return isboot;
    }

    public String getBatch_cnt() {
        return batch_cnt;
    }


    /*==================================================================================*/
    /*==================================================================================*/
    /*=============================API请求所需的参数，初始化=============================*/
    /*==================================================================================*/
    /*==================================================================================*/

    /**
     * 设备相关参数产生。
     * Environmental variables：
     * android.permission.READ_PHONE_STATE // 部分设备需要权限，否则不能正常获取imei等值。
     * android.permission.ACCESS_WIFI_STATE，android.permission.ACCESS_NETWORK_STATE // 联网
     */
    @RequiresPermission(allOf = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE})
    private void setDeviceParams() {

        // Read again on every update rather than cached, so the values follow the current app and
        // device state.
        pkgname = AppInfoUtils.getAppPackageName();
        appname = AppInfoUtils.getAppName();
        appver = AppInfoUtils.getVersionName();

        // Width and height come from the screen metrics point and are sent as decimal strings, for
        // example 1080 and 1920.
        Point point = ScreenUtils.getScreenMetrics();
        dvw = String.valueOf(point.x);
        dvh = String.valueOf(point.y);

        osv = Build.VERSION.RELEASE;
        adid = DeviceUtils.getDeviceAndroidId();

        // IMEI、MAC地址等值需要相应权限，否则无法获取。
        imei = DeviceUtils.getIMEI();
        mac = DeviceUtils.getMacAddress();

        vendor = Build.MANUFACTURER;
        model = Build.MODEL;
        density = String.valueOf(ScreenUtils.getScreenDensityDpi());
        operator = DeviceUtils.getOperatorNumber();
        ua = DeviceUtils.getDefaultUserAgent();

        // Maps the connection type: 0 stays 0 and 2 stays 2, while any other type, for example 1
        // or 4, is sent as 6.
        int netType = DeviceUtils.getConnectedNetWorkType();
        if (netType == 0) {
            net = String.valueOf(0);
        } else if (netType == 2) {
            net = String.valueOf(2);
        } else {
            net = String.valueOf(6);
        }
    }

    /**
     * 广告参数产生。
     */
    private void setAdParams(String adType) {
        // Only splash changes a field, setting isboot to 1; ban, inter and any other type leave
        // the defaults untouched.
        if ("ban".equals(adType)) {

        } else if ("splash".equals(adType)) {
            isboot = "1";
        } else if ("inter".equals(adType)) {

        }

    }

    /**
     * 更新请求参数：设备参数/广告参数/...
     *
     * @param activity {@link Activity} 用于获取屏幕方向。
     */
    @RequiresPermission(allOf = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE})
    void update(Activity activity, String adType) {
        // Taken at update time in milliseconds, so each request carries the moment it was built.
        ts = System.currentTimeMillis();
        adtype = adType;
        int screen = ScreenUtils.getActivityScreenOrientation(activity);
        // Only the exact landscape constant gives 1; every other orientation value, including
        // portrait and unspecified, gives 0.
        orientation = screen == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE ? "1" : "0";
        // set ad params.
        setAdParams(adType);
        // set device params.
        setDeviceParams();
    }
}
