// Stand-in for NoHttp (com.yanzhenjie.nohttp, not served by Maven Central here): the calls the project makes,
// doing real HTTP over HttpURLConnection on worker threads, listeners called on the main thread.
package com.yanzhenjie.nohttp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.yanzhenjie.nohttp.download.DownloadQueue;
import com.yanzhenjie.nohttp.download.DownloadRequest;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;

import java.nio.charset.StandardCharsets;

public class NoHttp {
    private static InitializationConfig sConfig;
    private static DownloadQueue sDownloadQueue;

    public static void initialize(InitializationConfig config) {
        sConfig = config;
    }

    public static InitializationConfig getInitializeConfig() {
        return sConfig;
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static synchronized DownloadQueue getDownloadQueueInstance() {
        if (sDownloadQueue == null) {
            sDownloadQueue = new DownloadQueue(3);
        }
        return sDownloadQueue;
    }

    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parse(byte[] body) {
                // Bodies are always read as UTF-8 here, whereas NoHttp takes the charset from the
                // response's Content-Type.
                return new String(body, StandardCharsets.UTF_8);
            }
        };
    }

    public static Request<Bitmap> createImageRequest(String url, RequestMethod method) {
        return new Request<Bitmap>(url, method) {
            @Override
            protected Bitmap parse(byte[] body) {
                return BitmapFactory.decodeByteArray(body, 0, body.length);
            }
        };
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String filename, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, filename, isRange, isDeleteOld);
    }

    /** Opens a connection with the configured timeouts (package use). */
    public static java.net.HttpURLConnection open(String url, RequestMethod method) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        connection.setRequestMethod(method.name());
        connection.setConnectTimeout(sConfig == null ? 10000 : sConfig.getConnectionTimeout());
        connection.setReadTimeout(sConfig == null ? 10000 : sConfig.getReadTimeout());
        return connection;
    }

    /** Runs a listener call on the main thread. */
    public static void post(Runnable runnable) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(runnable);
    }
}
