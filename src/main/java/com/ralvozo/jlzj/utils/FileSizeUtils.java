/*
 * Sums file sizes under a directory by recursion and formats a byte count with binary (1024-based)
 * units.
 */
package com.ralvozo.jlzj.utils;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 目录大小的统计与显示。
 */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    /**
     * 目录下所有文件的字节数（含子目录）；null 或不是目录时为 0。
     */
    public static long getDirSize(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            // A subdirectory adds the sizes of its contents, not its own length.
            size += file.isDirectory() ? getDirSize(file) : file.length();
        }
        return size;
    }

    /**
     * 如 512 得到 "512B"，1536 得到 "1.50KB"，再往上为 MB、GB。
     */
    public static String formatSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Thresholds are powers of 1024. For example, 1048576 is not below 1048576, so it falls
        // through to "1.00MB".
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "KB";
        } else if (size < 1024 * 1024 * 1024) {
            return df.format(size / (1024.0 * 1024)) + "MB";
        }
        return df.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }
}
