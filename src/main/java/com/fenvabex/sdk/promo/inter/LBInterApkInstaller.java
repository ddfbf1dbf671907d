/*
 * Keeps a static snapshot of installed package names, taken by refreshPackageList, and passes apk
 * installs on to APIAPKInstallManager.
 */
package com.fenvabex.sdk.promo.inter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.fenvabex.fm.ads.api.APIAPKInstallManager;

import java.util.HashSet;
import java.util.Set;

/**
 * 已安装应用列表和 apk 安装
 */
public class LBInterApkInstaller {
    private static final Set<String> sInstalledPackages = new HashSet<>();

    public static void refreshPackageList(Activity activity) {
        // The set is cleared first so uninstalled apps drop out; until this runs, isAppInstalled
        // answers false for every package.
        sInstalledPackages.clear();
        for (PackageInfo info : activity.getPackageManager().getInstalledPackages(0)) {
            sInstalledPackages.add(info.packageName);
        }
    }

    public static boolean isAppInstalled(String packageName) {
        // Answers from the last snapshot, not from the live system.
        return sInstalledPackages.contains(packageName);
    }

    public static void installApk(Context context, String apkPath, String packageName) {
        APIAPKInstallManager.openInstallWindow(context, apkPath);
    }
}
