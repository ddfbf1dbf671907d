/*
 * Static helpers for a promotion SDK. They queue ad-data and ad-image requests on the shared
 * NoHttp queue, start file downloads, and keep small records in the "lbpromo_userdatas"
 * preferences. An installing-app record is written by cacheInstallingAppInfo, read and removed by
 * getInstallingAppInfo, and dropped after an hour by clearOverdueInstallingInfoCache. Show
 * counters and last-shown times are stored under keys built from a fixed prefix plus an id.
 * openURL opens store or web links, choosing a store package from the host app's package name.
 */
package com.fenvabex.sdk.promo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.fenvabex.peomo.R;
import com.fenvabex.sdk.promo.inter.InterResponseBean;
import com.fenvabex.statistics.FieldUtils;
import com.fenvabex.utils.LogUtils;
import com.fenvabex.utils.SPUtils;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;
import com.yanzhenjie.nohttp.download.SimpleDownloadListener;
import com.yanzhenjie.nohttp.rest.CacheMode;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;

import java.io.File;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LBPromoService {
    /**
     * One hour in milliseconds (60*60*1000 = 3,600,000); installing records older than this are
     * removed by clearOverdueInstallingInfoCache.
     */
    private static final long CACHE_TIME = 60*60*1000L;
    private static final String MARK = Build.MANUFACTURER.toLowerCase();      //获取当前手机品牌

    /**
     * 开启获取广告数据的耗时的请求
     * @param url
     * @param deviceId
     * @param responseListener
     */
    public static void getPromoAdData(String url, String deviceId, OnResponseListener<String> responseListener) {
        // The POST body is JSON built from the current activity and the device id, so the LBPromo
        // instance must already hold an activity.
        String requestJson = FieldUtils.createUserActiveJson(LBPromo.getInstance().getActivity(), deviceId);

        Request<String> request = NoHttp.createStringRequest(url, RequestMethod.POST);
        request.setDefineRequestBodyForJson(requestJson);
        request.setCacheMode(CacheMode.DEFAULT);
        // The 0 is the "what" id handed back to every listener callback, so responses are told
        // apart only by which listener receives them.
        LBPromo.getInstance().getRequestQueue().add(0, request, responseListener);
    }

    /**
     * 开启获取广告图片的请求
     * @param url
     * @param responseListener
     */
    public static void getAdImage(String url, OnResponseListener<Bitmap> responseListener) {
        Request<Bitmap> request = NoHttp.createImageRequest(url, RequestMethod.POST);
        // Skips any cached copy and always fetches the image from the network.
        request.setCacheMode(CacheMode.NONE_CACHE_REQUEST_NETWORK);
        LBPromo.getInstance().getRequestQueue().add(0, request, responseListener);
    }



    /**
     * 创建下载请求
     */
    public static void downloadFile(String url, String localPath, String fileName) {
        // Progress and completion go to a plain SimpleDownloadListener, so the caller gets no
        // notification of the result.
        NoHttp.getDownloadQueueInstance().add(0, NoHttp.createDownloadRequest(url, localPath, fileName, true, false), new SimpleDownloadListener());
    }

    /**
     * Stores one JSON record {packageName, pictures, time} in the "installing" string set and
     * replaces an earlier record with the same packageName. imagePath must have at least two
     * entries; the first two are joined with "++", e.g. {"a.png","b.png"} gives "a.png++b.png".
     * Any failure is logged and nothing is written.
     */
    public static void cacheInstallingAppInfo(String packageName, String[] imagePath) {
        String paramCache;
        Set<String> installingCache = SPUtils.getInstance("lbpromo_userdatas").getStringSet("installing", new HashSet<String>());

        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("packageName", packageName);
            jsonObject.put("pictures", imagePath[0]+"++"+imagePath[1]);
            jsonObject.put("time", System.currentTimeMillis());
            paramCache = jsonObject.toString();

            // Only the first record with the same package is removed before the new one is added.
            Iterator<String> it = installingCache.iterator();
            while (it.hasNext()) {
                String str = it.next();
                if (TextUtils.isEmpty(str)) {
                    continue;
                }

                // An entry that is not valid JSON throws here, and the catch below then skips the
                // whole update.
                String pkgName = new JSONObject(str).getString("packageName");
                if (pkgName.equals(jsonObject.getString("packageName"))) {
                    it.remove();
                    break;
                }
            }
            installingCache.add(paramCache);
            SPUtils.getInstance("lbpromo_userdatas").put("installing", installingCache);
        } catch (Exception e) {
            LogUtils.E("cache installing app info failed.");
            e.printStackTrace();
        }
    }

    /**
     * 获取正在安装中的应用
     * @return 返回该应用缓存的图片地址
     */
    public static String getInstallingAppInfo(Context context, String packageName) {
        String ret = "";
        try {
            SharedPreferences sp = context.getSharedPreferences("lbpromo_userdatas", Context.MODE_PRIVATE);
            // The preference set is copied before the iterator edits it; the edited copy is
            // written back below.
            Set<String> installingCache = new HashSet<>(sp.getStringSet("installing", new HashSet<String>()));
            JSONObject jsonObject;

            Iterator<String> it = installingCache.iterator();
            while (it.hasNext()) {
                String str = it.next();

                if (TextUtils.isEmpty(str)) {
                    continue;
                }

                jsonObject = new JSONObject(str);
                String pkgName = jsonObject.getString("packageName");
                if (packageName.equals(pkgName)) {
                    it.remove();
                    ret = jsonObject.getString("pictures");
                    break;
                }
            }

            // Written back even when nothing matched, which leaves the stored set unchanged.
            sp.edit().putStringSet("installing", installingCache).apply();   //更新缓存的应用信息
        } catch (Exception e) {
            LogUtils.E("get installing app info failed.");
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Removes records whose "time" is more than CACHE_TIME old, e.g. a record stored 61 minutes
     * ago is removed and one stored 59 minutes ago is kept.
     */
    public static void clearOverdueInstallingInfoCache() {
        try {
            Set<String> installingCache = SPUtils.getInstance("lbpromo_userdatas").getStringSet("installing", new HashSet<String>());
            JSONObject jsonObject;

            Iterator<String> it = installingCache.iterator();
            while (it.hasNext()) {
                String str = it.next();

                if (TextUtils.isEmpty(str)) {
                    return;
                }

                jsonObject = new JSONObject(str);
                long time = jsonObject.getLong("time");
                if (System.currentTimeMillis() - time > CACHE_TIME) {
                    it.remove();
                }
            }
            SPUtils.getInstance("lbpromo_userdatas").put("installing", installingCache);
        } catch (JSONException e) {
            LogUtils.E("clear overdue installing app info failed.");
            e.printStackTrace();
        }
    }

    /**
     * launchUrl is split on "|" and the part before the first "|" is returned, e.g. "com.a.b|x"
     * gives "com.a.b". A value with no "|" gives "".
     */
    public static String getPackageName(InterResponseBean.InterMessageBean.AdBean ad) {
        String packageName = ad.getLaunchUrl();
        String[] pkg = packageName.split("\\|");
        packageName = "";
        if (pkg.length > 1) {
            packageName = pkg[0];
        }
        return packageName;
    }

    /**
     * 记录广告图片显示次数
     */
    public static void saveAdImageShowCount(int imageId) {
        String key = "imgshowcount";
        int showCount;
        // Each image has its own counter key, e.g. imageId 7 gives "imgshowcount7".
        key += imageId;
        showCount = SPUtils.getInstance("lbpromo_userdatas").getInt(key , 0);
        SPUtils.getInstance("lbpromo_userdatas").put(key, showCount+1);
    }

    /**
     * 获取广告图片显示次数
     * @return
     */
    public static int getAdImageShowCount(int imageId) {
        String key = "imgshowcount";
        key += imageId;
        // Returns 0 for an image that has never been counted.
        return SPUtils.getInstance("lbpromo_userdatas").getInt(key, 0);
    }

    /**
     * 更新广告显示时间
     */
    public static void saveAdCdTime(int adId) {
        String key = "cmpstime";
        key += adId;
        // Stores the current epoch time under "cmpstime" plus the ad id, which getAdCdTime reads
        // back.
        SPUtils.getInstance("lbpromo_userdatas").put(key, System.currentTimeMillis());
    }

    /**
     * 获取广告时间差
     */
    public static long getAdCdTime(int adId, int adMaxCD) {
        String key = "cmpstime";
        key += adId;

        long lastShowTime = SPUtils.getInstance("lbpromo_userdatas").getLong(key, 0);
        long elapseTime = System.currentTimeMillis() - lastShowTime;
        // Remaining cooldown in ms: adMaxCD minutes minus the time since the last show. Example:
        // adMaxCD 5 with the last show 2 minutes ago gives 300000 - 120000 = 180000; a result of
        // zero or less means the cooldown is over. With no stored time the elapsed time is the
        // whole current epoch time, so the result is far below zero.
        return adMaxCD * 60L * 1000L - elapseTime;
    }

    /**
     * 跳转到应用商店或者打开网页
     *
     * @param context 上下文对象
     * @param URL     需要打开的网页地址
     */
    public static void openURL(Context context, String URL) {
        // sid names the store in the failure toast; it keeps the default unless a market link is
        // opened and the host package name ends with one of the three suffixes below.
        String pkgName = context.getPackageName();
        int sid = R.string.lbpromo_appstore_name_default;
        try {
            Intent it = new Intent(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(URL);
            if (URL.startsWith("appmarket") || URL.startsWith("market")) {
                // Links that start with "appmarket" or "market" go to a store, with the target
                // store package picked from the host package suffix.
                uri = getMarketUri(URL);
                if (pkgName.endsWith("huawei")) {
                    it.setPackage("com.huawei.appmarket");
                    sid = R.string.lbpromo_appstore_name_huawei;
                } else if (pkgName.endsWith(".vivo")) {
                    it.setPackage("com.bbk.appstore");
                    sid = R.string.lbpromo_appstore_name_vivo;
                } else if (pkgName.endsWith(".m4399")) {
                    it.setPackage("com.m4399.gamecenter");
                    sid = R.string.lbpromo_appstore_name_4399;
                }
            }
            it.setData(uri);
            context.startActivity(it);
        } catch (Exception e) {
            // If parsing fails or no activity can handle the intent, a short toast names the store
            // instead of the exception propagating.
            e.printStackTrace();
            String i_toast = String.format(context.getResources().getString(R.string.lbpromo_inter_intent_failed), context.getResources().getString(sid));
            Toast.makeText(context.getApplicationContext(), i_toast, Toast.LENGTH_SHORT).show();
        }
    }

    private static Uri getMarketUri(String URL) {
        return Uri.parse(URL.startsWith("appmarket") ? URL.substring(3) : URL);
    }

    public static String getSDCardPath(String folder) {
        // Builds <external storage>/<folder> and creates missing directories; the path is returned
        // whether or not mkdirs succeeded.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + folder;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return path;
    }
}
