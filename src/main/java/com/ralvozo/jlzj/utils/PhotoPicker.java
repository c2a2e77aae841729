/*
 * Runs the avatar flow as a chain of activity results held in one shared instance. takePhoto or
 * pickFromAlbum starts a request, and handleResult turns a camera or album result into a crop
 * request. The crop result is then saved and passed to the stored callback. The callback and
 * camera Uri live in the singleton between these steps, so setCallback must come before the flow
 * starts. start sends every request through the fragment when one is given, so results arrive in
 * that fragment's onActivityResult.
 */
package com.ralvozo.jlzj.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择头像：拍照（10000）或从相册选（10001），再裁剪（10002），裁剪结果交给 PhotoCallback。
 * 调用方在 onActivityResult 里把这三个请求码交给 handleResult。
 */
public final class PhotoPicker {

    private static final int REQUEST_CAMERA = 10000;
    private static final int REQUEST_ALBUM = 10001;
    private static final int REQUEST_CROP = 10002;
    private static final int CROP_SIZE = 300;

    /**
     * Created on first use in getInstance; being static, it keeps the last callback across screens
     * until it is replaced.
     */
    private static PhotoPicker instance;

    private PhotoCallback callback;
    /** 拍照输出位置 */
    private Uri cameraUri;

    public interface PhotoCallback {
        void onBitmapReceived(Bitmap bitmap);

        void onFileReceived(File file);
    }

    private PhotoPicker() {
    }

    /**
     * synchronized so two threads calling at once cannot create two instances.
     */
    public static synchronized PhotoPicker getInstance() {
        if (instance == null) {
            instance = new PhotoPicker();
        }
        return instance;
    }

    void setCallback(PhotoCallback callback) {
        this.callback = callback;
    }

    void takePhoto(Activity activity, Fragment fragment) {
        // An empty MediaStore entry gives the camera a place to write. Its Uri is kept because the
        // camera result is cropped from this field, not from the returned data.
        cameraUri = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        start(activity, fragment, intent, REQUEST_CAMERA);
    }

    void pickFromAlbum(Activity activity, Fragment fragment) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        start(activity, fragment, intent, REQUEST_ALBUM);
    }

    /**
     * 取消或失败的结果不做处理。裁剪完成后先保存到 cache 目录的 avatar.jpg，再回调文件和图片。
     */
    public void handleResult(Activity activity, Fragment fragment, int requestCode, int resultCode, Intent data) {
        // Any other result code, such as a cancel, ends here, so no callback fires.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CAMERA:
                crop(activity, fragment, cameraUri);
                break;
            case REQUEST_ALBUM:
                crop(activity, fragment, data.getData());
                break;
            case REQUEST_CROP:
                // Because return-data is set, the crop result carries the bitmap itself under
                // "data".
                Bitmap bitmap = data.getParcelableExtra("data");
                // The same file name is reused, so each crop overwrites the previously saved
                // avatar.
                File file = new File(activity.getCacheDir(), "avatar.jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    // onFileReceived runs only if writing succeeded, while onBitmapReceived below
                    // runs either way.
                    callback.onFileReceived(file);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                callback.onBitmapReceived(bitmap);
                break;
            default:
                break;
        }
    }

    private void crop(Activity activity, Fragment fragment, Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // The read grant lets the crop app open the content Uri it is handed.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        // A 1:1 aspect with 300×300 output gives a square avatar of fixed size.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
        start(activity, fragment, intent, REQUEST_CROP);
    }

    private void start(Activity activity, Fragment fragment, Intent intent, int requestCode) {
        if (fragment != null) {
            // Starting from the fragment routes the result to the fragment's onActivityResult,
            // which is where handleResult has to be called.
            fragment.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
