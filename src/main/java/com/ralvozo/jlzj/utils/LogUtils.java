package com.ralvozo.jlzj.utils;

import android.util.Log;

/**
 * 日志工具：各处的 d / debug / log / info 都写同一条调试日志。
 */
public final class LogUtils {

    private static final String TAG = "jl";

    private LogUtils() {
    }

    /**
     * msg 可以为 null（有的调用方先打日志再判空），按 "null" 输出。
     */
    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String msg) { d(msg); }

    public static void log(String msg) { d(msg); }

    public static void info(String msg) { d(msg); }
}
