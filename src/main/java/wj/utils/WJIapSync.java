package wj.utils;

import com.fenvabex.utils.LogUtils;

import java.io.File;

/**
 * Fetches this app's product list from the IAP server (GET server?package=...) and saves it.
 */
public class WJIapSync {

    private static final WJIapSync instance = new WJIapSync();

    private boolean syncing = false;

    public static WJIapSync getInstance() {
        return instance;
    }

    /**
     * Downloads in the background; the saved list is replaced only when the download succeeds.
     */
    public synchronized void startSyncIapInfo(String server, final String filePath) {
        if (syncing) {
            return;
        }
        syncing = true;
        final String url = server + "?package=" + WJUtils.getPackageName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(filePath);
                File tmpFile = new File(filePath + ".tmp");
                file.getParentFile().mkdirs();
                if (WJUtils.downloadFileFromInternet(url, tmpFile.getAbsolutePath()) && tmpFile.renameTo(file)) {
                    LogUtils.D("iap info saved: " + filePath);
                } else {
                    LogUtils.E("iap info sync failed: " + url);
                }
                synchronized (WJIapSync.this) {
                    syncing = false;
                }
            }
        }).start();
    }
}
