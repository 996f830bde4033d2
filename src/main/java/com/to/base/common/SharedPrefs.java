/*
 * Keeps one wrapper per preferences file name in a static map, so all callers of a name share one
 * SharedPreferences. Reads default to an empty string or 0, and writes use apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.to.base.common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

import sdk.internal.core.AppContext;

/**
 * 按文件名区分的 SharedPreferences 封装，同名只有一个实例
 */
public class SharedPrefs {

    /**
     * Only read and written inside the synchronized getInstance.
     */
    private static final Map<String, SharedPrefs> sInstances = new HashMap<>();

    private final SharedPreferences mSp;

    private SharedPrefs(String name) {
        // Needs AppContext to hold a context before the first request for a name.
        mSp = AppContext.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized SharedPrefs getInstance(String name) {
        SharedPrefs prefs = sInstances.get(name);
        // The first request for a name creates and stores the wrapper; later ones reuse it.
        if (prefs == null) {
            prefs = new SharedPrefs(name);
            sInstances.put(name, prefs);
        }
        return prefs;
    }

    /**
     * Alias of getInstance.
     */
    public static SharedPrefs getPrefs(String name) {
        return getInstance(name);
    }

    /**
     * Alias of getInstance.
     */
    public static SharedPrefs of(String name) {
        return getInstance(name);
    }

    /**
     * Alias of getInstance.
     */
    public static SharedPrefs named(String name) {
        return getInstance(name);
    }

    public String getString(String key) {
        // A missing key reads as an empty string.
        return mSp.getString(key, "");
    }

    public void putString(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int def) {
        return mSp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }

    /**
     * Alias of putInt.
     */
    public void saveInt(String key, int value) {
        putInt(key, value);
    }

    public long getLong(String key) {
        return mSp.getLong(key, 0L);
    }

    public void putLong(String key, long value) {
        mSp.edit().putLong(key, value).apply();
    }

    public void clear() {
        // Removes every key of this file only.
        mSp.edit().clear().apply();
    }
}
