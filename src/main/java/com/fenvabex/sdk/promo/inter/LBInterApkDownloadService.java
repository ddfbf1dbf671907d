/*
 * Runs APK downloads for promoted apps as a bound Android service, keeping one in-memory record
 * per app id and handing finished files to LBInterApkInstaller. Callers work through
 * DownloadBinder. init must supply a context, getApkStatus creates or refreshes a record from what
 * is already on disk, and startDownloadApk queues it only from None or DownloadContinue. A single
 * listener maps each callback's "what" back to a record by its index, updates status and percent,
 * and keeps one ongoing notification listing the apps whose connections are open. Destroying the
 * service cancels every request and removes that notification.
 */
package com.fenvabex.sdk.promo.inter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import com.fenvabex.peomo.R;
import com.fenvabex.sdk.promo.LBPromoService;
import com.fenvabex.utils.LogUtils;
import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.download.DownloadListener;
import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class LBInterApkDownloadService extends Service {
    /**
     * One notification id is shared by every download, so a single notification lists all active
     * apps.
     */
    private static final int NOTIFI_ID = 3180;
    private static final int DOWNLOAD_QUEUE_SIZE = 5;
    /**
     * Init exists only before the first disk check; None means start from scratch,
     * DownloadContinue a partial file, DownloadCompleted a full file, Downloading a queued
     * request.
     */
    public enum ApkStatus {
        Init,
        None,
        DownloadCompleted,
        DownloadContinue,
        Downloading,
    }

    /**
     * Per-app record; index doubles as the queue's "what" so listener callbacks can find the
     * record again.
     */
    public static class DownloadInfo {
        int index;
        ApkStatus apkStatus;
        String packageName;
        String appName;
        DownloadRequest downloadRequest;
        int percent;
        boolean isConnectOpened;
        DownloadInfo() {
            apkStatus = ApkStatus.Init;
        }
    }

    /**
     * A single binder is returned to every client, so all clients share the same records, queue
     * and notification.
     */
    private DownloadBinder binder = new DownloadBinder();

    /**
     * Set only through DownloadBinder.init; the notification and toast code read it, so init must
     * run before any download starts.
     */
    private Context context;
    private DownloadQueue downloadQueue;
    private String apkPath;

    /**
     * Keyed by app id; entries are never removed, so each record and its request live as long as
     * the service.
     */
    private Map<String, DownloadInfo> downloadInfoMap = new HashMap<>();
    /**
     * Holds the names of apps whose connection has opened and has not yet finished, failed or been
     * cancelled; duplicates are not rejected.
     */
    private List<String> notificationAppNameList = new ArrayList<>();
    private Notification notification;

    public class DownloadBinder extends Binder {
        public void init(Context context) {
            LBInterApkDownloadService.this.context = context;
        }

        /**
         * The only method that creates records, so it must be called for an app id before the
         * other binder methods, which ignore unknown ids.
         */
        ApkStatus getApkStatus(String appId, String apkUrl, String apkPackageName, String apkName) {
            DownloadInfo downloadInfo = initDownloadInfo(appId, apkUrl, apkPackageName, apkName);
            return downloadInfo.apkStatus;
        }

        void startDownloadApk(String appId, String appName) {
            DownloadInfo downloadInfo = findDownloadInfo(appId);
            if (downloadInfo != null) {
                // Downloading and DownloadCompleted records are skipped, so repeated taps do not
                // enqueue twice; isConnectOpened is reset so progress reads 0 until onStart.
                if (downloadInfo.apkStatus == ApkStatus.DownloadContinue || downloadInfo.apkStatus == ApkStatus.None) {
                    downloadInfo.appName = appName;
                    downloadInfo.isConnectOpened = false;
                    downloadInfo.apkStatus = ApkStatus.Downloading;

                    downloadQueue.add(downloadInfo.index, downloadInfo.downloadRequest, downloadListener);
                }
            }
        }

        boolean haveDownloadingTask() {
            // A non-empty list means some download has passed onStart without finishing, failing
            // or being cancelled.
            return notificationAppNameList.size() > 0;
        }

        public void cancelDownloadApk(String appId) {
            DownloadInfo downloadInfo = findDownloadInfo(appId);
            if (downloadInfo != null) {
                downloadInfo.percent = 0;
                downloadInfo.apkStatus = ApkStatus.None;
                downloadInfo.downloadRequest.cancel();
            }
        }

        void cancelAllDownload() {
            if (downloadQueue != null) {
                downloadQueue.cancelAll();
                for (DownloadInfo downloadInfo : downloadInfoMap.values()) {
                    downloadInfo.downloadRequest.cancel();
                }
            }
        }

        public int getDownloadPercent(String appId) {
            DownloadInfo downloadInfo = findDownloadInfo(appId);
            // percent is not cleared on a download error, because it decides DownloadContinue, so
            // it stays hidden until the new connection opens.
            if (downloadInfo != null && downloadInfo.isConnectOpened)
                return downloadInfo.percent;
            else
                return 0;
        }

        void installApk(String appId) {
            DownloadInfo downloadInfo = findDownloadInfo(appId);
            if (downloadInfo != null) {
                // Rebuilds the same path the request writes to; this path installs an already
                // completed file, while new downloads install from onFinish.
                String apkFilePath = downloadInfo.downloadRequest.getFileDir() + "/" + downloadInfo.downloadRequest.getFileName();
                LBInterApkInstaller.installApk(context, apkFilePath, downloadInfo.packageName);
            }
        }

        private DownloadInfo initDownloadInfo(String appId, String apkUrl, String apkPackageName, String apkName) {
            DownloadInfo downloadInfo = downloadInfoMap.get(appId);
            if (downloadInfo == null) {
                downloadInfo = new DownloadInfo();
                // Index comes from the map size before insertion: the first record gets -1, the
                // second 0, the third 1, and they stay distinct because entries are never removed.
                downloadInfo.index = downloadInfoMap.size() - 1;
                downloadInfo.packageName = apkPackageName;
                downloadInfoMap.put(appId, downloadInfo);

                downloadInfo.downloadRequest = NoHttp.createDownloadRequest(apkUrl
                        , apkPath
                        , apkName + ".apk"
                        , true
                        , false);
            }
            // Only these states are re-checked against disk; None keeps its value and a running
            // Downloading record is left alone.
            if (downloadInfo.apkStatus == ApkStatus.Init
                || downloadInfo.apkStatus == ApkStatus.DownloadCompleted
                || downloadInfo.apkStatus == ApkStatus.DownloadContinue) {
                // 1: partially downloaded, 2: fully downloaded
                int status = downloadInfo.downloadRequest.checkBeforeStatus();
                switch (status) {
                case 1:
                    downloadInfo.apkStatus = ApkStatus.DownloadContinue;
                    break;
                case 2:
                    downloadInfo.apkStatus = ApkStatus.DownloadCompleted;
                    break;
                // Any other result means no usable file exists, so the download starts from zero.
                default:
                    downloadInfo.apkStatus = ApkStatus.None;
                    break;
                }
            }
            return downloadInfo;
        }

        private DownloadInfo findDownloadInfo(String appId) {
            return downloadInfoMap.get(appId);
        }
        /**
         * Linear scan over all records, matching the index given to the queue as "what".
         */
        private DownloadInfo findDownloadInfo(int index) {
            for (DownloadInfo downloadInfo : downloadInfoMap.values()) {
                if (downloadInfo.index == index)
                    return downloadInfo;
            }
            return null;
        }

        /**
         * Shared by every queued request; callbacks whose "what" matches no record are ignored.
         */
        private DownloadListener downloadListener = new DownloadListener() {
            @Override
            public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {
                DownloadInfo downloadInfo = findDownloadInfo(what);
                if (downloadInfo != null) {
                    // Names join the notification here, not when queued, so only downloads with an
                    // open connection are listed.
                    downloadInfo.isConnectOpened = true;
                    showDownloadNotification(downloadInfo.appName);
                }
            }

            @Override
            public void onProgress(int what, int progress, long fileCount, long speed) {
                DownloadInfo downloadInfo = findDownloadInfo(what);
                if (downloadInfo != null) {
                    downloadInfo.percent = progress;
                }
            }

            @Override
            public void onFinish(int what, String filePath) {
                DownloadInfo downloadInfo = findDownloadInfo(what);
                if (downloadInfo != null) {
                    // The installer is launched directly, so the user need not call installApk
                    // after a fresh download.
                    downloadInfo.percent = 100;
                    downloadInfo.apkStatus = ApkStatus.DownloadCompleted;
                    hideDownloadNotification(downloadInfo.appName);
                    LBInterApkInstaller.installApk(context, filePath, downloadInfo.packageName);
                }
            }

            @Override
            public void onDownloadError(int what, Exception exception) {
                DownloadInfo downloadInfo = findDownloadInfo(what);
                if (downloadInfo != null) {
                    hideDownloadNotification(downloadInfo.appName);
                    // Keeps a partial download resumable: failing at 40 percent gives
                    // DownloadContinue, failing at 0 gives None.
                    downloadInfo.apkStatus = (downloadInfo.percent > 0) ? ApkStatus.DownloadContinue : ApkStatus.None;
                    Toast.makeText(context, exception.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCancel(int what) {
                DownloadInfo downloadInfo = findDownloadInfo(what);
                if (downloadInfo != null) {
                    hideDownloadNotification(downloadInfo.appName);

                    // Deletes the partial file NoHttp keeps beside the target under a ".nohttp"
                    // suffix, so the next attempt restarts from zero, matching percent 0 and None.
                    File noHttpFile = new File(downloadInfo.downloadRequest.getFileDir(), downloadInfo.downloadRequest.getFileName() + ".nohttp");
                    if (noHttpFile.exists()) {
                        noHttpFile.delete();
                    }
                    downloadInfo.percent = 0;
                    downloadInfo.apkStatus = ApkStatus.None;
                }
            }
        };
    }

    @Override
    public void onCreate() {
        LogUtils.D("LBPromo service on create.");
        super.onCreate();

        // Clears any notification with the shared id before this instance does any work.
        NotificationManager notifiManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (notifiManager != null)
            notifiManager.cancel(NOTIFI_ID);
        init();
    }

    private void init() {
        LogUtils.D("LBPromo service init.");
        // Created here, so binder calls are valid after onCreate; it is set to null in onDestroy,
        // which cancelAllDownload checks.
        downloadQueue = NoHttp.newDownloadQueue(DOWNLOAD_QUEUE_SIZE);

        // Directory used by every request created later in initDownloadInfo.
        apkPath = LBPromoService.getSDCardPath("apk");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        LogUtils.D("LBPromo service on start command:" + startId);

        // START_STICKY lets the system recreate the service after killing it; the records are then
        // gone because they live only in memory.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        LogUtils.D("LBPromo service on destroy.");
        // Must run before downloadQueue is nulled, since cancelAllDownload does nothing when the
        // queue is null.
        binder.cancelAllDownload();
        downloadQueue = null;
        removeNotification();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void showDownloadNotification(String appName) {
        // No duplicate check, so a name added twice needs two hides to leave the list.
        notificationAppNameList.add(appName);
        refreshDownloadNotification();
    }

    private void hideDownloadNotification(String appName) {
        // Removes only the first occurrence of the name.
        int index = notificationAppNameList.indexOf(appName);
        if (index != -1) {
            notificationAppNameList.remove(index);
            refreshDownloadNotification();
        }
    }

    private void refreshDownloadNotification() {
        if (notificationAppNameList.size() == 0) {
            removeNotification();
        } else {
            // With three apps the title becomes the base title, " 3 " and the suffix; with one app
            // only the base title is shown.
            String title = context.getResources().getString(R.string.lbpromo_notifi_title);
            if (notificationAppNameList.size() > 1) {
                title += " " + notificationAppNameList.size() + " " + context.getResources().getString(R.string.lbpromo_notifi_title_suffix);
            }

            String text = "";
            // Joins names with commas, e.g. "A, B, C".
            for (int n = 0; n < notificationAppNameList.size(); n++) {
                if (n == 0)
                    text = notificationAppNameList.get(n);
                else
                    text += ", " + notificationAppNameList.get(n);
            }
            showNotification(title, text);
        }
    }

    private void showNotification(String title, String text) {
        // The notification uses the host app's launcher icon for both small and large icons.
        int iconResId = context.getApplicationInfo().icon;
        String packageName = context.getPackageName();
        // Without a launch intent no notification is posted at all.
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntent != null) {
            Class<?> mainActivity = null;
            try {
                String clz = launchIntent.getComponent().getClassName();
                mainActivity = Class.forName(clz);
            } catch (Exception e) {
            }

            Intent intent = new Intent(this, mainActivity);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Tapping brings the launch activity to the front, reusing an existing instance
            // through SINGLE_TOP and CLEAR_TOP.
            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification.Builder builder = new Notification.Builder(context)
                    .setSmallIcon(iconResId)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), iconResId))
                    .setContentTitle(title)
                    .setContentText(text)
                    .setContentIntent(pendingIntent);
            // build() on API 16 and above, the older getNotification() below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                notification = builder.build();
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                notification = builder.getNotification();

            // FLAG_NO_CLEAR keeps the notification from being cleared by the user while downloads
            // run.
            notification.flags |= Notification.FLAG_NO_CLEAR;
            NotificationManager notifiManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notifiManager != null)
                notifiManager.notify(NOTIFI_ID, notification);
        }
    }

    private void removeNotification() {
        // Acts only once a notification has been built; the field is never reset afterwards.
        if (notification != null) {
            stopForeground(true);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager != null)
                notificationManager.cancel(NOTIFI_ID);
        }
    }
}
