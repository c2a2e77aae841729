package com.ralvozo.jlzj.listener;

/**
 * Download progress of UpdateApkService.
 */
public interface DataListener {

    /**
     * @param percent 0 to 100; negative when the download failed, -404 when the file was not found
     */
    void onProgress(int percent);
}
