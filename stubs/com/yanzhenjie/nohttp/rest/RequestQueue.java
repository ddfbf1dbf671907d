// Stand-in for NoHttp's RequestQueue (com.yanzhenjie.nohttp, not served here): requests run on a pool of
// worker threads, the listener is called on the main thread.
package com.yanzhenjie.nohttp.rest;

import com.yanzhenjie.nohttp.NoHttp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {
    private final ExecutorService mExecutor;

    public RequestQueue(int threadPoolSize) {
        mExecutor = Executors.newFixedThreadPool(threadPoolSize, r -> {
            Thread thread = new Thread(r, "NoHttp-request");
            thread.setDaemon(true);
            return thread;
        });
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        NoHttp.post(() -> listener.onStart(what));
        mExecutor.execute(() -> {
            final Response<T> response = request.execute();
            NoHttp.post(() -> {
                if (response.getException() == null) {
                    listener.onSucceed(what, response);
                } else {
                    listener.onFailed(what, response);
                }
                listener.onFinish(what);
            });
        });
    }

    public void stop() {
        mExecutor.shutdownNow();
    }
}
