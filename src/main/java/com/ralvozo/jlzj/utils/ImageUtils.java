/*
 * Bitmap helpers for avatars: download and decode from a URL, encode to JPEG bytes, shrink by
 * lowering JPEG quality, scale to a given size, and cut out a centered circle. None of them
 * changes the input bitmap; each hands back its result as a bitmap or byte array. The download
 * must run off the main thread.
 */
package com.ralvozo.jlzj.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 头像图片工具。
 */
public final class ImageUtils {

    /** compressBitmap 的目标大小：100KB */
    private static final int MAX_COMPRESSED_BYTES = 100 * 1024;

    private ImageUtils() {
    }

    /**
     * 在子线程调用。下载或解码失败时返回 null。
     */
    public static Bitmap downloadBitmap(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                // decodeStream returns null when the bytes are not a decodable image, and that
                // null is passed on as it is.
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadBitmapFromUrl(String url) { return downloadBitmap(url); }

    /**
     * JPEG（质量 100）字节，用于 Base64 上传。
     */
    public static byte[] toByteArray(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG loses detail even at quality 100 and drops any alpha channel.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return out.toByteArray();
    }

    public static byte[] bitmapToBytes(Bitmap bitmap) { return toByteArray(bitmap); }

    /**
     * 逐次降低 JPEG 质量（每次 10），直到不超过 100KB 或质量降到 10，再解码成新图。
     */
    public static Bitmap compressBitmap(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // The loop stops at quality 10 even if the image is still above 100KB, so the result can
        // be larger. Going 100, 90 … 10 means at most nine re-encodings.
        while (out.size() > MAX_COMPRESSED_BYTES && quality > 10) {
            // reset discards the previous attempt, so size() measures only the new encoding.
            out.reset();
            quality -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The result is decoded from the last JPEG, so it keeps the same pixel size but shows that
        // JPEG's compression artifacts.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()));
    }

    /**
     * 缩放到 newWidth × newHeight 像素。
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double newWidth, double newHeight) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio changes when the targets don't
        // match it. For example, 200×100 to 100×100 uses factors 0.5 and 1.0.
        matrix.postScale((float) newWidth / width, (float) newHeight / height);
        // true turns on filtering, which smooths the scaled pixels.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 取中间的正方形，裁成圆形。
     */
    public static Bitmap roundBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        // The offsets center the square. For example, 400×300 gives size 300, left 50 and top 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // SRC_IN keeps the bitmap only where the circle was already drawn, so the corners stay
        // transparent in the ARGB_8888 output.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
