// Stand-in for NoHttp's DownloadQueue (com.yanzhenjie.nohttp, not served here): downloads run on a pool of
// worker threads, the listener is called on the main thread.
package com.yanzhenjie.nohttp.download;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownloadQueue {
    private final ExecutorService mExecutor;
    private final Set<DownloadRequest> mRequests = ConcurrentHashMap.newKeySet();

    public DownloadQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread thread = new Thread(r, "NoHttp-download");
            thread.setDaemon(true);
            return thread;
        });
    }

    public void add(final int what, final DownloadRequest request, final DownloadListener listener) {
        request.reset();
        mRequests.add(request);
        mExecutor.execute(() -> {
            request.download(what, listener);
            mRequests.remove(request);
        });
    }

    public void cancelAll() {
        for (DownloadRequest request : mRequests) {
            request.cancel();
        }
    }
}
