/*
 * Groups storage and download helpers: a version test for scoped storage, the usable space on
 * external storage, a remote file's size from its headers, and deletion of a downloaded video by
 * name. Deletion works in the directory reported by the application object. Several methods are
 * aliases that forward to the same implementation.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.ralvozo.jlzj.MyApplication;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载文件相关：可用空间、远程文件大小、删除已下载的视频。
 */
public final class FileUtils {

    private FileUtils() {
    }

    /**
     * Android 11（R）起为分区存储，访问公共目录需 MANAGE_EXTERNAL_STORAGE。
     */
    public static boolean isScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * 外部存储的可用字节数。
     */
    public static long getAvailableSize() {
        // getUsableSpace counts only space this app may write to, which can be less than the total
        // free space.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    public static long getFreeSpace() { return getAvailableSize(); }

    public static long getAvailableSpace() { return getAvailableSize(); }

    /**
     * 链接文件的字节数（响应头 Content-Length），取不到时为 0。须在子线程调用。
     */
    public static long getContentLength(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try {
                // getContentLengthLong opens the connection, which is why this must run off the
                // main thread. It returns -1 when the header is missing, and Math.max turns that
                // into 0.
                return Math.max(connection.getContentLengthLong(), 0);
            } finally {
                // disconnect runs even when reading the header throws, so the connection is
                // released either way.
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long getFileSize(String url) { return getContentLength(url); }

    public static long getRemoteFileSize(String url) { return getContentLength(url); }

    /**
     * 删除应用存储目录下该视频的文件或文件夹：名为 videoId，或 videoId 加扩展名（如 videoId.mp4）。
     */
    public static void deleteVideo(Context context, String videoId) {
        File dir = ((MyApplication) context.getApplicationContext()).getStorageDir();
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            // Only the part before the first dot is compared, so "abc.part.mp4" is matched as
            // "abc"; a name without a dot is compared whole.
            int dot = name.indexOf('.');
            if ((dot < 0 ? name : name.substring(0, dot)).equals(videoId)) {
                // A folder must be emptied before File.delete can remove it; for a plain file
                // clearPath does nothing and delete removes it.
                CacheUtils.clearPath(file.getPath());
                file.delete();
            }
        }
    }

    public static void deleteLocalVideo(Context context, String videoId) { deleteVideo(context, videoId); }
}
