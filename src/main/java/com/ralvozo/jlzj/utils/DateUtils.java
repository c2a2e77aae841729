/*
 * Converts a date string from one SimpleDateFormat pattern to another, with "s" as shorthand for
 * the server's sortable form.
 */
package com.ralvozo.jlzj.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期字符串格式转换。
 */
public final class DateUtils {

    /** 服务器（.NET）的 "s" 可排序格式，如 2023-05-01T08:30:00 */
    private static final String SORTABLE = "yyyy-MM-dd'T'HH:mm:ss";

    private DateUtils() {
    }

    /**
     * 按 fromPattern 解析 value，再按 toPattern 输出；fromPattern 为 "s" 时表示可排序格式。
     * 解析不了时原样返回。
     */
    public static String format(String value, String fromPattern, String toPattern) {
        String pattern = "s".equals(fromPattern) ? SORTABLE : fromPattern;
        try {
            // Both formatters use Locale.US, so month and day names don't follow the device
            // language. Fresh instances are made on each call, so concurrent calls share no
            // formatter state.
            return new SimpleDateFormat(toPattern, Locale.US)
                    .format(new SimpleDateFormat(pattern, Locale.US).parse(value));
        } catch (ParseException e) {
            return value;
        }
    }
}
