package com.fenvabex.fm.ads.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

public class APIAPKInstallManager {

    /**
     * 打开安装界面
     *
     * @return 安装界面是否已打开
     */
    public static boolean openInstallWindow(Context context, String path) {
        // A null path or a directory returns false before any intent is built.
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-activity context start the installer, and the read grant lets it
        // open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            // 7.0 起不能把 file:// 交给其他应用，改用 FileProvider 的 content://
            Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                    ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path))
                    : Uri.fromFile(new File(path));
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
