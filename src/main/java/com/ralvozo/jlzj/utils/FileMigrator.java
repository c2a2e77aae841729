/*
 * Moves a tree of files from one directory to another by recursion. Subdirectories are recreated
 * under the target and walked, and files are renamed across. When a rename fails, the file is
 * copied and then deleted instead. needsMigration only reports whether the device uses scoped
 * storage, so callers decide from that whether to call migrate.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 分区存储下，把旧版本放在外部存储公共目录里的文件搬到应用存储目录。
 */
public final class FileMigrator {

    private FileMigrator() {
    }

    /**
     * 只有分区存储（Android 11 起）才需要迁移。
     */
    public static boolean needsMigration() {
        return FileUtils.isScopedStorage();
    }

    /**
     * 把 sourceDir 下的文件按原相对路径移到 targetDir，搬完的文件从原处删除，留下空目录。
     * 已存在的同名文件被覆盖。
     */
    public static void migrate(Context context, File targetDir, File sourceDir) {
        File[] files = sourceDir.listFiles();
        // null for a missing or unreadable source, which makes the call do nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            File target = new File(targetDir, file.getName());
            if (file.isDirectory()) {
                target.mkdirs();
                migrate(context, target, file);
            } else if (!file.renameTo(target)) {
                try {
                    copy(file, target);
                    // The source is deleted only after the copy finished without an exception.
                    file.delete();
                } catch (IOException e) {
                    // On a failed copy the source stays in place and the loop goes on with the
                    // next file.
                    LogUtils.d("迁移失败：" + file + "\t" + e);
                }
            }
        }
    }

    private static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            // Copies in 8 KB chunks and writes only len bytes of each read, so a short final read
            // adds no stray bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
    }
}
