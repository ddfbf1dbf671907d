package com.fenvabex.network.function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.functions.Predicate;

/**
 * retries a request only when the server could not be reached in time.
 */
public final class RetryFunction implements Predicate<Throwable> {

    @Override
    public boolean test(Throwable e) {
        return e instanceof ConnectException || e instanceof SocketTimeoutException
                || e instanceof UnknownHostException;
    }
}
