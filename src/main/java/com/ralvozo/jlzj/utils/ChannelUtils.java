/*
 * Reads one application meta-data entry from the manifest by key and returns it as text; the three
 * other public methods forward to the same lookup.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号：清单 application 下的 meta-data（如 UMENG_CHANNEL）。
 */
public final class ChannelUtils {

    private ChannelUtils() {
    }

    /**
     * 没有这一项时返回 ""。
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the application declares no meta-data at all, which gives the
            // same empty result as a missing key. Non-text values come back through toString, so
            // the number 1001 becomes "1001".
            Object value = info.metaData == null ? null : info.metaData.get(key);
            return value == null ? "" : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup failure is printed and then treated the same as a missing key.
            e.printStackTrace();
            return "";
        }
    }

    public static String getChannelName(Context context, String key) { return getMetaDataValue(context, key); }

    public static String getChannelValue(Context context, String key) { return getMetaDataValue(context, key); }

    public static String getMetaData(Context context, String key) { return getMetaDataValue(context, key); }
}
