/*
 * Passes the external cache directory straight through from Context with no extra handling, so a
 * null result reaches the caller.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;

import java.io.File;

/**
 * 存储目录。
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * 外部存储上本应用的缓存目录（Android/data/包名/cache），外部存储不可用时为 null。
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
