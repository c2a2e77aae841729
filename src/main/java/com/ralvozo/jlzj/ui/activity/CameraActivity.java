package com.ralvozo.jlzj.ui.activity;

import android.app.Activity;
import android.content.Intent;

/**
 * 人脸采集。Started for a result; the caller reads "faceId" from it.
 */
public class CameraActivity extends PlainActivity {

    /**
     * @param failTip 采集失败时的提示
     * @param tag     采集用途
     */
    public static void start(Activity activity, int requestCode, String title, String failTip, String tag) {
        Intent intent = new Intent(activity, CameraActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("failTip", failTip);
        intent.putExtra("tag", tag);
        activity.startActivityForResult(intent, requestCode);
    }
}
