// Stand-in for NoHttp's DownloadRequest (com.yanzhenjie.nohttp, not served here): downloads into
// "<fileName>.nohttp" and renames it when complete; with range on, a partial file is resumed.
package com.yanzhenjie.nohttp.download;

import com.yanzhenjie.nohttp.Headers;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.RequestMethod;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;

public class DownloadRequest {
    private final String mUrl;
    private final String mFileDir;
    private final String mFileName;
    private final boolean mRange;
    private final boolean mDeleteOld;
    private volatile boolean mCanceled;

    public DownloadRequest(String url, String fileDir, String fileName, boolean range, boolean deleteOld) {
        mUrl = url;
        mFileDir = fileDir;
        mFileName = fileName;
        mRange = range;
        mDeleteOld = deleteOld;
    }

    public String getFileDir() {
        return mFileDir;
    }

    public String getFileName() {
        return mFileName;
    }

    public void cancel() {
        mCanceled = true;
    }

    void reset() {
        mCanceled = false;
    }

    /** @return 1 partly downloaded (resumable), 2 complete, 0 nothing yet. */
    public int checkBeforeStatus() {
        if (new File(mFileDir, mFileName).exists()) {
            return 2;
        }
        return mRange && new File(mFileDir, mFileName + ".nohttp").exists() ? 1 : 0;
    }

    void download(final int what, final DownloadListener listener) {
        final File file = new File(mFileDir, mFileName);
        File temp = new File(mFileDir, mFileName + ".nohttp");
        try {
            if (mDeleteOld) {
                file.delete();
            } else if (file.exists()) {
                NoHttp.post(() -> listener.onFinish(what, file.getAbsolutePath()));
                return;
            }
            file.getParentFile().mkdirs();
            long range = mRange && temp.exists() ? temp.length() : 0;
            HttpURLConnection connection = NoHttp.open(mUrl, RequestMethod.GET);
            if (range > 0) {
                connection.setRequestProperty("Range", "bytes=" + range + "-");
            }
            final int code = connection.getResponseCode();
            if (code >= 400) {
                throw new IOException("HTTP " + code + " from " + mUrl);
            }
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                range = 0;
            }
            long length = connection.getContentLengthLong();
            final long start = range;
            final long total = length < 0 ? -1 : range + length;
            NoHttp.post(() -> listener.onStart(what, start > 0, start, new Headers(code), total));
            long done = range;
            long begin = System.currentTimeMillis();
            int percent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(temp, range > 0)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    if (mCanceled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    done += n;
                    final int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != percent) {
                        percent = progress;
                        final long count = done;
                        final long speed = (done - start) * 1000 / Math.max(1, System.currentTimeMillis() - begin);
                        NoHttp.post(() -> listener.onProgress(what, progress, count, speed));
                    }
                }
            }
            if (mCanceled) {
                NoHttp.post(() -> listener.onCancel(what));
            } else if (temp.renameTo(file)) {
                NoHttp.post(() -> listener.onFinish(what, file.getAbsolutePath()));
            } else {
                throw new IOException("cannot write " + file);
            }
        } catch (final Exception e) {
            NoHttp.post(() -> listener.onDownloadError(what, e));
        }
    }
}
