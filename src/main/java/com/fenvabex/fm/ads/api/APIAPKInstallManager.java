package com.fenvabex.fm.ads.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class APIAPKInstallManager {

    /**
     * 打开安装界面
     *
     * @return 安装界面是否已打开
     */
    public static boolean openInstallWindow(Context context, String path) {
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
