/*
 * Wraps one named SharedPreferences file, opened in private mode through the context kept by
 * UtilsManager, so UtilsManager.init must run before any getInstance call. getInstance builds a
 * new wrapper on every call, and wrappers with the same name read and write the same file. Each
 * write is a separate edit saved with apply, so nothing is returned to report whether the save
 * succeeded.
 */
package com.fenvabex.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * SharedPreferences utils class.
 */
public final class SPUtils {

    private static final String DEFAULT_NAME = "fenvabex_utils_sp";

    private final SharedPreferences mSp;

    private SPUtils(String name) {
        mSp = UtilsManager.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    /**
     * Nothing is cached here; each call reopens the preferences by name.
     */
    public static SPUtils getInstance(String name) {
        return new SPUtils(name);
    }

    /**
     * apply updates the in-memory values at once, so a read straight after the put sees the new
     * value even before it reaches disk.
     */
    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, Set<String> value) {
        mSp.edit().putStringSet(key, value).apply();
    }

    /**
     * A missing key yields the empty string here, not null.
     */
    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return mSp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return mSp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return mSp.getLong(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    /**
     * get a string set; the answer is a copy, so callers may change it and put it back.
     */
    public Set<String> getStringSet(String key, Set<String> defValue) {
        // With a missing key and a null default, value is null and null is returned without a
        // copy.
        Set<String> value = mSp.getStringSet(key, defValue);
        return value == null ? null : new HashSet<>(value);
    }

    public void remove(String key) {
        mSp.edit().remove(key).apply();
    }
}
