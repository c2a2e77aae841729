/*
 * Reads and writes string and boolean values in the app's default SharedPreferences; the type of
 * the default value picks which get overload, and so which getter, runs. Writes through put and
 * remove are handed to apply, while clear uses commit and waits for the disk write.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 应用唯一的偏好存储（默认 SharedPreferences）。put / putString 立即生效，
 * commit / apply 把已写入的内容落盘，clear 清空全部。
 */
public class SpUtils {

    private final SharedPreferences prefs;

    private SpUtils(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * 轻量包装，数据由系统按文件名共享，每次取得的都是同一份偏好。
     */
    public static SpUtils getInstance(Context context) {
        return new SpUtils(context);
    }

    public String get(String key, String defValue) {
        // If the key holds a value of another type, SharedPreferences throws ClassCastException,
        // so a key has to be read with the same type it was written with.
        return prefs.getString(key, defValue);
    }

    public boolean get(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getString(String key, String defValue) { return get(key, defValue); }

    public void putString(String key, String value) { put(key, value); }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }

    public void clear() {
        prefs.edit().clear().commit();
    }

    public boolean commit() {
        return prefs.edit().commit();
    }

    public void apply() {
        prefs.edit().apply();
    }
}
