package com.fenvabex.fm.ads.jni;

/**
 * AbstractJNIHandler forwards this string unchanged to every registered ad.
 */
public interface JNIParam {

    /**
     * 设置配置参数，此方法需要传入一个Json 字符串
     *
     * @param configInfo Json 字符串
     */
    void param(String configInfo);
}
