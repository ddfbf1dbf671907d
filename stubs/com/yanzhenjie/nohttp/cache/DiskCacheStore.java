// Stand-in for NoHttp's DiskCacheStore (com.yanzhenjie.nohttp, not served here): the cache folder.
// The servers send no cache headers, so nothing is stored in it; clear() empties it.
package com.yanzhenjie.nohttp.cache;

import android.content.Context;

import java.io.File;

public class DiskCacheStore {
    private final File mFolder;

    public DiskCacheStore(Context context, String cacheDirectory) {
        mFolder = new File(cacheDirectory);
    }

    public void clear() {
        File[] files = mFolder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
