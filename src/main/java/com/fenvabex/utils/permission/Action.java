package com.fenvabex.utils.permission;

/**
 * permission result callback.
 */
public interface Action<T> {

    void onAction(T data);
}
