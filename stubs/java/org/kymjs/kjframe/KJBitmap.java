/*
 * Stand-in for org.kymjs.kjframe.KJBitmap (KJFrameForAndroid, not served by the registries): the
 * bitmap loader's cache cleaning that SettingActivity.clearCacheFiles calls. The app loads no image
 * through it, so there is only the disk cache folder the library keeps on external storage.
 */
package org.kymjs.kjframe;

import android.os.Environment;

import java.io.File;

public class KJBitmap {

    private static final String CACHE_PATH = "KJLibrary/cache";

    public static KJBitmap create() {
        return new KJBitmap();
    }

    /**
     * Deletes the files of the disk cache.
     */
    public void cleanCache() {
        File[] files = new File(Environment.getExternalStorageDirectory(), CACHE_PATH).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}
