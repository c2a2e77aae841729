package com.ralvozo.jlzj.config;

/**
 * App settings.
 */
public class AppConfig {

    /**
     * Download folder on external storage used by older versions, relative to its root. Its parent
     * folder is moved into the app storage dir (BaseActivity2.migrateLegacyFiles).
     */
    public static final String FILE_PATH = "jlzj/download";
}
