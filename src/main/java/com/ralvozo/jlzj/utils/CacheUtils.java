/*
 * Empties app directories through deleteContents, which removes files and subfolders depth first
 * but keeps the directory it was given. Each public method only chooses which directory to pass
 * in.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;

import java.io.File;

/**
 * 清除本应用的数据与缓存：删除各目录里的全部内容，目录本身保留。
 */
public final class CacheUtils {

    private CacheUtils() {
    }

    /**
     * 外部存储（SD 卡）上的缓存目录。
     */
    public static void clearCache(Context context) {
        deleteContents(StorageUtils.getExternalCacheDir(context));
    }

    /** /data/data/包名/files */
    public static void clearFilesDir(Context context) {
        deleteContents(context.getFilesDir());
    }

    /** /data/data/包名/cache */
    public static void clearCacheDir(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** /data/data/包名/databases */
    public static void clearDatabases(Context context) {
        // The database folder is found as the parent of the path for the name "x"; no file with
        // that name has to exist.
        deleteContents(context.getDatabasePath("x").getParentFile());
    }

    /** /data/data/包名/shared_prefs */
    public static void clearPrefs(Context context) {
        deleteContents(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    public static void clearPath(String path) {
        deleteContents(new File(path));
    }

    private static void deleteContents(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        // listFiles gives null for a plain file or an unreadable directory, which is what ends the
        // recursion at files.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Children are emptied first because File.delete fails on a directory that still has
            // entries.
            deleteContents(file);
            file.delete();
        }
    }
}
