/*
 * Both getters share one PackageManager lookup of the app's own package with flags 0. A
 * NameNotFoundException is printed and turned into null, which each getter maps to its fallback
 * value.
 */
package com.ralvozo.jlzj.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 当前安装版本。
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * 取不到时为 -1。
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    /**
     * 取不到时为 ""。
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks only for the basic fields, and these include the version code and name.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}
