/*
 * Rx observer for one request. Registration happens in onStart, before any item arrives, and
 * removal happens in onError or onComplete. onNext leaves the observer registered, so a request
 * that emits several items stays cancellable by tag until it ends.
 */
package com.fenvabex.network.callback;

import com.fenvabex.network.http.HttpUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * observer of one request: hands the result to the callback, and keeps itself under its tag
 * in HttpUtils' disposables map while running so the request can be cancelled by tag.
 */
public final class CallbackObserver<T> extends DisposableObserver<Object> {

    private final Object mTag;
    private final Callback<T> mCallback;

    public CallbackObserver(Object tag, Callback<T> callback) {
        mTag = tag;
        mCallback = callback;
    }

    @Override
    protected void onStart() {
        Map<Object, List<Disposable>> map = HttpUtils.getInstance().getDisposablesMap();
        List<Disposable> list = map.get(mTag);
        // The first request under a tag creates the list; later requests with the same tag share
        // it.
        if (list == null) {
            list = new ArrayList<>();
            map.put(mTag, list);
        }
        list.add(this);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onNext(Object result) {
        mCallback.onSuccess((T) result);
    }

    @Override
    public void onError(Throwable e) {
        // Removal comes before onFailure, so the request is already gone from the map when the
        // callback runs.
        remove();
        mCallback.onFailure(e);
    }

    @Override
    public void onComplete() {
        remove();
    }

    private void remove() {
        Map<Object, List<Disposable>> map = HttpUtils.getInstance().getDisposablesMap();
        List<Disposable> list = map.get(mTag);
        if (list != null) {
            list.remove(this);
            // An emptied list is dropped, so the map keeps no key whose requests have all ended.
            if (list.isEmpty()) {
                map.remove(mTag);
            }
        }
    }
}
