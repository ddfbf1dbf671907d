/*
 * Caller-supplied hook that filters or transforms ad data of type T.
 */
package com.fenvabex.sdk.promo;

/**
 * 对Ad数据的过滤器, 由调用者自行实现,对类型T进行过滤,返回转换后的类型
 */
public interface AdFilter<T> {
    T filter(T data);
}
