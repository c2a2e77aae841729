/*
 * Reads and rewrites one Properties file named config inside the app's private directory that
 * getDir names after config. Every getInstance call builds a new store that points at the same
 * file, and each operation reads the file again, so nothing is cached between calls.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 应用私有目录 app_config/config 里的 Properties 键值配置（如 "temp" 开头的临时缓存项）。
 */
public final class PropertiesStore {

    private static final String CONFIG = "config";

    private final File file;

    private PropertiesStore(Context context) {
        // getDir makes the directory when it is missing; the file itself appears only on the first
        // store.
        file = new File(context.getDir(CONFIG, Context.MODE_PRIVATE), CONFIG);
    }

    public static PropertiesStore getInstance(Context context) {
        return new PropertiesStore(context);
    }

    /**
     * 文件还不存在时为空。
     */
    public Properties getAll() {
        Properties props = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            props.load(in);
        } catch (FileNotFoundException e) {
            // 尚未保存过任何项
        } catch (IOException e) {
            e.printStackTrace();
        }
        return props;
    }

    public void remove(String... keys) {
        // Read-modify-write of the whole file: keys that are not present are ignored, and a
        // missing file gives an empty set that is then written out.
        Properties props = getAll();
        for (String key : keys) {
            props.remove(key);
        }
        try (OutputStream out = new FileOutputStream(file)) {
            props.store(out, null);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
