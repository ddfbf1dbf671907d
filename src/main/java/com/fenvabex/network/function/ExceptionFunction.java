package com.fenvabex.network.function;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * passes a failure on, giving it a message when it has none (callbacks log e.getMessage()).
 */
public final class ExceptionFunction implements Function<Throwable, ObservableSource<Object>> {

    @Override
    public ObservableSource<Object> apply(Throwable e) {
        if (e.getMessage() == null) {
            e = new Exception(e.getClass().getName(), e);
        }
        return Observable.error(e);
    }
}
